/*
 * Reads try the LruCache first, then a file named from the SHA-1 hash of the key, parsed with
 * Json.deserialize and put back into memory. Writes go to both. After each write, and when the
 * disk capacity changes, trimDisk deletes the matching files with the oldest modification time
 * until at most mDiskCapacity remain. init must run before get, put, remove or trimDisk, because
 * mDirectory stays null until then. get, put, remove and both capacity setters are synchronized on
 * the instance, so memory and disk change together.
 */
package com.pelvera.internal;

import android.util.LruCache;

import com.pelvera.internal.utilities.DebugLog;
import com.pelvera.internal.utilities.Json;

import org.json.JSONObject;

import java.io.File;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A cache kept in memory (the most recent items) and on disk (one JSON file per item, the oldest dropped
 * past the disk capacity).
 */
class DiskBackedCache<K, V extends CachedObject<K>> {
    private static final String TAG = "DiskBackedCache";
    private final Class<V> mType;
    private final String mSubdirectory;
    private final String mPrefix;
    private final String mSuffix;
    private LruCache<K, V> mMemory;
    private int mDiskCapacity;
    private File mDirectory;

    DiskBackedCache(Class<V> type, String subdirectory, String prefix, String suffix, int memoryCapacity, int diskCapacity) {
        mType = type;
        mSubdirectory = subdirectory;
        mPrefix = prefix;
        mSuffix = suffix;
        // Clamped to at least 1 because LruCache rejects a maximum size of 0 or less.
        mMemory = new LruCache<>(Math.max(1, memoryCapacity));
        mDiskCapacity = diskCapacity;
    }

    void init() {
        mDirectory = new File(new DiskManager().getDirectory(), mSubdirectory);
        if (!mDirectory.isDirectory() && !mDirectory.mkdirs()) {
            throw new IllegalStateException("Cannot create cache folder " + mDirectory);
        }
    }

    synchronized V get(K key) {
        V value = mMemory.get(key);
        if (value != null) {
            return value;
        }
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        try {
            value = Json.deserialize(mType, new JSONObject(new DiskManager().readFile(file)));
            mMemory.put(key, value);
            return value;
        } catch (Exception e) {
            // The unreadable file is deleted, so later gets for this key return null at once
            // instead of failing on it again.
            DebugLog.w(TAG, "Dropping unreadable cache file " + file, e);
            file.delete();
            return null;
        }
    }

    synchronized void put(K key, V value) {
        // Memory is updated even if the disk write then fails; that failure is only logged.
        mMemory.put(key, value);
        try {
            new DiskManager().writeFile(fileFor(key), Json.serialize(value).toString());
            trimDisk();
        } catch (Exception e) {
            DebugLog.w(TAG, "Could not write cache file for " + key, e);
        }
    }

    synchronized void remove(K key) {
        mMemory.remove(key);
        fileFor(key).delete();
    }

    synchronized void setInMemoryCapacity(int capacity) {
        mMemory.resize(Math.max(1, capacity));
    }

    synchronized void setDiskCapacity(int capacity) {
        mDiskCapacity = capacity;
        trimDisk();
    }

    private void trimDisk() {
        // Only names with this cache's prefix and suffix are counted and trimmed, so other files
        // in the folder are left alone.
        File[] files = mDirectory.listFiles((dir, name) -> name.startsWith(mPrefix) && name.endsWith(mSuffix));
        if (files == null || files.length <= mDiskCapacity) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        // Example: with a capacity of 50 and 53 files, this deletes the three with the oldest
        // modification time.
        for (int i = 0; i < files.length - mDiskCapacity; i++) {
            files[i].delete();
        }
    }

    private File fileFor(K key) {
        try {
            // The hashed text is String.valueOf(key), so keys with equal string forms share one
            // file. The name is prefix, then 40 hex digits (20 digest bytes, two digits each),
            // then suffix.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(String.valueOf(key).getBytes("UTF-8"));
            StringBuilder name = new StringBuilder(mPrefix);
            for (byte b : digest) name.append(String.format("%02x", b));
            return new File(mDirectory, name.append(mSuffix).toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
