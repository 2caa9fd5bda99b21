/*
 * Receives the Google Fit connection outcome; on failure it is handed the ConnectionResult.
 */
package mvp.google.fit.model.history;

import com.google.android.gms.common.ConnectionResult;

public interface IGHistoryCallback {
    void fitnessConnectionSuccess();

    void fitnessConnectionFailed(ConnectionResult result);
}
