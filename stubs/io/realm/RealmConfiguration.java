// Stand-in for Realm's RealmConfiguration: names the in-memory database, its 64-byte key (if any), schema version and
// modules; a module's classes come from its generated mediator (io.realm.<Module>Mediator).
package io.realm;

import io.realm.internal.RealmProxyMediator;

import java.util.HashSet;
import java.util.Set;

/**
 * A Builder checks each setting as it is set, and build() copies the settings into final fields.
 * Each modules() call replaces any earlier class set with the union of the model classes of each
 * module's generated mediator, which it finds by reflection. A module without a mediator raises
 * IllegalArgumentException.
 */
public class RealmConfiguration {
    final String name;
    final byte[] key;
    final long schemaVersion;
    /** The model classes the modules allow, or null for any class (the default module). */
    final Set<Class<? extends RealmModel>> classes;

    private RealmConfiguration(Builder b) {
        name = b.name;
        key = b.key;
        schemaVersion = b.schemaVersion;
        classes = b.classes;
    }

    public static class Builder {
        private String name = "default.realm";
        private byte[] key;
        private long schemaVersion;
        private Set<Class<? extends RealmModel>> classes;

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder encryptionKey(byte[] key) {
            if (key == null || key.length != 64) {
                throw new IllegalArgumentException("The provided key must be 64 bytes.");
            }
            this.key = key.clone();
            return this;
        }

        public Builder schemaVersion(long version) {
            if (version < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher.");
            }
            schemaVersion = version;
            return this;
        }

        public Builder modules(Object module, Object... more) {
            classes = new HashSet<>();
            add(module);
            for (Object m : more) {
                add(m);
            }
            return this;
        }

        private void add(Object module) {
            try {
                Class<?> mediator = Class.forName("io.realm." + module.getClass().getSimpleName() + "Mediator");
                java.lang.reflect.Constructor<?> c = mediator.getDeclaredConstructor();
                c.setAccessible(true);
                classes.addAll(((RealmProxyMediator) c.newInstance()).getModelClasses());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(module.getClass() + " is not a RealmModule with a generated mediator", e);
            }
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
