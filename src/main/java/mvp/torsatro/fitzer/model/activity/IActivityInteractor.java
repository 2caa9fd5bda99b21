/*
 * Declares the activity model's work: animating step progress onto a circular bar, caching summary
 * values, storing one hourly data packet, and reporting missing history hours.
 */
package mvp.torsatro.fitzer.model.activity;

import com.widget.lib.holocircularprogressbar.HoloCircularProgressBar;
import com.widget.lib.textview.UniTextView;

import java.util.Map;

public interface IActivityInteractor {
    void startHoloCircularProgressBarAnim(HoloCircularProgressBar mHoloCircularProgressBar, UniTextView mHasCompleted, Long StepCount);

    void saveDataInCache(Map<String, String> data);

    void syncDataHandle(String[] data);

    void historyDataTransform(IActivityRequestCallBack callBack);
}
