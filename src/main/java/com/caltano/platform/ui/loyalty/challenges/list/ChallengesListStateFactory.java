/*
 * Singleton ModelStateFactory that supplies the starting ChallengeListModelState: a new
 * CommonState and CommonViewState, fetch strategy All, and null or false for every other field.
 */
package com.caltano.platform.ui.loyalty.challenges.list;

import com.caltano.platform.framework.mvi.CommonState;
import com.caltano.platform.framework.mvi.CommonViewState;

import app.events.ModelStateFactory;

import org.jetbrains.annotations.NotNull;

public final class ChallengesListStateFactory implements ModelStateFactory<ChallengeListModelState> {
    @NotNull
    public static final ChallengesListStateFactory INSTANCE = new ChallengesListStateFactory();

    private ChallengesListStateFactory() {
    }

    @Override // app.events.ModelStateFactory
    @NotNull
    public ChallengeListModelState create() {
        // Constructor arguments are positional, so these null and false values must stay aligned
        // with ChallengeListModelState's parameter order.
        return new ChallengeListModelState(new CommonState(), new CommonViewState(), ChallengeListModelState.FetchStrategy.All.INSTANCE, null, false, null, null, false, false, null);
    }
}
