/*
 * Receives the goal submission outcome as a success flag and error message.
 */
package mvp.torsatro.fitzer.model.personal;

public interface IGoalRequestCallBack {

    void saveProfileInfoResult(boolean result, String errMsg);

}
