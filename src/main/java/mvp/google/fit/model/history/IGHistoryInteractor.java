/*
 * Contract for the model layer that works on Google Fit history. One method builds a
 * GoogleApiClient. The others insert, update or delete step, calorie and distance records over a
 * time range with that client, and report back through ICallback.
 */
package mvp.google.fit.model.history;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;
import java.util.Map;

import mvp.google.fit.model.common.ICallback;

public interface IGHistoryInteractor {
    /**
     * Connection events go to callback, and the built client is delivered through caoback's
     * onSuccess.
     */
    void buildFitnessClient(Context context,  IGHistoryCallback callback,  ICallback<GoogleApiClient, String> caoback);

    /**
     * 读写
     */
    void insertStepsData(Context context, Long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String, String> callBack);
    /**
     * Takes the same arguments as insertStepsData, but startTime is a primitive long, so it cannot
     * be null.
     */
    void updataStepsData(Context context,  long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String, String> callBack);

    void insertCalories(Context context, Long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String, String> callBack);
    void updataCalories(Context context,  long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String, String> callBack);

    /**
     * Failures here are typed Object rather than String, so they can carry values such as a
     * Status; GHistoryPresenter checks for that case.
     */
    void insertDistanceData(Context context, Long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String, Object> callBack);
    void updataDistanceData(Context context, long startTime, long endTime, GoogleApiClient mClient, List<Map<String, Object>> datas, ICallback<String,Object> callBack);



    /**
     * 单删除
     */
    void deleteStepData(long startDate, long endData, GoogleApiClient mClient, ICallback<String, String> callBack);

    /**
     * The delete methods take only the time range, the client and a callback, with no Context or
     * data list.
     */
    void deleteCaloriesData(long startDate, long endData, GoogleApiClient mClient, ICallback<String, String> callBack);

    void deleteDistanceData(long startDate, long endData, GoogleApiClient mClient, ICallback<String, String> callBack);
}
