/*
 * Binds each filter-ribbon view class to the same AndroidInjector factory, so dagger-android
 * injection of any of them ends in FiltersRibbonInjector.inject, which branches on the view's
 * runtime type.
 */
package com.solbetor.mobile.station.ui.filters;

import com.solbetor.mobile.station.ui.filters.cash.CashPriceRibbonView;
import com.solbetor.mobile.station.ui.filters.fuel.FuelTypeRibbonView;
import com.solbetor.mobile.station.ui.filters.sort.SortRibbonView;

import javax.inject.Provider;

import dagger.Module;
import dagger.Provides;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** The station list's filter ribbon and its sections (FiltersRibbonInjector builds their presenters). */
@Module
public abstract class FiltersRibbonModule {
    /**
     * A shared helper rather than a binding. The factory ignores its create argument and returns
     * an injector whose inject asks the Provider for a FiltersRibbonInjector on each call. That
     * class has no scope annotation, so each call builds a new one. The raw cast lets one lambda
     * serve every class key.
     */
    static AndroidInjector.Factory<?> ribbon(Provider<FiltersRibbonInjector> injector) {
        return (AndroidInjector.Factory<Object>) instance -> target -> injector.get().inject(target);
    }

    /**
     * The class key picks this entry for an object of exactly that class; the entries below differ
     * only in key.
     */
    @Provides @IntoMap @ClassKey(FiltersRibbonView.class)
    static AndroidInjector.Factory<?> filtersRibbonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(SortRibbonView.class)
    static AndroidInjector.Factory<?> sortRibbonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(FuelTypeRibbonView.class)
    static AndroidInjector.Factory<?> fuelTypeRibbonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(CashPriceRibbonView.class)
    static AndroidInjector.Factory<?> cashPriceRibbonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(SelectedFilterButtonView.class)
    static AndroidInjector.Factory<?> selectedFilterButtonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(SelectableCircleImageView.class)
    static AndroidInjector.Factory<?> selectableCircleImageView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(AmenitySelectableCircleImageView.class)
    static AndroidInjector.Factory<?> amenitySelectableCircleImageView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }

    @Provides @IntoMap @ClassKey(ResetRibbonView.class)
    static AndroidInjector.Factory<?> resetRibbonView(Provider<FiltersRibbonInjector> injector) {
        return ribbon(injector);
    }
}
