/*
 * Receives the activity-history results: first the map of totals and record lists, then a line
 * chart for one period along with its highest plotted value.
 */
package mvp.torsatro.fitzer.model.history;

import com.torsatro.fitzer.bean.CalenderEnum;
import com.widget.lib.hellocharts.model.LineChartData;

import java.util.Map;

public interface IActionHistoryRequestCallBack {
    /**
     * 历史数据回调
     */
    public void actionHistoryDataRequestCallBack(Map<String, Object> mActionMap);

    /**
     * 图表初始化回调
     */
    public void initChatRequestCallBack(CalenderEnum myCalenderEnum, LineChartData defalueChartData, Integer defaulteMax);
}
