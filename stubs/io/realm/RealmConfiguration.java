// Stand-in for Realm's RealmConfiguration (see io/realm/Realm.java).
package io.realm;

public final class RealmConfiguration {
    final String name;
    /**
     * Never read in this stub, which checks no schema, unlike Realm, which needs a migration when
     * a file's schema changes.
     */
    final long schemaVersion;
    final Realm.Transaction initialData;

    private RealmConfiguration(Builder builder) {
        name = builder.name;
        schemaVersion = builder.schemaVersion;
        initialData = builder.initialData;
    }

    public static final class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private Realm.Transaction initialData;

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder initialData(Realm.Transaction transaction) {
            this.initialData = transaction;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
