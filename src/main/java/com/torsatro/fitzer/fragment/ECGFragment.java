/*
 * Runs a live ECG capture over the BLE service and draws it as a scrolling trace. A tap on the
 * heart icon stores a time-based link id and asks the device presenter to connect, and EventBus
 * events then report disconnect, capture opening and incoming data. For each qualifying data
 * string, ten hex samples are scaled, saved through the presenter under the link id and fed to the
 * native EcgNative routines. Each time processing returns 1, 500 processed samples go into a
 * 90000-entry ring buffer. A worker thread then scrolls a 3000-entry display window by 250 entries
 * and maps it onto the graph view's x and y arrays.
 */
package com.torsatro.fitzer.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.bltech.mobile.utils.EcgNative;
import com.common.base.BaseFragment;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.event.EBLEService;
import com.torsatro.fitzer.event.EDeviceScanDestroy;
import com.torsatro.fitzer.service.BLEServiceHelper;
import com.torsatro.fitzer.util.ECGPathHelpler;
import com.torsatro.fitzer.util.LogUtil;
import com.torsatro.fitzer.widget.EcgGraphicView;
import com.torsatro.keefit.R;
import com.widget.lib.textview.UniTextView;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mvp.torsatro.fitzer.presenter.device.IDeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.device.impl.DeviceControlPresenter;
import mvp.torsatro.fitzer.presenter.heart.IECGPresenter;
import mvp.torsatro.fitzer.presenter.heart.impl.ECGPresenter;
import mvp.torsatro.fitzer.view.heart.IECGView;

/**
 * Ecg kit ecg fragment.
 */
@SuppressLint("HandlerLeak")
public class ECGFragment extends BaseFragment implements IECGView {

    private EcgGraphicView ecgGraphic;

    /**
     * 缓存大小
     */
    private static final int MAX_BUF_SIZE = 90000;
    /**
     * 高频数据一次传给算法的数据大小
     */
    private static final int DEAULT_ALGO_SIZE = 500;

    /**
     * 画图缩放比例
     */
    public static float ecg_yscale = 2;
    /**
     * Both scales are set back to 2 on every pass of updateGraphic, so a value assigned from
     * elsewhere does not survive the next redraw.
     */
    public static float ecg_xscale = 2;

    /**
     * 启动查询开关定时器
     */
    private Handler mDisConnectTimer = new Handler();
    /**
     * 是否是第一次收到心电返回包
     */
    private boolean isFirstHeartBack = true;

    /**
     * 心电数据缓存
     */
    private short[] ecgData;
    /**
     * Output buffer for EcgProcessData, sized DEAULT_ALGO_SIZE + 1 (501), of which only the first
     * 500 entries are copied into ecgData.
     */
    private short[] tempBuf;
    /**
     * Write position in the ring ecgData; it returns to 0 on reaching MAX_BUF_SIZE, so the oldest
     * samples are overwritten.
     */
    private int ecgBufferOffset = 0;// ecg当前的缓存点位置

    /**
     * 3000 entries is twelve steps of freSample (250), the amount each scroll shifts the window.
     */
    private int displayLength = 3000;
    /**
     * Visible window; it is zero-filled at init, so the trace starts as a flat line.
     */
    private short[] displayData;

    /**
     * Read position in ecgData for refilling the window; each scroll consumes 250 entries and it
     * wraps at MAX_BUF_SIZE.
     */
    private int dataCursor = 0;

    /**
     * 返回2个数据的数组
     */
    private short[] hearrate;

    /**
     * The constant freSample.
     */
    private final int freSample = 250;

    /**
     * 心电仪是否已开启
     */
    private boolean isMeterOpen = false;

    private ImageView mHeart;

    private UniTextView mHeartTips;

    private IDeviceControlPresenter mDeviceControlPresenter;

    /**
     * 本次心电记录的linkiId
     */
    private Long mHeartLinkId = 0L;

    private IECGPresenter mECGPresenter;


    static {
        // Catching Throwable as well as Exception means a library that fails to load, which is
        // raised as an Error, only prints a stack trace and does not stop the class from loading.
        try {
            System.loadLibrary("ecgalgo");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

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
                    mECGPresenter.endHeartScaleAnim(mHeartTips, mHeart);
                    showSnackbar(mHeart, getResources().getString(R.string.tt_heart_rate_meter_disconnected));
                    //心电文件存在且linkId有效时保存索引
                    if (ECGPathHelpler.ecgFileIsExists(mHeartLinkId) && mHeartLinkId != 0L) {
                        // Resetting the id to 0 makes the condition above false, so a repeated
                        // disconnect does not index the same recording twice.
                        mECGPresenter.saveECGIndex(mHeartLinkId);
                        mHeartLinkId = 0L;
                    }
                    break;
                case OPEN_CAPTURE:
                    // Re-arming the flag lets the first data packet of this session dismiss the
                    // dialog and start the animation.
                    isFirstHeartBack = true;
                    showSnackbar(mHeart, getResources().getString(R.string.tt_check_device));
                    mDeviceControlPresenter.openHeart();
                    // Ten-second timeout: if it runs, it dismisses the dialog, reports the meter
                    // as disconnected and closes the BLE connection.
                    mDisConnectTimer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    showSnackbar(mHeart, getResources().getString(R.string.tt_heart_rate_meter_disconnected));
                                    if (BLEServiceHelper.getInstance().getService() != null) {
                                        BLEServiceHelper.getInstance().getService().disconnectAndClose();
                                    }
                                }
                            });
                        }
                    }, 10000L);
                    break;
                case GET_HEART:
                    // 第一次收到心电数据时取消超时并开始动画
                    if (isFirstHeartBack) {
                        mDisConnectTimer.removeMessages(0);
                        dismissProgressDialog();
                        mECGPresenter.startHeartScaleAnim(mHeartTips, mHeart);
                        isFirstHeartBack = false;
                    }
                    // Every GET_HEART packet is parsed, not only the first.
                    getECGDataSuccess(event.getmData());
                    break;
            }
        }
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_ecg);
        super.onCreateView(savedInstanceState);
    }

    @Override
    public void init() {
        registerEventBus();
        // The native algorithm is initialised here, before any sample is inserted.
        EcgNative.EcgIni(50);

        // These buffers are allocated here and set to null in onDestroy.
        tempBuf = new short[DEAULT_ALGO_SIZE + 1];
        hearrate = new short[2];
        ecgData = new short[MAX_BUF_SIZE];

        displayData = new short[displayLength];

        Arrays.fill(displayData, (short) 0);

        mECGPresenter = new ECGPresenter(this);
        mDeviceControlPresenter = new DeviceControlPresenter(getActivity(), this);
    }

    @Override
    public void findViewById() {
        mHeart = (ImageView) findViewById(R.id.iv_heart);
        mHeartTips = (UniTextView) findViewById(R.id.tv_heart_tips);
        ecgGraphic = (EcgGraphicView) findViewById(R.id.ecg_graphic_View);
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
                // While open, a click only starts closing when a service exists; isMeterOpen is
                // cleared later by the disconnect event.
                if (isMeterOpen) {
                    if (BLEServiceHelper.getInstance().getService() != null) {
                        showProgressDialog();
                        mHeartTips.setText(getResources().getString(R.string.tt_closing));
                        mHeartTips.setTextSize(16f);
                        showSnackbar(mHeart, getResources().getString(R.string.tt_closing_the_heart_rate_meter));
                        BLEServiceHelper.getInstance().getService().disconnectAndClose();
                    }
                } else {
                    // The current time in milliseconds becomes the key under which samples are
                    // saved and the file is looked up on disconnect.
                    mHeartLinkId = new Date().getTime();
                    isMeterOpen = true;
                    // Posted with false before connecting; onDestroy posts the same event with
                    // true.
                    postEvent(new EDeviceScanDestroy(false));
                    showProgressDialog();
                    mHeartTips.setText(getResources().getString(R.string.tt_opening));
                    mHeartTips.setTextSize(16f);
                    showSnackbar(mHeart, getResources().getString(R.string.tt_wait_device));
                    // Connects with the OPEN_CAPTURE type to the MAC address stored in the user
                    // info; the OPEN_CAPTURE case above handles the matching event.
                    mDeviceControlPresenter.connectDevice(EBLEService.BLEType.OPEN_CAPTURE, BaseApplication.getInstance().getUserInfo().getMacAddress());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        postEvent(new EDeviceScanDestroy(true));
        unRegisterEventBus();
        if (BLEServiceHelper.getInstance().getService() != null) {
            BLEServiceHelper.getInstance().getService().disconnectAndClose();
        }
        if (mDisConnectTimer != null) {
            mDisConnectTimer.removeMessages(0);
        }
        tempBuf = null;
        ecgGraphic.x = null;
        ecgGraphic.y = null;
        ecgData = null;
        displayData = null;
        mDeviceControlPresenter.releaseTimer();
        super.onDestroy();
    }

    /**
     * 成功读取到心电返回的数据
     */
    private void getECGDataSuccess(String str) {
        // The frame starts at the first "AA", so any text before it is dropped, and tokens are
        // split on single spaces.
        if (str.contains("AA")) {
            String frame = str.substring(str.indexOf("AA"));
            final String[] strArray = frame.split(" ");
            // A reply starting with the tokens AA E0 03 only shows the no-heart-function message.
            if (strArray.length > 2 && strArray[0].equals("AA") && strArray[1].equals("E0") && strArray[2].equals("03")) {
                showSnackbar(mHeart, getResources().getString(R.string.tt_no_heart_function));
            } else {
                // Packets whose token 18 is "0F" are heart-rate packets and are left to
                // HeartRateFragment; shorter replies are no ECG packets.
                if (strArray.length > 18 && !strArray[18].equals("0F")) {
                    getActivity().runOnUiThread(new Runnable() {
                        short ecgVal = 0;

                        @Override
                        public void run() {
                            // Samples are read from tokens 2 to 11, ten per packet.
                            int index = 2;
                            for (int i = 0; i < 10; i++) {
                                // Each token is parsed as hex and shifted left by two bits, for
                                // example "1F" gives 31 and then 124. Values of 0x2000 or more
                                // wrap when shifted back into a short, for example 0x2000 becomes
                                // -32768.
                                ecgVal = (short) Long.parseLong(strArray[index++], 16);
                                ecgVal = (short) (ecgVal << 2);

                                mECGPresenter.saveECGData(ecgVal, mHeartLinkId);

                                // A return value of 0 from the insert is only logged.
                                int time = EcgNative.EcgInserData(ecgVal);
                                if (time == 0)
                                    LogUtil.e("time 异常");
                                int ret = EcgNative.EcgProcessData(tempBuf, hearrate);
                                LogUtil.e("ret:" + ret);
                                // Token 1 is parsed as hex on each of the ten samples, for example
                                // "48" gives 72 and shows "72Bpm". A value of 0 leaves the
                                // previous text in place.
                                short hr = (short) Long.parseLong(strArray[1], 16);
                                if (hr != 0)// 数据是否有效
                                {
                                    mHeartTips.setText(hr + "Bpm");
                                    mHeartTips.setTextSize(36f);
                                }
                                if (ret == 1)// 是否检测到心跳 1检测到
                                {
                                    hr = (short) Long.parseLong(strArray[1], 16);
                                    LogUtil.e("ecgVal:" + ecgVal);
                                    LogUtil.e("心率:" + hr);
                                    // 添加数据
                                    for (int j = 0; j < DEAULT_ALGO_SIZE; j++) {
                                        ecgData[ecgBufferOffset++] = (short) (tempBuf[j] / 12);
                                        if (ecgBufferOffset >= MAX_BUF_SIZE) {
                                            ecgBufferOffset = 0;
                                        }
                                    }
                                    // Each result of 1 scrolls the display once by 250 entries.
                                    moveEcgDisplayDataOfOneSecond();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void initECGHistory(Map<String, List<ECGLink>> listMap) {

    }

    /**
     * On a new thread, shifts the window left by freSample entries, fills the freed tail from the
     * ring, then recomputes the graph coordinates and requests a redraw.
     */
    public void moveEcgDisplayDataOfOneSecond() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int i = 0;
                // Entries 250 to 2999 move to 0 to 2749.
                for (i = freSample; i < displayLength; i++) {
                    displayData[i - freSample] = displayData[i];
                }
                // Entries 2750 to 2999 are refilled from ecgData at dataCursor.
                for (i = displayLength - freSample; i < displayLength; i++) {
                    displayData[i] = ecgData[dataCursor++];
                    if (dataCursor >= MAX_BUF_SIZE) {
                        dataCursor = 0;
                    }
                }
                refreshUI();
            }
        }).start();
    }

    /**
     * Graph coordinates are computed on the calling thread, and only the invalidate is posted to
     * the UI thread.
     */
    public void refreshUI() {
        updateGraphic();// 更新图形数据
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ecgGraphic.postInvalidate();
            }
        });
    }

    /**
     * ecgGraphic.x and ecgGraphic.y must each hold at least displayLength entries.
     */
    private void updateGraphic() {
        int i;
        for (i = 0; i < displayLength; i++) {
            float temp = displayData[i];

            ecg_yscale = 2; // 波形显示前的处理
            ecg_xscale = 2; // 波形显示前的处理
            // The factor is 240 * 8 * 2 / 2048 = 1.875, so a sample of 100 is drawn 187.5 pixels
            // above the vertical centre.
            temp = temp * 240 * 8 * ecg_yscale / 2048;
            ecgGraphic.y[i] = ecgGraphic.getHeight() / 2 - temp;

            // x = 32 * 5 * i * 2 / 250 = 1.28 * i, so the last entry (i = 2999) lands at about
            // 3838.7.
            temp = 32 * 5 * i;
            ecgGraphic.x[i] = temp * ecg_xscale / freSample;
        }
    }
}
