package com.gallevo.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.firebase.jobdispatcher.JobParameters;

/**
 * What the SDK remembers about its scheduled jobs: when each kind last completed, and the last finished jobs.
 */
public final class JobStore {
  private static JobStore instance;

  public final Context context;
  public final JobTimestamps jobTimestamps;
  final SharedPreferences preferences;

  private JobStore(Context context) {
    this.context = context.getApplicationContext();
    this.preferences = this.context.getSharedPreferences("gallevo_jobs", Context.MODE_PRIVATE);
    this.jobTimestamps = new JobTimestamps(preferences);
  }

  public static synchronized JobStore getInstance(Context context) {
    if (instance == null) {
      instance = new JobStore(context);
    }
    return instance;
  }

  /**
   * Job kinds; a job's tag is "gallevo_" (or "gallevo_required_") followed by the kind's name in lower case.
   */
  public enum JobType {
    KILL_SWITCH_POLLER, CLEANUP, UPLOAD, RESET_CONNECTIONS, LAME_DUCK_WATERMARK;

    public String tag(boolean required) {
      return (required ? "gallevo_required_" : "gallevo_") + name().toLowerCase(java.util.Locale.US);
    }

    /** The kind a tag names, or null for a tag of no known kind. */
    public static JobType fromTag(String tag) {
      if (tag == null) {
        return null;
      }
      for (JobType type : values()) {
        if (tag.equals(type.tag(false)) || tag.equals(type.tag(true))) {
          return type;
        }
      }
      return null;
    }
  }

  public static final class JobTimestamps {
    private final SharedPreferences preferences;

    JobTimestamps(SharedPreferences preferences) {
      this.preferences = preferences;
    }

    public long get(JobType type) {
      return preferences.getLong("last_" + type.name(), 0L);
    }

    private void set(JobType type, long timestamp) {
      preferences.edit().putLong("last_" + type.name(), timestamp).apply();
    }

    public void setLastUploadTime(long timestamp) {
      set(JobType.UPLOAD, timestamp);
    }

    public void setLastCleanupTime(long timestamp) {
      set(JobType.CLEANUP, timestamp);
    }

    public void setLastLameDuckWatermarkTime(long timestamp) {
      set(JobType.LAME_DUCK_WATERMARK, timestamp);
    }

    public void setLastKillSwitchPollTime(long timestamp) {
      set(JobType.KILL_SWITCH_POLLER, timestamp);
    }

    public void setLastResetConnectionsTime(long timestamp) {
      set(JobType.RESET_CONNECTIONS, timestamp);
    }
  }

  /**
   * Records a job that finished without asking to be rescheduled; a required job stays pending until it has.
   */
  public static final class JobFinishedTask implements Runnable {
    private final JobStore store;
    private final JobType jobType;
    private final boolean required;
    private final JobParameters job;

    public JobFinishedTask(JobStore store, JobType jobType, boolean required, JobParameters job) {
      this.store = store;
      this.jobType = jobType;
      this.required = required;
      this.job = job;
    }

    @Override
    public void run() {
      SharedPreferences.Editor editor = store.preferences.edit().putString("last_finished_" + jobType.name(), job.getTag());
      if (required) {
        editor.remove("pending_" + job.getTag());
      }
      editor.apply();
      Logger.debug("JobFinishedTask", "run", "Job finished: %s", job.getTag());
    }
  }
}
