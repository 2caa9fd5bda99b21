/*
 * Declares two-step loading of activity history: one call loads totals for a day, week, month and
 * year, and the other builds chart data for one period; both reply through a callback.
 */
package mvp.torsatro.fitzer.model.history;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface IActionHistoryInteractor {
    /**
     * 初始化数据
     */
    public void initActivityHistoryData(int year, int month, int day,
                                               int weekInMonth, boolean isFirst, IActionHistoryRequestCallBack iActionHistoryRequestCallBack);

    /**
     * 初始化图表
     */
    public void initChatData(CalenderEnum myCalenderEnum, Map<String, Object> mActionMap, IActionHistoryRequestCallBack iActionHistoryRequestCallBack);
}
