/*
 * Receives a flag and the hour offsets found by the activity history check.
 */
package mvp.torsatro.fitzer.model.activity;

import java.util.ArrayList;

public interface IActivityRequestCallBack {
    void send72Hrs(boolean flag, ArrayList<Integer> hours);
}
