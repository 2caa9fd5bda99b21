/*
 * Callback contract that delivers a home request's success flag, error message and result object.
 */
package mvp.torsatro.fitzer.model.home;

public interface IHomeRequestCallBack {

    void homeRequestResult(boolean requestResult, String errMesg, Object object);
}
