/*
 * Contract for storing ECG samples, registering their files and listing them.
 */
package mvp.torsatro.fitzer.model.heart;

public interface IECGInteractor {

	public void saveECGData(short ecgVal, Long currentTimeMillis);

	public void getECGData(IECGRequestCallBack callBack);

	public void saveECGIndex(Long currentTimeMillis);

}
