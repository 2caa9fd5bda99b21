/*
 * Receives the reminder save outcome as a success flag and error message.
 */
package mvp.torsatro.fitzer.model.personal;

public interface IReminderRequestCallBack {
    void saveReminderInfoResult(boolean result, String errMsg);
}
