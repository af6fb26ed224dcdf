package com.solbetor.mobile.trips.di;

import com.solbetor.mobile.trips.drivesinfo.DrivesInfoScreenActivity;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The trips screens' injectors. */
@Module
public abstract class TripsModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(DrivesInfoScreenActivity.class)
    static AndroidInjector.Factory<?> drivesInfoScreenActivity(MembersInjector<DrivesInfoScreenActivity> injector) {
        return injectorOf(injector);
    }
}
