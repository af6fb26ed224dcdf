/*
 * Declares seven remote fetches keyed by a user id and a resource id, two of which also need a
 * detail id. Each call takes a Continuation that receives an Outcome holding the raw
 * HttpResponseBody or a Failure, so parsing the body falls to the caller. All parameters are
 * marked NotNull.
 */
package partner.api;

import failure.Failure;
import fb0.Continuation;
import app.http.HttpResponseBody;
import org.jetbrains.annotations.NotNull;
import outcome.Outcome;

public interface RemoteService {

    Object fetchDetail(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    /**
     * fetchItem and fetchList share the same three-string parameter list, so arguments in the
     * wrong order still compile; the order is userId, resourceId, detailId.
     */
    Object fetchItem(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    String detailId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    Object fetchList(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    String detailId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    Object fetchPayload(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    Object fetchProfile(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    Object fetchStatus(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);

    Object fetchSummary(@NotNull
    String userId, @NotNull
    String resourceId, @NotNull
    Continuation<? super Outcome<HttpResponseBody, ? extends Failure>> continuation);
}
