/*
 * Callback for sleep history: it receives the loaded map, then chart data for one period as an
 * untyped object plus a Long value.
 */
package mvp.torsatro.fitzer.model.history;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

public interface ISleepHistoryRequestCallBack {
    /**
     * 睡眠记录
     */
    public void sleepHistoryDataRequestCallBack(Map<String, Object> SleepMap);

    /**
     * 图表初始化回调
     */
    public void initChatRequestCallBack(CalenderEnum calenderEnum, Object generateColumnSeekData, Long defauleSteps);
}
