/*
 * Guest presenter implementation with no state or behaviour of its own.
 */
package mvp.torsatro.fitzer.presenter.guest.impl;

import mvp.torsatro.fitzer.presenter.guest.IGuestPresenter;

public class GuestPresenter implements IGuestPresenter {
}
