package com.solbetor.mobile.station.ui.details.di;

import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity;
import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The station details screens' injectors and bindings. */
@Module
public abstract class DetailsModule {

    static <T> AndroidInjector.Factory<?> injectorOf(MembersInjector<T> membersInjector) {
        return (AndroidInjector.Factory<T>) instance -> membersInjector::injectMembers;
    }

    @Provides @IntoMap @ClassKey(DynamicDiscountHowItWorksActivity.class)
    static AndroidInjector.Factory<?> dynamicDiscountHowItWorksActivity(MembersInjector<DynamicDiscountHowItWorksActivity> injector) {
        return injectorOf(injector);
    }
}
