/*
 * Declares saving reminder settings given as a map of string fields.
 */
package mvp.torsatro.fitzer.presenter.personal;

import java.util.Map;

public interface IReminderPresenter {
    void saveReminderInfo(Map<String,String> map);
}
