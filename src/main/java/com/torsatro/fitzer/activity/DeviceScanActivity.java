/*
 * Scans for Bluetooth LE devices, lists them and takes the user through binding one chosen from
 * the list. The presenter does the scanning and connecting and calls back into this screen through
 * the view methods: setRefreshing, initDeviceList, stopScan, refreshFinish and the two dialogs.
 * Bluetooth progress arrives as EventBus events handled on the main thread and drives the binding
 * in order: bound, clean data, sync, then a version reply. init registers the bus, posts
 * EDeviceScanDestroy(false) and builds the presenter; onDestroy posts EDeviceScanDestroy(true),
 * unregisters, releases the presenter's timer, clears handler work and closes the BLE service
 * connection.
 */
package com.torsatro.fitzer.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.base.BaseActivity;
import com.common.util.lang.StringUtils;
import com.torsatro.fitzer.adapter.LeDeviceListAdapter;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Constants;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EDeviceScanDestroy;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.keefit.R;
import com.widget.lib.dialog.SweetAlertDialog;
import com.widget.lib.titlebar.TitleBar;

import mvp.torsatro.fitzer.presenter.device.IDeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.device.impl.DeviceControlPresenter;
import mvp.torsatro.fitzer.view.device.IDeviceScanView;

/**
 * 设备扫描活动
 */
@SuppressLint("HandlerLeak")
public class DeviceScanActivity extends BaseActivity implements IDeviceScanView {
    private SwipeRefreshLayout mSwipeRefreshLayout;  // 刷新
    private TitleBar mTitleBar;  // 标题栏
    private LeDeviceListAdapter mLeDeviceListAdapter; // 设备列表适配器
    private ListView mDeviceList; // 设备列表
    /**
     * Static and not final, so one value is shared by every instance; it is passed as-is to
     * scanDevice each time setRefreshing runs.
     */
    private static int SECOND = 10;  // 设备扫描时间

    private IDeviceControlPresenter mDeviceScanPresenter; // 设备控制器
    /**
     * Created when the activity is constructed, so its delayed runnables run on that thread's
     * looper, the main thread for an activity.
     */
    private Handler mHandler = new Handler() {};

    /**
     * EventBus
     */
    public void onEventMainThread(EBLEService event) {
        if (event != null) {
            switch (event.getmType()) {
                case ACTION_GATT_DISCONNECTED: // 设备连接断开
                    dismissProgressDialog();
                    // The screen closes on disconnect only when the stored user already has a
                    // non-blank MAC address; otherwise it stays open so the user can pick a device
                    // again. The progress dialog is dismissed in both cases.
                    if (!StringUtils.isBlank(BaseApplication.getInstance().getUserInfo().getMacAddress())) {
                        finish(); // 结束界面
                    }
                    break;

                case BOUND_DEVICE:
                    mDeviceScanPresenter.boundSuccess();
                    break;

                case CLEAN_DATA:
                    // Step two of binding: the clean-data reply is answered with the sync command,
                    // whose reply comes back as BOUND_SYNC.
                    mDeviceScanPresenter.sendSyncOfBoundDataOrder(); // 获取同步数据命令
                    break;

                case BOUND_SYNC:
                    // Clears pending what-0 work before the version request is scheduled, then
                    // asks for the version 2000 ms after the sync reply.
                    mHandler.removeMessages(0);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mDeviceScanPresenter.getVersion();
                        }
                    }, 2000);
                    break;

                case GET_VERSION:
                    // Reply is read from the first "AA" onward and split on single spaces; one with
                    // fewer than 19 tokens from there is ignored. Tokens 1 to 3 are hex version parts,
                    // e.g. "AA 01 02 0A ..." gives "1.2.10".
                    if (event.getmData().contains("AA")) {
                        String data = event.getmData().substring(event.getmData().indexOf("AA"));
                        if (data != null) {
                            final String[] strArray = data.split(" ");
                            // Besides needing 19 or more tokens, token 18 must be exactly "05";
                            // any other reply is silently ignored. A non-hex token in positions 1
                            // to 3 makes parseLong throw NumberFormatException out of this
                            // handler.
                            if (strArray.length > 18 && strArray[18].equals("05")) {
                                Long verH = Long.parseLong(strArray[1], 16);
                                Long verM = Long.parseLong(strArray[2], 16);
                                Long verL = Long.parseLong(strArray[3], 16);
                                String version = verH.toString() + "." + verM.toString() + "." + verL.toString();
                                // The timer is released before success is reported, so it cannot
                                // fire after the version has been accepted.
                                mDeviceScanPresenter.releaseTimer();
                                mDeviceScanPresenter.getVerisonSuccess(version);
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, so it is already in place when the base class's
        // onCreate runs.
        setContentView(R.layout.activity_device_scan);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering, while this screen is still on the bus; init posts the same
        // event with false.
        postEvent(new EDeviceScanDestroy(true));
        unRegisterEventBus();
        // mDeviceScanPresenter is set in init, so this line relies on init having run.
        mDeviceScanPresenter.releaseTimer();
        if (mHandler != null) {
            mHandler.removeMessages(0);
        }
        if (BLEServiceHelper.getInstance().getService() != null) {
            // Closing the BLE service connection here means leaving this screen always drops any
            // link it opened.
            BLEServiceHelper.getInstance().getService().disconnectAndClose();
        }
        super.onDestroy();
    }

    @Override
    public void init() {
        // 注册事件总线
        registerEventBus();
        // 设置语言
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil()
                .getStringPresByKey("language", ConfigFile.getDefaultLanguage()));

        // Paired with the true event posted in onDestroy, so other listeners can tell that this
        // screen is open.
        postEvent(new EDeviceScanDestroy(false));
        // 初始化扫描服务
        mDeviceScanPresenter = new DeviceControlPresenter(this, this);
    }

    @Override
    public void findViewById() {
        mTitleBar = (TitleBar) findViewById(R.id.device_scan_title_bar);
        mDeviceList = (ListView) findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_task);
    }

    @Override
    public void initView() {
        mSwipeRefreshLayout.setColorSchemeResources(com.common.widget.R.color.black, com.common.widget.R.color.black,
                com.common.widget.R.color.black, com.common.widget.R.color.black);
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setCenterText(getResources().getString(R.string.s_device_scan_title));
        mTitleBar.setRightText(getResources().getString(R.string.s_device_stop_text));
        mTitleBar.setRightTextColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        // 设备列表适配器
        mLeDeviceListAdapter = new LeDeviceListAdapter(this);
        mDeviceList.setAdapter(mLeDeviceListAdapter);
    }

    @Override
    public void loadData() {
        // Starts the first scan as soon as data loads, without waiting for a swipe.
        mDeviceScanPresenter.refreshData(); // 刷新数据
    }

    @Override
    public void setListener() {
        // 标题栏点击事件
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClickListener() {
                finish();
            }

            @Override
            public void onRightClickListener() {
                // The spinner's refreshing state doubles as the scan state. While it is spinning,
                // the button stops the scan and its label becomes the scan text; otherwise a new
                // scan starts and the label becomes the stop text.
                if (mSwipeRefreshLayout.isRefreshing()) { // 刷新结束
                    mTitleBar.setRightText(getResources().getString(R.string.s_device_scan_text));
                    mDeviceScanPresenter.stopScanDevice(); // 停止扫描设备
                } else {  // 刷新
                    mTitleBar.setRightText(getResources().getString(R.string.s_device_stop_text));
                    mDeviceScanPresenter.refreshData(); // 刷新数据
                }
            }

            @Override
            public void onRight0ClickListener() {
            }

            @Override
            public void onCenterClickListener() {

            }
        });

        // 刷新
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Same as pressing the button while idle: set the label to stop and restart
                // through refreshData.
                mTitleBar.setRightText(getResources().getString(R.string.s_device_stop_text));
                mDeviceScanPresenter.refreshData();
            }
        });

        // 设备列表点击事件
        mDeviceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTitleBar.setRightText(getResources().getString(R.string.s_device_scan_text));
                // The scan is stopped before the confirm dialog opens; if the user dismisses the
                // dialog without confirming, no scan is running until they refresh.
                mDeviceScanPresenter.stopScanDevice(); // 停止扫描设备
                final BluetoothDevice device = mLeDeviceListAdapter.getDevice(position);
                // Positions with no device are ignored, so no dialog opens for them.
                if (device != null) {
                    final String deviceAddress = device.getAddress();
                    mDeviceScanPresenter.showConfigConnectDialog(position, deviceAddress);
                }
            }
        });
    }

    @Override
    public void setRefreshing() {
        // The spinner and the scan both start 500 ms after the call, on the main thread through
        // mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mDeviceScanPresenter.scanDevice(SECOND); // 扫描设备
            }
        }, 500);
    }

    @Override
    public void refreshFinish() {
        // Posted through runOnUiThread, so the presenter may call this from a non-UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(false); // 刷新完毕
            }
        });
    }

    @Override
    public void initDeviceList(BluetoothDevice device) {
        // 添加设备
        mLeDeviceListAdapter.addDevice(device);
        // The adapter's addDevice decides how repeated devices are handled; this view only redraws
        // after each add.
        mLeDeviceListAdapter.notifyDataSetChanged();
    }

    @Override
    public void stopScan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the label change is posted to the UI thread; stopScanDevice below runs at
                // once on the caller's thread.
                mTitleBar.setRightText(getResources().getString(R.string.s_device_scan_text));
            }
        });
        mDeviceScanPresenter.stopScanDevice();  // 停止扫描
    }

    @Override
    public void showConfigConnectDialog(final int position, final String deviceAddress) {
        // 确认连接弹框
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(getResources().getString(R.string.dl_binding))
                .setConfirmText(getResources().getString(R.string.dl_confirm))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Confirming starts the connection with the BOUND_DEVICE type, which leads
                        // to the BOUND_DEVICE event handled above. The dialog has no cancel
                        // handler, so dismissing it does nothing else.
                        mDeviceScanPresenter.connectDeviceOfBound(EBLEService.BLEType.BOUND_DEVICE,
                                position, deviceAddress);
                        sweetAlertDialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void showBoundSuccessDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(getResources().getString(R.string.dl_bind_success))
                .setContentText(" ")
                .setConfirmText("OK")
                .showCancelButton(false)
                .setCancelClickListener(null)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        // The progress dialog shown here covers the rest of binding. In this class
                        // it is dismissed only when the GATT-disconnected event arrives.
                        showProgressDialog();
                    }
                })
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the request to switch Bluetooth on closes this screen.
        if (requestCode == Constants.REQUEST_BLE_ENABLE && resultCode == RESULT_CANCELED) {
            finish();
        } else {
            // Any other request, or a Bluetooth request that was not cancelled, goes to the base
            // class unchanged.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
