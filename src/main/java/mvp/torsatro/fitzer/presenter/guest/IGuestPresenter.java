/*
 * Empty presenter contract for the guest screen; it declares no methods.
 */
package mvp.torsatro.fitzer.presenter.guest;

public interface IGuestPresenter {
}
