/*
 * Declares suspend-style reporting of an event and of a screen view, each yielding an Outcome of a
 * SwiftlyAd or a Failure through the Kotlin continuation.
 */
package ads;

import ads2.SwiftlyAd;

import app.batcher.CountedKey;

import com.caltano.platform.framework.log.ScreenName;

import kotlin.coroutines.Continuation;

import failure.Failure;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface ScreenEventTracker {
    /**
     * Takes a CountedKey filter alongside the property id, and all five parameters are non-null.
     */
    Object trackEvent(@NotNull String reportingName,
                      @NotNull ScreenName screenName, @NotNull String propertyId,
                      @NotNull CountedKey countFilter, @NotNull Continuation<? super Outcome<? extends SwiftlyAd, ? extends Failure>> continuation);

    Object trackScreen(@NotNull String reportingName, @NotNull ScreenName screenName, String propertyId, String sponsor, @NotNull Continuation<? super Outcome<? extends SwiftlyAd, ? extends Failure>> continuation);
}
