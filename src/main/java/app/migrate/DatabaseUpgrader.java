/*
 * Migrates the app's on-device SQLite data in two stages and reports the outcome.
 * upgradeLegacyDatabases copies tables from a set of separate legacy database files through one
 * LegacySqlHelper, deletes each source, and then copies book_shelf_item.db to a path named after
 * the package. migrateUserDatabases copies that package-named file into one database per stored
 * user, migrates each user, and renames the file to the main database name. Each stage collects
 * thrown errors into a list and sends one event through reportUpgradeResult.
 * checkAndMigrateDatabases opens the shelf databases on BookShelfManager's executor and reports
 * database versions and the session again after a migration.
 */
package app.migrate;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.tormelin.AppConfig;
import com.tormelin.SessionReporter;
import com.tormelin.chat.smiley.Smileyhelper;

import app.adtracking.ErrorReporter;

import display.DensityUtil;

import account.LoginHolder;
import account.ReportRecord;
import account.ReportRecordBuilder;

import logging.ErrorLogger;

import files.FileUtils;

import legacy.ChapterMigrator;
import legacy.CoolUserMigrator;
import legacy.EzineMigrator;
import legacy.HistoryMigrator;
import legacy.LegacySqlHelper;
import legacy.NdlMigrator;
import legacy.SearchHistoryMigrator;
import legacy.UserSessionMigrator;

import shelf.BookShelfManager;
import database.DbTableMigrator;

import report.ReportUploader;

import utils.FileCopier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据库升级器
 */
public class DatabaseUpgrader {
    /**
     * Only uploads the current user's session; database versions are reported separately by
     * onStartupCheck.
     */
    public static void onAppLaunch() {
        uploadCurrentSession();
    }

    /**
     * Reports database versions without letting any failure reach the startup caller.
     */
    public static void onStartupCheck() {
        reportDatabaseStateSafely();
    }

    /**
     * The body is empty, so calling it has no effect.
     */
    public static void doNothing() {

    }

    /**
     * Builds a ReportRecord with builder argument 0. When the build returns non-null, the record
     * goes in order to the error reporter's user info (with display density and channel), the
     * login holder, the report uploader and the shelf manager's user-change hook, which is keyed
     * by user id. When the record is null, all four steps are skipped.
     */
    public static void uploadCurrentSession() {
        ReportRecord startActivityInfo = new ReportRecordBuilder(0).build();
        if (startActivityInfo != null) {
            ErrorReporter.setUserInfo(startActivityInfo.getUserId(), startActivityInfo.getUserName(), startActivityInfo.nickName, startActivityInfo.userLevel, startActivityInfo.getLoginType(), DensityUtil.getDensity(), AppConfig.getChannel());
            LoginHolder.setLoginInfo(startActivityInfo);
            ReportUploader.getInstance().upload(startActivityInfo);
            BookShelfManager.onUserChanged(startActivityInfo.getUserId());
        }
    }

    public static void reportDatabaseStateSafely() {
        // Catches Throwable, so Errors as well as Exceptions are logged and reported instead of
        // propagated.
        try {
            reportDatabaseState();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            ErrorReporter.reportError(e);
        }
    }


    /**
     * The non-forced path does work only when the main shelf database file already exists.
     */
    public static void migrateDatabasesIfNeeded(@NonNull final Context rootContext) {
        checkAndMigrateDatabases(rootContext, false);
    }

    /**
     * All work runs as a task on BookShelfManager.execute, not on the caller's thread. With force
     * false, a missing main database file ends the task before anything is opened. With force
     * true, the listener is installed and open is called regardless of that file.
     */
    public static void checkAndMigrateDatabases( @NonNull final Context rootContext, final boolean force) {
        BookShelfManager.execute(new Runnable() {
            @Override
            public void run() {
                if (!force) {
                    File localFile = rootContext.getDatabasePath(BookShelfManager.getDatabaseName(rootContext));
                    if (localFile == null || !localFile.exists()) {
                        return;
                    }
                }

                // The listener is set before BookShelfManager.open, so it is already in place
                // while open runs.
                BookShelfManager.setMigrationListener(new BookShelfManager.DbMigrationListener() {
                    //分库迁移结束
                    @Override
                    @WorkerThread
                    public void onMigrated(long time) {
                        // The time argument is unused. Reporting is queued as a separate task on
                        // the same executor and refreshes both the database versions and the
                        // session after migration.
                        BookShelfManager.execute(new Runnable() {
                            @Override
                            public void run() {
                                reportDatabaseStateSafely();
                                uploadCurrentSession();
                            }
                        });
                    }
                });
                BookShelfManager.open(rootContext);

                // Smiley data is reloaded after open, and then the session is uploaded once here.
                // If a migration completes, the listener uploads the session again.
                Smileyhelper.getInstance().reload();

                uploadCurrentSession();
            }
        });
    }

    public static void reportDatabaseState() {
        // 私库
        if (BookShelfManager.getPrivateDatabase() != null) {
            SessionReporter.reportPrivateDb(BookShelfManager.getPrivateDatabase().getVersion());
        }

        // 公库
        if (BookShelfManager.getPublicDatabase() != null) {
            SessionReporter.reportPublicDb(BookShelfManager.getPublicDatabase().getVersion());
        }
    }

    /**
     * Builds one "DataBaseUpgrade" event. Each error becomes its full stack trace string, and the
     * array is stored as a JSON string under "exception", left out when errors is empty. phase
     * tells the two upgrade stages apart: 1 for the legacy merge, 2 for the per-user split.
     */
    public static void reportUpgradeResult (List<Throwable> errors,long executeTime,int phase){
        JSONObject eventData = new JSONObject();

        // errors must be non-null because size() is called on it. When the list is empty, the
        // exception key is absent and only execute_time and upgrade_parse are sent.
        if(errors.size() > 0){
            JSONArray array = new JSONArray();
            for(int i=0;i<errors.size();i++){
                Throwable throwable = errors.get(i);
                String s = Log.getStackTraceString(throwable);
                array.put(s);
            }
            try {
                // Two errors, for example, give a two-element array, and that array is stored as
                // its JSON text rather than as a nested array.
                eventData.put("exception",array.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each put has its own try, so a JSONException on one key only prints its trace and the
        // later keys are still added.
        try {
            eventData.put("execute_time",executeTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            eventData.put("upgrade_parse",phase);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ErrorReporter.reportEvent("DataBaseUpgrade", eventData);
    }

    /**
     * Synchronized on the class, so concurrent callers run this stage one at a time. It returns
     * false without doing any work when the package-named database already exists or when
     * book_shelf_item.db is absent. Otherwise it returns true, even when errors were collected.
     */
    public synchronized static boolean upgradeLegacyDatabases(Context context) {
        List<Throwable> errorList = new ArrayList<>();
        File oldDB = context.getDatabasePath(context.getPackageName());
        if (oldDB.exists())
            return false; // if old db exists, we should not do upgrade
        if (!context.getDatabasePath("book_shelf_item.db").exists()) {
            return false;
        }

        // Timing starts after the guards, so the reported time covers only the migration work.
        long startTime = System.currentTimeMillis();
        try {
            // These two legacy databases are deleted without copying any of their data.
            File databaseFile = context.getDatabasePath("DownloadGiftDB");
            if (databaseFile.exists()) {
                FileUtils.deleteDatabase(databaseFile);
            }
            databaseFile = context.getDatabasePath("AppraisedDB");
            if (databaseFile.exists()) {
                FileUtils.deleteDatabase(databaseFile);
            }
            // One helper is shared by every copy below and is closed after the last source file.
            SQLiteOpenHelper dbHelper = new LegacySqlHelper();
            databaseFile = context.getDatabasePath("myHistroyDB");
            if (databaseFile.exists()) {
                // Each source follows the same pattern: a migrator prepare step, then copyTables
                // from the legacy path, which maps old table names by position onto new ones
                // (histroy to T_History, chapterRecord to T_ChapterRecord, and so on). A failure
                // is recorded, and the source file is still deleted afterwards.
                try {
                    HistoryMigrator.prepare();
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true,
                            new String[]{"histroy", "chapterRecord", "BookNote", "smiley_history"},
                            new String[]{"T_History", "T_ChapterRecord", "T_BookNote", "T_SmileyHistory"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }

                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("E-ZINE");
            if (databaseFile.exists()) {
                try {
                    EzineMigrator.prepareBooks();
                    EzineMigrator.prepareDownloads();

                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"T_BOOK", "Download"}, new String[]{"T_BOOK", "T_Download"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("NdlDB");
            if (databaseFile.exists()) {
                try {
                    NdlMigrator.prepare();
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"NdlInfo"}, new String[]{"T_NdlInfo"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("userSessionInfoDB");
            if (databaseFile.exists()) {
                try {
                    UserSessionMigrator.prepare();
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"userSessionInfo"}, new String[]{"T_UserSessionInfo"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }

                FileUtils.deleteDatabase(databaseFile);
            }

            // The two order databases have no prepare step before their copy.
            databaseFile = context.getDatabasePath("order.db");
            if (databaseFile.exists()) {
                try {
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"t_order_v2"}, new String[]{"T_Order_Google"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("order_hms.db");
            if (databaseFile.exists()) {
                try {
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"t_order_huawei"}, new String[]{"T_Order_Huawei"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("myCoolUserDB");
            if (databaseFile.exists()) {
                try {
                    CoolUserMigrator.prepare();
                    // Here the single source table t_Users maps to T_BookMark.
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"t_Users"},
                            new String[]{"T_BookMark"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("search_history_info");
            if (databaseFile.exists()) {
                try {
                    SearchHistoryMigrator.prepare();
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"search_history_info"},
                            new String[]{"T_Search_History"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }
                FileUtils.deleteDatabase(databaseFile);
            }

            databaseFile = context.getDatabasePath("myChapterDB");
            if (databaseFile.exists()) {
                try {
                    ChapterMigrator.prepare();
                    DbTableMigrator.copyTables(dbHelper, databaseFile.getAbsolutePath(), true, new String[]{"chapter", "chaptersplitstate", "book_info_online", "ro_book_is_hint"},
                            new String[]{"T_BookChapter", "T_ChapterSplitState", "T_ChapterRecognize", "T_ChapterRoIsHint"});
                } catch (Throwable ex) {
                    ex.printStackTrace();
                    errorList.add(ex);
                }

                FileUtils.deleteDatabase(databaseFile);
            }
            dbHelper.close();

            // book_shelf_item.db is copied to the package-named path that the first guard checks
            // and is then deleted. Once that copy exists, a later call returns false at that
            // guard.
            databaseFile = context.getDatabasePath("book_shelf_item.db");
            FileCopier.copy(databaseFile, oldDB);
            FileUtils.delete(databaseFile);

        } catch (Throwable error) {
            // Only errors outside the per-source catches reach here, such as those from the
            // deletions or the final copy. Such an error skips the remaining steps, but the result
            // is still reported with phase 1.
            ErrorLogger.log(error);
            errorList.add(error);
        }
        long costTime = System.currentTimeMillis() - startTime;
        reportUpgradeResult(errorList,costTime,1);
        return true;
    }

    /**
     * The second stage depends on the package-named file that the first stage produces. Errors
     * from a single user's copy or migration are collected, and the loop moves on to the next
     * user.
     */
    public static boolean migrateUserDatabases(Context context) {
        File oldDB = context.getDatabasePath(context.getPackageName());
        if (oldDB == null || !oldDB.exists())
            return false;
        long startTime = System.currentTimeMillis();
        List<Throwable> errorList = new ArrayList<>();
        boolean migrated = false;
        try {
            List<ReportRecord> users = BookShelfManager.getUsers(context);
            if (users != null && users.size() > 0) {
                for (ReportRecord user : users) {
                    try {
                        long userId = user.getUserId();
                        File newDb = context.getDatabasePath(BookShelfManager.getUserDatabaseName(context, userId));
                        // An existing per-user file is kept, so only users whose database is
                        // missing get a fresh copy. migrateUser still runs for every user and
                        // receives true when the record's current field is 1.
                        if (!newDb.exists())
                            FileCopier.copy(oldDB, newDb);

                        // The same errorList is passed in, and it is the list reported below.
                        BookShelfManager.migrateUser(context, userId, user.current == 1, errorList);
                    }catch (Throwable error){
                        errorList.add(error);
                    }
                }
            }

            // The package-named file becomes the main database by rename, and only when no main
            // database file exists yet.
            File mainDb = context.getDatabasePath(BookShelfManager.getDatabaseName(context));
            if (!mainDb.exists())
                oldDB.renameTo(mainDb);
            // This line is reached even when some users failed. True therefore means the stage ran
            // through, not that every user migrated.
            migrated = true;

        }catch (Throwable error){
            errorList.add(error);
        }
        long costTime = System.currentTimeMillis() - startTime;
        reportUpgradeResult(errorList,costTime,2);
        return migrated;
    }
}
