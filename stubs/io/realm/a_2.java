// Stand-in for the Realm-generated proxy of TokenRecord (named a_2 by the code's mediator); its routines use the in-memory store.
package io.realm;

import android.util.JsonReader;

import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;

import jp.co.melneren.skbsdk.TokenRecord;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class a_2 extends TokenRecord implements RealmObjectProxy {
    public static final class a_3 extends io.realm.internal.ColumnInfo {
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static a_3 a(OsSchemaInfo schemaInfo) {
        return new a_3();
    }

    public static OsObjectSchemaInfo j() {
        return new OsObjectSchemaInfo("SKBInfo");
    }

    public static TokenRecord b(Realm realm, a_3 columnInfo, TokenRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return Proxies.copy(realm, object, update);
    }

    public static TokenRecord a(TokenRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Proxies.detach(object);
    }

    public static TokenRecord a(Realm realm, JSONObject json, boolean update) throws JSONException {
        return Proxies.fromJson(realm, TokenRecord.class, json, update);
    }

    public static TokenRecord a(Realm realm, JsonReader reader) throws IOException {
        return Proxies.fromJson(realm, TokenRecord.class, reader);
    }

    public static void a(Realm realm, TokenRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, false);
    }

    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, false);
    }

    public static void b(Realm realm, TokenRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, true);
    }

    public static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, true);
    }
}
