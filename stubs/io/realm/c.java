// Stand-in for the Realm-generated proxy of SequenceRecord (named c by the code's mediator); its routines use the in-memory store.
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

public class c extends SequenceRecord implements RealmObjectProxy {
    public static final class a_2 extends io.realm.internal.ColumnInfo {
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2();
    }

    public static OsObjectSchemaInfo e() {
        return new OsObjectSchemaInfo("SKBLogInfo");
    }

    public static SequenceRecord b(Realm realm, a_2 columnInfo, SequenceRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return Proxies.copy(realm, object, update);
    }

    public static SequenceRecord a(SequenceRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Proxies.detach(object);
    }

    public static SequenceRecord a(Realm realm, JSONObject json, boolean update) throws JSONException {
        return Proxies.fromJson(realm, SequenceRecord.class, json, update);
    }

    public static SequenceRecord a(Realm realm, JsonReader reader) throws IOException {
        return Proxies.fromJson(realm, SequenceRecord.class, reader);
    }

    public static void a(Realm realm, SequenceRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, false);
    }

    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, false);
    }

    public static void b(Realm realm, SequenceRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, true);
    }

    public static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, true);
    }
}
