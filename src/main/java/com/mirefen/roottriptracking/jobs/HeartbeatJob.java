/*
 * Describes a job that the Android JobScheduler runs against the given service component every six
 * hours, on any network type, and keeps scheduled across device reboots.
 */
package com.mirefen.roottriptracking.jobs;

import android.app.job.JobInfo;
import android.content.ComponentName;

public class HeartbeatJob implements IPeriodicJob {

    private final ComponentName heartbeatService;

    public HeartbeatJob(ComponentName heartbeatService) {
        this.heartbeatService = heartbeatService;
    }

    @Override
    public JobInfo buildJobInfo() {
        JobInfo.Builder jobInfoBuilder = new JobInfo.Builder(getJobId(), this.heartbeatService)
                .setPeriodic(getIntervalInMills())
                .setPersisted(getPersisted())
                .setRequiredNetworkType(getRequiredNetworkType());

        return jobInfoBuilder.build();
    }

    // 6 hours in milliseconds
    private int getIntervalInMills() {
        // Evaluates to 21,600,000, which fits in an int and is widened to long when passed to
        // setPeriodic.
        return 6 * 60 * 60 * 1000;
    }

    private boolean getPersisted() {
        return true;
    }

    private int getRequiredNetworkType() {
        return JobInfo.NETWORK_TYPE_ANY;
    }

    @Override
    public int getJobId() { return 2; }
}
