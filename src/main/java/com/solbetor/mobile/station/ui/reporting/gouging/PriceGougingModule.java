/*
 * Registers a hand-written factory for PriceGougingActivity in Dagger's class-keyed map of Android
 * injector factories.
 */
package com.solbetor.mobile.station.ui.reporting.gouging;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.managers.LocationManagerDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.NetworkUtils;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The price-gouging report's screen; its presenter takes the activity (the view) and the member's location. */
@Module
public abstract class PriceGougingModule {
    @Provides @IntoMap @ClassKey(PriceGougingActivity.class)
    static AndroidInjector.Factory<?> priceGougingActivity(MembersInjector<BaseActivity> base, Provider<DataManagerDelegate> dataManager,
            Provider<NetworkUtils> networkUtils, Provider<LocationManagerDelegate> location) {
        // The outer lambda is the Factory and the inner one is the AndroidInjector it returns; the
        // injector acts on the instance passed to inject.
        return (AndroidInjector.Factory<PriceGougingActivity>) activity -> instance -> {
            // Base members are filled first, then the screen's own fields.
            base.injectMembers(instance);
            instance.dataManagerDelegate = dataManager.get();
            instance.networkUtilsDelegate = networkUtils.get();
            instance.locationManagerDelegate = location.get();
            // Comes last because the presenter is handed locationManagerDelegate, which must
            // already be set.
            instance.presenter = new PriceGougingPresenter(instance, instance.locationManagerDelegate);
        };
    }
}
