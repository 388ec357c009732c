/*
 * Keeps two SQLite tables behind one lazily opened helper. The vehicle table holds one row per
 * VIN, with the ECU id in its own column and the whole bean as Gson JSON. The picker_vehicle table
 * holds the picker list as JSON rows, each with its list position. Readers turn each stored JSON
 * string back into a bean, and lookups by VIN or ECU id return the first match or null. Every call
 * reaches the database through db(), which rebuilds the helper whenever the current application
 * object changes.
 */
package com.quariria.dk.db;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.quariria.dk.http.response.vehicles.DkAndSkbVehicle;
import com.quariria.dk.http.response.vehicles.VehicleBean;
import com.quariria.dk.util.QuaririaPluginApplicationUtils;
import com.quariria.dk.util.QuaririaPluginTextUtils;

import java.util.ArrayList;

/**
 * Local copy of the user's key vehicles (by VIN, with the ECU id the key SDK reported) and of the
 * vehicle picker's list, so the screens still work offline.
 */
public class DKDBManager {
    private static final DKDBManager instance = new DKDBManager();
    private final Gson gson = new Gson();
    private Helper helper;
    private Application app;

    public static DKDBManager getInstance() {
        return instance;
    }

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "quariria_dk.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // vin is the primary key, so a bean whose VIN is already stored takes over that row
            // instead of adding a second one.
            db.execSQL("CREATE TABLE vehicle (vin TEXT PRIMARY KEY, ecu_id TEXT, json TEXT)");
            // picker_vehicle has no key; ord keeps the list position so reads can restore the
            // saved order.
            db.execSQL("CREATE TABLE picker_vehicle (ord INTEGER, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private synchronized SQLiteDatabase db() {
        Application current = QuaririaPluginApplicationUtils.getCurApplication();
        // A new helper is built on first use and again whenever QuaririaPluginApplicationUtils
        // returns a different Application from the cached one.
        if (helper == null || app != current) {
            app = current;
            helper = new Helper(current);
        }
        return helper.getWritableDatabase();
    }

    /** Stores the vehicle; a bean without an ECU id keeps the one stored before. Returns what was stored. */
    public synchronized VehicleBean saveVehicleData(VehicleBean bean) {
        if (bean == null || bean.getVinNo() == null) {
            return bean;
        }
        VehicleBean old = queryVehicle(bean.getVinNo());
        // Example: the stored row has ECU id E1 and the new bean's ECU id is empty, so the bean
        // takes E1 before the write and the ECU id survives. This also changes the caller's bean
        // object.
        if (old != null && QuaririaPluginTextUtils.isEmpty(bean.getEcuId())) {
            bean.setEcuId(old.getEcuId());
        }
        ContentValues cv = new ContentValues();
        cv.put("vin", bean.getVinNo());
        cv.put("ecu_id", bean.getEcuId());
        cv.put("json", gson.toJson(bean));
        // CONFLICT_REPLACE removes the existing row with the same VIN before inserting, so the
        // stored JSON is the latest bean.
        db().insertWithOnConflict("vehicle", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
        return bean;
    }

    public VehicleBean queryVehicle(String vin) {
        return one("SELECT json FROM vehicle WHERE vin = ?", vin);
    }

    public VehicleBean queryVehicleByEcuId(String ecuId) {
        return one("SELECT json FROM vehicle WHERE ecu_id = ?", ecuId);
    }

    public ArrayList<VehicleBean> queryVehicles() {
        ArrayList<VehicleBean> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT json FROM vehicle ORDER BY rowid", null)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), VehicleBean.class));
            }
        }
        return list;
    }

    private VehicleBean one(String sql, String arg) {
        // A null VIN or ECU id returns null without querying.
        if (arg == null) {
            return null;
        }
        try (Cursor c = db().rawQuery(sql, new String[]{arg})) {
            // If several rows share an ECU id, only the first row the cursor returns is used.
            return c.moveToFirst() ? gson.fromJson(c.getString(0), VehicleBean.class) : null;
        }
    }

    public void removeVehicleData(String vin) {
        db().delete("vehicle", "vin = ?", new String[]{vin});
    }

    public void clearVehicleData() {
        db().delete("vehicle", null, null);
    }

    public synchronized void saveDKAndSKBVehicle(ArrayList<DkAndSkbVehicle> vehicles) {
        SQLiteDatabase db = db();
        // The delete and all inserts run in one transaction. If anything throws, a null list
        // included, endTransaction runs without success marked, so the old picker rows are kept.
        db.beginTransaction();
        try {
            db.delete("picker_vehicle", null, null);
            for (int i = 0; i < vehicles.size(); i++) {
                ContentValues cv = new ContentValues();
                // ord is the list index, 0 for the first vehicle, and queryDkAndSkbVehicles sorts
                // by it.
                cv.put("ord", i);
                cv.put("json", gson.toJson(vehicles.get(i)));
                db.insert("picker_vehicle", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public ArrayList<DkAndSkbVehicle> queryDkAndSkbVehicles() {
        ArrayList<DkAndSkbVehicle> list = new ArrayList<>();
        try (Cursor c = db().rawQuery("SELECT json FROM picker_vehicle ORDER BY ord", null)) {
            while (c.moveToNext()) {
                list.add(gson.fromJson(c.getString(0), DkAndSkbVehicle.class));
            }
        }
        return list;
    }
}
