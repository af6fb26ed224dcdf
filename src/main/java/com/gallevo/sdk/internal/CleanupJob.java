/*
 * Removes files directly under filesDir/gallevo whose last-modified time is older than the policy
 * allows, logs how many went, and returns 0 whatever that count is.
 */
package com.gallevo.sdk.internal;

import android.content.Context;

import java.io.File;

/**
 * Deletes the SDK's trip files older than the policy allows. Returns 0: done.
 */
public final class CleanupJob {
  private final Context context;
  private final CleanupPolicy policy;

  public CleanupJob(Context context, CleanupPolicy policy) {
    this.context = context;
    this.policy = policy;
  }

  public static File dataDir(Context context) {
    return new File(context.getFilesDir(), "gallevo");
  }

  public int runJob() {
    File[] files = dataDir(context).listFiles();
    // Treats TimeUtils.getTimestamp() as milliseconds, like lastModified. With the default 7 days
    // (604,800,000 ms) and a current time of 1,000,000,000,000, files older than 999,395,200,000
    // are removed.
    long oldest = TimeUtils.getTimestamp() - policy.maxAgeMillis;
    int deleted = 0;
    // listFiles returns null when the directory is missing or unreadable, and then nothing is
    // deleted.
    if (files != null) {
      for (File file : files) {
        // Subdirectories are skipped, and only successful deletes are counted.
        if (file.isFile() && file.lastModified() < oldest && file.delete()) {
          deleted++;
        }
      }
    }
    Logger.debug("CleanupJob", "runJob", "Deleted %d old files", deleted);
    return 0;
  }
}
