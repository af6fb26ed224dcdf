package com.gallevo.sdk.internal;

import android.content.Context;

import java.io.File;

/**
 * Uploads the trip files waiting in the SDK's upload folder. With no server to take them, files that wait
 * ask for a retry (1); nothing to upload is done (0).
 */
public final class UploadJob {
  /** Set by the host to skip uploads. */
  public static volatile boolean skipUpload = false;

  private final Context context;

  public UploadJob(Context context) {
    this.context = context;
  }

  public int runJob() {
    File[] pending = new File(CleanupJob.dataDir(context), "upload").listFiles();
    if (pending == null || pending.length == 0) {
      return 0;
    }
    Logger.debug("UploadJob", "runJob", "%d files wait for upload", pending.length);
    return 1;
  }
}
