/*
 * Declares a repository contract for fetching ads for a screen's placements and reporting a screen
 * view, both suspend-style with Outcome results. The nested DefaultImpls lets Java callers call
 * trackScreen with Kotlin default arguments by passing a bitmask of omitted parameters, then
 * forwards to the instance method.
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

public interface ScreenRepository {

    Object fetchScreenData(
            @NotNull String tag,
            @NotNull ScreenName screenName,
            @NotNull List<String> placementIds,
            @NotNull Continuation<? super Outcome<? extends Map<String, ? extends SwiftlyAd>, ? extends Failure>> continuation
    );

    Object trackScreen(
            @NotNull String tag,
            @NotNull ScreenName screenName,
            String placementId,
            String conpartition,
            boolean forceRefresh,
            @NotNull Continuation<? super Outcome<? extends SwiftlyAd, ? extends Failure>> continuation
    );
    /**
     * Bit n of $mask marks parameter n after the receiver as omitted, so 4, 8 and 0x10 cover the
     * third, fourth and fifth parameters.
     */
    final class DefaultImpls {
        // Java variant of default implementation for getAd with default args
        public static Object trackScreen(ScreenRepository $this,
                                         String reportingName,
                                         ScreenName screenName,
                                         String screenAdIdents,
                                         String propertyId,
                                         boolean forceRefresh,
                                         Continuation continuation,
                                         int $mask,
                                         Object $marker) {
            // A non-null marker signals a super call, which this path rejects before any argument
            // is touched.
            if ($marker != null) {
                throw new UnsupportedOperationException(
                        "Super calls with default arguments not supported in this target, function: getAd"
                );
            }
            // Example: $mask 0x18 nulls propertyId and sets forceRefresh to false but keeps
            // screenAdIdents, while reportingName and screenName have no default.
            screenAdIdents = ($mask & 4) != 0 ? null : screenAdIdents;
            propertyId = ($mask & 8) != 0 ? null : propertyId;
            forceRefresh = ($mask & 0x10) != 0 ? false : forceRefresh;

            return $this.trackScreen(reportingName, screenName, screenAdIdents, propertyId, forceRefresh, continuation);
        }
    }
}
