/*
 * Contract for storing heart-rate samples, registering and listing their recording files, and
 * deleting one recording.
 */
package mvp.torsatro.fitzer.model.heart;

public interface IHeartRateInteractor {

	public void saveHeartRateData(short heartRateVal, Long currentTimeMillis);

	public void getHeartRateData(IHeartRateRequestCallBack callBack);

	public void saveHeartRateIndex(Long currentTimeMillis);

	public void deleteHeartLink(String fileName, String mac,
			IHeartRateRequestCallBack callBack);

}
