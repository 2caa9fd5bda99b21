/*
 * Sleep-history counterpart of the activity interactor: one call loads history for a day, week,
 * month and year, and another builds chart data for a period from that map, both replying through
 * a callback.
 */
package mvp.torsatro.fitzer.model.history;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface ISleepHistoryInteractor {
    /**
     * 初始化历史数据
     */
    public void initSleepHistoryData(int year, int month, int day,
                                            int weekInMonth, boolean isFirst, ISleepHistoryRequestCallBack iSleepHistoryRequestCallBack);

    /**
     * 初始化图表数据
     */
    public void initChatData(CalenderEnum calenderEnum, Map<String, Object> mSleepMap, ISleepHistoryRequestCallBack iSleepHistoryRequestCallBack);
}
