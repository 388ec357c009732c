// Stand-in for the Realm-generated proxy of PairingRecord (named e by the code's mediator); its routines use the in-memory store.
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

public class e extends PairingRecord implements RealmObjectProxy {
    public static final class a_2 extends io.realm.internal.ColumnInfo {
    }

    @Override
    public void realm$injectObjectContext() {
    }

    public static a_2 a(OsSchemaInfo schemaInfo) {
        return new a_2();
    }

    public static OsObjectSchemaInfo g() {
        return new OsObjectSchemaInfo("SharedKeyInfo");
    }

    public static PairingRecord b(Realm realm, a_2 columnInfo, PairingRecord object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        return Proxies.copy(realm, object, update);
    }

    public static PairingRecord a(PairingRecord object, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        return Proxies.detach(object);
    }

    public static PairingRecord a(Realm realm, JSONObject json, boolean update) throws JSONException {
        return Proxies.fromJson(realm, PairingRecord.class, json, update);
    }

    public static PairingRecord a(Realm realm, JsonReader reader) throws IOException {
        return Proxies.fromJson(realm, PairingRecord.class, reader);
    }

    public static void a(Realm realm, PairingRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, false);
    }

    public static void a(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, false);
    }

    public static void b(Realm realm, PairingRecord object, Map<RealmModel, Long> cache) {
        Proxies.copy(realm, object, true);
    }

    public static void b(Realm realm, Iterator<? extends RealmModel> objects, Map<RealmModel, Long> cache) {
        Proxies.insertAll(realm, objects, true);
    }
}
