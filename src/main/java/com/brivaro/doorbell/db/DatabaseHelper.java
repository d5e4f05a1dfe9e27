/*
 * Manages the app's local SQLite file through the platform open helper, which calls onCreate for a
 * new file and onUpgrade for a file stored under a lower version. onCreate issues the full current
 * schema directly. onUpgrade replays ordered migration steps through a single version counter. The
 * step into version 19 also reads the buddy list through BuddyInfoDao, using the stored Context,
 * to backfill new bid columns. When the steps cannot carry a file to the target version, the
 * tables are dropped and the schema is rebuilt, so stored data is lost.
 */
package com.brivaro.doorbell.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brivaro.doorbell.model.BuddyInfo;
import com.brivaro.doorbell.tools.StringUtil;
import com.brivaro.doorbell.ui.activity.service.BuddyInfoDao;
import com.brivaro.icvss.util.Logger;

import java.util.ArrayList;

/**
 * Opens "com.brivaro.doorphone.db" at schema version 19. onCreate builds the newest schema in one
 * pass, and onUpgrade walks an older file forward one version at a time until it reaches 19.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{
  /**
   * Kept only so the version-18 upgrade step can build a BuddyInfoDao.
   */
  public Context context;
  /**
   * These SQL strings repeat the text that onCreate and onUpgrade pass as literals, so editing a
   * field alone does not change any created table; a schema change has to be made in the literal
   * statements.
   */
  private final String alarmInfoTableSql = "CREATE TABLE tab_devalarminfo (_id Integer PRIMARY KEY autoincrement,aid varchar(255),uid varchar(255), bid varchar(255), nid varchar(255), fid varchar(255), pvid varchar(255), token varchar(255), nick varchar(255), devsn varchar(255), imagePath varchar(255), type Integer,status Integer,isdelete Integer,userName varchar(255), createTime varchar(255), alarmDevSn varchar(255), time varchar(255));";
  /**
   * The column is spelled "offest" here and in the lock-message download table, and any query
   * against these tables must use that exact spelling.
   */
  private final String alarmDownloadTableSql = "CREATE TABLE tab_devalarminfo_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),nid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer,bid varchar(255));";
  private final String userInfoTableSql = "CREATE TABLE tab_login_userinfo (_id integer primary key autoincrement, userIsLogined integer, passIsMd5 integer, userName varchar(255), email varchar(255), loginTime varchar(255), passWdForDisplay varchar(255), passWord varchar(255));";
  private final String buddyTableSql = "create table tab_buddy (_id Integer primary key autoincrement,uid varchar(255), nid varchar(255), bid varchar(255), name varchar(255),fup Integer,status Integer,pir Integer,nick varchar(255),userName varchar(255),ver Integer,type Integer,version Integer);";
  private final String deviceDetailsTableSql = "create table tab_device_details (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), userName varchar(255), battery_level varchar(255), battery_status Integer, storage_free_size varchar(255), storage_total_size varchar(255), wifi_config varchar(255), wifi_level varchar(255), hw_version varchar(255), alarm Integer, mute_notifications Integer, db_light Integer, doorbell_ring Integer, doorbell_ring_name varchar(255), sw_version varchar(255), mute_setting_week varchar(255), mute_setting_start_time varchar(255), mute_setting_end_time varchar(255), batteryLowAlarmOnce Integer, batteryLowAlarmTwice Integer, bid varchar(255)); ";
  private final String deviceAlarmSettingsTableSql = "create table tab_device_alarm_settings (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), sense_sensitivity varchar(255), sense_time varchar(255), volume varchar(255), pirMode Integer, continuous_capture Integer, ringtone varchar(255), bid varchar(255), username varchar(255)); ";
  private final String callHistoryTableSql = "create table tab_call_history (_id integer primary key autoincrement, devNick varchar(255), time varchar(255), type Integer, status Integer, uid varchar(255), nid varchar(255), path varchar(255), userName varchar(255), fid varchar(255), bid varchar(255)); ";
  private final String add433AlarmTableSql = "create table tab_add433AlarmDevice (_id integer primary key autoincrement, nid varchar(255), nickname varchar(255), enablemd Integer, sn varchar(255), bid varchar(255), username varchar(255)); ";
  private final String smartLockTableSql = "create table tab_smart_lock (_id integer primary key autoincrement, lid varchar(255), devname varchar(255), bind Integer, time varchar(255), battery Integer, function Integer, lock_state Integer, online Integer, work_mode Integer, nid varchar(255), userName varchar(255)); ";
  private final String smartLockAlarmTableSql = "create table tab_smart_lock_alarm (_id integer primary key autoincrement, aid varchar(255), alarm Integer, lid varchar(255), time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), bid varchar(255)); ";
  private final String smartLockMessageTableSql = "create table tab_smart_lock_message (_id integer primary key autoincrement, lid varchar(255), oid varchar(255), p1_num Integer, p1_type Integer, p2_num Integer, p2_type Integer, state Integer, time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), bid varchar(255)); ";
  /**
   * Unlike the other tables this one has no primary key, so the schema itself does not keep two
   * rows from sharing an id.
   */
  private final String icvssConfigTableSql = "CREATE TABLE tab_icvss_configinfo (id Integer, server_ip varchar(255), server_ip_other varchar(255));";
  private final String lockInfoTableSql = "create table tab_lock_info (_id integer primary key autoincrement, lid varchar(255), dev_id varchar(255), lock_nick varchar(255), type Integer, create_time varchar(255)); ";
  private final String lockMessageDownloadTableSql = "CREATE TABLE tab_lockMessage_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),dev_id varchar(255),lid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer);";
  private final String unreadFlagTableSql = "CREATE TABLE tab_devalarm_unread_flag (_id Integer PRIMARY KEY autoincrement,bid varchar(255),userName varchar(255),imageInfoFlag Integer,imageInfoAmount Integer,visitorUnreadFlag Integer,imageInfoUnreadFlag Integer,alarmFlag Integer);";

  /**
   * Version 19 must equal the version the last onUpgrade step leaves in its counter. If this
   * number is raised without adding a matching step, every existing file takes the wipe path and
   * loses its data.
   */
  public DatabaseHelper(Context context)
  {
    super(context, "com.brivaro.doorphone.db", null, 19);
    this.context = context;
  }

  /**
   * Every column that the ALTER steps add is already present here, so a fresh install starts at
   * version 19 and never runs onUpgrade. No table references another, so the order of these
   * statements carries no meaning.
   */
  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE tab_login_userinfo (_id integer primary key autoincrement, userIsLogined integer, passIsMd5 integer, userName varchar(255), email varchar(255), loginTime varchar(255), passWdForDisplay varchar(255), passWord varchar(255));");
    db.execSQL("create table tab_buddy (_id Integer primary key autoincrement,uid varchar(255), nid varchar(255), bid varchar(255), name varchar(255),fup Integer,status Integer,pir Integer,nick varchar(255),userName varchar(255),ver Integer,type Integer,version Integer);");
    db.execSQL("CREATE TABLE tab_devalarm_unread_flag (_id Integer PRIMARY KEY autoincrement,bid varchar(255),userName varchar(255),imageInfoFlag Integer,imageInfoAmount Integer,visitorUnreadFlag Integer,imageInfoUnreadFlag Integer,alarmFlag Integer);");
    db.execSQL("CREATE TABLE tab_devalarminfo (_id Integer PRIMARY KEY autoincrement,aid varchar(255),uid varchar(255), bid varchar(255), nid varchar(255), fid varchar(255), pvid varchar(255), token varchar(255), nick varchar(255), devsn varchar(255), imagePath varchar(255), type Integer,status Integer,isdelete Integer,userName varchar(255), createTime varchar(255), alarmDevSn varchar(255), time varchar(255));");
    db.execSQL("create table tab_device_alarm_settings (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), sense_sensitivity varchar(255), sense_time varchar(255), volume varchar(255), pirMode Integer, continuous_capture Integer, ringtone varchar(255), bid varchar(255), username varchar(255)); ");
    db.execSQL("CREATE TABLE tab_devalarminfo_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),nid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer,bid varchar(255));");
    db.execSQL("create table tab_device_details (_id integer primary key autoincrement, uid varchar(255), nid varchar(255), userName varchar(255), battery_level varchar(255), battery_status Integer, storage_free_size varchar(255), storage_total_size varchar(255), wifi_config varchar(255), wifi_level varchar(255), hw_version varchar(255), alarm Integer, mute_notifications Integer, db_light Integer, doorbell_ring Integer, doorbell_ring_name varchar(255), sw_version varchar(255), mute_setting_week varchar(255), mute_setting_start_time varchar(255), mute_setting_end_time varchar(255), batteryLowAlarmOnce Integer, batteryLowAlarmTwice Integer, bid varchar(255)); ");
    db.execSQL("create table tab_call_history (_id integer primary key autoincrement, devNick varchar(255), time varchar(255), type Integer, status Integer, uid varchar(255), nid varchar(255), path varchar(255), userName varchar(255), fid varchar(255), bid varchar(255)); ");
    db.execSQL("create table tab_add433AlarmDevice (_id integer primary key autoincrement, nid varchar(255), nickname varchar(255), enablemd Integer, sn varchar(255), bid varchar(255), username varchar(255)); ");
    db.execSQL("create table tab_smart_lock_alarm (_id integer primary key autoincrement, aid varchar(255), alarm Integer, lid varchar(255), time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), bid varchar(255)); ");
    db.execSQL("create table tab_smart_lock_message (_id integer primary key autoincrement, lid varchar(255), oid varchar(255), p1_num Integer, p1_type Integer, p2_num Integer, p2_type Integer, state Integer, time varchar(255), nid varchar(255), create_time varchar(255), userName varchar(255), bid varchar(255)); ");
    db.execSQL("create table tab_smart_lock (_id integer primary key autoincrement, lid varchar(255), devname varchar(255), bind Integer, time varchar(255), battery Integer, function Integer, lock_state Integer, online Integer, work_mode Integer, nid varchar(255), userName varchar(255)); ");
    db.execSQL("CREATE TABLE tab_icvss_configinfo (id Integer, server_ip varchar(255), server_ip_other varchar(255));");
    db.execSQL("create table tab_lock_info (_id integer primary key autoincrement, lid varchar(255), dev_id varchar(255), lock_nick varchar(255), type Integer, create_time varchar(255)); ");
    db.execSQL("CREATE TABLE tab_lockMessage_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),dev_id varchar(255),lid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer);");
  }

  /**
   * The counter i holds the version the file has reached, and each block runs only when i equals
   * its version, then advances i by one. This lets one call run several steps in a row: a file at
   * 14 runs the 14, 15, 16, 17 and 18 blocks and ends at 19. ALTER TABLE ADD fails on a column
   * that already exists, and the equality guards keep each step to at most one run per call.
   * Version 8 is the oldest version with a step.
   */
  @Override
  public void onUpgrade(SQLiteDatabase db, int upgradeVersion, int currentVersion) {
    // The parameter is copied so the wipe log at the end can still report the starting version
    // next to the version reached.
    int i = upgradeVersion;
    Logger.debug("DBHelper", new Object[] { " upgradeVersion: ", Integer.valueOf(i), " |currentVersion: ", Integer.valueOf(currentVersion) });
    if (i == 8) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "passIsMd5", " INTEGER"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "email", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_login_userinfo", " ADD ", "passWdForDisplay", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "imagePath", " varchar(255)"));
      i = 9;
    }

    // The tables altered here get no CREATE in any step, so this step relies on a version-9 file
    // already holding them.
    if (i == 9) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_call_history", " ADD ", "nid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_call_history", " ADD ", "path", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "nid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "nid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_notifications", " Integer"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "createTime", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "nid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "nid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_buddy", " ADD ", "bid", " varchar(255)"));
      i = 10;
    }

    // A plain CREATE TABLE throws if the table exists, so this step relies on a version-10 file
    // having no config table yet.
    if (i == 10) {
      db.execSQL("CREATE TABLE tab_icvss_configinfo (id Integer, server_ip varchar(255), server_ip_other varchar(255));");
      i = 11;
    }

    if (i == 11) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "pvid", " varchar(255)"));
      i = 12;
    }

    if (i == 12) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "pirMode", " Integer"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "continuous_capture", " Integer"));
      i = 13;
    }

    if (i == 13) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "doorbell_ring", " Integer"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "doorbell_ring_name", " varchar(255)"));
      i = 14;
    }

    if (i == 14) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "type", " Integer"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_call_history", " ADD ", "fid", " varchar(255)"));
      i = 15;
    }

    // Besides the new columns, this step creates the two lock tables. It also relies on the
    // smart-lock alarm and message tables already existing in a version-15 file, because the
    // ALTERs on them would fail otherwise.
    if (i == 15) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_week", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_start_time", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "mute_setting_end_time", " varchar(255)"));
      db.execSQL("create table tab_lock_info (_id integer primary key autoincrement, lid varchar(255), dev_id varchar(255), lock_nick varchar(255), type Integer, create_time varchar(255)); ");
      db.execSQL("CREATE TABLE tab_lockMessage_download (_id Integer PRIMARY KEY autoincrement,start_time varchar(255),dev_id varchar(255),lid varchar(255),end_time varchar(255),user_name varchar(255), dev_limit Integer,max Integer,offest Integer,type Integer);");
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_smart_lock_message", " ADD ", "create_time", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_smart_lock_alarm", " ADD ", "create_time", " varchar(255)"));
      i = 16;
    }

    if (i == 16) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "batteryLowAlarmOnce", " Integer"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "batteryLowAlarmTwice", " Integer"));
      i = 17;
    }

    // The userName column added here is what lets device details rows be told apart per account
    // from version 18 on.
    if (i == 17) {
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo", " ADD ", "alarmDevSn", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "userName", " varchar(255)"));
      i = 18;
    }

    // The new columns must exist before the backfill loop below, which writes into them. Note that
    // tab_add433AlarmDevice and tab_device_alarm_settings also gain a username column here.
    if (i == 18) {
      db.execSQL("CREATE TABLE tab_devalarm_unread_flag (_id Integer PRIMARY KEY autoincrement,bid varchar(255),userName varchar(255),imageInfoFlag Integer,imageInfoAmount Integer,visitorUnreadFlag Integer,imageInfoUnreadFlag Integer,alarmFlag Integer);");
      Logger.debug("DBHelper", new Object[] { "SqliteTest, SqliteOpenHelper upgradeVersion == 18 start-------------->" });
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_devalarminfo_download", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_details", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_device_alarm_settings", " ADD ", "username", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_call_history", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_add433AlarmDevice", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_add433AlarmDevice", " ADD ", "username", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_smart_lock_alarm", " ADD ", "bid", " varchar(255)"));
      db.execSQL(StringUtil.concat("ALTER TABLE ", "tab_smart_lock_message", " ADD ", "bid", " varchar(255)"));

      // copy each buddy's bid (and user name) into the rows that only carry its nid
      ArrayList<BuddyInfo> arrayList = new BuddyInfoDao(this.context).getBuddies(db);
      for (BuddyInfo buddyInfo : arrayList) {
        Logger.debug("DBHelper", new Object[] { "SqliteTest, SqliteOpenHelper buddyInfo.toString--------->", buddyInfo.toString() });
        String nid = buddyInfo.getNid();
        String bid = buddyInfo.getBid();
        String userName = buddyInfo.getUserName();
        // Values go in as bind arguments, so quotes in an id cannot break the statement. Rows
        // whose nid matches no buddy keep a null bid. If two buddies share a nid, the one read
        // later wins. A buddy whose bid is null writes null.
        db.execSQL("update tab_devalarminfo_download set bid= ? where nid = ? ", new String[] { bid, nid });
        db.execSQL("update tab_device_details set bid= ? where nid = ? ", new String[] { bid, nid });
        db.execSQL("update tab_call_history set bid= ? where nid = ? ", new String[] { bid, nid });
        db.execSQL("update tab_smart_lock_alarm set bid= ? where nid = ? ", new String[] { bid, nid });
        db.execSQL("update tab_smart_lock_message set bid= ? where nid = ? ", new String[] { bid, nid });
        db.execSQL("update tab_add433AlarmDevice set bid= ?, username= ? where nid = ? ", new String[] { bid, userName, nid });
        // The column was added as "username" but is set here as "userName". SQLite matches column
        // names without regard to case, so both forms name the same column.
        db.execSQL("update tab_device_alarm_settings set bid= ?, userName= ? where nid = ? ", new String[] { bid, userName, nid });
      }
      i = 19;
    }

    // The counter misses the target when the start version matches no step. For example, a file at
    // version 5 leaves i at 5, and a raised constructor version without a new step leaves i at 19.
    // Either way the tables are dropped and rebuilt empty.
    if (i != currentVersion) {
      Logger.error("DBHelper", new Object[] { "Got stuck trying to upgrade from version ", Integer.valueOf(i), ", must wipe the settings provider" });

      // IF EXISTS lets each drop succeed even when an older file never had that table.
      db.execSQL("DROP TABLE IF EXISTS tab_login_userinfo");
      db.execSQL("DROP TABLE IF EXISTS tab_buddy");
      db.execSQL("DROP TABLE IF EXISTS tab_devalarminfo");
      db.execSQL("DROP TABLE IF EXISTS tab_device_alarm_settings");
      db.execSQL("DROP TABLE IF EXISTS tab_devalarminfo_download");
      db.execSQL("DROP TABLE IF EXISTS tab_device_details");
      db.execSQL("DROP TABLE IF EXISTS tab_call_history");
      db.execSQL("DROP TABLE IF EXISTS tab_add433AlarmDevice");
      db.execSQL("DROP TABLE IF EXISTS tab_smart_lock_alarm");
      db.execSQL("DROP TABLE IF EXISTS tab_smart_lock_message");
      db.execSQL("DROP TABLE IF EXISTS tab_smart_lock");
      db.execSQL("DROP TABLE IF EXISTS tab_icvss_configinfo");
      db.execSQL("DROP TABLE IF EXISTS tab_lock_info");
      db.execSQL("DROP TABLE IF EXISTS tab_devalarm_unread_flag");
      // Rebuilds the schema in the now-emptied file by issuing the same statements used for a
      // fresh install.
      onCreate(db);

      // The reason reads start/reached/target, for example "5/5/19" when no step matched a file at
      // version 5.
      String str = upgradeVersion + "/" + i + "/" + currentVersion;
      Logger.error("DBHelper", new Object[] { "wiped_db_reason: ", str });
    }
  }
}
