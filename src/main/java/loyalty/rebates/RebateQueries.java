/*
 * Declares rebate lookups by id, account, state filter, id list, location and shopper id, plus
 * removal of a rebate from an account. Each call takes a Continuation that receives an Outcome
 * holding the rebate, the list, or Unit on removal, or else a Failure.
 */
package loyalty.rebates;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.rebates.RebateState;
import failure.Failure;
import fb0.Continuation;
import outcome.Outcome;
import app.rebates.model.Rebate;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface RebateQueries {
    Object queryRebateById(@NotNull String rebateId, @NotNull Continuation<? super Outcome<Rebate, ? extends Failure>> continuation);

    /**
     * The ForAccount variants take the account id first, ahead of the rebate id or id list.
     */
    Object queryRebateForAccount(@NotNull String accountId, @NotNull String rebateId, @NotNull Continuation<? super Outcome<Rebate, ? extends Failure>> continuation);

    /**
     * accountId, query and limit are unmarked and so may be null, while the state list must be
     * present; queryRebatesByFilters keeps the same rule and adds a required filter string.
     */
    Object queryRebates(String accountId, @NotNull List<? extends RebateState> states, String query, Integer limit, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByFilters(String accountId, @NotNull String filter, @NotNull List<? extends RebateState> states, String query, Integer limit, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByIds(@NotNull List<String> rebateIds, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByIdsForAccount(@NotNull String accountId, @NotNull List<String> rebateIds, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByLatLong(double latitude, double longitude, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object queryRebatesByShopperId(@NotNull String shopperId, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    Object removeRebate(@NotNull String accountId, @NotNull String rebateId, @NotNull Continuation<? super Outcome<Unit, ? extends Failure>> continuation);
}
