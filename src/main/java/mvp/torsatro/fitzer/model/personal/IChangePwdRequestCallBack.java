/*
 * Empty callback interface for password-change results; it declares no methods.
 */
package mvp.torsatro.fitzer.model.personal;

public interface IChangePwdRequestCallBack {
}
