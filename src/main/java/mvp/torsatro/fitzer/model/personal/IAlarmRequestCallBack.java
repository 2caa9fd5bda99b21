/*
 * Receives the alarm save outcome as a success flag and error message.
 */
package mvp.torsatro.fitzer.model.personal;

public interface IAlarmRequestCallBack {
    void saveAlarmInfoResult(boolean result, String errMsg);
}
