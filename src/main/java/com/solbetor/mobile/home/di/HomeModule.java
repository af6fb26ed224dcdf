package com.solbetor.mobile.home.di;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.managers.LocationManager2;
import com.solbetor.mobile.home.ui.sections.prediction.PricePredictionSection;
import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;
import unnamed.AnalyticsDelegate;
import unnamed.DrivesDelegate;
import unnamed.PreferencesDrivesDelegate;
import unnamed.PricePredictionPresenter;

/** The home feed's sections: what ViewInjector.inject gives each section view. */
@Module
public abstract class HomeModule {

    /** The main screen saves the install attribution through it. */
    @Binds
    abstract DrivesDelegate drivesDelegate(PreferencesDrivesDelegate delegate);

    @Provides @IntoMap @ClassKey(PricePredictionSection.class)
    static AndroidInjector.Factory<?> pricePredictionSection(DataManagerDelegate dataManager, AnalyticsDelegate analytics,
            LocationManager2 locationManager) {
        return (AndroidInjector.Factory<PricePredictionSection>) instance -> section ->
                section.presenter = new PricePredictionPresenter(section, dataManager, analytics, locationManager::isLocationAvailable);
    }
}
