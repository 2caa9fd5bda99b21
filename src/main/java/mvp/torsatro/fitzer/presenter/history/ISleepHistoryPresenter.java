/*
 * Sleep-history presenter contract: chart data for a calendar category, and sleep records for a
 * date span given as y, m, d and a day count.
 */
package mvp.torsatro.fitzer.presenter.history;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface ISleepHistoryPresenter {
    /**
     * 初始化图表内容
     *
     * @param chatType 分类
     * @param objs     数据参数
     */
    void initChatData(CalenderEnum chatType, Map<String, Object> objs);

    /**
     * 初始化当前日历的睡眠数据
     */
    void initSleepHistoryData(int y, int m, int d, int dayNumbers, boolean init);
}
