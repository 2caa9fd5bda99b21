/*
 * View contract that receives a sleep history map and chart input for a CalenderEnum period.
 */
package mvp.torsatro.fitzer.view.history;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface ISleepHistoryView extends IBaseListener {

    void returnData(Map<String, Object> datas);


    /**
     * lineCharts is typed Object, and sumTime is a boxed Long that may be null.
     */
    void initChat(CalenderEnum code, Object lineCharts, Long sumTime);
}
