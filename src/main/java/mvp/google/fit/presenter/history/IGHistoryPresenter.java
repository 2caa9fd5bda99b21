/*
 * View-facing contract for writing and deleting Google Fit step, calorie and distance history.
 * Callers pass only data, a time range and a callback, because the implementation holds the
 * Context and the client.
 */
package mvp.google.fit.presenter.history;

import java.util.List;
import java.util.Map;

import mvp.google.fit.model.common.ICallback;

public interface IGHistoryPresenter{
        /***********************************************************************************************************/
    /*
     * 读写
     */
        /**
         * startTime ,endTime：数据区间的最后和最近一条
         */
        void insertStepData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, String> callBack);
        /**
         * Same arguments as insertStepData, except that startTime is a primitive long and cannot
         * be null.
         */
        void updataStepData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, String> callBack);

        void insertCaloriesData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, String> callBack);
        void updataCaloriesData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, String> callBack);

        /**
         * The distance methods report failures typed as Object, unlike the String failures of
         * steps and calories.
         */
        void insertDistanceData(List<Map<String, Object>> datas, Long startTime, long endTime, ICallback<String, Object> callBack);
        void updataDistanceData(List<Map<String, Object>> datas, long startTime, long endTime, ICallback<String, Object> callBack);
    /***********************************************************************************************************/
    /*
     * 单删除
     */
        /**
         * startDate, endDate: 删除时间段
         */
        void deleteStepData(long startDate, long endDate, ICallback<String, String> callBack);
        /**
         * The parameter named endData is the end of the deletion range, as in deleteStepData.
         */
        void deleteCaloriesData(long startDate, long endData, ICallback<String, String> callBack);
        void deleteDistanceData(long startDate, long endData, ICallback<String, String> callBack);
}
