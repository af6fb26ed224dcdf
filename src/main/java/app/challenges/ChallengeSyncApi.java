/*
 * Declares sync calls that take an optional, nullable userId and deliver challenge lists, a single
 * challenge, or Unit through an Outcome that carries a Failure on error. It also exposes challenge
 * statuses in the same g_2-wrapped map shape as ChallengeApi.
 */
package app.challenges;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import app.loyalty.challenge.Challenge;

import fb0.Continuation;

import outcome.Outcome;

import errors.Failure;

import wd0.g_2;

public interface ChallengeSyncApi {
    public Object syncChallenges(boolean forceRefresh, String userId,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object syncChallengeList(boolean page, @NotNull String category, String userId,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object syncChallengesFor(String userId,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    /**
     * Here userId is a boolean and sortByMileage a String, unlike the String userId elsewhere.
     * Match arguments by declared type and position, not by name.
     */
    public Object syncChallengeStatus(@NotNull String challengeId, boolean userId, String sortByMileage,
            @NotNull Continuation<? super Outcome<Challenge, ? extends Failure>> continuation);

    public Object syncNearbyChallenges(boolean forceRefresh, double latitude, double longitude, String sortByMileage,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    /**
     * Every argument is a required String, and only completion is reported, as Unit.
     */
    public Object syncChallenge(@NotNull String fetchNext, @NotNull String country, @NotNull String undoTransactions,
            @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);

    @NotNull
    public g_2<Map<String, ChallengeStatus>> challengeStatuses();
}
