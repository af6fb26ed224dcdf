package com.gallevo.sdk.internal;

import android.content.Context;

import com.firebase.jobdispatcher.JobParameters;

/**
 * A job left from an older SDK version ("gallevo_lame_duck..."): nothing to do but finish. Returns 0.
 */
public final class LameDuckJob {
  private LameDuckJob() {
  }

  public static int run(Context context, JobParameters job) {
    Logger.debug("LameDuckJob", "run", "Finishing lame duck job %s", job.getTag());
    return 0;
  }
}
