/*
 * Realm-stored record with one string primary key and one XML text. The public getters and setters
 * call the realmGet$/realmSet$ accessors, which a managed Realm proxy subclass overrides to work
 * on the database; on an unmanaged object they touch these fields directly.
 */
package cn.renletor.starlink.util;

import io.realm.RealmModel;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;
import io.realm.cn_renletor_starlink_util_ServiceDataE8001RealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * E8001
 */
@RealmClass
public class ServiceDataE8001 implements RealmModel, cn_renletor_starlink_util_ServiceDataE8001RealmProxyInterface {
    /**
     * Realm keeps this value unique among stored objects of this class.
     */
    @PrimaryKey
    private String id;
    private String xmlInfo;

    public ServiceDataE8001() {
        // True only for a Realm proxy instance, which needs its context bound before use.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    /**
     * Routed through the accessor so that a proxy reads the stored value.
     */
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
