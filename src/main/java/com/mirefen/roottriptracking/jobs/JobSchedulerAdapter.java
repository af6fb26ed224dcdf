/*
 * Thin wrapper over an Android JobScheduler that schedules an IPeriodicJob from the JobInfo it
 * builds, and cancels it by ID alone.
 */
package com.mirefen.roottriptracking.jobs;

import android.app.job.JobScheduler;

public class JobSchedulerAdapter {
    private final JobScheduler jobScheduler;

    public JobSchedulerAdapter(JobScheduler jobScheduler) {
        this.jobScheduler = jobScheduler;
    }

    public void addJob(IPeriodicJob job) {
        jobScheduler.schedule(job.buildJobInfo());
    }

    public void stopJob(IPeriodicJob job) {
        jobScheduler.cancel(job.getJobId());
    }
}
