// Stand-in for Google Play services GCM network manager (not served by the registry): only the members the code calls.
package com.google.android.gms.gcm;

/** A task for a GcmTaskService, known by its tag. */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    final Class<? extends GcmTaskService> service;
    final String tag;
    final boolean updateCurrent;

    Task(Builder<?> builder) {
        service = builder.service;
        tag = builder.tag;
        updateCurrent = builder.updateCurrent;
    }

    public String getServiceName() {
        return service.getName();
    }

    public String getTag() {
        return tag;
    }

    public abstract static class Builder<B extends Builder<B>> {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return self();
        }

        public B setTag(String tag) {
            this.tag = tag;
            return self();
        }

        public B setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return self();
        }

        /**
         * This setter, like the charging and persisted ones below, ignores its argument and stores
         * nothing in this stub, unlike the GCM library, whose task keeps these constraints.
         */
        public B setRequiredNetwork(int requiredNetworkState) {
            return self();
        }

        public B setRequiresCharging(boolean requiresCharging) {
            return self();
        }

        public B setPersisted(boolean persisted) {
            return self();
        }

        public abstract Task build();
    }
}
