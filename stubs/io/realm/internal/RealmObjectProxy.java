// Stand-in for Realm's internal RealmObjectProxy: implemented by generated proxy classes.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();

    final class CacheData<E> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
