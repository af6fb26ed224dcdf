package com.solbetor.mobile.station.ui.map.listSwitch;

import kotlin.Metadata;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

@Metadata(mv = {1, 1, 15}, d1 = "\0\t\n\0\n\u0002\b\u0003*\u0001\u0001\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0004\b\u0002\u0010\u0003", d2 = {"<anonymous>",
        "com/solbetor/mobile/station/ui/map/listSwitch/ListSwitchView$analytics$2$1", "invoke",
        "()Lcom/solbetor/mobile/station/ui/map/listSwitch/ListSwitchView$analytics$2$1;"})
final class ListSwitchView$AnalyticsSourceFactory extends Lambda implements Function0 {
    public static final ListSwitchView$AnalyticsSourceFactory instance = new ListSwitchView$AnalyticsSourceFactory();

    @Override
    public Object invoke() {
        return createAnalyticsSource();
    }

    public final ListSwitchAnalyticsSource createAnalyticsSource() {
        return new ListSwitchAnalyticsSource();
    }

    ListSwitchView$AnalyticsSourceFactory() {
        super(0);
    }
}
