package mvp.google.fit.presenter.history;

import java.util.List;
import java.util.Map;

import mvp.google.fit.model.common.ICallback;

/**
 * Presenter side of the history operations. The presenter holds the client itself, so no
 * GoogleApiClient is passed in.
 */
public interface IGHistoryPresenter{
        /***********************************************************************************************************/
    /*
     * 读写
     */
        /**
         * startTime ,endTime：数据区间的最后和最近一条
         */
        void insertStepData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, String> mICallback2);
        void updataStepData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, String> mICallback2);

        void insertCaloriesData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, String> mICallback2);
        void updataCaloriesData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, String> mICallback2);

        /**
         * Distance operations report failures as Object, unlike steps and calories, which use
         * String.
         */
        void insertDistanceData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, Object> mICallback2);
        void updataDistanceData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, Object> mICallback2);
    /***********************************************************************************************************/
    /*
     * 单删除
     */
        /**
         * startDate, endDate: 删除时间段
         */
        void deleteStepData(long startDate, long endDate, ICallback<String, String> mICallback2);
        /**
         * endData is the end of the range to delete, matching endDate in deleteStepData.
         */
        void deleteCaloriesData(long startDate, long endData, ICallback<String, String> mICallback2);
        void deleteDistanceData(long startDate, long endData, ICallback<String, String> mICallback2);
}
