/*
 * Contract for a job that can build its own JobInfo and report the ID used to schedule and cancel
 * it.
 */
package com.mirefen.roottriptracking.jobs;

import android.app.job.JobInfo;

public interface IPeriodicJob {
    JobInfo buildJobInfo();
    int getJobId();
}
