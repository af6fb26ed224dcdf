/*
 * Declares a suspend-style contract for loading the ads of a screen's placements and for reporting
 * a screen view. Each call delivers an Outcome through the Kotlin continuation, typed by a
 * SwiftlyAd value (or a String-keyed map of them) and a Failure.
 */
package ads;

import ads2.SwiftlyAd;

import com.caltano.platform.framework.log.ScreenName;

import kotlin.coroutines.Continuation;

import failure.Failure;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import outcome.Outcome;

public interface ScreenDataSource {
    Object fetchScreenData(
            @NotNull String tag,
            @NotNull ScreenName screenName,
            @NotNull List<String> placementIds,
            @NotNull Continuation<? super Outcome<? extends Map<String, ? extends SwiftlyAd>, ? extends Failure>> continuation
    );

    Object trackScreen(@NotNull String reportingName,
                       @NotNull ScreenName screenName, String screenAdKey,
                       String propertyId, @NotNull Continuation<? super Outcome<? extends SwiftlyAd, ? extends Failure>> continuation);
}
