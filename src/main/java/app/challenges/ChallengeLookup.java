/*
 * Declares lower-level challenge queries built from raw String, Integer and double parameters.
 * Each delivers to its continuation an Outcome holding one Challenge, a list of them, or Unit,
 * with a Failure otherwise. Parameters without @NotNull, namely category, includeAnnouncements,
 * page, type and radiusKm, accept null.
 */
package app.challenges;

import cb0.Unit;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.loyalty.challenge.Challenge;

import fb0.Continuation;

import outcome.Outcome;

import errors.Failure;

public interface ChallengeLookup {
    public Object fetchChallengeDetail(@NotNull String id, String category,
            @NotNull Continuation<? super Outcome<Challenge, ? extends Failure>> continuation);

    public Object fetchChallengesPage(String includeAnnouncements, Integer page,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchChallengesByType(String type, @NotNull String includePersonalization,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchChallengesAround(String radiusKm, double aroundLat, double aroundLng,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    /**
     * All three arguments are required Strings, and success is Unit, so no reward data comes back
     * to the caller.
     */
    public Object resolveReward(@NotNull String undoTransactions, @NotNull String fields,
            @NotNull String suppressErrorModal,
            @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);
}
