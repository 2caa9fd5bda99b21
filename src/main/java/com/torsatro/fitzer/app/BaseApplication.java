/*
 * Sets up process-wide state when the app starts and hands it out through static and instance
 * getters. onCreate stores the instance, creates folders under internal and external storage, puts
 * a persistent cookie store into MyCookieStore, binds BluetoothLeService, creates the database
 * through DBManager at DB_VERSION, opens a DbUtils handle, and loads the saved user's record. The
 * order matters: the later steps call getInstance, and openDbControl reads appRootPath, which
 * initOrCreateAppFilePath sets. The static Bluetooth fields are filled later, when the service
 * connection calls back, not during onCreate.
 */
package com.torsatro.fitzer.app;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.support.multidex.MultiDex;

import com.common.util.SharePreUtil;
import com.common.util.cookie.PersistentCookieStore;
import com.torsatro.fitzer.bean.MyCookieStore;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.db.DBManager;
import com.torsatro.fitzer.service.BluetoothLeService;
import com.torsatro.fitzer.util.ConfigFile;
import com.torsatro.fitzer.util.DBController;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.io.File;

public class BaseApplication extends Application {

    /**
     * Set as the first step of onCreate, so getInstance returns null before then.
     */
    private static BaseApplication application;
    private SynchroData userInfo;
    private SharePreUtil mSharePreUtil;
    private Long mUserId;

    /**
     * Static Bluetooth handles shared by the whole process. They stay null until the bound service
     * connects and initializes, so callers must expect null.
     */
    private static BluetoothLeService mBluetoothLeService;
    private static BluetoothManager bluetoothManager;
    private static BluetoothAdapter mBluetoothAdapter;

    private DbUtils mDbUtils;
    // 头像保存的地方

    private String mPicPath;

    /**
     * One static connection object, also returned by getServiceConnection, so other code can reach
     * the same binding that initService creates.
     */
    private static final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                IBinder service) {
            // The cast only works when the service returns its LocalBinder, which is the case for
            // an in-process bind.
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // 获取后台蓝牙服务句柄
            if (mBluetoothLeService.initialize()) {
                // The manager and adapter are fetched only when initialize() reports success; if
                // it fails, both stay null.
                bluetoothManager = (BluetoothManager) BaseApplication.getInstance()
                        .getSystemService(Context.BLUETOOTH_SERVICE);
                mBluetoothAdapter = bluetoothManager.getAdapter();
                // 初始化蓝牙BluetoothAdapter接口。
                if (mBluetoothAdapter != null) {
                    if (!mBluetoothAdapter.isEnabled()) {

                    }
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

            // Only the service reference is cleared here; bluetoothManager and mBluetoothAdapter
            // keep their last values.
            mBluetoothLeService = null;
        }

    };

    /**
     * Version handed to DBManager in initDb; changing it changes the version the database is
     * opened with.
     */
    private static final int DB_VERSION = 3;

    /**
     * volatile so that the double-checked lock in getPersistentCookieStore never publishes a
     * half-built store to another thread.
     */
    private static volatile PersistentCookieStore persistentCookieStore;

    public static BaseApplication getInstance() {

        return application;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate runs, so classes in secondary dex files can be loaded by
        // the rest of startup.
        MultiDex.install(this);
    }


    /**
     * Created lazily with double-checked locking on the class object. It is built from
     * application, so it needs onCreate to have set that field first.
     */
    public static PersistentCookieStore getPersistentCookieStore() {

        if (persistentCookieStore == null) {
            synchronized (PersistentCookieStore.class) {
                if (persistentCookieStore == null) {
                    persistentCookieStore = new PersistentCookieStore(application);
                }
            }
        }
        return persistentCookieStore;
    }

    @Override
    public void onCreate() {
        // Must come first: initUserInfo, openDbControl and getPersistentCookieStore all go through
        // the static instance.
        application = this;

        init();
        initOrCreateAppFilePath();
        initCookie();
        initService();
        initDb();
        openDbControl();
        initUserInfo();
        // The superclass hook runs after all app setup has finished.
        super.onCreate();
    }

    private void init() {

        mSharePreUtil = SharePreUtil.getAppInstance(this);

    }

    private void initCookie() {

        // Every holder of MyCookieStore.cookieStore shares this single persistent store.
        MyCookieStore.cookieStore = getPersistentCookieStore();
    }

    private void initUserInfo() {
        // Starts as an empty SynchroData. It is replaced only when a saved id exists and the query
        // succeeds; on DbException the empty object stays.
        userInfo = new SynchroData();
        mUserId = SharePreUtil.getAppInstance(BaseApplication.getInstance())
                .getLongPresByKey(Params.USER_ID);
        // -1 means no logged-in user, the same value cleanUserInfo sets.
        if (mUserId != -1) {
            try {
                userInfo = DBController.getUserInfo();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void initService() {

        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        // BIND_AUTO_CREATE starts the service if it is not running. The bind finishes
        // asynchronously through mServiceConnection.
        bindService(gattServiceIntent, mServiceConnection,
                BluetoothLeService.BIND_AUTO_CREATE);
    }

    private void initDb() {

        DBManager manager = new DBManager(this, ConfigFile.getDbName(), null,
                DB_VERSION);
        // Opening a writable database here makes creation or upgrade happen at startup, not on the
        // first query.
        manager.getWritableDatabase();
    }

    /**
     * 功能描述: 创建应用文件夹
     */
    private void initOrCreateAppFilePath() {

        // Two roots are built from the same relative dir: one under the app's private files dir
        // and one under external storage.
        appRootPath = getApplicationContext().getFilesDir().getAbsolutePath()
                + ConfigFile.getAppRootDir();
        appRootSDPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + ConfigFile.getAppRootDir();
        // Roots go first because mkdir makes only one level, and the subfolders sit under
        // appRootSDPath.
        createRootDir();
        createSubDir();
    }

    /**
     * 功能描述: 打开数据库
     */
    private void openDbControl() {

        // Needs appRootPath, so this must run after initOrCreateAppFilePath. It uses the same
        // database name as initDb.
        mDbUtils = DbUtils.create(getInstance(),
                getInstance().getAppRootPath(), ConfigFile.getDbName());
    }

    private void createSubDir() {

        mECGPath = appRootSDPath + ConfigFile.getEcgFfile();
        mHeartRatePath = appRootSDPath + ConfigFile.getHeartRateFile();
        mPicPath = appRootSDPath + ConfigFile.getPicFile();
        File subEcgFile = new File(mECGPath);
        File subHeartFile = new File(mHeartRatePath);
        File picFile = new File(mPicPath);
        // Each subfolder is made with a single-level mkdir under the external root; its path field
        // is set even when the folder was not created.
        if (!subEcgFile.exists() && !subEcgFile.isDirectory()) {
            subEcgFile.mkdir();

        }
        if (!subHeartFile.exists() && !subHeartFile.isDirectory()) {
            subHeartFile.mkdir();
        }
        if (!picFile.exists() && !picFile.isDirectory()) {
            picFile.mkdir();
        }
    }

    /**
     * 功能描述: 创建根文件夹
     */
    private void createRootDir() {

        File fileRoot = new File(appRootPath);
        File fileSDRoot = new File(appRootSDPath);
        // Only the last path element is created, so the parent dirs must already exist.
        if (!fileRoot.exists() && !fileRoot.isDirectory()) {
            fileRoot.mkdir();
        }
        if (!fileSDRoot.exists() && !fileSDRoot.isDirectory()) {
            fileSDRoot.mkdir();
        }

    }

    public SharePreUtil getSharePreUtil() {

        return mSharePreUtil;
    }

    private String appRootPath;

    public String getAppRootPath() {

        return appRootPath;
    }

    private String appRootSDPath;

    public static BluetoothLeService getBluetoothLeService() {

        return mBluetoothLeService;
    }

    public static ServiceConnection getServiceConnection() {

        return mServiceConnection;
    }

    /**
     * Returns the id read at startup or the one set later; -1 means no user.
     */
    public Long getmUserId() {

        return mUserId;
    }

    public void setUserId(Long userId) {

        mUserId = userId;
    }

    public SynchroData getUserInfo() {

        return userInfo;
    }

    public void setUserInfo(SynchroData userInfo) {

        this.userInfo = userInfo;
    }

    public String getmPic() {

        return mPicPath;
    }

    public void setmPic(String mPic) {

        this.mPicPath = mPic;
    }

    private String mECGPath;

    private String mHeartRatePath;

    public String getmECGPath() {

        return mECGPath;
    }

    public String getmHeartRatePath() {

        return mHeartRatePath;
    }

    public DbUtils getmDbUtils() {

        return mDbUtils;
    }

    public void setmDbUtils(DbUtils mDbUtils) {

        this.mDbUtils = mDbUtils;
    }

    public void cleanUserInfo() {

        // Resets only the in-memory id; userInfo and the stored preference are left unchanged.
        setUserId((long) -1);
    }

    /**
     * Turns on the decor view's drawing cache and returns the cached bitmap. The cache stays
     * enabled after this call.
     */
    public static Bitmap captureScreen(Activity activity) {

        activity.getWindow().getDecorView().setDrawingCacheEnabled(true);
        Bitmap bmp = activity.getWindow().getDecorView().getDrawingCache();
        return bmp;
    }

}
