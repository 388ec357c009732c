// Stand-in for the Realm-generated proxy of SequenceRecord; its routines use the in-memory store.
package io.realm;

import android.util.JsonReader;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.melneren.skbsdk.SequenceRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class jp_co_melneren_skbsdk_SequenceRecordRealmProxy extends SequenceRecord implements RealmObjectProxy {
    public static final class SequenceRecordColumnInfo extends io.realm.internal.ColumnInfo {
    }

    /**
     * Does nothing, unlike a generated Realm proxy, which binds the object to its realm and row
     * here.
     */
    @Override
    public void realm$injectObjectContext() {
    }

    public static SequenceRecordColumnInfo createColumnInfo(OsSchemaInfo schemaInfo) {
        return new SequenceRecordColumnInfo();
    }

    public static OsObjectSchemaInfo getExpectedObjectSchemaInfo() {
        return new OsObjectSchemaInfo("SKBLogInfo");
    }

    public static SequenceRecord copyOrUpdate(Realm realm, SequenceRecordColumnInfo columnInfo, SequenceRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return Proxies.copy(realm, object, update);
    }

    /**
     * Ignores currentDepth, maxDepth and cache, unlike Realm's generated copy, which returns null
     * past maxDepth and reuses cached copies.
     */
    public static SequenceRecord createDetachedCopy(SequenceRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Proxies.detach(object);
    }

    public static SequenceRecord createOrUpdateUsingJsonObject(Realm realm, JSONObject json, boolean update) throws JSONException {
        return Proxies.fromJson(realm, SequenceRecord.class, json, update);
    }

    public static SequenceRecord createUsingJsonStream(Realm realm, JsonReader reader) throws IOException {
        return Proxies.fromJson(realm, SequenceRecord.class, reader);
    }

    public static void insert(Realm realm, SequenceRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, false);
    }

    public static void insert(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, false);
    }

    public static void insertOrUpdate(Realm realm, SequenceRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, true);
    }

    public static void insertOrUpdate(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, true);
    }
}
