/*
 * Declares saving alarm settings given as a map of string fields.
 */
package mvp.torsatro.fitzer.presenter.personal;

import java.util.Map;

public interface IAlarmPresenter {

    void saveAlarmInfo(Map<String,String> map);

}
