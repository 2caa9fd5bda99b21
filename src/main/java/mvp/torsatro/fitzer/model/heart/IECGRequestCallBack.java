/*
 * Receives stored ECG recordings grouped by their modification day.
 */
package mvp.torsatro.fitzer.model.heart;

import com.torsatro.fitzer.bean.db.ECGLink;

import java.util.List;
import java.util.Map;

public interface IECGRequestCallBack {

	public void ecgListRequestCallBack(Map<String, List<ECGLink>> ecgLinkMap);

}
