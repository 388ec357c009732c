/*
 * Stores and reads back XML strings for seven service record types in a local Realm file, one
 * record per type for each user and vehicle. Each add method builds a record keyed by the user
 * GUID followed by the VIN, both read from AppMain's current GBookUser, and writes it on a Realm
 * worker thread. Each find method rebuilds the same key and queries synchronously on the helper's
 * own Realm. That single Realm, opened in the constructor, is shared by every method, and both the
 * add callbacks and close() close it.
 */
package cn.renletor.starlink.util;

import cn.renletor.starlink.AppMain;
import cn.renletor.starlink.net.GBookUser;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

public class GbookServiceHelp {
    /**
     * The one Realm instance for this helper. Objects returned by the find methods are live
     * managed objects tied to it, so they can only be read while it is open; Realm throws on
     * access to a managed object after its Realm has closed.
     */
    private Realm mRealm;

    /**
     * Opens ServiceData.realm at schema version 0 on the calling thread. Realm instances are
     * confined to the thread that opened them, so every add and find call must come from that
     * thread. The async writes also need that thread to have a Looper to deliver their callbacks.
     */
    public GbookServiceHelp() {
        if(mRealm== null){
            mRealm = Realm.getInstance(new RealmConfiguration.Builder()
                    .name("ServiceData.realm")
                    .schemaVersion(0)
                    .build());
        }
    }

    /**
     * Saves xmlInfo as the E8044 record of the current user and vehicle, replacing any earlier one
     * with the same key. The call returns before the write has happened.
     */
    public void addServiceDataE8044(final String xmlInfo){
        final ServiceDataE8044 info = new ServiceDataE8044();
        GBookUser gBookUser = AppMain.getGBookUser();
        // If getGBookUser returns null, id and vin keep these initial values, so every write made
        // without a user lands on one shared key.
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        // Example: GUID g-1 and VIN LVX123 give the key g-1LVX123. The find method rebuilds this
        // string at lookup time, so a change of user or vehicle between add and find makes the
        // find miss.
        info.setId(id+vin);
        info.setXmlInfo(xmlInfo);

        // The transaction body runs on a Realm worker thread with its own instance, bgRealm. info
        // is unmanaged and captured by the anonymous class, which is why it is final.
        // copyToRealmOrUpdate copies it in and overwrites any stored object with the same primary
        // key; Realm requires the class to declare a primary key for this call.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(info);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs back on the thread that called add and closes the helper's own Realm.
                // bgRealm is not touched here because Realm closes it after the transaction.
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // The error is dropped, so a failed write has the same visible effect as a
                // successful one: mRealm is closed.
                mRealm.close();
            }
        });
    }

    /**
     * Reads the E8044 record for the current GUID+VIN key on the calling thread, returning null
     * when nothing is stored under it.
     */
    public ServiceDataE8044 findServiceDataE8044(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        // The query matches on the id field only. If several objects shared a key, first() would
        // return the first one in result order.
        RealmResults<ServiceDataE8044> results = mRealm.where(ServiceDataE8044.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }


    /**
     * Same flow as addServiceDataE8044, for the E8040 type: build the key, attach the XML, upsert
     * it asynchronously, and close mRealm once the write ends either way.
     */
    public void addServiceDataE8040(final String xmlInfo){
        final ServiceDataE8040 info = new ServiceDataE8040();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        info.setId(id+vin);
        info.setXmlInfo(xmlInfo);

        // The worker copies info into its own Realm rather than sharing the object across threads.
        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(info);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Synchronous lookup of the E8040 record for the current key; returns null when absent.
     */
    public ServiceDataE8040 findServiceDataE8040(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceDataE8040> results = mRealm.where(ServiceDataE8040.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }

    /**
     * Upserts the 23002 record for the current key. Like the other add methods, it returns before
     * the write completes.
     */
    public void addServiceData23002(final String xmlInfo){
        final ServiceData23002 info = new ServiceData23002();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        info.setId(id+vin);
        info.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(info);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Returns the stored 23002 record for the current key, or null. The key is recomputed here, so
     * it must equal the one used when the record was added.
     */
    public ServiceData23002 findServiceData23002(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceData23002> results = mRealm.where(ServiceData23002.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }

    /**
     * Upserts the E8015 record. bean plays the same part that info plays in the other add methods.
     */
    public void addServiceDataE8015(final String xmlInfo){
        final ServiceDataE8015 bean = new ServiceDataE8015();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        bean.setId(id+vin);
        bean.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(bean);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Looks up the E8015 record on the calling thread; the result is null when no record has this
     * key.
     */
    public ServiceDataE8015 findServiceDataE8015(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceDataE8015> results = mRealm.where(ServiceDataE8015.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }


    /**
     * Upserts the E8045 record for the current key. Both callbacks close mRealm.
     */
    public void addServiceDataE8045(final String xmlInfo){
        final ServiceDataE8045 bean = new ServiceDataE8045();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        bean.setId(id+vin);
        bean.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(bean);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Returns the E8045 record for the current key, or null.
     */
    public ServiceDataE8045 findServiceDataE8045(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceDataE8045> results = mRealm.where(ServiceDataE8045.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }


    /**
     * Upserts the E8046 record for the current key asynchronously.
     */
    public void addServiceDataE8046(final String xmlInfo){
        final ServiceDataE8046 bean = new ServiceDataE8046();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        bean.setId(id+vin);
        bean.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(bean);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Returns the E8046 record for the current key, or null.
     */
    public ServiceDataE8046 findServiceDataE8046(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceDataE8046> results = mRealm.where(ServiceDataE8046.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }

    /**
     * Upserts the 10005 record for the current key asynchronously.
     */
    public void addServiceData10005(final String xmlInfo){
        final ServiceData10005 info = new ServiceData10005();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        info.setId(id+vin);
        info.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(info);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Returns the 10005 record for the current key, or null.
     */
    public ServiceData10005 findServiceData10005(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceData10005> results = mRealm.where(ServiceData10005.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }

    /**
     * Upserts the E8001 record for the current key asynchronously.
     */
    public void addServiceDataE8001(final String xmlInfo){
        final ServiceDataE8001 info = new ServiceDataE8001();
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        info.setId(id+vin);
        info.setXmlInfo(xmlInfo);

        mRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm bgRealm) {
                bgRealm.copyToRealmOrUpdate(info);
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                mRealm.close();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                mRealm.close();
            }
        });
    }

    /**
     * Returns the E8001 record for the current key, or null.
     */
    public ServiceDataE8001 findServiceDataE8001(){
        GBookUser gBookUser = AppMain.getGBookUser();
        String id = "";
        String vin = "";
        if(gBookUser != null){
            id = gBookUser.getUserGuid();
            vin = gBookUser.getVIN();
        }
        RealmResults<ServiceDataE8001> results = mRealm.where(ServiceDataE8001.class).equalTo("id",id+vin).findAll();
        if(results == null || results.isEmpty()){
            return null;
        }else {
            return results.first();
        }
    }

    /**
     * Closes the helper's Realm and drops the reference, so a second call does nothing. After
     * this, objects returned by the find methods can no longer be read.
     */
    public void close(){
        if(mRealm != null){
            mRealm.close();
            mRealm = null;
        }
    }
}
