/*
 * Runs the SDK's scheduled jobs. onStartJob moves to a background thread and checks that the SDK
 * controller and its executor exist; if either is missing, the job is finished on the main thread
 * without a reschedule. Otherwise the job is wrapped in a JobTask, registered in activeTasks and
 * run on the SDK's executor. Completion, cancellation and onStopJob each remove the task from
 * activeTasks under that map's lock, and the static instance is cleared once the map is found
 * empty. That lets cancelAllJobs reach the service while it has work. When a job needs no
 * reschedule, its completion time is recorded and JobStore.JobFinishedTask is run.
 */
package com.gallevo.sdk.services;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.firebase.jobdispatcher.JobTrigger;
import com.firebase.jobdispatcher.Trigger;
import com.gallevo.sdk.internal.BroadcastHelper;
import com.gallevo.sdk.internal.CleanupJob;
import com.gallevo.sdk.internal.CleanupPolicy;
import com.gallevo.sdk.internal.ConnectionResetJob;
import com.gallevo.sdk.internal.JobBroadcasts;
import com.gallevo.sdk.internal.JobStore;
import com.gallevo.sdk.internal.KillSwitchPoller;
import com.gallevo.sdk.internal.LameDuckJob;
import com.gallevo.sdk.internal.Logger;
import com.gallevo.sdk.internal.MainThreadUtils;
import com.gallevo.sdk.internal.SdkController;
import com.gallevo.sdk.internal.TaskRunner;
import com.gallevo.sdk.internal.TimeUtils;
import com.gallevo.sdk.internal.UploadJob;

import java.util.concurrent.ScheduledExecutorService;

import androidx.collection.ArrayMap;

/**
 * Firebase JobDispatcher service that runs the SDK's jobs.
 */
public class GallevoJobService extends JobService {
  /**
   * Set under the activeTasks lock whenever a task is registered, but read without that lock in
   * cancelAllJobs.
   */
  private static GallevoJobService instance;

  /**
   * Keyed by the scheduler's JobParameters, so onStopJob and onJobFinished can find the task for a
   * job; every access is synchronized on this map.
   */
  private final ArrayMap<JobParameters, JobTask> activeTasks = new ArrayMap<>();

  /**
   * The Integer result decides rescheduling in onPostExecute: only 1 asks for a reschedule.
   */
  static final class JobTask extends AsyncTask<Void, Void, Integer> {

    @SuppressLint("StaticFieldLeak")
    private final GallevoJobService service;
    /**
     * Stays -1 when the job's extras carry no scheduled timestamp, and then no stats broadcast is
     * sent.
     */
    private final long startLatency;
    private final long startTimeMillis;
    private final JobParameters job;

    private JobTask(GallevoJobService service, JobParameters job) {
      this.service = service;
      this.job = job;
      startTimeMillis = TimeUtils.getTimestamp();
      startLatency = getStartLatency(startTimeMillis, job);
    }

    /**
     * Example: scheduledTimestamp 1,000,000 and a window with a=60, b=120 adds (120+60)*1000/2 =
     * 90,000, giving 1,090,000; a start at 1,100,000 yields a latency of 10,000.
     */
    private static long getStartLatency(long startTimestamp, JobParameters job) {
      Bundle extras = job.getExtras();
      if (extras == null) {
        return -1L;
      }
      long scheduledTimestamp =
          extras.getLong("scheduledTimestamp", -1L);
      if (scheduledTimestamp == -1L) {
        return -1L;
      }
      JobTrigger trigger = job.getTrigger();
      if (trigger instanceof JobTrigger.ExecutionWindowTrigger) {
        JobTrigger.ExecutionWindowTrigger window = (JobTrigger.ExecutionWindowTrigger) trigger;
        // Use the middle of the execution window as the scheduled time
        scheduledTimestamp +=
            (long) (window.b() + window.a()) * 1000L / 2L;
      } else if (trigger != Trigger.NOW) {
        // Other trigger types are only logged; latency is then measured from the unadjusted
        // scheduled timestamp.
        Logger.debug("AsyncJobTask", "getStartLatency",
             "Invalid trigger for job type: " + job.getTag());
      }
      return startTimestamp - scheduledTimestamp;
    }

    /**
     * A cancelled task is reported with needsReschedule true, so the scheduler will retry it.
     */
    @Override
    protected void onCancelled() {
      onJobFinished(service, job, true);
    }

    @Override
    protected Integer doInBackground(Void... params) {
      Context ctx = service.getApplicationContext();
      // Tags that match no job type, and do not start with the lame duck prefix, keep this value
      // of 2, which onPostExecute treats as finished with no reschedule.
      int result = 2;
      JobStore.JobType jobType = JobStore.JobType.fromTag(job.getTag());
      if (jobType == null) {
        if (job.getTag().startsWith("gallevo_lame_duck")) {
          result = LameDuckJob.run(ctx, job);
        }
      } else {
        switch (jobType) {
          case KILL_SWITCH_POLLER:
            result = new KillSwitchPoller(ctx).runJob();
            break;
          case CLEANUP:
            result = new CleanupJob(ctx, CleanupPolicy.getDefault()).runJob();
            break;
          case UPLOAD:
            // Result 0 counts as completed, so the upload timestamp is still recorded even though
            // nothing was uploaded.
            if (UploadJob.skipUpload) {
              result = 0;
            } else {
              result = new UploadJob(ctx).runJob();
            }
            break;
          case RESET_CONNECTIONS:
            result = new ConnectionResetJob(ctx).runJob();
            break;
        }
      }
      long endTimeMillis = TimeUtils.getTimestamp();
      if (startLatency == -1L) {
        return result;
      }
      long duration = endTimeMillis - startTimeMillis;
      JobTrigger trigger = job.getTrigger();
      boolean isImmediate = (trigger == Trigger.NOW);
      Intent jobExecutedIntent = JobBroadcasts.createJobStatsIntent(job.getTag(), startLatency, duration, isImmediate);
      BroadcastHelper.getInstance(service).sendBroadcast(jobExecutedIntent);
      return result;
    }

    @Override
    protected final void onPostExecute(final Integer result) {
      // Results 0 and 2 both end the job without a reschedule and trigger the timestamp
      // bookkeeping.
      onJobFinished(service, job, result == 1);
    }
  }

  @Override
  public boolean onStartJob(final JobParameters job) {
    // Returning true tells the scheduler that work is still pending, so every path inside the
    // runnable must end in jobFinished, either directly or through onJobFinished.
    TaskRunner.runInBackground(this, new Runnable() {
      @Override
      public void run() {
        final SdkController sdk = SdkController.getInstance(GallevoJobService.this);
        if (sdk == null) {
          Logger.debug("GallevoJobService", "run",
               "SDK not set up. Skipping job: " + job.getTag());
          MainThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
              jobFinished(job, false);
            }
          });
          return;
        }
        ScheduledExecutorService executor = sdk.getExecutorService();
        if (executor == null) {
          Logger.debug("GallevoJobService", "run",
               "ExecutorService is null. Skipping job: " + job.getTag());
          MainThreadUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
              jobFinished(job, false);
            }
          });
          return;
        }
        JobTask task = new JobTask(GallevoJobService.this, job);
        // The task is registered before it is executed, so onJobFinished's removal cannot run
        // ahead of the put and leave a stale entry behind.
        synchronized (activeTasks) {
          instance = GallevoJobService.this;
          activeTasks.put(job, task);
        }
        task.executeOnExecutor(executor);
      }
    });
    return true;
  }

  /**
   * cancel(true) interrupts each task; removal from the map and the reschedule happen later, in
   * onCancelled through onJobFinished.
   */
  public static void cancelAllJobs() {
    GallevoJobService service = instance;
    if (service == null) {
      return;
    }
    synchronized (service.activeTasks) {
      for (int i = 0, size = service.activeTasks.size(); i < size; i++) {
        JobTask task = service.activeTasks.valueAt(i);
        if (task == null) {
          continue;
        }
        task.cancel(true);
      }
    }
  }

  @Override
  public boolean onStopJob(JobParameters job) {
    synchronized (activeTasks) {
      // If a task is found, it is cancelled and true asks the scheduler to retry the job; an
      // unknown job returns false.
      JobTask task = activeTasks.remove(job);
      if (task != null) {
        task.cancel(true);
        return true;
      }
      if (activeTasks.isEmpty()) {
        instance = null;
      }
      return false;
    }
  }

  /**
   * Called on the main thread from onPostExecute or onCancelled; the service's jobFinished always
   * runs last, after the bookkeeping.
   */
  private static void onJobFinished(GallevoJobService service, JobParameters job, boolean needsReschedule) {
    synchronized (service.activeTasks) {
      service.activeTasks.remove(job);
      if (service.activeTasks.isEmpty()) {
        instance = null;
      }
    }
    if (!needsReschedule) {
      JobStore jobStore = JobStore.getInstance(service);
      JobStore.JobType jobType = JobStore.JobType.fromTag(job.getTag());
      if (jobType != null) {
        // Record when this job type last completed
        switch (jobType) {
          case UPLOAD:
            jobStore.jobTimestamps.setLastUploadTime(TimeUtils.getTimestamp());
            break;
          case CLEANUP:
            jobStore.jobTimestamps.setLastCleanupTime(TimeUtils.getTimestamp());
            break;
          case LAME_DUCK_WATERMARK:
            jobStore.jobTimestamps.setLastLameDuckWatermarkTime(TimeUtils.getTimestamp());
            break;
          case KILL_SWITCH_POLLER:
            jobStore.jobTimestamps.setLastKillSwitchPollTime(TimeUtils.getTimestamp());
            break;
          case RESET_CONNECTIONS:
            jobStore.jobTimestamps.setLastResetConnectionsTime(TimeUtils.getTimestamp());
            break;
          default:
            break;
        }
        // The "gallevo_required_" tag prefix marks a required job for JobFinishedTask.
        boolean isRequired = job.getTag().startsWith("gallevo_required_");
        TaskRunner.runInBackground(jobStore.context,
            new JobStore.JobFinishedTask(jobStore, jobType, isRequired, job));
      }
    }
    service.jobFinished(job, needsReschedule);
  }
}
