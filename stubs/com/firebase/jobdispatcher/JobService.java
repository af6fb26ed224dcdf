// Stand-in for Firebase JobDispatcher's JobService (not served): no dispatcher here, so finished jobs are only kept.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class JobService extends Service {
    private final Map<JobParameters, Boolean> finished = new LinkedHashMap<>();

    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    public final void jobFinished(JobParameters job, boolean needsReschedule) {
        finished.put(job, needsReschedule);
    }

    /** Jobs this service reported finished, with whether each asked to be rescheduled. */
    public final Map<JobParameters, Boolean> getFinishedJobs() {
        return finished;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
