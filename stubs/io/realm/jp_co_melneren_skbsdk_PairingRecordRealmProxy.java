// Stand-in for the Realm-generated proxy of PairingRecord; its routines use the in-memory store.
package io.realm;

import android.util.JsonReader;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.melneren.skbsdk.PairingRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class jp_co_melneren_skbsdk_PairingRecordRealmProxy extends PairingRecord implements RealmObjectProxy {
    public static final class PairingRecordColumnInfo extends io.realm.internal.ColumnInfo {
    }

    /**
     * Does nothing, unlike a generated Realm proxy, which binds the object to its realm and row
     * here.
     */
    @Override
    public void realm$injectObjectContext() {
    }

    public static PairingRecordColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new PairingRecordColumnInfo();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("SharedKeyInfo");
    }

    public static PairingRecord copyOrUpdate(Realm realm, PairingRecordColumnInfo columnInfo, PairingRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return Proxies.copy(realm, object, update);
    }

    /**
     * Ignores currentDepth, maxDepth and cache, unlike Realm's generated copy, which returns null
     * past maxDepth and reuses cached copies.
     */
    public static PairingRecord createDetachedCopy(PairingRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Proxies.detach(object);
    }

    public static PairingRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return Proxies.fromJson(realm, PairingRecord.class, json, update);
    }

    public static PairingRecord createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return Proxies.fromJson(realm, PairingRecord.class, reader);
    }

    public static void insert(Realm realm, PairingRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, false);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, false);
    }

    public static void insertOrUpdate(Realm realm, PairingRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, true);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, true);
    }
}
