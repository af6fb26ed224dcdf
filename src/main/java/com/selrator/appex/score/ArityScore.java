package com.selrator.appex.score;

import kotlin.Unit;

import com.selrator.appex.core.api.score.Score;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Both methods take the same pair of callbacks: one receives an Exception and the other the
 * resulting Score. They differ only in name.
 */
public interface ArityScore {

    /**
     * Query current driving behavior score of registered user
     *
     * @param onFailure - failure callback
     * @param onSuccess - success callback that returns current driving score
     */
    void queryScore(@NotNull final Function1<? super Exception, Unit> onFailure,
                    @NotNull final Function1<? super Score, Unit> onSuccess);
    /**
     * Query current driving behavior score of registered user
     *
     * @param onFailure - failure callback
     * @param onSuccess - success callback that returns current driving score
     */
    void querySimpleScore(@NotNull final Function1<? super Exception, Unit> onFailure,
                          @NotNull final Function1<? super Score, Unit> onSuccess);
}
