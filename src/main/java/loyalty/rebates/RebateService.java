/*
 * Declares the rebate service: a synchronous getter for a map of rebate states keyed by string,
 * plus asynchronous fetches by account, id, filters, id list and location, and removal from an
 * account. The query and removal methods share names and parameter lists with RebateQueries, but
 * this interface does not extend it and has no shopper-id lookup. Results come back through the
 * Continuation as an Outcome holding the data or a Failure.
 */
package loyalty.rebates;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.rebates.RebateState;
import failure.Failure;
import fb0.Continuation;
import outcome.Outcome;
import app.rebates.model.Rebate;
import wd0.g_2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RebateService {
    @NotNull
    g_2<Map<String, RebateState>> getRebateStates();

    /**
     * refresh is a plain boolean with no default here, so every caller passes it explicitly.
     */
    Object getRebatesByAccount(@NotNull String accountId, boolean refresh, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebateById(@NotNull String rebateId, @NotNull Continuation<? super Outcome<Rebate, ? extends Failure>> continuation);

    Object queryRebateForAccount(@NotNull String accountId, @NotNull String rebateId, @NotNull Continuation<? super Outcome<Rebate, ? extends Failure>> continuation);

    /**
     * accountId may be null here, unlike the ForAccount methods, where it is required.
     */
    Object queryRebates(String accountId, @NotNull List<? extends RebateState> states, String query, Integer limit, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByFilters(String accountId, @NotNull String filter, @NotNull List<? extends RebateState> states, String query, Integer limit, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByIds(@NotNull List<String> rebateIds, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByIdsForAccount(@NotNull String accountId, @NotNull List<String> rebateIds, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByLatLong(double latitude, double longitude, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object removeRebate(@NotNull String accountId, @NotNull String rebateId, @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);
}
