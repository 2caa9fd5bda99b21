/*
 * Declares a presenter type for password changes with no methods.
 */
package mvp.torsatro.fitzer.presenter.personal;

public interface IChangePwdPresenter {
}
