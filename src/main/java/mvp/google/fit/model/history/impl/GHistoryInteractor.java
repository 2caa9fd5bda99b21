/*
 * Wraps the Google Fit History and Sessions APIs to delete, insert and update step, calorie and
 * distance data, and reports each outcome through ICallback. buildFitnessClient hands back a
 * GoogleApiClient; its connection result arrives later on IGHistoryCallback, and every other
 * method takes that client. Insert methods handle each map entry on its own: they delete the
 * entry's interval, and only if that succeeds they build a SessionInsertRequest and run
 * InsertDataTask. Update methods fold the whole list into one DataUpdateRequest and run
 * UpdataDataTask. Both tasks block off the main thread for up to a minute, then call back from
 * onPostExecute.
 */
package mvp.google.fit.model.history.impl;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.FitnessActivities;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Session;
import com.google.android.gms.fitness.request.DataDeleteRequest;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.fitness.request.SessionInsertRequest;
import com.google.fit.FitnessEnum;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import mvp.google.fit.model.common.ICallback;
import mvp.google.fit.model.history.IGHistoryCallback;
import mvp.google.fit.model.history.IGHistoryInteractor;

/**
 * Holds no instance state of its own (only the static TAG), so one instance can serve any number
 * of clients and calls; all per-call state lives in the callbacks and tasks it creates.
 */
public class GHistoryInteractor implements IGHistoryInteractor {

    /**
     * Log tag shared by every Log.i call in this class and its inner tasks.
     */
    public final static String TAG = "GoogleHistoryApi";

    /**
     * Builds a client for the History and Sessions APIs with location and activity write scopes.
     * Connection events go to fitCallBack, while the built client goes to callBack straight away.
     */
    @Override
    public void buildFitnessClient(Context context, final IGHistoryCallback fitCallBack, ICallback<GoogleApiClient, String> callBack) {
        // Create the Google API Client
        GoogleApiClient client = new GoogleApiClient.Builder(context)
                .addApi(Fitness.HISTORY_API)
                .addApi(Fitness.SESSIONS_API)
                .addScope(new Scope(Scopes.FITNESS_LOCATION_WRITE))
                .addScope(new Scope(Scopes.FITNESS_ACTIVITY_WRITE))
                .addConnectionCallbacks(
                        new GoogleApiClient.ConnectionCallbacks() {
                            // Only after this fires can the client's Fitness calls succeed;
                            // fitnessConnectionSuccess is how the caller learns it may start
                            // deleting, inserting or updating.
                            @Override
                            public void onConnected(Bundle bundle) {
                                Log.i(TAG, "Connected!!!");
                                // Now you can make calls to the Fitness APIs.
                                fitCallBack.fitnessConnectionSuccess();
                            }

                            // Only logs, and only for the two causes checked; any other cause
                            // value passes silently, and fitCallBack hears nothing about a
                            // suspension.
                            @Override
                            public void onConnectionSuspended(int i) {
                                // If your connection to the sensor gets lost at some point,
                                // you'll be able to determine the reason and react to it here.
                                if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                    Log.i(TAG, "Connection lost.  Cause: Network Lost.");
                                } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                    Log.i(TAG, "Connection lost.  Reason: Service Disconnected");
                                }
                            }
                        }
                )
                .addOnConnectionFailedListener(
                        new GoogleApiClient.OnConnectionFailedListener() {
                            // Called whenever the API client fails to connect.
                            @Override
                            public void onConnectionFailed(ConnectionResult result) {
                                // The full ConnectionResult is logged and then handed on
                                // unchanged, so the caller gets its error code and any resolution
                                // it carries.
                                Log.i(TAG, "Connection failed. Cause: " + result.toString());
                                fitCallBack.fitnessConnectionFailed(result);
                            }
                        }
                )
                .build();
        // Runs synchronously, before any connection callback; the client has only been built, not
        // connected, so the caller must connect it and wait for fitnessConnectionSuccess before
        // using it.
        callBack.onSuccess(client);
    }

    /**
     * Removes only step-count delta points in [startDate, endDate], both in milliseconds; unlike
     * the insert path, it does not request session deletion. The outcome arrives asynchronously
     * through the ResultCallback.
     */
    @Override
    public void deleteStepData(long startDate, long endDate, GoogleApiClient client, final ICallback<String, String> callBack) {
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startDate, endDate, TimeUnit.MILLISECONDS)
                .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .build();
        Fitness.HistoryApi.deleteData(client, request)
                .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Status status) {
                        if (status.isSuccess()) {
                            Log.i(TAG, "Successfully deleted  data");
                            // Both branches pass an empty string, so the caller learns only
                            // whether the delete succeeded, not what was removed.
                            callBack.onSuccess("");
                        } else {
                            Log.i(TAG, "Failed to delete  data");
                            callBack.onFail("");
                        }
                    }
                });
    }

    /**
     * Same flow as deleteStepData, but the request targets TYPE_CALORIES_EXPENDED points in the
     * interval.
     */
    @Override
    public void deleteCaloriesData(long startDate, long endDate, GoogleApiClient client, final ICallback<String, String> callBack) {
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startDate, endDate, TimeUnit.MILLISECONDS)
                .addDataType(DataType.TYPE_CALORIES_EXPENDED)
                .build();
        Fitness.HistoryApi.deleteData(client, request)
                .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Status status) {
                        if (status.isSuccess()) {
                            Log.i(TAG, "Successfully deleted  data");
                            callBack.onSuccess("");
                        } else {
                            Log.i(TAG, "Failed to delete  data");
                            callBack.onFail("");
                        }
                    }
                });
    }

    /**
     * Same flow as deleteStepData, but the request targets TYPE_DISTANCE_DELTA points in the
     * interval.
     */
    @Override
    public void deleteDistanceData(long startDate, long endDate, GoogleApiClient client, final ICallback<String, String> callBack) {
        DataDeleteRequest request = new DataDeleteRequest.Builder()
                .setTimeInterval(startDate, endDate, TimeUnit.MILLISECONDS)
                .addDataType(DataType.TYPE_DISTANCE_DELTA)
                .build();
        Fitness.HistoryApi.deleteData(client, request)
                .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                    @Override
                    public void onResult(com.google.android.gms.common.api.Status status) {
                        if (status.isSuccess()) {
                            Log.i(TAG, "Successfully deleted  data");
                            callBack.onSuccess("");
                        } else {
                            Log.i(TAG, "Failed to delete  data");
                            callBack.onFail("");
                        }
                    }
                });
    }

    /**
     * Replaces step data slot by slot. Each map's own timePointStart and timePointEnd, not
     * startTime and endTime, bound both the delete and the inserted session.
     */
    @Override
    public void insertStepsData(Context context, Long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, final ICallback<String, String> callBack) {
        // Each entry starts its own asynchronous delete-then-insert chain, so callBack can fire
        // once per entry. For example, three entries can produce three onSuccess or onFail calls,
        // in whatever order the results arrive.
        for (final Map<String, Object> map : datas) {
            // Both keys must hold Long values, or the cast throws ClassCastException. A missing
            // value becomes null and throws when setTimeInterval unboxes it.
            final Long timePointStart = (Long) map.get("timePointStart");
            final Long timePointEnd = (Long) map.get("timePointEnd");
            // deleteAllSessions also clears sessions in the slot, so running the same slot again
            // replaces its steps and session instead of adding a second copy.
            DataDeleteRequest request = new DataDeleteRequest.Builder()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS)
                    .addDataType(DataType.TYPE_STEP_COUNT_DELTA)
                    .deleteAllSessions()
                    .build();
            Fitness.HistoryApi.deleteData(client, request)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                Log.i(TAG, "Successfully deleted today's sessions");
                                // The insert is built only inside the successful-delete branch,
                                // which keeps the delete-before-insert order per slot. The builder
                                // returns null when exactly one of timePointStart and step is
                                // present, and then nothing is inserted.
                                SessionInsertRequest dataSet = getStepsFitnessData(context, timePointStart, timePointEnd, map);
                                if (null != dataSet) {
                                    // A new task per slot is needed because InsertDataTask blocks
                                    // on await; its result reaches callBack from onPostExecute,
                                    // typed as a String either way for STEP.
                                    new InsertDataTask(client, dataSet, FitnessEnum.STEP, callBack).execute();
                                }
                            } else {
                                // A failed delete skips the insert, and callBack is told the
                                // slot failed.
                                Log.i(TAG, "Failed to delete today's sessions");
                                callBack.onFail("");
                            }
                        }
                    });
        }
    }

    /**
     * Sends one update for all entries with no delete beforehand. The update window runs from
     * startTime minus 10 seconds to endTime.
     */
    @Override
    public void updataStepsData(Context context, long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, ICallback<String, String> callBack) {
        DataUpdateRequest dataUpdata = getStepsUpdataFitnessData(context, startTime, endTime, datas);
        if (dataUpdata != null) {
            UpdataDataTask task = new UpdataDataTask(client, dataUpdata, FitnessEnum.STEP, callBack);
            task.execute();
        } else {
            // Reached only when the request builder returns null, which tells the caller that
            // nothing was sent.
            callBack.onFail("");
        }

    }

    /**
     * Same per-slot delete-then-insert chain as insertStepsData, but for calories expended.
     * getCaloriesFitnessData never returns null, so every successful delete leads to an insert.
     */
    @Override
    public void insertCalories(Context context, Long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, final ICallback<String, String> callBack) {
        for (final Map<String, Object> map : datas) {
            final Long timePointStart = (Long) map.get("timePointStart");
            final Long timePointEnd = (Long) map.get("timePointEnd");
            DataDeleteRequest request = new DataDeleteRequest.Builder()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS)
                    .addDataType(DataType.TYPE_CALORIES_EXPENDED)
                    .deleteAllSessions()
                    .build();
            Fitness.HistoryApi.deleteData(client, request)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                Log.i(TAG, "Successfully deleted today's sessions");
                                // An entry lacking timePointStart or calories still yields a
                                // request, with empty data sets, so the session alone is inserted.
                                SessionInsertRequest dataSet = getCaloriesFitnessData(context, timePointStart, timePointEnd, map);
                                if (null != dataSet) {
                                    new InsertDataTask(client, dataSet, FitnessEnum.CALORIES, callBack).execute();
                                }
                            } else {
                                Log.i(TAG, "Failed to delete today's sessions");
                                callBack.onFail("");
                            }
                        }
                    });
        }
    }

    /**
     * gettCaloriesUpdataFitnessData returns null when any entry holds exactly one of
     * timePointStart and calories; then onFail fires and no update is sent.
     */
    @Override
    public void updataCalories(Context context, long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, ICallback<String, String> callBack) {
        DataUpdateRequest dataUpdata = gettCaloriesUpdataFitnessData(context, startTime, endTime, datas);
        if (dataUpdata != null) {
            UpdataDataTask task = new UpdataDataTask(client, dataUpdata, FitnessEnum.CALORIES, callBack);
            task.execute();
        } else {
            callBack.onFail("");
        }
    }

    /**
     * The callback takes Object as its failure type because InsertDataTask, running under
     * DISTANCE, can hand it a Status object instead of a String.
     */
    @Override
    public void insertDistanceData(Context context, Long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, final ICallback<String, Object> callBack) {
        for (final Map<String, Object> map : datas) {
            final Long timePointStart = (Long) map.get("timePointStart");
            final Long timePointEnd = (Long) map.get("timePointEnd");
            DataDeleteRequest request = new DataDeleteRequest.Builder()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS)
                    .addDataType(DataType.TYPE_DISTANCE_DELTA)
                    .deleteAllSessions()
                    .build();
            Fitness.HistoryApi.deleteData(client, request)
                    .setResultCallback(new ResultCallback<com.google.android.gms.common.api.Status>() {
                        @Override
                        public void onResult(com.google.android.gms.common.api.Status status) {
                            if (status.isSuccess()) {
                                Log.i(TAG, "Successfully deleted today's sessions");
                                SessionInsertRequest dataSet = getDistanceFitnessData(context, timePointStart, timePointEnd, map);
                                if (null != dataSet) {
                                    // Passing DISTANCE selects the task branch that reports a
                                    // failure with status code 5000 as the raw Status.
                                    new InsertDataTask(client, dataSet, FitnessEnum.DISTANCE, callBack).execute();
                                }
                            } else {
                                Log.i(TAG, "Failed to delete today's sessions");
                                callBack.onFail("");
                            }
                        }
                    });
        }
    }

    /**
     * Same flow as updataCalories, using distance values. DISTANCE again lets the task pass a
     * Status to onFail.
     */
    @Override
    public void updataDistanceData(Context context, long startTime, long endTime, GoogleApiClient client, List<Map<String, Object>> datas, ICallback<String, Object> callBack) {
        DataUpdateRequest dataUpdata = getDistanceUpdataFitnessData(context, startTime, endTime, datas);
        if (dataUpdata != null) {
            UpdataDataTask task = new UpdataDataTask(client, dataUpdata, FitnessEnum.DISTANCE, callBack);
            task.execute();
        } else {
            callBack.onFail("");
        }
    }

    /**
     * Create a {@link SessionInsertRequest} to insert the step count of one time slot,
     * using {@link DataPoint} as the data representation.
     */
    private SessionInsertRequest getStepsFitnessData(Context context, Long startTime, long endTime, Map<String, Object> map) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setName("GoogleHistoryApi - step count")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the number of new steps.

        DataSource activitySegmentDataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setName("GoogleHistoryApi-activity segments")
                .setType(DataSource.TYPE_RAW)
                .build();
        // A second data set marks the same interval as a WALKING activity segment, and the session
        // insert carries both sets.
        DataSet activitySegments = DataSet.create(activitySegmentDataSource);

        // The map's times are read again here rather than taken from the parameters; callers pass
        // the same values for both.
        Long timePointStart = (Long) map.get("timePointStart");
        Long timePointEnd = (Long) map.get("timePointEnd");
        // The value must be boxed as Integer; a Long or Double under "step" throws
        // ClassCastException.
        Integer step = (Integer) map.get("step");
        // There are three cases. If both values are present, points are added. If both are absent,
        // the request has empty data sets. If exactly one is present, the method returns null; for
        // example, start 1000 with step null gives null.
        if (timePointStart == null || step == null) {
            if (timePointStart != null || step != null) {
                return null;
            }
        } else {
            // timePointEnd is unboxed here, so a present start with a missing end throws
            // NullPointerException.
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            // The step count is stored as an int in the FIELD_STEPS slot of this point.
            dataPoint.getValue(Field.FIELD_STEPS).setInt(step);
            dataSet.add(dataPoint);

            DataPoint walkingDp = activitySegments.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            walkingDp.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.WALKING);
            activitySegments.add(walkingDp);
        }
        // The session spans startTime to endTime, which callers set to the slot's own bounds, so
        // the session and its points cover the same interval. Name, description and identifier are
        // the same on every call.
        Session session = new Session.Builder()
                .setName("Running")
                .setDescription("Long run around Shoreline Park")
                .setIdentifier("UniqueIdentifierHere")
                .setActivity(FitnessActivities.WALKING)
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();
        // Build a session insert request
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(dataSet)
                .addDataSet(activitySegments)
                .build();
        // Returns a request that the caller hands to InsertDataTask; building it performs no I/O.
        return insertRequest;
    }

    /**
     * Create a {@link DataUpdateRequest} to update a set of step count data,
     * using {@link DataPoint} as the data representation.
     */
    private DataUpdateRequest getStepsUpdataFitnessData(Context context, long startTime, long endTime, List<Map<String, Object>> datas) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_STEP_COUNT_DELTA)
                .setName("GoogleHistoryApi - step count")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the number of new steps.


        for (Map<String, Object> map : datas) {
            // The same keys as the insert path; they are read per entry, so one bad entry does not
            // affect the others.
            Long timePointStart = (Long) map.get("timePointStart");
            Long timePointEnd = (Long) map.get("timePointEnd");
            // "step" must hold an Integer, or the cast throws ClassCastException.
            Integer step = (Integer) map.get("step");
            // Entries missing either value are skipped rather than rejected, so this method never
            // returns null. For example, two entries where one lacks step give a single data
            // point.
            if (timePointStart != null && step != null) {
                DataPoint dataPoint = dataSet.createDataPoint()
                        .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
                dataPoint.getValue(Field.FIELD_STEPS).setInt(step);
                dataSet.add(dataPoint);
            }
        }

        // The window starts 10,000 ms before startTime. For example, startTime 120000 and endTime
        // 180000 give the window [110000, 180000], which must hold every point added above.
        DataUpdateRequest request = new DataUpdateRequest.Builder()
                .setDataSet(dataSet)
                .setTimeInterval(startTime - 10000, endTime, TimeUnit.MILLISECONDS)
                .build();

        // Returns a single request covering the whole list.
        return request;
    }


    /**
     * Create a {@link SessionInsertRequest} to insert the calories of one time slot,
     * using {@link DataPoint} as the data representation.
     */
    private SessionInsertRequest getCaloriesFitnessData(Context context, Long startTime, long endTime, Map<String, Object> map) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setName("GoogleHistoryApi - calories count")
                .setType(DataSource.TYPE_RAW)
                .build();
        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the calories expended.

        DataSource activitySegmentDataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setName("GoogleHistoryApi-activity segments")
                .setType(DataSource.TYPE_RAW)
                .build();
        // A WALKING segment is paired with the calorie point over the same interval, as in the
        // steps builder.
        DataSet activitySegments = DataSet.create(activitySegmentDataSource);
        // Keys must hold Long, Long and Integer; any other boxed type throws ClassCastException.
        Long timePointStart = (Long) map.get("timePointStart");
        Long timePointEnd = (Long) map.get("timePointEnd");
        Integer calories = (Integer) map.get("calories");
        // Unlike the steps builder, an entry with only one of the two values is not rejected; it
        // yields a request with empty data sets.
        if (timePointStart != null && calories != null) {
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            // The Integer is widened to float for FIELD_CALORIES; for example, 250 is stored as
            // 250.0f.
            dataPoint.getValue(Field.FIELD_CALORIES).setFloat(calories);
            dataSet.add(dataPoint);

            DataPoint walkingDp = activitySegments.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            walkingDp.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.WALKING);
            activitySegments.add(walkingDp);
        }
        // The session bounds come from the parameters, which callers set to the slot's
        // timePointStart and timePointEnd.
        Session session = new Session.Builder()
                .setName("Running")
                .setDescription("Long run around Shoreline Park")
                .setIdentifier("UniqueIdentifierHere")
                .setActivity(FitnessActivities.WALKING)
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

        // Build a session insert request
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(dataSet)
                .addDataSet(activitySegments)
                .build();
        // Never returns null, so the insertCalories caller always starts a task after a successful
        // delete.
        return insertRequest;
    }

    /**
     * Create a {@link DataUpdateRequest} to update a set of calories data,
     * using {@link DataPoint} as the data representation. Returns null if an entry
     * has only one of start time and calories.
     */
    private DataUpdateRequest gettCaloriesUpdataFitnessData(Context context, long startTime, long endTime, List<Map<String, Object>> datas) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_CALORIES_EXPENDED)
                .setName("GoogleHistoryApi - calories count")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the calories expended.


        for (Map<String, Object> map : datas) {
            // Each entry is checked in order, and the first entry that holds exactly one of the
            // two values aborts the whole update.
            Long timePointStart = (Long) map.get("timePointStart");
            Long timePointEnd = (Long) map.get("timePointEnd");
            Integer calories = (Integer) map.get("calories");
            // Entries with both values missing are skipped. For example, entries {start, calories}
            // and {} give one point, while {start only} anywhere in the list gives null.
            if (timePointStart == null || calories == null) {
                if (timePointStart != null || calories != null) {
                    return null;
                }
            } else {
                // timePointEnd must be present here, or unboxing throws NullPointerException.
                DataPoint dataPoint = dataSet.createDataPoint()
                        .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
                // The int calories value widens to float, so 120 becomes 120.0f.
                dataPoint.getValue(Field.FIELD_CALORIES).setFloat(calories);
                dataSet.add(dataPoint);
            }
        }
        // Same 10,000 ms widening as the steps update; startTime 60000 gives a window starting at
        // 50000.
        DataUpdateRequest request = new DataUpdateRequest.Builder()
                .setDataSet(dataSet)
                .setTimeInterval(startTime - 10000, endTime, TimeUnit.MILLISECONDS)
                .build();
        return request;
    }

    /**
     * Create a {@link SessionInsertRequest} to insert the distance of one time slot,
     * using {@link DataPoint} as the data representation.
     */
    private SessionInsertRequest getDistanceFitnessData(Context context, Long startTime, long endTime, Map<String, Object> map) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setName("GoogleHistoryApi - distance count")
                .setType(DataSource.TYPE_RAW)
                .build();
        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the distance covered.

        DataSource activitySegmentDataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_ACTIVITY_SEGMENT)
                .setName("GoogleHistoryApi-activity segments")
                .setType(DataSource.TYPE_RAW)
                .build();
        // The WALKING segment again mirrors the distance point's interval.
        DataSet activitySegments = DataSet.create(activitySegmentDataSource);
        Long timePointStart = (Long) map.get("timePointStart");
        Long timePointEnd = (Long) map.get("timePointEnd");
        // The distance must be boxed as Float; a Double or Integer under "distance" throws
        // ClassCastException.
        Float distance = (Float) map.get("distance");
        // An entry with only one of start and distance gives a request with empty data sets rather
        // than null.
        if (timePointStart != null && distance != null) {
            DataPoint dataPoint = dataSet.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            // The Float unboxes straight into FIELD_DISTANCE with no conversion.
            dataPoint.getValue(Field.FIELD_DISTANCE).setFloat(distance);
            dataSet.add(dataPoint);

            DataPoint walkingDp = activitySegments.createDataPoint()
                    .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
            walkingDp.getValue(Field.FIELD_ACTIVITY).setActivity(FitnessActivities.WALKING);
            activitySegments.add(walkingDp);
        }
        // The session spans the parameters' bounds, which callers set to the slot's own start and
        // end.
        Session session = new Session.Builder()
                .setName("Running")
                .setDescription("Long run around Shoreline Park")
                .setIdentifier("UniqueIdentifierHere")
                .setActivity(FitnessActivities.WALKING)
                .setStartTime(startTime, TimeUnit.MILLISECONDS)
                .setEndTime(endTime, TimeUnit.MILLISECONDS)
                .build();

        // Build a session insert request
        SessionInsertRequest insertRequest = new SessionInsertRequest.Builder()
                .setSession(session)
                .addDataSet(dataSet)
                .addDataSet(activitySegments)
                .build();
        // Never returns null, so every successful delete in insertDistanceData is followed by an
        // insert task.
        return insertRequest;
    }

    /**
     * Create a {@link DataUpdateRequest} to update a set of distance data,
     * using {@link DataPoint} as the data representation. Returns null if an entry
     * has only one of start time and distance.
     */
    private DataUpdateRequest getDistanceUpdataFitnessData(Context context, long startTime, long endTime, List<Map<String, Object>> datas) {
        // Create a data source
        DataSource dataSource = new DataSource.Builder()
                .setAppPackageName(context)
                .setDataType(DataType.TYPE_DISTANCE_DELTA)
                .setName("GoogleHistoryApi - distance count")
                .setType(DataSource.TYPE_RAW)
                .build();

        // Create a data set
        DataSet dataSet = DataSet.create(dataSource);
        // For each data point, specify a start time, end time, and the data value -- in this case,
        // the distance covered.


        for (Map<String, Object> map : datas) {
            // Keys must hold Long, Long and Float; any other boxed type throws ClassCastException.
            Long timePointStart = (Long) map.get("timePointStart");
            Long timePointEnd = (Long) map.get("timePointEnd");
            Float distance = (Float) map.get("distance");
            // Entries with both values absent are skipped, and one entry holding exactly one value
            // makes the whole method return null. For example, a list whose second entry has
            // distance but no start yields null.
            if (timePointStart == null || distance == null) {
                if (timePointStart != null || distance != null) {
                    return null;
                }
            } else {
                // timePointEnd must be present, or unboxing throws NullPointerException.
                DataPoint dataPoint = dataSet.createDataPoint()
                        .setTimeInterval(timePointStart, timePointEnd, TimeUnit.MILLISECONDS);
                dataPoint.getValue(Field.FIELD_DISTANCE).setFloat(distance);
                dataSet.add(dataPoint);
            }
        }
        // The window starts 10 seconds before startTime, matching the other update builders.
        DataUpdateRequest request = new DataUpdateRequest.Builder()
                .setDataSet(dataSet)
                .setTimeInterval(startTime - 10000, endTime, TimeUnit.MILLISECONDS)
                .build();
        return request;
    }


    /**
     * Background task that inserts a session request and reports the outcome to the callback.
     */
    private class InsertDataTask extends AsyncTask<Boolean, Void, Boolean> {

        /**
         * This is the client passed in by the insert method; it is used only in doInBackground.
         */
        private GoogleApiClient client;

        private SessionInsertRequest insertRequest;

        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes the background
         * write visible to the main-thread read.
         */
        private com.google.android.gms.common.api.Status insertStatus;

        /**
         * Chooses how a failed insert is reported; only DISTANCE gets its own case.
         */
        private FitnessEnum fitnessEnum;
        /**
         * Raw type, so onFail can receive either an empty String or a Status depending on the
         * outcome.
         */
        private ICallback callBack;

        public InsertDataTask(GoogleApiClient client, SessionInsertRequest insertRequest, FitnessEnum fitnessEnum, ICallback callBack) {
            this.client = client;
            this.insertRequest = insertRequest;
            this.fitnessEnum = fitnessEnum;
            this.callBack = callBack;
        }


        /**
         * execute() is called with no arguments, so params is empty and unused by the logic.
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {
            // A boxed Boolean is used so that null can act as a third outcome besides true and
            // false.
            Boolean flag = false;
            // Although default is listed first, Java still matches case DISTANCE for DISTANCE;
            // default handles STEP, CALORIES and any other value.
            switch (fitnessEnum) {
                default:
                    // Blocks this worker thread for up to one minute. A timeout comes back as an
                    // unsuccessful Status, so it is reported as a failure.
                    insertStatus = Fitness.SessionsApi.insertSession(client, insertRequest).await(1, TimeUnit.MINUTES);
                    if (insertStatus.isSuccess()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    break;
                // Makes the same call as default; only the failure handling differs.
                case DISTANCE:
                    insertStatus = Fitness.SessionsApi.insertSession(client, insertRequest).await(1, TimeUnit.MINUTES);
                    if (insertStatus.isSuccess()) {
                        flag = true;
                    } else {
                        // Status code 5000: hand the status itself to the callback
                        if (insertStatus.getStatusCode() == 5000) {
                            flag = null;
                        } else {
                            Log.i(TAG, "There was a problem inserting the dataset.");
                            flag = false;
                        }
                    }
                    break;

            }

            // true means success, false means failure with an empty-string onFail, and null means
            // onFail receives insertStatus.
            return flag;
        }


        /**
         * Runs on the main thread after doInBackground, so callers' callbacks may touch UI state.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            if (flag == null) {
                // Reachable only under DISTANCE, whose callers pass ICallback<String, Object>, so
                // a Status is an acceptable failure value.
                callBack.onFail(insertStatus);
            } else if (flag) {
                Log.i(TAG, "Successfully insert data");
                callBack.onSuccess("");
            } else {
                Log.i(TAG, "insert data fault");
                callBack.onFail("");
            }
        }
    }

    /**
     * Background task that runs a data update request and reports the outcome to the callback.
     */
    private class UpdataDataTask extends AsyncTask<Boolean, Void, Boolean> {

        /**
         * The client handed in by the update method.
         */
        private GoogleApiClient client;

        /**
         * A request that already holds every data point and the widened time window.
         */
        private DataUpdateRequest dataUpdata;
        /**
         * Holds the result of the update call.
         */
        private com.google.android.gms.common.api.Status updateStatus;

        /**
         * Only DISTANCE changes how a failure is reported.
         */
        private FitnessEnum fitnessEnum;
        /**
         * Raw type so that onFail can receive either an empty String or updateStatus.
         */
        private ICallback callback;

        public UpdataDataTask(GoogleApiClient client, DataUpdateRequest dataUpdata, FitnessEnum fitnessEnum, ICallback callback) {
            this.client = client;
            this.dataUpdata = dataUpdata;
            this.fitnessEnum = fitnessEnum;
            this.callback = callback;
        }

        /**
         * Same tri-state result as InsertDataTask.doInBackground, but it calls
         * HistoryApi.updateData instead of inserting a session.
         */
        @Override
        protected Boolean doInBackground(Boolean... params) {
            Boolean flag=false;
            // default covers every value except DISTANCE, whatever its position in the switch.
            switch (fitnessEnum) {
                default:
                    // Waits up to one minute on the worker thread; a timeout yields an
                    // unsuccessful Status, so the result is false.
                    updateStatus = Fitness.HistoryApi.updateData(client, dataUpdata).await(1, TimeUnit.MINUTES);
                    if (updateStatus.isSuccess()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    break;
                // Performs the same update as default; only the branch for status code 5000 is
                // extra.
                case DISTANCE:
                    updateStatus = Fitness.HistoryApi.updateData(client, dataUpdata).await(1, TimeUnit.MINUTES);
                    if (updateStatus.isSuccess()) {
                        flag = true;
                    } else {
                        // Status code 5000: hand the status itself to the callback
                        if (updateStatus.getStatusCode() == 5000) {
                            flag = null;
                        } else {
                            Log.i(TAG, "There was a problem inserting the dataset.");
                            flag = false;
                        }
                    }
                    break;

            }

            // null is returned only by the DISTANCE branch with status code 5000.
            return flag;
        }


        /**
         * Runs on the main thread; it maps the three flag values to onFail with the Status,
         * onSuccess, or onFail with an empty string.
         */
        @Override
        protected void onPostExecute(Boolean flag) {
            if (flag == null) {
                // Only DISTANCE reaches this line, and its callers declare Object as the failure
                // type.
                callback.onFail(updateStatus);
            } else if (flag) {
                Log.i(TAG, "Successfully updata data");
                callback.onSuccess("");
            } else {
                Log.i(TAG, "updata data fault");
                callback.onFail("");
            }
        }
    }
}
