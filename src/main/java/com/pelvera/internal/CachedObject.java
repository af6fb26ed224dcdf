package com.pelvera.internal;

/**
 * A cached value that knows its key and how long it stays good.
 */
abstract class CachedObject<K> {
    private long mCachedAt = System.currentTimeMillis();

    public abstract K getCacheKey();

    public abstract int getMaxAgeSeconds();

    public boolean isExpired() {
        return System.currentTimeMillis() - mCachedAt > getMaxAgeSeconds() * 1000L;
    }
}
