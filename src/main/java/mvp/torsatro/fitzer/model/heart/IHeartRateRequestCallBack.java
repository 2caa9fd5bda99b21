/*
 * Receives heart-rate recordings grouped by day, and the outcome of deleting one recording.
 */
package mvp.torsatro.fitzer.model.heart;

import com.torsatro.fitzer.bean.db.HeartLink;

import java.util.List;
import java.util.Map;

public interface IHeartRateRequestCallBack {

	public void heartRateListRequestCallBack(
			Map<String, List<HeartLink>> heartLinkMap);

	public void deleteHeartHistoryResult(boolean isSuccess);

}
