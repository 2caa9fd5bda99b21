/*
 * Presenter that runs Google Fit history writes and deletes only once a connection has been
 * reported. The constructor creates a GHistoryInteractor and restores authInProgress from the
 * saved Bundle. It then asks the interactor to build a client, registering itself as the
 * connection callback and storing the client it gets back. fitnessConnectionSuccess sets
 * mIsConnection, which every data method checks first. If it is false, only the view hears
 * fitnessNotConnection and the caller's callback is never invoked. Connection failures start a
 * resolution at most once while authInProgress stays true.
 */
package mvp.google.fit.presenter.history.impl;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.fit.GoogleParams;

import java.util.List;
import java.util.Map;

import mvp.google.fit.model.common.ICallback;
import mvp.google.fit.model.history.IGHistoryCallback;
import mvp.google.fit.model.history.IGHistoryInteractor;
import mvp.google.fit.model.history.impl.GHistoryInteractor;
import mvp.google.fit.presenter.history.IGHistoryPresenter;
import mvp.google.fit.view.history.IGHistoryView;

public class GHistoryPresenter implements IGHistoryPresenter, IGHistoryCallback {

    /**
     * Receives connection status: connected, failed or not connected.
     */
    private IGHistoryView mGoogleFitView;
    /**
     * Stays null until the interactor calls the build callback's onSuccess; it is passed as is to
     * every interactor call.
     */
    private GoogleApiClient mClient = null;
    private IGHistoryInteractor mGoogleFitInteractor;
    private Context mContext;
    /**
     * True once a resolution has been launched; while true, further connection failures only
     * notify the view.
     */
    private boolean authInProgress = false;
    /**
     * Set only in fitnessConnectionSuccess and never cleared in this class; every data method
     * checks it before calling the interactor.
     */
    private boolean mIsConnection = false;


    /**
     * savedInstanceState is null on a fresh start, so authInProgress keeps its default false;
     * otherwise the saved flag stops a second resolution from launching.
     */
    public GHistoryPresenter(Context context, Bundle savedInstanceState, IGHistoryView mFitnessView) {
        mGoogleFitView = mFitnessView;
        mContext = context;
        mGoogleFitInteractor = new GHistoryInteractor();

        if (savedInstanceState != null) {
            authInProgress = savedInstanceState.getBoolean(GoogleParams.AUTH_PENDING);
        }
        // Passing this as the IGHistoryCallback routes connection outcomes to
        // fitnessConnectionSuccess and fitnessConnectionFailed.
        mGoogleFitInteractor.buildFitnessClient(context, this, new ICallback<GoogleApiClient, String>() {
            @Override
            public void onSuccess(GoogleApiClient result) {
                mClient = result;
            }
            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * Returns null until the interactor has delivered the client.
     */
    public GoogleApiClient getClient() {
        return mClient;
    }

    /**
     * Setting false lets the next connection failure launch a resolution again.
     */
    public void setAuthInProgress(boolean authInProgress) {
        this.authInProgress = authInProgress;
    }

    /**
     * Reading this lets the hosting code save the flag in a Bundle under
     * GoogleParams.AUTH_PENDING, where the constructor reads it back.
     */
    public boolean isAuthInProgress() {
        return authInProgress;
    }

    /**
     * Data methods start working only after this has run.
     */
    @Override
    public void fitnessConnectionSuccess() {
        mIsConnection = true;
        mGoogleFitView.fitnessIsConnection();
    }

    @Override
    public void fitnessConnectionFailed(ConnectionResult result) {
        // Example: with the flag false, a first failure sets it true, notifies the view and
        // launches the resolution. A second failure before the flag is reset only notifies the
        // view.
        if (!authInProgress) {
            try {
                Log.i(GoogleParams.TAG, "Attempting to resolve failed connection");
                // Set before launching, so a failure reported while the resolution is open does
                // not launch another.
                authInProgress = true;
                mGoogleFitView.fitnessConnectionFailed();
                // mContext must be an Activity, or the cast throws ClassCastException. Request
                // code REQUEST_OAUTH returns in that Activity's onActivityResult.
                result.startResolutionForResult((Activity) mContext,
                        GoogleParams.REQUEST_OAUTH);
            } catch (IntentSender.SendIntentException e) {
                Log.e(GoogleParams.TAG,
                        "Exception while starting resolution activity", e);
            }
        } else {
            mGoogleFitView.fitnessConnectionFailed();
        }

    }

    /**
     * Each data method follows this pattern: forward only when connected, otherwise tell the view
     * and leave callBack uncalled.
     */
    @Override
    public void insertStepData(List<Map<String, Object>> datas, Long startTime, long endTime, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            // The wrapper passes both outcomes to callBack unchanged.
            mGoogleFitInteractor.insertStepsData(mContext, startTime, endTime, mClient, datas, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Same as insertStepData but calls updataStepsData with a primitive startTime.
     */
    @Override
    public void updataStepData(List<Map<String, Object>> datas, long startTime, long endTime, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.updataStepsData(mContext, startTime, endTime, mClient, datas, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Calorie insert is guarded and forwarded the same way as steps.
     */
    @Override
    public void insertCaloriesData(List<Map<String, Object>> datas, Long startTime, long endTime, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.insertCalories(mContext, startTime, endTime, mClient, datas, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Calorie update is guarded and forwarded the same way, passing results through unchanged.
     */
    @Override
    public void updataCaloriesData(List<Map<String, Object>> datas, long startTime, long endTime, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.updataCalories(mContext, startTime, endTime, mClient, datas, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Success strings reach callBack unchanged, but every failure is turned into an empty string.
     */
    @Override
    public void insertDistanceData(List<Map<String, Object>> datas, Long startTime, long endTime, final ICallback<String, Object> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.insertDistanceData(mContext, startTime, endTime, mClient, datas, new ICallback<String, Object>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(Object result) {
                    // A Status failure is treated as resolvable: resolution starts, where the
                    // status has one, and callBack is told of the failure either way.
                    if (result != null ){
                        if (result instanceof Status){
                            try {
                                ((Status)result).startResolutionForResult(
                                        (Activity) mContext,
                                        GoogleParams.REQUEST_OAUTH);
                                callBack.onFail("");
                            } catch (IntentSender.SendIntentException e) {
                                // Every failure reaches the caller as an empty string.
                                callBack.onFail("");
                                e.printStackTrace();
                            }
                        } else {
                            // A failure that is not a Status starts no resolution.
                            callBack.onFail("");
                        }
                    } else {
                        // A null failure is reported the same way as any other.
                        callBack.onFail("");
                    }
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Uses the same failure handling as insertDistanceData: it resolves a Status if one is given
     * and always reports an empty string.
     */
    @Override
    public void updataDistanceData(List<Map<String, Object>> datas, long startTime, long endTime, final ICallback<String, Object> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.updataDistanceData(mContext, startTime, endTime, mClient, datas, new ICallback<String, Object>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(Object result) {
                    if (result != null ){
                        if (result instanceof Status){
                            try {
                                ((Status)result).startResolutionForResult(
                                        (Activity) mContext,
                                        GoogleParams.REQUEST_OAUTH);
                                callBack.onFail("");
                            } catch (IntentSender.SendIntentException e) {
                                callBack.onFail("");
                                e.printStackTrace();
                            }
                        } else {
                            callBack.onFail("");
                        }
                    } else {
                        callBack.onFail("");
                    }
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Delete calls pass no Context, only the range, the client and a forwarding callback.
     */
    @Override
    public void deleteStepData(long startDate, long endDate, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.deleteStepData(startDate, endDate, mClient, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Calorie delete is guarded by mIsConnection and forwards both outcomes unchanged.
     */
    @Override
    public void deleteCaloriesData(long startDate, long endData, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.deleteCaloriesData(startDate, endData, mClient, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }

    /**
     * Distance delete reports failures as Strings from the interactor, unlike distance insert and
     * update, so nothing is resolved here.
     */
    @Override
    public void deleteDistanceData(long startDate, long endData, final ICallback<String, String> callBack) {
        if (mIsConnection) {
            mGoogleFitInteractor.deleteDistanceData(startDate, endData, mClient, new ICallback<String, String>() {
                @Override
                public void onSuccess(String result) {
                    callBack.onSuccess(result);
                }

                @Override
                public void onFail(String result) {
                    callBack.onFail(result);
                }
            });
        } else {
            mGoogleFitView.fitnessNotConnection();
        }
    }


}
