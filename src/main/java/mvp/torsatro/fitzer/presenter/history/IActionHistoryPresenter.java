/*
 * Presenter contract for activity history: build chart data for a calendar category, load activity
 * data from a date and a day count, and convert a step count to distance.
 */
package mvp.torsatro.fitzer.presenter.history;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface IActionHistoryPresenter {

    /**
     * 初始化图表内容
     *
     * @param chatType 分类
     * @param objs     数据参数
     */
    void initChatData(CalenderEnum chatType, Map<String, Object> objs);

    /**
     * 初始化当前日历的运动数据
     */
    void initActivityHistoryData(int y, int m, int d, int dayNumbers, boolean init);

    /**
     * 获取距離數值
     */
    double getDistanceValue(Long step);
}
