/*
 * View contract that receives a history map and line chart data for a CalenderEnum period.
 */
package mvp.torsatro.fitzer.view.history;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.widget.lib.hellocharts.model.LineChartData;

import java.util.Map;

public interface IActionHistoryView  extends IBaseListener{
    void returnData(Map<String, Object> historyMap);
    /**
     * recordNum is a boxed Integer, so it may be null.
     */
    void initChat(CalenderEnum calenderEnum, LineChartData lineChart, Integer recordNum);
}
