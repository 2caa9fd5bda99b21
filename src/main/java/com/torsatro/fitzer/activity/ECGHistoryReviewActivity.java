/*
 * Plays back a recorded ECG file: samples are read from disk in blocks and passed through the
 * native EcgNative algorithm. The algorithm's output scrolls across an EcgGraphicView, with the
 * heart rate it reports shown beside it. Playback is a loop on the main-thread handler.
 * algoRuntask reads one block and shifts the trace, then sends message 1, whose handler redraws
 * and posts the task again after 500 ms while bPlaying holds and stopFlag is clear. Output samples
 * are written into the ecgData ring at ecgBufferOffset and read into displayData at dataCursor,
 * while ecgDataSet keeps the position in the file.
 */
package com.torsatro.fitzer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bltech.mobile.utils.EcgNative;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.LanguageUtil;
import com.torsatro.fitzer.widget.EcgGraphicView;
import com.torsatro.keefit.R;
import com.widget.lib.titlebar.TitleBar;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class ECGHistoryReviewActivity extends Activity {

    static {

        // The second catch is the one that sees a missing or unloadable library, since that raises
        // an Error rather than an Exception; either way only a log line is written.
        try {
            System.loadLibrary("ecgalgo");
        } catch (Exception e) {
            Log.e("test", "error");
        } catch (Throwable e) {
            Log.e("test", "err");
        }
    }
    private TitleBar mTitleBar;
    private ImageView playerBtn;
    private EcgGraphicView ecgGraphic;
    private TextView tv;
    /**
     * Full path of the recording, set only when the file exists; every read reopens the file by
     * this name.
     */
    public String ecgOrgFilename;
    /**
     * Width of the visible trace in samples: twelve blocks of freSample.
     */
    private final int displayLength = 3000;
    private int ecgLength = 0;

    /**
     * Ring of algorithm output, MAX_BUF_SIZE samples long, each the algorithm value divided by 6;
     * written at ecgBufferOffset and read at dataCursor, both wrapping to 0 at the end.
     */
    private short[] ecgData;

    public  float distance_y=0;
    public  float distance_x=0;
    /**
     * Static, so the zoom levels are shared by every instance and outlive the activity.
     */
    public  static  float ecg_yscale=1;
    public  static  float ecg_xscale=1;
    private final int freSample = 250;
    private final int MAX_BUF_SIZE = 90000;
    /**
     * Length of one output block as copied from EcgProcessData; accessOneSecondEcgDataByAlgo
     * shadows this name with a local equal to freSample and reaches this value through this.
     */
    private final int DEAULT_ALGO_SIZE = 500;
    private int maxDataSize=0;
    /**
     * Only ever assigned false in this class, so each sample is read as two bytes, high byte
     * first.
     */
    private boolean isByteFormat=false;
    private short[] displayData;
    private EcgDataSet ecgDataSet;
    private int dataCursor = 0;
    public Handler handler;
    private boolean bPlaying = false;
    private Timer mTimer = null;
    private TimerTask mTaskPlay = null;
    /**
     * Last heart rate taken from tempRet[0]; a value of 255 leaves the shown text unchanged.
     */
    private int mHeartBeat = 0;
    private int ecgBufferOffset = 0;
    private Runnable algoRuntask;
    private static final int ITEM1 = Menu.FIRST+1;
    private static final int ITEM2 = Menu.FIRST+2;
    private static final int ITEM3 = Menu.FIRST+3;
    private static final int ITEM4 = Menu.FIRST+4;
    public GestureDetector detector;
    /**
     * Set by onStop and cleared by the play button; both the handler and algoRuntask end the loop
     * while it is set.
     */
    private boolean stopFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.switchLanguage(BaseApplication.getInstance().getSharePreUtil().getStringPresByKey("language",
                ConfigFile.getDefaultLanguage()));
        setContentView(R.layout.activity_ecg_history_review);

        mTitleBar = (TitleBar) findViewById(R.id.tb_title_bar);
        mTitleBar.setTitleBarBackgroundColor(getResources().getColor(com.common.widget.R.color.amber_500));
        mTitleBar.setLeftTextDrawable(R.drawable.ic_back);
        mTitleBar.setCenterText(getResources().getString(R.string.bar_history));
        mTitleBar.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onRightClickListener() {

            }

            @Override
            public void onLeftClickListener() {
                ECGHistoryReviewActivity.this.finish();
            }

            @Override
            public void onCenterClickListener() {

            }

            @Override
            public void onRight0ClickListener() {

            }
        });

        // A missing file only shows a snackbar; the handler, buffers and play button are then
        // never set up.
        String path = (BaseApplication.getInstance()).getmECGPath();
        String fileName = getIntent().getStringExtra("fileName");
        File dPath = new File(path+"/" + fileName);
        if (!dPath.exists()){
            Snackbar.make(mTitleBar, getResources().getString(R.string.tt_file_no_exists), Snackbar.LENGTH_SHORT).show();
        }else {
            ecgOrgFilename = path +"/"+ fileName;
            ecgGraphic = (EcgGraphicView) findViewById(R.id.ecg_graphic_View);

            tv = (TextView) findViewById(R.id.text_ecg_val_1);

            ecgData = new short[MAX_BUF_SIZE];
            displayData = new short[displayLength];
            ecgDataSet = new EcgDataSet();
            // Needs displayData and ecgDataSet, which are allocated just above.
            initAllBuffer();
            // Created with no Looper in onCreate, so it runs messages and the posted task on the
            // main thread, where the views are changed.
            handler = new Handler() {
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1 :
                            refreshUI();

                            if (stopFlag){
                                return;
                            }

                            // The next pass is posted only if onStop has not set stopFlag, in place
                            // of one a zoom's redraw finds pending.
                            this.removeCallbacks(algoRuntask);
                            this.postDelayed(algoRuntask, 500);
                            break;

                        default :
                            break;
                    }
                    super.handleMessage(msg);
                }
            };

            algoRuntask = new Runnable() {
                @Override
                public void run() {
                    if (stopFlag){
                        return;
                    }

                    // True means the algorithm emitted a block during this read. False with
                    // isEndOfFile set means the offset reached the last sample, so the trace and
                    // file position are reset for a fresh start. False without end of file still
                    // sends the redraw, so the loop keeps running.
                    if (accessOneSecondEcgDataByAlgo()) {
                        moveEcgDisplayDataOfOneSecond();
                    }else if (ecgDataSet.isEndOfFile){
                        bPlaying = !bPlaying;
                        playerBtn.setBackgroundResource(R.drawable.btn_play_selected);
                        initAllBuffer();
                    }
                    if (bPlaying) {
                        sendAmessage(1);
                    }
                }
            };

            playerBtn = (ImageView) findViewById(R.id.btn_play);
            playerBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Pausing only flips bPlaying, and the loop stops on its next pass. Playing
                    // starts the first pass after 100 ms in place of one still pending, also after
                    // onStop stopped the loop.
                    if (bPlaying)
                    {
                        playerBtn.setBackgroundResource(R.drawable.btn_play_selected);
                    } else
                    {
                        playerBtn.setBackgroundResource(R.drawable.btn_pause_selected);
                        stopFlag = false;
                        handler.removeCallbacks(algoRuntask);
                        handler.postDelayed(algoRuntask,100);
                    }

                    bPlaying = !bPlaying;
                }
            });
        }
    }

    private void sendAmessage(int num) {
        // The handler only exists when the ECG file was found
        if (handler == null) {
            return;
        }
        Message message = new Message();
        message.what = num;
        handler.sendMessage(message);
    }


    @Override
    protected void onDestroy() {
        // Cancels the timer and task if either is set, then drops the sample arrays and the
        // graphic's point arrays.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTaskPlay != null){
            mTaskPlay.cancel();
            mTaskPlay = null;
        }

        displayData = null;
        ecgData = null;
        if (ecgGraphic != null) {
            ecgGraphic.x=null;
            ecgGraphic.y=null;
        }

        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {

        super.onCreateOptionsMenu(menu);

        menu.add(0, ITEM1, 0, getString(R.string.common_YZOOMIN)).setIcon(R.drawable.zoom_in);

        menu.add(0, ITEM2, 0, getString(R.string.common_YZOOMOUT)).setIcon(R.drawable.zoom_out);

        menu.add(0, ITEM3, 0, getString(R.string.common_XZOOMIN)).setIcon(R.drawable.zoom_in);

        menu.add(0, ITEM4, 0, getString(R.string.common_XZOOMOUT)).setIcon(R.drawable.zoom_out);

        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case ITEM1:
                // Zoom steps are 0.5; the zoom-out steps stop at 1, and each accepted step redraws
                // through message 1.
                ecg_yscale+=0.5;
                sendAmessage(1);
                break;

            case ITEM2:
                if(ecg_yscale>1){
                    ecg_yscale-=0.5;
                    sendAmessage(1);
                }
                break;

            case ITEM3:
                ecg_xscale+=0.5;
                sendAmessage(1);
                break;

            case ITEM4:
                if(ecg_xscale>1){
                    ecg_xscale-=0.5;
                    sendAmessage(1);
                }
                break;

        }

        return super.onOptionsItemSelected(item);

    }

    private void updateGraphic() {
        // Each displayData sample becomes one point: y is scaled by 8 * 240 / 2048 and measured up
        // from the view's vertical middle, and x advances 32 * 5 / freSample per index. With the
        // scales set below, a sample of 1024 gives y 960, so it is drawn 960 pixels above the
        // middle, and index 250 gives x 320.
        for (int i = 0; i < displayLength; i++) {
            float y;

            y = displayData[i];
            // Both static scales get these values on every pass, so the formula always uses yscale
            // 1 and xscale 2.
            ecg_yscale=1;
            ecg_xscale=2;
            y = y * 8 * 240 * ecg_yscale / 2048;

            ecgGraphic.y[i] = ecgGraphic.getHeight() / 2 - y;
            ecgGraphic.x[i] = (32 * i * 5 * ecg_xscale) / freSample;
        }
    }

    public void refreshUI() {
        Log.d("Smark", "刷新界面");
        updateGraphic();
        if (mHeartBeat != 255) {
            tv.setText(Integer.toString(mHeartBeat));
        }
        // postInvalidate schedules the redraw of the points just filled.
        ecgGraphic.postInvalidate();
    }

    /**
     * Decodes the file from its start in chunks of DEAULT_ALGO_SIZE samples, feeding each sample
     * to the native algorithm and appending each emitted block, divided by 6, to ecgData from
     * index 0. The sample count comes from available() on the fresh stream, is halved for two-byte
     * samples and is capped at MAX_BUF_SIZE; it also sets maxDataSize, the limit
     * fillEcgDisplayData uses.
     */
    public void accessEcgDataByAlgo(int dataOffset) {
        try {
            int count_heartbeat = 0;
            int count_data = 0;
            short[] val_heartbeat = new short[100];
            short[] tempRet = new short[2];
            EcgNative.EcgIni(50);
            EcgNative.EcgSetDetectedSeconds(180);
            short[] desBuf = new short[DEAULT_ALGO_SIZE];
            int ecgVal = 0;
            int ret = 0;
            byte offsetread = 0;
            byte[] tempbuf = new byte[DEAULT_ALGO_SIZE * 2];
            File oPath = new File(ecgOrgFilename);
            InputStream fis = new FileInputStream(oPath);
            DataInputStream in = new DataInputStream(fis);
            File dPath = new File("/storage/sdcard0/3.txt");
            OutputStream fos = new FileOutputStream(dPath);
            DataOutputStream out = new DataOutputStream(fos);
            int size;
            int startSample = dataOffset * MAX_BUF_SIZE;
            ecgLength = in.available();
            if (!isByteFormat){
                ecgLength /= 2;
            }
            if (ecgLength > MAX_BUF_SIZE){
                ecgLength = MAX_BUF_SIZE;
            }


            maxDataSize = ecgLength;
            // The last chunk is shorter: with 1200 samples the chunks are 500, 500 and 200.
            for (int i1 = 0; i1 < maxDataSize; i1 = i1 + DEAULT_ALGO_SIZE) {
                if ((i1 + DEAULT_ALGO_SIZE) < maxDataSize) {
                    size = DEAULT_ALGO_SIZE;
                }
                else
                {
                    size = ecgLength - i1;
                }
                fis.read(tempbuf, offsetread, size * 2);

                int offsetwrite = 0;
                short low,high;
                for (int i = 0; i < size; i++) {

                    // High byte comes first in two-byte format
                    if (isByteFormat)
                    {
                        high = 0;
                    }else
                    {
                        high = tempbuf[offsetwrite++];
                    }
                    low = tempbuf[offsetwrite++];

                    // Masking undoes the sign extension of each byte, so the pair 0x01, 0xF4 gives
                    // 256 + 244 = 500.
                    low = (short)(low&0xff);
                    high = (short)(high&0xff);
                    ecgVal = high;
                    ecgVal = ecgVal*256 + low;
                    EcgNative.EcgInserData((short)ecgVal);

                    ret = EcgNative.EcgProcessData(desBuf, tempRet);
                    if (ret == 1) {
                        for (int j = 0; j < DEAULT_ALGO_SIZE; j++) {
                            ecgData[count_data++] = (short) (desBuf[j]/6);
                        }
                        val_heartbeat[count_heartbeat] = tempRet[0];
                        count_heartbeat++;
                    }
                }
            }

            in.close();
            fis.close();
            out.close();
            fos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the recording and closes it again; a missing file only prints a stack trace, and no
     * field is set.
     */
    public void getEcgDataFileLength() {
        try {
            File oPath = new File(ecgOrgFilename);
            InputStream fis = new FileInputStream(oPath);
            DataInputStream in = new DataInputStream(fis);
            in.close();
            fis.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads at most freSample samples from ecgDataSet.dataOffset and feeds them one by one to the
     * native algorithm, stopping after the first sample that makes it return a block. The block
     * goes into the ecgData ring and its heart rate into mHeartBeat. The file offset then advances
     * by the samples actually fed, so the next call resumes right after them. Returns true only
     * when a block was copied; an I/O error leaves the offset as it was and returns false.
     */
    public boolean accessOneSecondEcgDataByAlgo() {

        int DEAULT_ALGO_SIZE = freSample;
        int offset = ecgDataSet.dataOffset;
        byte tempbuf[];
        int size, i,low;
        short ecgVal = 0,high;
        int ret = 0;
        boolean bAccess = false;
        short[] tempRet = new short[2];
        short[] desBuf = new short[this.DEAULT_ALGO_SIZE];
        int bytes = 1;
        if (!isByteFormat)
        {
            bytes = 2;
        }
        try {

            RandomAccessFile randomFile = new RandomAccessFile(ecgOrgFilename, "r");
            // The length is recomputed from the file on each call, counted in samples.
            ecgLength = (int)(randomFile.length() / bytes);
            if (offset >= ecgLength) {
                randomFile.close();
                ecgDataSet.isEndOfFile = true;
                return bAccess;
            }

            tempbuf = new byte[DEAULT_ALGO_SIZE * bytes];

            // Near the end the read shrinks: with 1000 samples in the file and offset 900, size is
            // 100 samples, which is 200 bytes.
            if ((offset + DEAULT_ALGO_SIZE) > ecgLength) {
                size = ecgLength - offset;
            }
            else
            {
                size = DEAULT_ALGO_SIZE;
            }
            size = size * bytes;
            randomFile.seek(offset * bytes);
            randomFile.read(tempbuf, 0, size);

            for (i = 0, low = 0,high = 0; i < size; ) {

                // High byte comes first in two-byte format
                if (isByteFormat)
                {
                    high = 0;
                }else
                {
                    high = tempbuf[i++];
                }
                low = tempbuf[i++];

                low = (short) (low & 0xFF);
                high = (short) (high & 0XFF);
                Log.d("Smark", "a:" +low);
                Log.d("Smark", "b:" +high);
                Log.d("Smark", "size:" +size);

                // The pair 0x01, 0x2C gives (1 << 8) | 44 = 300; the cast to short turns values
                // above 32767 negative, so 0xFF, 0xFF gives -1.
                ecgVal = (short) ((high << 8) | (low & 0xff));
                int rel = EcgNative.EcgInserData(ecgVal);
                System.out.println("ecgVal="+ecgVal+";rel"+rel);
                ret = EcgNative.EcgProcessData(desBuf, tempRet);
                if (ret == 1) {
                    Log.d("Smark", "ecgVal:" +ecgVal);
                    Log.d("Smark", "心率:"+tempRet[0]);
                    for (int j = 0; j < this.DEAULT_ALGO_SIZE; j++) {
                        ecgData[ecgBufferOffset++] = (short) (desBuf[j]/6);

                        // Wrapping the write position makes new blocks overwrite the oldest
                        // samples in the ring.
                        if (ecgBufferOffset >= ecgData.length)
                        {
                            ecgBufferOffset = 0;
                        }

                    }
                    mHeartBeat = tempRet[0];
                    bAccess = true;
                    // Stopping here leaves the rest of the bytes read for the next call, because
                    // the offset below counts only the bytes consumed.
                    break;
                } // End of 	if(ret==1)
            }

            randomFile.close();

            // i counts bytes fed, so dividing by bytes gives samples: after 120 bytes in two-byte
            // format the offset moves by 60.
            offset += i / bytes;
            ecgDataSet.dataOffset = offset;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (EOFException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bAccess;

    }

    /**
     * Copies a displayLength window of ecgData starting at dataCursor into displayData, returning
     * false and copying nothing when size exceeds displayLength or the cursor has reached
     * maxDataSize. For direct 1 the cursor first advances by size, clipped to maxDataSize, then is
     * pulled back so the window ends at maxDataSize. With maxDataSize 5000 and size 250, a cursor
     * of 1500 becomes 1750, while a cursor of 2000 becomes 2250 and is pulled back to 2000. The
     * pull-back needs maxDataSize of at least displayLength to keep the cursor from going
     * negative.
     */
    public boolean fillEcgDisplayData(int size, int direct) {
        // direct==1 : move forward
        // direct==2 : refill at the current cursor

        boolean bComeOne = false;

        if (size > displayLength)
        {
            return bComeOne;

        }

        if (dataCursor < maxDataSize)
        {
            if (direct == 1)
            {
                size = (dataCursor + size) > maxDataSize ? (maxDataSize - dataCursor) : size;
                dataCursor += size;

                if ((dataCursor + displayLength) > maxDataSize){
                    dataCursor = maxDataSize - displayLength;
                }

                for (int k = 0; k < displayLength; k++)
                {
                    displayData[k] = ecgData[dataCursor + k];
                }
            }
            else if (direct == 1)
            {
                if ((dataCursor - size) < 0)
                {
                    dataCursor = 0;
                }
                else
                {
                    dataCursor -= size;
                }

                if ((dataCursor + displayLength) > maxDataSize){
                    dataCursor = maxDataSize - displayLength;
                }

                for (int i = 0; i < displayLength; i++)
                {
                    displayData[i] = ecgData[dataCursor + i];
                }
            }
            else if (direct == 2)
            {
                for (int i = 0; i < displayLength; i++)
                {
                    displayData[i] = ecgData[dataCursor + i];
                }
            }
            bComeOne = true;
        }

        return bComeOne;
    }



    /**
     * Scrolls the trace by one block of freSample: the first 2750 slots take the values of the
     * last 2750, and the freed 250 at the end are read from ecgData at dataCursor, which wraps at
     * MAX_BUF_SIZE.
     */
    public boolean moveEcgDisplayDataOfOneSecond() {

        Log.d("Smark", "一次心电图显示数据移动");
        for (int i = freSample; i < displayLength; i++) {
            displayData[i - freSample] = displayData[i];
        }

        for (int j = (displayLength - freSample); j < displayLength; j++) {
            displayData[j] = ecgData[dataCursor++];
            if (dataCursor >= MAX_BUF_SIZE){
                dataCursor = 0; 
            }
        }

        return true;
    }

    /**
     * The shift comes from b.length, so for a two-byte array s = 0x0102 gives b[0] = 1 and b[1] =
     * 2, high byte first.
     */
    public void shortToByteArray(short s, byte[] b) {

        for (int i = 0; i < 2; i++) {
            int offset = (b.length - 1 - i) * 8;
            b[i] = (byte) ((s >>> offset) & 0xff);
        }

    }

    /**
     * Since & binds before |, only b[0] is masked, and the cast to short drops the sign bits from
     * b[1]; {0x02, 0x01} gives 0x0102, with b[1] as the high byte.
     */
    public short getShort(byte[] b) {
        return (short) (((b[1] << 8) | b[0] & 0xff));
    }

    /**
     * Playback position in the recording: dataOffset counts the samples fed so far, and
     * isEndOfFile is set once a read starts at or past the last sample.
     */
    class EcgDataSet {
        public EcgDataSet() {
            isEndOfFile = false;
        }

        public int dataOffset;
        public boolean isEndOfFile = false;
    }

    /**
     * Returns playback to the start of the file and blanks the trace, then initialises the native
     * algorithm again.
     */
    public void initAllBuffer() {
        dataCursor = 0;
        ecgDataSet.isEndOfFile = false;
        ecgDataSet.dataOffset = 0;
        Arrays.fill(displayData, (short)0);
        EcgNative.EcgIni(50);
    }

    @Override
    protected void onStop() {
        // The task and the handler both check this flag, so no further pass is scheduled after the
        // activity stops. Playback pauses with it, and play goes on from there.
        stopFlag = true;
        if (bPlaying) {
            // performClick runs the pause branch, so the icon changes and bPlaying is cleared.
            playerBtn.performClick();
        }
        super.onStop();
    }
}
