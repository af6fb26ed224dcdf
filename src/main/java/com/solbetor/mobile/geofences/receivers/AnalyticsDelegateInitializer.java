package com.solbetor.mobile.geofences.receivers;

import com.solbetor.mobile.common.di.AppComponent;
import com.solbetor.mobile.common.di.DependencyGraph;

import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import unnamed.GbAnalyticsDelegate;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "Lcom/solbetor/mobile/common/analytics/GbAnalyticsDelegate;", "invoke"})
final class AnalyticsDelegateInitializer extends Lambda<GbAnalyticsDelegate> implements Function0<GbAnalyticsDelegate> {
    public static final AnalyticsDelegateInitializer INSTANCE = new AnalyticsDelegateInitializer();

    AnalyticsDelegateInitializer() {
        super(0);
    }

    @Override
    public final GbAnalyticsDelegate invoke() {
        AppComponent graph = DependencyGraph.getInstance();
        return (GbAnalyticsDelegate) graph.getAnalyticsDelegate();
    }
}
