package com.mirefen.roottriptracking.configuration;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class ConfigLoadService extends JobService {
    public static final int CONFIG_RELOAD_JOB_ID = 1917;

    /**
     * 1000 * 60 * 60 * 4 = 14,400,000 ms, which is 4 hours.
     */
    public static final long CONFIG_RELOAD_INTERVAL = 1000 * 60 * 60 * 4;

    @Override
    public boolean onStartJob(JobParameters params) {
        ConfigManager configManager = new ConfigManager(this);
        // While a config request is out the job keeps running, and it is finished once the
        // response has been handled.
        return configManager.loadConfigIfNeeded(() -> jobFinished(params, false));
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
