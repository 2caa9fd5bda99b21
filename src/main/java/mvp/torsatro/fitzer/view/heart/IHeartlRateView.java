package mvp.torsatro.fitzer.view.heart;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.db.HeartLink;

import java.util.List;
import java.util.Map;

public interface IHeartlRateView extends IBaseListener {

    /**
     * Receives heart rate history as HeartLink lists grouped under String keys. Deletes report
     * back through the two delte callbacks.
     */
    void initHeartRateHistory(Map<String, List<HeartLink>> dataMap);

    /**
     * success of delete line of datas
     */
    void delteHeartHistorySuccess();

    /**
     * error of delete line of datas
     * @param message message of error type
     */
    void delteHeartHistoryError(String message);
}
