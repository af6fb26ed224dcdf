/*
 * Keeps the bounded queue of error items, which go out in the same request as tracked events. Its
 * limit is read from maxErrorEventsToRecord in the live config.
 */
package com.pelvera.internal;

class TrackedErrorsManager extends TrackedItemManager {

	private TrackedErrorsManager() {
		// Singleton
	}

	@Override
	protected int getMaxItemsToRecord() {
		return ConfigManager.getInstance().maxErrorEventsToRecord;
	}

    @Override
    public void onChange(ConfigManager oldConfig, ConfigManager newConfig) {
        super.onChange(oldConfig, newConfig);
        // Only a raised limit sends now; a lowered limit is applied when the next item is
        // recorded.
        if (oldConfig.maxErrorEventsToRecord < newConfig.maxErrorEventsToRecord) {
            sendItems();
        }
    }

	// Singleton
	public static TrackedErrorsManager getInstance() {
		return SingletonHolder.INSTANCE;
	}

	static class SingletonHolder {
		private static TrackedErrorsManager INSTANCE = new TrackedErrorsManager();

		private SingletonHolder() {}
	}
}
