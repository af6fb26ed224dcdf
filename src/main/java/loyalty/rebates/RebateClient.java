/*
 * Declares the rebate operations the app calls: clipping a rebate, listing rebates by state, id
 * list, location or single id, and reading a map of rebate states. Each asynchronous call takes a
 * Continuation that receives an Outcome holding the result or an error; clipping reports
 * AccountError, while the lookups report Failure.
 */
package loyalty.rebates;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.rebates.RebateState;
import failure.Failure;
import fb0.Continuation;
import loyalty.AccountError;
import outcome.Outcome;
import app.rebates.model.Rebate;
import wd0.g_2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RebateClient {

    final class DefaultArgs {
        // Bit 2 of the mask marks the second argument as omitted; it then defaults to true.
        public static Object clipRebate$default(RebateClient rebateClient, String rebateId, boolean refresh, Continuation continuation, int mask, Object handler) {
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: clipRebate");
            }
            if ((mask & 2) != 0) {
                refresh = true;
            }
            return rebateClient.clipRebate(rebateId, refresh, continuation);
        }
    }

    Object clipRebate(@NotNull String rebateId, boolean refresh, @NotNull Continuation<? super Outcome<Unit, ? extends AccountError>> continuation);

    /**
     * query, limit and cursor carry no NotNull marker, so each may be null.
     */
    Object getRebates(@NotNull List<? extends RebateState> states, String query, Integer limit, String cursor, boolean refresh, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object getRebatesByIds(@NotNull List<String> rebateIds, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object getRebatesByLatLong(double latitude, double longitude, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    @NotNull
    g_2<Map<String, RebateState>> getRebateStates();

    Object getRebateById(@NotNull String rebateId, @NotNull Continuation<? super Outcome<Rebate, ? extends Failure>> continuation);
}
