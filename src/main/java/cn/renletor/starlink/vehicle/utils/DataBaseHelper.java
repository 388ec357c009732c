/*
 * Stores per-vehicle key/value settings in one SQLite table, with one row per GUID and VIN pair
 * and one column per known key. addData writes one column by first querying for the row, then
 * updating it or inserting a new one. getData reads one column as a string, and haveData reports
 * whether that column holds a non-null value. Every accessor goes through the static helper
 * created by getInstance, so getInstance must run before any of them, and each call opens and
 * closes the database itself.
 */
package cn.renletor.starlink.vehicle.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Shared instance that the accessors use in place of this; only getInstance sets it.
     */
    private static DataBaseHelper mDataBaseHelper;
    /**
     * 数据库名
     */
    private final static String DATABASE_NAME = "soc.db";
    /**
     * 数据库版本号
     */
    private final static int DATABASE_VERSION = 2;
    /**
     * 表名
     */
    private final static String CAR_INFO_TABLE = "table_Soc_CarInfo";

    /**
     * 表字段
     */
    public static String GUID = "GUID";
    /**
     * These names, together with GUID, are both the table's columns and the key values the
     * accessors accept; any other key names a column that does not exist, and the SQL query fails.
     */
    public static String VIN = "VIN";
    public static String CAR_NUMBER = "CAR_NUMBER";
    public static String DATETIME = "DATETIME";
    public static String OILINFO = "OILINFO";
    public static String ISEVCAR = "ISEVCAR";
    public static String EV_Distance_AC = "EV_Distance_AC";
    public static String EvTravelableDistance = "EvTravelableDistance";
    public static String Charge_PlugStatus = "Charge_PlugStatus";
    public static String ChargeRemainingAmount = "ChargeRemainingAmount";
    public static String G_FLG_LIST = "G_FLG_LIST";
    public static String IMAGE_URL = "IMAGE_URL";
    public static String CONTROLNO = "CONTROLNO";
    public static String InsuranceFlag = "InsuranceFlag";
    public static String Message = "Message";
    public static String FINDCARNO = "FINDCARNO";
    public static String AIRTEMPERATURE = "AIRTEMPERATURE";
    public static String ACSETTINGS = "ACSETTINGS";
    public static String VENTILATION = "VENTILATION";
    public static String REMOTE_PARKING_IS_SHOW = "REMOTE_PARKING_IS_SHOW";
    public static String ISPHEV = "ISPHEV";
    public static String VEHICLE_CONTROL_VEHICLEINFO = "VEHICLE_CONTROL_VEHICLEINFO";
    public static String AC_SETTING_VEHICLEINFO = "AC_SETTING_VEHICLEINFO";
    public static String FIND_CAR_SETTING_VEHICLEINFO = "FIND_CAR_SETTING_VEHICLEINFO";
    public static String SOC_ODO = "SOC_ODO";

    /**
     * Not synchronized, so the first call must not come from two threads at once. Only the first
     * context passed is kept.
     */
    public static DataBaseHelper getInstance(Context context) {
        if (mDataBaseHelper == null) {
            mDataBaseHelper = new DataBaseHelper(context);

        }
        return mDataBaseHelper;
    }

    public DataBaseHelper(Context context) {
        // onCreate runs only when the database file does not yet exist, and onUpgrade is empty, so
        // an existing file keeps the schema it was created with.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // VIN is UNIQUE on its own as well as being part of the composite key. A VIN
        // already stored under another GUID makes the insert fail, and insert then returns -1.
        StringBuffer dbTable = new StringBuffer();
        // Every column except GUID and VIN is nullable, so a row inserted by addData holds only
        // the one key written with it, and later keys for the same pair arrive as updates.
        dbTable.append("create table ").append(CAR_INFO_TABLE).append("(")
                .append(GUID).append(" varchar NOT NULL,")
                .append(VIN).append(" varchar UNIQUE NOT NULL,")
                .append(CAR_NUMBER).append(" varchar, ")
                .append(DATETIME).append(" varchar, ")
                .append(OILINFO).append(" TEXT, ")
                .append(ISEVCAR).append(" varchar, ")
                .append(EV_Distance_AC).append(" varchar, ")
                .append(EvTravelableDistance).append(" varchar, ")
                .append(Charge_PlugStatus).append(" varchar, ")
                .append(ChargeRemainingAmount).append(" varchar, ")
                .append(G_FLG_LIST).append(" TEXT, ")
                .append(IMAGE_URL).append(" varchar, ")
                .append(CONTROLNO).append(" varchar, ")
                .append(InsuranceFlag).append(" varchar, ")
                .append(Message).append(" varchar, ")
                .append(FINDCARNO).append(" varchar, ")
                .append(AIRTEMPERATURE).append(" varchar, ")
                .append(ACSETTINGS).append(" varchar, ")
                .append(VENTILATION).append(" varchar, ")
                .append(REMOTE_PARKING_IS_SHOW).append(" varchar, ")
                .append(ISPHEV).append(" varchar, ")
                .append(VEHICLE_CONTROL_VEHICLEINFO).append(" varchar, ")
                .append(AC_SETTING_VEHICLEINFO).append(" varchar, ")
                .append(FIND_CAR_SETTING_VEHICLEINFO).append(" varchar, ")
                .append(SOC_ODO).append(" varchar, ")
                .append("PRIMARY KEY(").append(GUID).append(",").append(VIN).append("))");
        db.execSQL(dbTable.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 添加数据
     */
    public void addData(String guid, String vin, String key, String value) {
        // key is not checked here, and a null value skips the write, so this method cannot set a
        // column back to null.
        if (guid != null && vin != null && value != null) {
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            Cursor cursor = db.query(CAR_INFO_TABLE, new String[]{GUID, VIN, key},
                    GUID + " = ? and " + VIN + " = ?", new String[]{guid, vin}, null, null, null);
            // Example: the first call with (g1, v1, CONTROLNO, "3") inserts a row with three
            // columns set; a later call with (g1, v1, FINDCARNO, "2") finds that row and updates
            // only FINDCARNO.
            if (cursor.getCount() > 0) {
                // 存在相同数据则更新数据
                contentValues.put(key, value);
                db.update(CAR_INFO_TABLE, contentValues, GUID + " = ? and " + VIN + " = ?", new String[]{guid, vin});
            } else {
                // 不存在相同数据则插入数据
                contentValues.put(GUID, guid);
                contentValues.put(VIN, vin);
                contentValues.put(key, value);
                db.insert(CAR_INFO_TABLE, null, contentValues);
            }
            // The database is closed after every write, so the next call reopens it through
            // getWritableDatabase.
            db.close();
            cursor.close();
        }
    }

    /**
     * 获得将要查询的数据
     */
    public String getData(String guid, String vin, String key) {
        // Returns "" when an argument is null or no row matches, but null when the row exists and
        // the column is unset, so callers must handle both.
        String value = "";
        if (guid != null && vin != null && key != null) {
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(CAR_INFO_TABLE, new String[]{GUID, VIN, key},
                    GUID + " = ? and " + VIN + " = ?", new String[]{guid, vin}, null, null, null);
            // GUID and VIN form the primary key, so at most one row matches; the loop keeps the
            // last value read.
            while (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(key));
            }
            db.close();
            cursor.close();
        }
        return value;
    }

    /**
     * Only null is tested, so a stored empty string counts as data; a missing row or a null
     * argument gives false.
     */
    public boolean haveData(String guid, String vin, String key) {
        String value = null;
        boolean haveData = false;
        if (guid != null && vin != null) {
            SQLiteDatabase db = mDataBaseHelper.getWritableDatabase();
            Cursor cursor = db.query(CAR_INFO_TABLE, new String[]{GUID, VIN, key},
                    GUID + " = ? and " + VIN + " = ?", new String[]{guid, vin}, null, null, null);
            while (cursor.moveToNext()) {
                value = cursor.getString(cursor.getColumnIndex(key));
            }
            db.close();
            cursor.close();

            if (value != null) {
                haveData = true;
            }
        }
        return haveData;

    }
}
