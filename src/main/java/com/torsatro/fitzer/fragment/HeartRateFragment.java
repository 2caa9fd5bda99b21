/*
 * Runs a live heart-rate capture over the same BLE service. A tap on the heart icon stores a
 * time-based link id, disables the icon and asks the device presenter to connect, and EventBus
 * events report disconnect, capture opening and incoming data. A data packet whose token 18 is
 * "0F" carries the rate in token 1 as hex. A rate strictly between 50 and 180 is shown and saved
 * under the link id. On disconnect the icon is re-enabled and the saved values are indexed if a
 * file exists for that link id.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.common.base.BaseFragment;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EDeviceScanDestroy;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.HeartRatePathHelpler;
import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

import java.util.Date;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.device.IDeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.device.impl.DeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.heart.IHeartRatePresenter;
import mvp.torsatro.fitzer.presenter.heart.impl.HeartRatePresenter;
import mvp.torsatro.fitzer.view.heart.IHeartlRateView;

/**
 * Heart rate fragment.
 */
@SuppressLint("HandlerLeak")
public class HeartRateFragment extends BaseFragment implements IHeartlRateView {


    /**
     * 启动查询开关定时器
     */
    private Handler mDisConnectTimer = new Handler();


    /**
     * 心率仪是否已开启
     */
    private boolean isMeterOpen = false;

    private ImageView mHeart;

    private UniTextView mHeartTips;

    private UniTextView mHeartVal;

    private IDeviceControlPresenter mDeviceControlPresenter;

    /**
     * 本次心率记录的linkiId
     */
    private Long mHeartLinkId = 0L;

    private IHeartRatePresenter mHeartRatePresenter;

    /**
     * Called with BLE service events on the main thread; event types without a case here are
     * ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EBLEService event) {
        if (event != null) {
            switch (event.getmType()) {
                case ACTION_GATT_DISCONNECTED:
                    dismissProgressDialog();
                    isMeterOpen = false;
                    mHeartRatePresenter.endHeartScaleAnim(mHeartTips, mHeart);
                    // Re-enables the icon that was disabled when opening started.
                    mHeart.setEnabled(true);
                    showSnackbar(mHeart, getResources().getString(R.string.tt_heart_rate_meter_disconnected));
                    //心率文件存在且linkId有效时保存索引
                    if (HeartRatePathHelpler.heartRateFileIsExists(mHeartLinkId) && mHeartLinkId != 0L) {
                        mHeartRatePresenter.saveHeartRateIndex(mHeartLinkId);
                        // Resetting the id to 0 makes the condition above false, so a repeated
                        // disconnect does not index the same recording twice.
                        mHeartLinkId = 0L;
                    }
                    break;
                case OPEN_CAPTURE:
                    // The icon becomes clickable again once capture opens, which allows the meter
                    // to be closed.
                    mHeart.setEnabled(true);
                    showSnackbar(mHeart, getResources().getString(R.string.tt_check_device));
                    mDeviceControlPresenter.openCapture();
                    mDisConnectTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                        }
                    }, 10000L);
                    break;
                case GET_CAPTURE:
                    // These steps run for every GET_CAPTURE packet, so the dialog dismissal and
                    // the animation start are repeated on each one.
                    mDisConnectTimer.removeMessages(0);
                    dismissProgressDialog();
                    mHeartRatePresenter.startHeartScaleAnim(mHeartTips, mHeart);
                    getCaptureDataSuccess(event.getmData());
                    break;
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_heart_rate);
        super.onCreateView(savedInstanceState);
    }

    @Override
    public void init() {
        registerEventBus();
        mHeartRatePresenter = new HeartRatePresenter(this);
        mDeviceControlPresenter = new DeviceControlPresenter(getActivity(), this);
    }

    @Override
    public void findViewById() {
        mHeart = (ImageView) findViewById(R.id.iv_heart);
        mHeartTips = (UniTextView) findViewById(R.id.tv_heart_tips);
        mHeartVal = (UniTextView) findViewById(R.id.text_ecg_val_1);
    }

    @Override
    public void initView() {
        mHeart.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        isMeterOpen = false;
    }

    @Override
    public void loadData() {

    }

    @Override
    public void setListener() {
        mHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While open, a click only starts the close. isMeterOpen is cleared later by the
                // disconnect event, and it stays true if no service exists.
                if (isMeterOpen) {
                    if (BLEServiceHelper.getInstance().getService() != null) {
                        showProgressDialog();
                        mHeartTips.setText(getResources().getString(R.string.tt_closing));
                        mHeart.setEnabled(true);
                        showSnackbar(mHeart, getResources().getString(R.string.tt_closing_the_heart_rate_meter));
                        BLEServiceHelper.getInstance().getService().disconnectAndClose();
                    }
                } else {
                    // The current time in milliseconds becomes the key under which values are
                    // saved and the file is looked up on disconnect.
                    mHeartLinkId = new Date().getTime();
                    isMeterOpen = true;
                    postEvent(new EDeviceScanDestroy(false));
                    mHeartTips.setText(getResources().getString(R.string.tt_opening));
                    // Stays disabled until the OPEN_CAPTURE or disconnect event re-enables it,
                    // which blocks repeated open taps.
                    mHeart.setEnabled(false);
                    showSnackbar(mHeart, getResources().getString(R.string.tt_wait_device));
                    mDeviceControlPresenter.connectDevice(EBLEService.BLEType.OPEN_CAPTURE, BaseApplication.getInstance().getUserInfo().getMacAddress());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Posts the scan event with true, where the open branch posts it with false.
        postEvent(new EDeviceScanDestroy(true));
        unRegisterEventBus();
        if (BLEServiceHelper.getInstance().getService() != null) {
            BLEServiceHelper.getInstance().getService().disconnectAndClose();
        }
        if (mDisConnectTimer != null) {
            mDisConnectTimer.removeMessages(0);
        }
        mDeviceControlPresenter.releaseTimer();
        super.onDestroy();
    }

    /**
     * 成功读取到心率返回的数据
     */
    private void getCaptureDataSuccess(String str) {
        // The frame starts at the first "AA", so any text before it is dropped, and tokens are
        // split on single spaces.
        if (str.contains("AA")) {
            String frame = str.substring(str.indexOf("AA"));
            String[] strArray = frame.split(" ");
            // Only packets whose token 18 is "0F" are read here, the same packets that ECGFragment
            // skips.
            if (strArray.length > 18 && strArray[18].equals("0F")) {
                // Token 1 is parsed as hex, for example "48" gives 72.
                short val = (short) Long.parseLong(strArray[1], 16);
                //大于50 并且小于180
                if (50 < val && val < 180) {
                    mHeartVal.setText("" + val);
                    mHeartRatePresenter.saveHeartRateData(val, mHeartLinkId);
                }
            }
        }
    }

    @Override
    public void initHeartRateHistory(Map<String, List<HeartLink>> listMap) {

    }

    @Override
    public void delteHeartHistoryError(String message) {

    }

    @Override
    public void delteHeartHistorySuccess() {

    }
}
