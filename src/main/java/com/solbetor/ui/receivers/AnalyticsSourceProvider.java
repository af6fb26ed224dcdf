package com.solbetor.ui.receivers;

import kotlin.Metadata;

import unnamed.AnalyticsSource;
import unnamed.DefaultAnalyticsSourceHelper;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 15}, d1 = {"\0\b\n\0\n\u0002\u0018\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>",
        "Lcom/solbetor/mobile/common/analytics/AnalyticsSource;", "invoke"})
final class AnalyticsSourceProvider extends Lambda implements Function0 {
    public static final AnalyticsSourceProvider INSTANCE = new AnalyticsSourceProvider();

    AnalyticsSourceProvider() {
        super(0);
    }

    @Override
    public final AnalyticsSource invoke() {
        return DefaultAnalyticsSourceHelper.INSTANCE.getAnalyticsSource();
    }
}
