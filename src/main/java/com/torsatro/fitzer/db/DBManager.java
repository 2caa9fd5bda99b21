/*
 * Creates and upgrades the app's tables on top of SQLiteOpenHelper, doing the actual schema work
 * through an xUtils DbUtils handle. onCreate makes every mapped table if it is absent. onUpgrade
 * picks the steps by the current version: version1Control adds the profile, device and link
 * columns, then version2Control adds the per-metric upload flags. Each statement goes through
 * alter, so one failure skips only that statement.
 */
package com.torsatro.fitzer.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.AccountInfo;
import com.torsatro.fitzer.bean.db.CacheData;
import com.torsatro.fitzer.bean.db.DeviceAlias;
import com.torsatro.fitzer.bean.db.ECGLink;
import com.torsatro.fitzer.bean.db.HeartHistory;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.bean.db.HistoryRecords;
import com.torsatro.fitzer.bean.db.HistoryRecordsOfEachHours;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.util.ConfigFile;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

public class DBManager
        extends SQLiteOpenHelper {

    /**
     * Every schema change goes through this handle, not through the SQLiteDatabase passed to the
     * callbacks.
     */
    private DbUtils db;

    public DBManager(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // The factory argument is ignored; null is always passed on.
        super(context, name, null, version);
        // Needs BaseApplication.getInstance() to be ready before this constructor runs. The file
        // is opened from the app root path and ConfigFile.getDbName().
        db = DbUtils.create(context, BaseApplication.getInstance().getAppRootPath(), ConfigFile.getDbName());
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // All nine creates share one try, so a DbException stops the tables after it from being
        // created.
        try {
            this.db.createTableIfNotExist(SynchroData.class);
            this.db.createTableIfNotExist(HistoryRecords.class);
            this.db.createTableIfNotExist(HistoryRecordsOfEachHours.class);
            this.db.createTableIfNotExist(AccountInfo.class);
            this.db.createTableIfNotExist(HeartHistory.class);
            this.db.createTableIfNotExist(ECGLink.class);
            this.db.createTableIfNotExist(HeartLink.class);
            this.db.createTableIfNotExist(DeviceAlias.class);
            this.db.createTableIfNotExist(CacheData.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            // Branches on db.getVersion() rather than oldVersion. Example: from 1 to 3,
            // version1Control runs and then version2Control, in that order. Any other pair, such
            // as 2 to 2, does nothing.
            if (db.getVersion() == 1 && newVersion == 2) {
                version1Control();
            } else if (db.getVersion() == 1 && newVersion == 3) {
                version1Control();
                version2Control();
            } else if (db.getVersion() == 2 && newVersion == 3) {
                version2Control();
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void version1Control() throws DbException {
        // alter catches its own DbException, so a column that is already there is skipped and the
        // next statement still runs.
        String sql = "ALTER TABLE t_synchrodata ADD userId INT";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD account CHAR (20)";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD email CHAR (20)";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD nikeName CHAR (20)";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD remark VARCHAR (120)";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD macAddress VARCHAR (100)";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD bindingTime CHAR (20) ";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD dailyGoalText VARCHAR (120) ";
        alter(sql);

        sql = "ALTER TABLE t_synchrodata ADD deviceVersion CHAR (20) ";
        alter(sql);

        // Version 1 also adds fileName to the heart and ECG link tables.
        sql = "ALTER TABLE t_heart_link ADD fileName VARCHAR (120) ";
        alter(sql);

        sql = "ALTER TABLE t_ecg_link ADD fileName VARCHAR (120) ";
        alter(sql);

        // This column is declared as text here, while the entity field is a Long.
        sql = "ALTER TABLE t_synchrodata ADD stepTagetBritish VARCHAR (120) ";
        alter(sql);
    }

    // SQLite adds only one column per ALTER TABLE statement
    private void version2Control() throws DbException {
        // Adds three INT flag columns, step, calorie and distance, to each of the two history
        // tables.
        String sql = "ALTER TABLE t_history_records ADD step_is_updata INT ";
        alter(sql);
        sql = "ALTER TABLE t_history_records ADD calorie_is_updata INT ";
        alter(sql);
        sql = "ALTER TABLE t_history_records ADD distance_is_updata INT ";
        alter(sql);

        sql = "ALTER TABLE t_history_records_of_each_hours ADD step_is_updata INT ";
        alter(sql);
        sql = "ALTER TABLE t_history_records_of_each_hours ADD calorie_is_updata INT ";
        alter(sql);
        sql = "ALTER TABLE t_history_records_of_each_hours ADD distance_is_updata INT ";
        alter(sql);
    }

    /** Runs one change on its own, so one that fails (a column already there) does not skip the rest. */
    private void alter(String sql) {
        // A failure is only printed; the caller does not learn which statement failed.
        try {
            db.execNonQuery(sql);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
