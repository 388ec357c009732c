/*
 * Realm model that stores one xmlInfo string under a String primary key id. The public getters and
 * setters go through realmGet$/realmSet$, so on a managed proxy instance the overridden methods
 * read and write the database, while an unmanaged instance just uses the plain fields.
 */
package cn.renletor.starlink.util;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.cn_renletor_starlink_util_ServiceData10005RealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

@RealmClass
public class ServiceData10005 implements RealmModel, cn_renletor_starlink_util_ServiceData10005RealmProxyInterface {
    /**
     * Objects sharing an id refer to the same stored row, and Realm rejects changes to the primary
     * key of a managed object.
     */
    @PrimaryKey
    private String id;
    private String xmlInfo;

    public ServiceData10005() {
        // A proxy instance needs its Realm context injected before any accessor runs; plain
        // instances skip this step.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Calling realmGet$id rather than reading the field is what lets a managed instance return the
     * stored value.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getXmlInfo() {
        return realmGet$xmlInfo();
    }

    public void setXmlInfo(String xmlInfo) {
        realmSet$xmlInfo(xmlInfo);
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$xmlInfo() {
        return xmlInfo;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$xmlInfo(String xmlInfo) {
        this.xmlInfo = xmlInfo;
    }
}
