/*
 * Singleton factory for the starting DealsListModelState: a fresh CommonState, false for the
 * second and fifth arguments, null for the third and sixth, and the All fetch strategy.
 */
package com.caltano.platform.feature.deals.presentation.dealslist;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

final class DefaultDealListViewState implements ModelStateFactory<DealsListModelState> {

    /**
     * The only instance, since the private constructor blocks any other.
     */
    @NotNull
    public static final DefaultDealListViewState instance = new DefaultDealListViewState();

    private DefaultDealListViewState() {
    }

    /**
     * Each call builds a new state with a new CommonState, so two calls never return the same
     * object.
     */
    @Override
    @NotNull
    public DealsListModelState create() {
        return new DealsListModelState(new com.caltano.platform.framework.mvi.CommonState(), false, null,
                DealsListModelState.FetchStrategy.All.INSTANCE, false, null);
    }
}
