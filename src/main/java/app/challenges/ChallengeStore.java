/*
 * Declares local storage for challenges on top of ItemSource. Writes save one challenge, a
 * category's list, a list tied to coordinates, or a whole list. Reads mirror those keys: by ID, by
 * category, by coordinates, or everything. Status can be set per challenge, and statusMap exposes
 * a String-to-ChallengeStatus map wrapped in g_2.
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

import datasource.ItemSource;

public interface ChallengeStore extends ItemSource {
    public Object saveChallenge(@NotNull Challenge challenge,
            @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);

    /**
     * Bulk writes return Outcome<Unit, Unit>, so a failed save carries no error detail. In
     * contrast, saveChallenge and updateStatus report a Failure.
     */
    public Object saveChallenges(@NotNull String category, @NotNull List<Challenge> challenges,
            @NotNull Continuation<? super Outcome<Unit, Unit>> continuation);

    public Object replaceChallenges(@NotNull List<Challenge> challenges,
            @NotNull Continuation<? super Outcome<Unit, Unit>> continuation);

    public Object fetchChallengeById(@NotNull String challengeId,
            @NotNull Continuation<? super Outcome<Challenge, ? extends Failure>> continuation);

    public Object fetchChallengesFor(@NotNull String category,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object fetchNearby(double latitude, double longitude,
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    /**
     * Stores the list against the exact latitude and longitude given. Which stored entries
     * fetchNearby later returns for a pair of coordinates is left to the implementation.
     */
    public Object saveRegion(double latitude, double longitude, @NotNull List<Challenge> challenges,
            @NotNull Continuation<? super Outcome<Unit, Unit>> continuation);

    public Object saveAllChallenges(@NotNull List<Challenge> challenges,
            @NotNull Continuation<? super Outcome<Unit, Unit>> continuation);

    public Object fetchAllChallenges(
            @NotNull Continuation<? super Outcome<? extends List<Challenge>, ? extends Failure>> continuation);

    public Object updateStatus(@NotNull String challengeId, @NotNull ChallengeStatus status,
            @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);

    @NotNull
    public g_2<Map<String, ChallengeStatus>> statusMap();
}
