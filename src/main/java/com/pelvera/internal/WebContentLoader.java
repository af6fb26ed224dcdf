package com.pelvera.internal;

import android.annotation.TargetApi;
import android.net.Uri;
import android.os.Build;

import com.pelvera.internal.utilities.DebugLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads content from the internet and manages caching.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
class WebContentLoader {

    private static final String TAG = "WebContentLoader";

    private static final String DISK_CACHE_SUBDIRECTORY = "XoneWebContentCache";
    private static final String DISK_CACHE_PREFIX = "com_yext_xone";
    private static final String DISK_CACHE_SUFFIX = ".xcc";

    static final String SDK_VERSION_PARAMETER_NAME = "sdkVersion";

    /**
     * Callback interface for handling loaded web content.
     */
    public interface Callback {

        /**
         * Called when the content is loaded from the local cache or over the
         * Internet. After being loaded, the content will be stored in the cache.
         *
         * @param html On success, holds the HTML.
         * @param contentOptions On success, holds the content options.
         */
        public void loaded(String html, Map<String, String> contentOptions);

        /**
         * Called if an error occurs at any point while trying to load content.
         *
         * @param e The thrown exception.
         */
        public void error(Exception e);
    }

    /**
     * INSTANCE is created when getInstance first touches this holder. Class initialisation makes
     * that thread-safe, and the construction also builds the disk cache and registers the config
     * listener.
     */
    static class SingletonHolder {
        // Lazy initialized - avoids synchronization
        private static WebContentLoader INSTANCE = new WebContentLoader();

        private SingletonHolder() {}
    }

    /**
     * Gets a singleton instance.
     *
     * @return The instance.
     */
    public static WebContentLoader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private String urlWithVersion(String urlString) {
        Uri parsed = Uri.parse(urlString);
        return parsed.buildUpon()
                     .appendQueryParameter(SDK_VERSION_PARAMETER_NAME, "1.1.4")
                     .build()
                     .toString();
    }

    private DiskBackedCache<String, CachedWebContent> mDiskBackedCache;

    /**
     * Loads the HTML and content options specified by {@code urlString} from
     * a local cache or over the Internet. On success, caches the content.
     *
     * @param urlString The URL.
     * @param callbacks The callbacks to call after the content is loaded or an
     *                  error occurs.
     */
    public void load(String urlString, final Callback callbacks) {

        // Check for null or empty URL
        if (urlString == null || urlString.isEmpty()) {
            // A null callbacks is allowed on every path. A load without one still fetches and
            // caches, and nobody is told the result.
            if (callbacks != null) {
                callbacks.error(new IllegalArgumentException("Null or empty URL"));
            }
            return;
        }

        // From here on the cache key is the versioned URL. updateCache builds its key the same
        // way, so both reach the same entry.
        urlString = urlWithVersion(urlString);

        final CachedWebContent cachedWebContent = mDiskBackedCache.get(urlString);

        // Try to load from the cache
        if (cachedWebContent != null) {
            DebugLog.d(TAG, "Cache hit");
            // Make sure that the data is still valid
            if (!cachedWebContent.isExpired()) {
                if (callbacks != null) {
                    callbacks.loaded(cachedWebContent.getHtml(),
                            cachedWebContent.getContentOptions());
                }
                return;
            } else {
                DebugLog.d(TAG, "Expired");
                // The expired entry is removed before the network fetch. If that fetch fails,
                // nothing is left cached for this URL.
                mDiskBackedCache.remove(urlString);
            }
        }

        // If we aren't able to load from the cache, then go over the internet.
        final String urlStringWithVersion = urlString;

        WebRequestManager.WebCallback webCallback = new WebRequestManager.WebCallback() {

            @Override
            public void onSuccess(String body, Map<String, List<String>> headers) {
                Map<String, String> contentOptions = parseContentOptions(headers);

                // Cache contents
                CachedWebContent cachedWebContent = new CachedWebContent();
                cachedWebContent.setUrlString(urlStringWithVersion);
                cachedWebContent.setHtml(body);
                cachedWebContent.setContentOptions(contentOptions);

                // The entry is stored before the callback runs, so a callback that loads the same
                // URL again hits the cache.
                mDiskBackedCache.put(urlStringWithVersion, cachedWebContent);

                // Call back with results
                if (callbacks != null) {
                    callbacks.loaded(body, contentOptions);
                }
            }

            @Override
            public void onException(Exception e) {
                if (callbacks != null) {
                    callbacks.error(e);
                }
            }
        };
        // The request runs on the WebRequestManager pool. onSuccess and onException are posted to
        // the service thread, so the cache put above happens there, not on a worker.
        WebRequestManager.getInstance().get(urlString, webCallback).send();
    }

    /**
     * Updates the web content in the cache.
     * @param urlString The URL.
     * @param html The HTML to cache with the URL.
     * @param contentOptions The content options to cache with the HTML.
     */
    public void updateCache(String urlString, String html, Map<String, String> contentOptions) {
        // Versioned the same way load versions its key, so a later load of the plain URL is served
        // from this entry.
        String urlStringWithVersion = urlWithVersion(urlString);

        // Cache contents
        CachedWebContent cachedWebContent = new CachedWebContent();
        cachedWebContent.setUrlString(urlStringWithVersion);
        cachedWebContent.setHtml(html);
        cachedWebContent.setContentOptions(contentOptions);

        mDiskBackedCache.put(urlStringWithVersion, cachedWebContent);
    }

    /**
     * Returns a map containing only the headers that are relevent to the
     * Xone SDK. Relevant headers have keys that start with the configured
     * {@link ConfigManager#contentOptionsHeaderPrefix}.
     *
     * @param headers The headers to parse.
     * @return The content options.
     */
    public static Map<String, String> parseContentOptions(Map<String, List<String>> headers) {
        Map<String, String> contentOptions = new HashMap<String, String>();
        // headers must not be null. The null-key check skips the status-line entry that
        // HttpURLConnection reports with a null key. Matching is a case-sensitive prefix test, and
        // only the first value of each header is kept.
        for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
            /* Only grab headers that are specific to this SDK */
            if (entry.getKey() != null &&
                entry.getKey().startsWith(ConfigManager.getInstance().contentOptionsHeaderPrefix)
                    && entry.getValue().size() > 0) {
                contentOptions.put(entry.getKey(), entry.getValue().get(0));
            }
        }
        return contentOptions;
    }

    private WebContentLoader() {
        mDiskBackedCache = new DiskBackedCache<>(
                CachedWebContent.class,
                DISK_CACHE_SUBDIRECTORY,
                DISK_CACHE_PREFIX,
                DISK_CACHE_SUFFIX,
                ConfigManager.getInstance().maxHtmlMemoryCacheItems,
                ConfigManager.getInstance().maxHtmlDiskCacheItems);
        mDiskBackedCache.init();

        // Observe the ConfigManager
        ConfigManager.getInstance().addListener(new ConfigManager.ConfigListener() {
            // Runs on each configuration change. Only the two cache capacities are acted on.
            @Override
            public void onChange(ConfigManager oldConfig, ConfigManager newConfig) {

                // Handle memory cache item count change
                if (oldConfig.maxHtmlMemoryCacheItems !=
                        newConfig.maxHtmlMemoryCacheItems) {
                    mDiskBackedCache.setInMemoryCapacity(newConfig.maxHtmlMemoryCacheItems);
                }

                // Handle disk cache item count change
                if (oldConfig.maxHtmlDiskCacheItems !=
                        newConfig.maxHtmlDiskCacheItems) {
                    mDiskBackedCache.setDiskCapacity(newConfig.maxHtmlDiskCacheItems);
                }
            }
        });
    }

    /**
     * Cache entry keyed by the versioned URL. Only WebContentLoader can create one, through the
     * private constructor. The options map is kept by reference.
     */
    static class CachedWebContent extends CachedObject<String> {
        private String mUrlString;
        private String mHtml;
        private Map<String, String> mContentOptions;

        private CachedWebContent() {
            // Prevent clients from creating instances of this class
        }

        public String getHtml() {
            return mHtml;
        }

        public Map<String, String> getContentOptions() {
            return mContentOptions;
        }

        public void setUrlString(String urlString) {
            mUrlString = urlString;
        }

        public void setHtml(String html) {
            mHtml = html;
        }

        public void setContentOptions(Map<String, String> contentOptions) {
            mContentOptions = contentOptions;
        }

        @Override
        public String getCacheKey() {
            return mUrlString;
        }

        @Override
        public int getMaxAgeSeconds() {
            // Read from the configuration on every call rather than stored with the entry.
            return ConfigManager.getInstance().htmlContentMaxAge;
        }
    }
}
