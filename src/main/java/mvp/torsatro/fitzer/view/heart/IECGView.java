/*
 * View contract that receives ECG history as lists of ECGLink grouped by a String key.
 */
package mvp.torsatro.fitzer.view.heart;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.db.ECGLink;

import java.util.List;
import java.util.Map;

public interface IECGView extends IBaseListener {
    /**
     * One call hands over the whole grouped history map.
     */
    void initECGHistory(Map<String, List<ECGLink>> dataMap);
}
