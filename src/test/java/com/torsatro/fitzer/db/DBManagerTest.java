/*
 * Builds tables the way older app versions left them and marks the database file with the old
 * version. It then opens the file through DBManager at version 3 so that the upgrade runs, and
 * lists each table's columns to see what was added. Each test sets up its own tables, because
 * oldTables drops whatever the app created first.
 */
package com.torsatro.fitzer.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.util.ConfigFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertTrue;

/** DBManager's upgrade to version 3 on an app database left by version 1 or 2. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    private final BaseApplication app = BaseApplication.getInstance();
    private final DbUtils db = app.getmDbUtils();

    @Test
    public void upgradeFromVersion1AddsTheAccountAndUploadColumns() throws Exception {
        oldTables(false);
        reopenAt(1);
        Set<String> user = columns("t_synchrodata");
        // From version 1, the user table gains the account, MAC and imperial goal columns, the
        // link tables gain a file name, and the hourly records gain their upload flags.
        assertTrue(user.contains("account") && user.contains("macAddress") && user.contains("stepTagetBritish"));
        assertTrue(columns("t_heart_link").contains("fileName"));
        assertTrue(columns("t_ecg_link").contains("fileName"));
        assertTrue(columns("t_history_records_of_each_hours").contains("step_is_updata"));
    }

    @Test
    public void upgradeFromVersion1GoesOnPastColumnsAlreadyThere() throws Exception {
        // This is version 1 with userId and fileName already present. The upgrade must not stop at
        // a column that exists but still add the later ones.
        oldTables(true);
        reopenAt(1);
        assertTrue(columns("t_synchrodata").contains("stepTagetBritish"));
        assertTrue(columns("t_history_records").contains("distance_is_updata"));
    }

    @Test
    public void upgradeFromVersion2AddsOnlyTheUploadColumns() throws Exception {
        // From version 2, only the upload flags are new.
        oldTables(true);
        reopenAt(2);
        assertTrue(columns("t_history_records").contains("distance_is_updata"));
        assertTrue(columns("t_history_records_of_each_hours").contains("calorie_is_updata"));
    }

    /** Tables as the older app versions left them: version 2 had the account columns, version 1 not. */
    private void oldTables(boolean withAccount) throws Exception {
        String[] tables = {"t_synchrodata", "t_heart_link", "t_ecg_link", "t_history_records",
                "t_history_records_of_each_hours"};
        for (String table : tables) {
            // Dropping first makes every test start from exactly these columns.
            db.execNonQuery("DROP TABLE IF EXISTS " + table);
            // Every table gets the same minimal columns, and withAccount adds userId and fileName.
            db.execNonQuery("CREATE TABLE " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mac TEXT"
                    + (withAccount ? ", userId INTEGER, fileName TEXT" : "") + ")");
        }
    }

    /** Marks the helper's file as the old version and opens it as BaseApplication does. */
    private void reopenAt(int version) {
        String name = ConfigFile.getDbName();
        SQLiteDatabase helperFile = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(name), null);
        // setVersion writes SQLite's user_version, which an open helper compares with the version
        // it was given, 3 here. A lower stored version makes getWritableDatabase run the upgrade
        // from it.
        helperFile.setVersion(version);
        // The file is closed before DBManager opens it again.
        helperFile.close();
        new DBManager(app, name, null, 3).getWritableDatabase();
    }

    private Set<String> columns(String table) throws Exception {
        Set<String> names = new HashSet<String>();
        Cursor cursor = db.execQuery("PRAGMA table_info(" + table + ")");
        while (cursor.moveToNext()) {
            names.add(cursor.getString(cursor.getColumnIndex("name")));
        }
        cursor.close();
        return names;
    }
}
