/*
 * Contract for saving reminder settings from string parameters, reporting through
 * IReminderRequestCallBack.
 */
package mvp.torsatro.fitzer.model.personal;

import java.util.Map;

public interface IReminderInteractor {

    void saveReminderInfo(Map<String, String> params, IReminderRequestCallBack callBack);
}
