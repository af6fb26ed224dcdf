/*
 * Declares the rebate store, an ItemSource that holds rebates per account and exposes their states
 * as a map. Replacing and fetching take a Continuation and deliver an Outcome, while removing one
 * rebate, setting the page size and storing a list return at once.
 */
package loyalty.rebates;

import cb0.Unit;

import com.caltano.platform.domain.loyalty.models.rebates.RebateState;
import failure.Failure;
import fb0.Continuation;
import outcome.Outcome;
import app.rebates.model.Rebate;
import source.ItemSource;
import wd0.g_2;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface RebateStore extends ItemSource {
    @NotNull
    g_2<Map<String, RebateState>> getRebateStates();

    Object replaceRebates(@NotNull String accountId, @NotNull List<Rebate> rebates, @NotNull Continuation<? super Outcome<Unit, Unit>> continuation);

    Object fetchRebates(@NotNull String accountId, @NotNull Continuation<? super Outcome<? extends List<Rebate>, ? extends Failure>> continuation);

    void removeRebate(@NotNull String rebateId);

    void setPageSize(int pageSize);

    void storeRebates(@NotNull List<Rebate> rebates);
}
