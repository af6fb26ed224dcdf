/*
 * Registers in Dagger's Android injector map, under StationStatusHistoryActivity, a factory whose
 * injector fills the activity's fields by hand: base injection first, then the intent delegate,
 * then a new presenter.
 */
package com.solbetor.mobile.station.ui.details.statushistory;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.StationUtilsDelegate;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import javax.inject.Provider;

/** The status history screen's injector: its presenter takes the activity (view and view models). */
@Module
public abstract class StatusHistoryModule {

    @Provides @IntoMap @ClassKey(StationStatusHistoryActivity.class)
    static AndroidInjector.Factory<?> stationStatusHistoryActivity(MembersInjector<BaseActivity> base, Provider<IntentDelegate> intentDelegate,
            Provider<DataManagerDelegate> dataManager, Provider<StationUtilsDelegate> stationUtils) {
        return (AndroidInjector.Factory<StationStatusHistoryActivity>) activity -> instance -> {
            // BaseActivity's members go in first, so the fields it sets are in place before the
            // presenter is built.
            base.injectMembers(instance);
            instance.intentDelegate = intentDelegate.get();
            // The providers are read on each injection, so each activity gets its own presenter.
            instance.presenter = new StationStatusHistoryPresenter(instance, instance, dataManager.get(), stationUtils.get());
        };
    }
}
