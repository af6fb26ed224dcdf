/*
 * Keeps the bounded queue of tracked events, which leave in the shared request together with
 * errors. Its size limit is read from maxTrackedEventsToRecord each time it is needed.
 */
package com.pelvera.internal;

class TrackedEventsManager extends TrackedItemManager {

    private TrackedEventsManager() {
        // Singleton
    }

    @Override
    protected int getMaxItemsToRecord() {
        return ConfigManager.getInstance().maxTrackedEventsToRecord;
    }

    @Override
    public void onChange(ConfigManager oldConfig, ConfigManager newConfig) {
        super.onChange(oldConfig, newConfig);
        // A raised limit flushes the queue at once; a lowered one only trims when the next item is
        // recorded.
        if (oldConfig.maxTrackedEventsToRecord < newConfig.maxTrackedEventsToRecord) {
            sendItems();
        }
    }

    // Singleton
    public static TrackedEventsManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    static class SingletonHolder {
        private static TrackedEventsManager INSTANCE = new TrackedEventsManager();

        private SingletonHolder() {}
    }
}
