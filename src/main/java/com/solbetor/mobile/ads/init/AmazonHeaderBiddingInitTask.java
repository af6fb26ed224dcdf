package com.solbetor.mobile.ads.init;

import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import kotlin.Metadata;
import unnamed.Settings;

@Metadata(d1 = "\0 \n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\b\u0007\u0018\u00002\u00020\u0001B\u000f\b\u0007\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0005\u001a\u00020\u0006H\u0002J\b\u0010\u0007\u001a\u00020\bH\u0014J\b\u0010\t\u001a\u00020\u0006H\u0014\u00a8\u0006\n", d2 = {"Lcom/solbetor/mobile/ads/init/AmazonHeaderBiddingInitTask;", "Lcom/solbetor/mobile/init/InitTask;", "analyticsDelegate", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "(Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;)V", "enableTestingMode", "", "getTaskName", "", "start", "ads_release"})
public final class AmazonHeaderBiddingInitTask extends InitTask {
    public AmazonHeaderBiddingInitTask(GbAnalyticsDelegate analyticsDelegate) {
        super(false, analyticsDelegate);
    }

    @Override
    protected final void start() {
        Settings.Companion companion = Settings.INSTANCE;
        Settings.Companion.enableTestingMode();
        complete();
    }

    @Override
    protected final String getTaskName() {
        return "AmazonHeaderBiddingInitTask";
    }
}
