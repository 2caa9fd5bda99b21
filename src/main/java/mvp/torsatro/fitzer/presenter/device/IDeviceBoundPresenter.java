/*
 * Presenter contract for unbinding a device and for renaming it.
 */
package mvp.torsatro.fitzer.presenter.device;

public interface IDeviceBoundPresenter {
	void releaseBound(boolean isClearAllData);
	void renameDevice(String deviceName);
}
