package com.solbetor.mobile.garage.di;

import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInfoModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyInvalidOdometerModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyMileageModalActivity;
import com.solbetor.mobile.garage.ui.modals.fuelefficiency.FuelEfficiencyFailedModalActivity;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The garage screens' injectors and bindings. */
@Module
public abstract class GarageModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyInfoModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyInfoModalActivity(MembersInjector<FuelEfficiencyInfoModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyInvalidOdometerModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyInvalidOdometerModalActivity(MembersInjector<FuelEfficiencyInvalidOdometerModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyMileageModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyMileageModalActivity(MembersInjector<FuelEfficiencyMileageModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FuelEfficiencyFailedModalActivity.class)
    static AndroidInjector.Factory<?> fuelEfficiencyFailedModalActivity(MembersInjector<FuelEfficiencyFailedModalActivity> injector) {
        return injectorOf(injector);
    }
}
