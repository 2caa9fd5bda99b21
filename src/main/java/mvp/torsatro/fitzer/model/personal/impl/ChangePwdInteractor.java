/*
 * Implements IChangePwdInteractor with an empty body, adding no fields or methods.
 */
package mvp.torsatro.fitzer.model.personal.impl;

import mvp.torsatro.fitzer.model.personal.IChangePwdInteractor;

public class ChangePwdInteractor implements IChangePwdInteractor {
}
