/*
 * Contract for saving alarm settings from string parameters, reporting through
 * IAlarmRequestCallBack.
 */
package mvp.torsatro.fitzer.model.personal;

import java.util.Map;

public interface IAlarmInteractor {

    void saveAlarmInfo(Map<String, String> params, IAlarmRequestCallBack callBack);
}
