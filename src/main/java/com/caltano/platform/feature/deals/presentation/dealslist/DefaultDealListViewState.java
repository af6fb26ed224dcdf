package com.caltano.platform.feature.deals.presentation.dealslist;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

final class DefaultDealListViewState implements ModelStateFactory<DealsListModelState> {

    /**
     * The only instance; the constructor is private.
     */
    @NotNull
    public static final DefaultDealListViewState instance = new DefaultDealListViewState();

    private DefaultDealListViewState() {
    }

    @Override
    @NotNull
    public DealsListModelState defaultState() {
        return new DealsListModelState(null, false, null, DealsListModelState.FetchStrategy.FetchAll.INSTANCE, false,
                null, 23, null);
    }
}
