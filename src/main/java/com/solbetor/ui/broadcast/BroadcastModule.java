/*
 * Adds a factory to dagger.android's injector map under BroadcastActivity. For each activity it
 * sets the share target and a new BroadcastPresenter, and the activity itself fills three of the
 * presenter's roles.
 */
package com.solbetor.ui.broadcast;

import com.solbetor.mobile.common.di.DeepLinkDelegate;
import com.solbetor.mobile.common.di.TrackingPixelQuery;
import com.solbetor.mobile.common.entities.Broadcast;
import com.solbetor.ui.NavigationTarget;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;

/** The broadcast screen's injector: its presenter, made for the broadcast its intent carries, and its share target. */
@Module
public abstract class BroadcastModule {

    @Provides @IntoMap @ClassKey(BroadcastActivity.class)
    static AndroidInjector.Factory<?> broadcastActivity(AnalyticsDelegate analytics, DeepLinkDelegate deepLinks, TrackingPixelQuery tracking, NavigationTarget shareTarget) {
        return (AndroidInjector.Factory<BroadcastActivity>) activity -> instance -> {
            // The broadcast is read by the key "Broadcast" when injection runs; an intent without
            // that extra hands the presenter a null broadcast.
            Broadcast broadcast = instance.getIntent().getParcelableExtra("Broadcast");
            instance.shareActionHandler = shareTarget;
            instance.presenter = new BroadcastPresenter(instance, instance, analytics, deepLinks, instance, broadcast, tracking);
        };
    }
}
