package com.solbetor.mobile.station.di;

import com.solbetor.mobile.station.ui.list.EnterpriseStationModalActivity;
import com.solbetor.mobile.station.ui.reviews.FlagReviewActivity;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The station screens' injectors and bindings. */
@Module
public abstract class StationsModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(EnterpriseStationModalActivity.class)
    static AndroidInjector.Factory<?> enterpriseStationModalActivity(MembersInjector<EnterpriseStationModalActivity> injector) {
        return injectorOf(injector);
    }

    @Provides @IntoMap @ClassKey(FlagReviewActivity.class)
    static AndroidInjector.Factory<?> flagReviewActivity(MembersInjector<FlagReviewActivity> injector) {
        return injectorOf(injector);
    }
}
