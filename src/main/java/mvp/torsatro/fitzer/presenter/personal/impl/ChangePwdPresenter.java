/*
 * Implements the password-change presenter interface with no members of its own.
 */
package mvp.torsatro.fitzer.presenter.personal.impl;

import mvp.torsatro.fitzer.presenter.personal.IChangePwdPresenter;

public class ChangePwdPresenter implements IChangePwdPresenter {
}
