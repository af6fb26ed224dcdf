/*
 * Dagger module that adds class-keyed AndroidInjector factories to the injector map. One serves
 * PromptedRatingActivity and one serves PromptedRatingDualBrandImageViews. Each factory returns an
 * injector that sets the instance's fields by hand from the providers. The activity's injector
 * runs the BaseActivity members injection first, then builds its adapter and a presenter that
 * takes the activity itself as its view.
 */
package com.solbetor.mobile.station.ui.ratings.prompted;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.di.IntentDelegate;
import com.solbetor.mobile.common.di.StationRatedInfoRepositoryDelegate;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.webservices.ResponseCallbackAdapter;
import com.solbetor.mobile.webservices.rx.webapi.WebApiQueryProvider;
import com.solbetor.ui.StationUiUtils;

import javax.inject.Provider;

import dagger.MembersInjector;
import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

import unnamed.ReviewsQueryProvider;

/** The prompted rating's screen (its presenter takes the activity as its view) and its logos' view. */
@Module
public abstract class PromptedRatingModule {
    @Provides @IntoMap @ClassKey(PromptedRatingActivity.class)
    static AndroidInjector.Factory<?> promptedRatingActivity(MembersInjector<BaseActivity> base, Provider<IntentDelegate> intentDelegate,
            Provider<StationUiUtils> stationUiUtils, Provider<DataManagerDelegate> dataManager, Provider<WebApiQueryProvider> webApi,
            Provider<ReviewsQueryProvider> reviews, Provider<StationRatedInfoRepositoryDelegate> ratedStations) {
        // The outer lambda's argument is unused; only the instance passed to the injector is
        // filled.
        return (AndroidInjector.Factory<PromptedRatingActivity>) activity -> instance -> {
            // Base-class members are injected before this screen's own fields are set.
            base.injectMembers(instance);
            instance.intentDelegate = intentDelegate.get();
            instance.stationUIUtils = stationUiUtils.get();
            instance.adapter = new RatingPagerAdapter(dataManager.get());
            // The presenter gets the instance as its view, and the other fields are already set
            // when it is built.
            instance.presenter = new PromptedRatingPresenter(instance, webApi.get(), reviews.get(), dataManager.get(), ratedStations.get(),
                    new ResponseCallbackAdapter.DefaultHandler());
        };
    }

    @Provides @IntoMap @ClassKey(PromptedRatingDualBrandImageViews.class)
    static AndroidInjector.Factory<?> promptedRatingDualBrandImageViews(Provider<StationUiUtils> stationUiUtils) {
        // Only stationUIUtils is set on these views; no base members injection runs.
        return (AndroidInjector.Factory<PromptedRatingDualBrandImageViews>) view -> instance ->
                instance.stationUIUtils = stationUiUtils.get();
    }
}
