package com.torsatro.fitzer.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EBLEService.BLEType;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server
 * hosted on a given Bluetooth LE device.
 */
@SuppressLint("NewApi")
public class BluetoothLeService extends Service {
	private final static String TAG = BluetoothLeService.class.getSimpleName();
	/**
	 * 16-bit IDs fff0, fff1 and fff2, expanded with the Bluetooth base UUID. fff1 carries data and
	 * fff2 is used for binding.
	 */
	private final static UUID SERVIE_FFF0 = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");// fff0服务
	private final static UUID FFF1 = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");// fff1通道
	private final static UUID FFF2 = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");// fff2通道

	public final static UUID UUID_HEART_RATE_MEASUREMENT = UUID
			.fromString(GattAttributes.HEART_RATE_MEASUREMENT);

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	// 发现服务
	private BluetoothGattService mGattService;
	// 数据通道(fff1)与绑定通道(fff2)
	private BluetoothGattCharacteristic mGattCharacteristic, mGattCharacteristicBound;

	/**
	 * The operation in progress. Callbacks label every result with it, so it must be set before
	 * the request whose reply it names.
	 */
	private BLEType mType;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	/**
	 * 蓝牙连接监听
	 */
	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		// 连接状态改变时回调
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {

			// The connected event is posted first. Discovery starts after a 500 ms pause, which
			// blocks the callback thread.
			if (newState == BluetoothProfile.STATE_CONNECTED) {// 连接
				EventBus.getDefault().post(
						new EBLEService(BLEType.ACTION_GATT_CONNECTED));// 通知主进程
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// 发现服务
				Log.e(TAG, "是否发现特征:"
						+ mBluetoothGatt.discoverServices());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {// 断开连接
				// The event is posted only while a handle is still held. After disconnectAndClose
				// has cleared it, no second DISCONNECTED event is sent.
				if (mBluetoothGatt != null) {
					mBluetoothGatt.close();
					mBluetoothGatt = null;
					EventBus.getDefault().post(new EBLEService(
							BLEType.ACTION_GATT_DISCONNECTED));
				}
			}
		}

		// 服务发现
		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// 检索支持的gatt服务
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Reads and notification setup use these cached characteristics, so they stay null
				// until discovery succeeds.
				mGattService = mBluetoothGatt.getService(SERVIE_FFF0);
				if (mGattService != null) {
					mGattCharacteristic = mGattService
							.getCharacteristic(FFF1);
					mGattCharacteristicBound = mGattService
							.getCharacteristic(FFF2);
					// connect always sets mType first, so callers must pass a non-null type,
					// because switching on null throws. Types not listed here report plain
					// discovery.
					switch (getmType()) {
					case OPEN_CAPTURE:
						// 打开补点
						EventBus.getDefault().post(
								new EBLEService(BLEType.OPEN_CAPTURE));
						break;
					case BOUND_DEVICE:
						// 绑定设备
						EventBus.getDefault().post(
								new EBLEService(BLEType.BOUND_DEVICE));
						break;
					case SYNC_TIME:
						// 同步时间
						EventBus.getDefault().post(
								new EBLEService(BLEType.SYNC_TIME));
						break;
					default:
						EventBus.getDefault().post(
								new EBLEService(
										BLEType.ACTION_GATT_SERVICES_DISCOVERED));
						break;
					}
				}
			}
		};

		// 读取特征值回调
		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				// Results are tagged by the pending type, not by which characteristic replied.
				// Types missing here, such as OPEN_CAPTURE, are dropped.
				switch (getmType()) {

				case BOUND_DEVICE:
					// 绑定设备
					broadcastUpdate(BLEType.BOUND_DEVICE, characteristic);
					break;
				case SYNC_TIME:
					// 同步时间
					broadcastUpdate(BLEType.SYNC_TIME, characteristic);
					break;
				case CLEAN_DATA:
					// 清理数据
					broadcastUpdate(BLEType.CLEAN_DATA, characteristic);
					break;
				case GET_DATA_ORDER:
					// 同步数据命令
					broadcastUpdate(BLEType.GET_DATA_ORDER, characteristic);
					break;
				case GET_VERSION:
					// 获取版本
					broadcastUpdate(BLEType.GET_VERSION, characteristic);
					break;
				case GET72HRS:
					// 请求当前及72小时数据
					broadcastUpdate(BLEType.GET72HRS, characteristic);
					break;
				case BOUND_SYNC:
					// 绑定设备后同步数据
					broadcastUpdate(BLEType.BOUND_SYNC, characteristic);
					break;
				case SYNC:
					// 同步数据
					broadcastUpdate(BLEType.SYNC, characteristic);
					break;
				case GET_CAPTURE:
					// 获取是否为补点
					broadcastUpdate(BLEType.GET_CAPTURE, characteristic);
					break;
				case GET_HEART:
					// 获取心率
					broadcastUpdate(BLEType.GET_HEART, characteristic);
					break;
				default:
					break;
				}
			}
		}

		// characteristic改变或通知Characteristic数据时回调
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// Notifications get whatever type was set most recently, even if they are unsolicited.
			switch (getmType()) {

			case BOUND_DEVICE:
				// 绑定设备
				broadcastUpdate(BLEType.BOUND_DEVICE, characteristic);
				break;
			case SYNC_TIME:
				// 同步时间
				broadcastUpdate(BLEType.SYNC_TIME, characteristic);
				break;
			case CLEAN_DATA:
				// 清理数据
				broadcastUpdate(BLEType.CLEAN_DATA, characteristic);
				break;
			case GET_DATA_ORDER:
				// 同步数据命令
				broadcastUpdate(BLEType.GET_DATA_ORDER, characteristic);
				break;
			case GET_VERSION:
				// 获取版本
				broadcastUpdate(BLEType.GET_VERSION, characteristic);
				break;
			case GET72HRS:
				// 请求当前及72小时数据
				broadcastUpdate(BLEType.GET72HRS, characteristic);
				break;
			case BOUND_SYNC:
				// 绑定设备后同步数据
				broadcastUpdate(BLEType.BOUND_SYNC, characteristic);
				break;
			case SYNC:
				// 同步数据
				broadcastUpdate(BLEType.SYNC, characteristic);
				break;
			case GET_CAPTURE:
				// 获取是否为补点
				broadcastUpdate(BLEType.GET_CAPTURE, characteristic);
				break;
			case GET_HEART:
				// 获取心率
				broadcastUpdate(BLEType.GET_HEART, characteristic);
			default:
				break;
			}
		};
	};

	protected void broadcastUpdate(BLEType type,
			BluetoothGattCharacteristic characteristic) {
		if (UUID_HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
			int flag = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			int format = -1;
			// Bit 0x01 of the flags byte at offset 0 selects a 16-bit reading, otherwise an 8-bit
			// one. Either way it is read from offset 1.
			if ((flag & 0x01) != 0) {
				format = BluetoothGattCharacteristic.FORMAT_UINT16;
			} else {
				format = BluetoothGattCharacteristic.FORMAT_UINT8;
			}
			final int heartRate = characteristic.getIntValue(format, 1);
			Log.d(TAG, String.format("Received heart rate: %d", heartRate));
			EventBus.getDefault().post(
					new EBLEService(type, String.valueOf(heartRate)));
		} else {
			final byte[] data = characteristic.getValue();

			// Null or empty payloads post nothing. Otherwise the event text is the bytes as a
			// string, a newline, then hex with a trailing space, e.g. {0x01, 0xAB} gives "01 AB ".
			if (data != null && data.length > 0) {
				final StringBuilder stringBuilder = new StringBuilder(
						data.length);
				for (byte byteChar : data)
					stringBuilder.append(String.format("%02X ", byteChar));
				EventBus.getDefault().post(
						new EBLEService(type, new String(data) + "\n"
								+ stringBuilder.toString()));
			}
		}
	}

	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {

		// After using a given device, you should make sure that
		// BluetoothGatt.close() is called
		// so that resources are released properly.
		close();
		return super.onUnbind(intent);
	}

	/**
	 * Initializes a reference to the local Bluetooth adapter.
	 *
	 * @return Return true if the initialization is successful.
	 */
	public boolean initialize() {
		// For API level 18 and above, get a reference to BluetoothAdapter
		// through
		// BluetoothManager.
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				return false;
			}
		}

		// The adapter is fetched again on every call. The method returns false when the device has
		// no Bluetooth.
		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			return false;
		}

		return true;
	}

	public BluetoothGatt getBluetoothGatt() {
		return mBluetoothGatt;
	}

	/**
	 * Connects to the GATT server hosted on the Bluetooth LE device.
	 *
	 * @param address
	 *            The device address of the destination device.
	 *
	 * @return Return true if the connection is initiated successfully. The
	 *         connection result is reported asynchronously through the
	 *         {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 *         callback.
	 */
	public boolean connect(BLEType type, final String address) {
		// The type is set before the checks, so even a failed connect changes the pending type.
		setmType(type);
		if (mBluetoothAdapter == null || address == null) {
			return false;
		}

		final BluetoothDevice device = mBluetoothAdapter
				.getRemoteDevice(address);
		if (device == null) {
			return false;
		}

		// autoConnect false makes one direct attempt. The result arrives later in mGattCallback. A
		// client still held from an earlier connect is closed first.
		close();
		mBluetoothGatt = device.connectGatt(this, false, mGattCallback);

		return true;
	}

	/**
	 * Disconnects an existing connection or cancel a pending connection. The
	 * disconnection result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
	 * callback.
	 */
	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		// This only requests the disconnect. The handle is closed in the STATE_DISCONNECTED
		// callback.
		mBluetoothGatt.disconnect();
	}

	/**
	 * 断开连接并关闭
	 */
	public void disconnectAndClose() {
		// Closes at once without waiting for the callback, so it posts DISCONNECTED itself.
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
			EventBus.getDefault().post(
					new EBLEService(BLEType.ACTION_GATT_DISCONNECTED));
		}
	}

	/**
	 * After using a given BLE device, the app must call this method to ensure
	 * resources are released properly.
	 */
	public void close() {
		if (mBluetoothGatt != null) {
			mBluetoothGatt.close();
			mBluetoothGatt = null;
		}
	}

	/**
	 * Request a read on the characteristic selected by {@code channel}. The read
	 * result is reported asynchronously through the
	 * {@code BluetoothGattCallback#onCharacteristicRead(android.bluetooth.BluetoothGatt, android.bluetooth.BluetoothGattCharacteristic, int)}
	 * callback.
	 *
	 * @param channel
	 *            1 for the bind characteristic, 2 for the data characteristic.
	 */
	public void readCharacteristic(boolean enableNotification,
			int channel, BLEType bleType) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		setmType(bleType);
		// 1 selects fff2 and 2 selects fff1. Other values do nothing, though the type has already
		// changed. Notification is configured before the read is issued.
		switch (channel) {
		case 1:// 绑定服务
			setCharacteristicNotification(mGattCharacteristicBound,
					enableNotification);
			mBluetoothGatt.readCharacteristic(mGattCharacteristicBound);
			break;
		case 2:// 接收数据包服务
			setCharacteristicNotification(mGattCharacteristic,
					enableNotification);
			mBluetoothGatt.readCharacteristic(mGattCharacteristic);
			break;
		default:
			break;
		}
	}

	/**
	 * Enables or disables notification on the characteristic selected by {@code channel}.
	 *
	 * @param channel
	 *            1 for the bind characteristic, 2 for the data characteristic.
	 * @param enabled
	 *            If true, enable notification. False otherwise.
	 */
	public void setCharacteristicNotification(int channel, boolean enabled) {
		switch (channel) {
		case 1:// 绑定服务
			setCharacteristicNotification(mGattCharacteristicBound, enabled);
			break;
		case 2:// 接收数据包服务
			setCharacteristicNotification(mGattCharacteristic, enabled);
			break;

		default:
			break;
		}
	}

	private void setCharacteristicNotification(
			BluetoothGattCharacteristic characteristic, boolean enabled) {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		// Enabling locally is not enough for the device to send. The CCC descriptor write below is
		// what turns notifications on remotely.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

		BluetoothGattDescriptor localBluetoothGattDescriptor = characteristic
				.getDescriptor(UUID
						.fromString(GattAttributes.CLIENT_CHARACTERISTIC_CONFIG));
		if (localBluetoothGattDescriptor != null) {
			localBluetoothGattDescriptor
					.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(localBluetoothGattDescriptor);
		}
	}

	/**
	 * Retrieves a list of supported GATT services on the connected device. This
	 * should be invoked only after {@code BluetoothGatt#discoverServices()}
	 * completes successfully.
	 *
	 * @return A {@code List} of supported services.
	 */
	public List<BluetoothGattService> getSupportedGattServices() {
		if (mBluetoothGatt == null)
			return null;

		return mBluetoothGatt.getServices();
	}

	public BLEType getmType() {
		return mType;
	}

	public void setmType(BLEType mType) {
		this.mType = mType;
	}

	/**
	 * write write data
	 */
	public void writeData(boolean enableNotification, int channel,
			BLEType bleType, byte[] dataPackage) {
		setmType(bleType);
		// With no handle nothing is written, but the pending type has already been replaced.
		if (mBluetoothGatt != null) {
			// 检索支持的GATT服务

			BluetoothGattService gattService = mBluetoothGatt
					.getService(SERVIE_FFF0);

			if (gattService != null) {

				BluetoothGattCharacteristic characteristic;
				// 1 selects fff2. 2 and any other value select fff1. The characteristic is looked
				// up fresh, not taken from the cache.
				switch (channel) {
				case 1:
					characteristic = gattService.getCharacteristic(FFF2);
					break;
				case 2:
					characteristic = gattService.getCharacteristic(FFF1);
					break;
				default:
					characteristic = gattService.getCharacteristic(FFF1);
				}

				if (characteristic != null) {
					// A write without response gets no write confirmation. Any reply comes through
					// onCharacteristicChanged.
					characteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);

					characteristic.setValue(dataPackage);
					mBluetoothGatt.writeCharacteristic(characteristic);

					// Notification is set up after the write, on the same characteristic that was
					// written.
					switch (channel) {
					case 1:
						// 监听接收数据命令
						setCharacteristicNotification(mGattCharacteristicBound,
								enableNotification);
						break;
					case 2:
						// 监听接收数据命令
						setCharacteristicNotification(mGattCharacteristic,
								enableNotification);
						break;
					default:
						// 默认监听接收数据命令
						setCharacteristicNotification(mGattCharacteristic,
								enableNotification);
						break;
					}
				}
			}
		}
	}

}
