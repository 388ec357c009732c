// Stand-in for the Realm-generated accessor interface of cn.renletor.starlink.util.ServiceDataE8001.
package io.realm;

public interface cn_renletor_starlink_util_ServiceDataE8001RealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String id);

    String realmGet$xmlInfo();

    void realmSet$xmlInfo(String xmlInfo);
}
