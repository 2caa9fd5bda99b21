/*
 * Callback with two outcomes: onSuccess receives a T, onFail receives a T2.
 */
package mvp.google.fit.model.common;

public interface ICallback <T, T2> {
    void onSuccess(T result) ;
    void onFail(T2 result);
}
