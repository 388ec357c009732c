/*
 * Keeps one SQLite helper for the current application and stores a single offline use count, as
 * text, for each vehicle id; saving for a vehicle replaces any earlier row.
 */
package com.quariria.key.components.implementation.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quariria.key.components.implementation.db.bean.OfflineUsage;
import com.quariria.key.util.ApplicationUtils;

/**
 * The SDK's SQLite store of offline key usage.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TABLE = "offline_usage";
    /**
     * Cached helper; getInstance rebuilds it whenever the current application context differs from
     * the one it was built with.
     */
    private static DBManager instance;
    private final Context context;

    private DBManager(Context context) {
        // Database file at schema version 1; onUpgrade does nothing, so raising this number leaves
        // the existing table as it is.
        super(context, "quariria_key.db", null, 1);
        this.context = context;
    }

    public static synchronized DBManager getInstance() {
        Context app = ApplicationUtils.getCurApplication();
        if (instance == null || instance.context != app) {
            instance = new DBManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // vehicle_id as primary key lets each vehicle hold at most one row.
        db.execSQL("CREATE TABLE " + TABLE + " (vehicle_id TEXT PRIMARY KEY, offline_use_num TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void saveOfflineUsage(OfflineUsage usage) {
        ContentValues values = new ContentValues();
        values.put("vehicle_id", usage.getVehicleId());
        values.put("offline_use_num", usage.getOfflineUseNum());
        // CONFLICT_REPLACE deletes any existing row with the same vehicle_id and inserts this one,
        // so a save overwrites the previous count.
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public OfflineUsage queryOfflineUsage(String vehicleId) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"offline_use_num"},
                "vehicle_id = ?", new String[]{vehicleId}, null, null, null)) {
            // A vehicle with no row yields null, not an empty usage object.
            if (!c.moveToFirst()) {
                return null;
            }
            OfflineUsage usage = new OfflineUsage();
            usage.setVehicleId(vehicleId);
            usage.setOfflineUseNum(c.getString(0));
            return usage;
        }
    }
}
