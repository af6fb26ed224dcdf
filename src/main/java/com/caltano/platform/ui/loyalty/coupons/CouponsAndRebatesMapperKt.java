/*
 * Translates between the combined coupons-and-rebates list arguments and the separate coupon and
 * rebate argument types. getCouponsArguments and getRebatesArguments split one
 * CouponsAndRebatesListArguments into per-list arguments by converting layout, fetch mode and
 * state, while the headline title and screen attributes pass straight through. mapCouponsFetchMode
 * and mapRebatesFetchMode go the other way, folding a single-list fetch mode into the combined
 * type and filling the other side's id list with an empty list. States are converted by constant
 * name in one direction and by ordinal in the other. Subtypes with no branch end in
 * NoWhenBranchMatchedException.
 */
package com.caltano.platform.ui.loyalty.coupons;

import kmp.ListFactory;
import kotlin.NoWhenBranchMatchedException;
import kotlin.NotImplementedError;

import com.caltano.platform.ui.loyalty.rebates.RebatesListArguments;
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataDisplayMode;
import com.caltano.platform.ui.loyalty.rebates.RebatesListDataFetchMode;
import com.caltano.platform.ui.loyalty.rebates.RebatesListEmptyStateConfig;
import com.caltano.platform.ui.loyalty.rebates.RebatesListState;

import app.rennorix.CouponsAndRebatesListArguments;
import app.rennorix.CouponsListArguments;

public final class CouponsAndRebatesMapperKt {
    /**
     * Layout and fetch mode are converted, the title, screen attributes and refresh-on-active flag
     * are copied unchanged, and a new default CouponsListEmptyStateConfig is created on every
     * call.
     */
    private static final CouponsListArguments buildCouponsArguments(CouponsAndRebatesListArguments couponsAndRebatesListArguments) {
        return new CouponsListArguments(toCouponsDisplayMode(couponsAndRebatesListArguments.getDataDisplayMode()), toCouponsFetchMode(couponsAndRebatesListArguments.getDataFetchMode()), couponsAndRebatesListArguments.getCustomHeadlineTitle(), new CouponsListEmptyStateConfig(), couponsAndRebatesListArguments.getScreenAttributes(), couponsAndRebatesListArguments.getShouldRefreshOnActive());
    }

    /**
     * Always builds the All variant; unlike the coupon path it carries no refresh-on-active flag,
     * and it gets its own new default RebatesListEmptyStateConfig.
     */
    private static final RebatesListArguments buildRebatesArguments(CouponsAndRebatesListArguments couponsAndRebatesListArguments) {
        return new RebatesListArguments.All(toRebatesDisplayMode(couponsAndRebatesListArguments.getDataDisplayMode()), toRebatesFetchMode(couponsAndRebatesListArguments.getDataFetchMode()), couponsAndRebatesListArguments.getCustomHeadlineTitle(), new RebatesListEmptyStateConfig(), couponsAndRebatesListArguments.getScreenAttributes());
    }

    /**
     * Public entry point that delegates to the builder, so each call returns a newly built
     * CouponsListArguments.
     */
    public static final CouponsListArguments getCouponsArguments(CouponsAndRebatesListArguments couponsAndRebatesListArguments) {
        return buildCouponsArguments(couponsAndRebatesListArguments);
    }

    public static final RebatesListArguments getRebatesArguments(CouponsAndRebatesListArguments couponsAndRebatesListArguments) {
        return buildRebatesArguments(couponsAndRebatesListArguments);
    }

    /**
     * Folds a coupon fetch mode into the combined type; for example, coupon ByIds([c1]) becomes
     * combined ByIds([c1], []) with an empty rebate list.
     */
    public static final CouponsAndRebatesListDataFetchMode mapCouponsFetchMode(CouponsListDataFetchMode couponsListDataFetchMode) {
        return toCouponsAndRebatesFromCoupons(couponsListDataFetchMode);
    }

    /**
     * Rebate counterpart of mapCouponsFetchMode; for example, rebate ByIds([r1]) becomes combined
     * ByIds([], [r1]).
     */
    public static final CouponsAndRebatesListDataFetchMode mapRebatesFetchMode(RebatesListDataFetchMode rebatesListDataFetchMode) {
        return toCouponsAndRebatesFromRebates(rebatesListDataFetchMode);
    }

    private static final CouponsAndRebatesListDataFetchMode toCouponsAndRebatesFromRebates(RebatesListDataFetchMode rebatesListDataFetchMode) {
        if (rebatesListDataFetchMode instanceof RebatesListDataFetchMode.ByState) {
            RebatesListDataFetchMode.ByState byState = (RebatesListDataFetchMode.ByState) rebatesListDataFetchMode;
            String categoryId = byState.getCategoryId();
            RebatesListState state = byState.getState();
            // This call resolves to the RebatesListState overload of toRebatesState, and a null
            // state stays null instead of being converted.
            CouponsAndRebatesListState rebatesState = state != null ? toRebatesState(state) : null;
            // Rebate fetch modes carry no ordering id, so the combined ByState gets null in that
            // slot.
            return new CouponsAndRebatesListDataFetchMode.ByState(rebatesState, categoryId, null);
        }
        if (rebatesListDataFetchMode instanceof RebatesListDataFetchMode.ByIds) {
            return new CouponsAndRebatesListDataFetchMode.ByIds(ListFactory.INSTANCE.<String>of(), ((RebatesListDataFetchMode.ByIds) rebatesListDataFetchMode).getRebateIds());
        }
        if (rebatesListDataFetchMode instanceof RebatesListDataFetchMode.ProductQualifying) {
            throw new NotImplementedError("ProductQualifying not available in backport version of client-platform");
        }
        // Only ByLatLong gets past this check, and it then throws NotImplementedError.
        if (!(rebatesListDataFetchMode instanceof RebatesListDataFetchMode.ByLatLong)) {
            throw new NoWhenBranchMatchedException();
        }
        throw new NotImplementedError("An operation is not implemented: Implement as needed");
    }

    /**
     * Converts by constant name; a null argument makes the switch throw NullPointerException,
     * which is why callers test for null first.
     */
    private static final CouponsAndRebatesListState toCouponsAndRebatesState(CouponsListState couponsListState) {
        switch (couponsListState) {
            case UNCLAIMED:
                return CouponsAndRebatesListState.UNCLAIMED;
            case CLAIMED:
                return CouponsAndRebatesListState.CLAIMED;
            case REDEEMED:
                return CouponsAndRebatesListState.REDEEMED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Carousel is created with a null argument, while Grid keeps its showOrdering flag, so a Grid
     * layout with showOrdering true yields coupon Grid(true); any other layout subtype throws.
     */
    private static final CouponsListDataDisplayMode toCouponsDisplayMode(CouponsLayout couponsLayout) {
        if (couponsLayout instanceof CouponsLayout.Carousel) {
            return new CouponsListDataDisplayMode.Carousel(null);
        }
        if (couponsLayout instanceof CouponsLayout.Grid) {
            return new CouponsListDataDisplayMode.Grid(((CouponsLayout.Grid) couponsLayout).getShowOrdering());
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * ByIds keeps only the coupon id list and drops the rebate ids; ByState carries the state,
     * category id and ordering id across.
     */
    private static final CouponsListDataFetchMode toCouponsFetchMode(CouponsAndRebatesListDataFetchMode couponsAndRebatesListDataFetchMode) {
        if (couponsAndRebatesListDataFetchMode instanceof CouponsAndRebatesListDataFetchMode.ByIds) {
            return new CouponsListDataFetchMode.ByIds(((CouponsAndRebatesListDataFetchMode.ByIds) couponsAndRebatesListDataFetchMode).getCouponIds());
        }
        // Any subtype other than ByIds or ByState throws NoWhenBranchMatchedException.
        if (!(couponsAndRebatesListDataFetchMode instanceof CouponsAndRebatesListDataFetchMode.ByState)) {
            throw new NoWhenBranchMatchedException();
        }
        CouponsAndRebatesListDataFetchMode.ByState byState = (CouponsAndRebatesListDataFetchMode.ByState) couponsAndRebatesListDataFetchMode;
        CouponsAndRebatesListState state = byState.getState();
        // For example, combined ByState with state CLAIMED, category c and ordering o becomes
        // coupon ByState(CLAIMED, c, o).
        return new CouponsListDataFetchMode.ByState(state != null ? toCouponsState(state) : null, byState.getCategoryId(), byState.getOrderingId());
    }

    /**
     * Converts by ordinal, so it relies on CouponsAndRebatesListState declaring UNCLAIMED, CLAIMED
     * and REDEEMED as 0, 1 and 2; CLAIMED has ordinal 1 and yields CouponsListState.CLAIMED, and
     * reordering that enum would silently swap states.
     */
    private static final CouponsListState toCouponsState(CouponsAndRebatesListState couponsAndRebatesListState) {
        int ordinal = couponsAndRebatesListState.ordinal();
        if (ordinal == 0) {
            return CouponsListState.UNCLAIMED;
        }
        if (ordinal == 1) {
            return CouponsListState.CLAIMED;
        }
        if (ordinal == 2) {
            return CouponsListState.REDEEMED;
        }
        throw new NoWhenBranchMatchedException();
    }

    private static final CouponsAndRebatesListDataFetchMode toCouponsAndRebatesFromCoupons(CouponsListDataFetchMode couponsListDataFetchMode) {
        if (couponsListDataFetchMode instanceof CouponsListDataFetchMode.ByState) {
            CouponsListDataFetchMode.ByState byState = (CouponsListDataFetchMode.ByState) couponsListDataFetchMode;
            String categoryId = byState.getCategoryId();
            CouponsListState state = byState.getState();
            CouponsAndRebatesListState couponsState = state != null ? toCouponsAndRebatesState(state) : null;
            // The coupon ByState's ordering id is not carried over; the combined ByState always
            // receives null there.
            return new CouponsAndRebatesListDataFetchMode.ByState(couponsState, categoryId, null);
        }
        if (couponsListDataFetchMode instanceof CouponsListDataFetchMode.ByIds) {
            // The rebate side is filled with an empty list from ListFactory, so the combined ByIds
            // always holds both lists.
            return new CouponsAndRebatesListDataFetchMode.ByIds(((CouponsListDataFetchMode.ByIds) couponsListDataFetchMode).getCouponIds(), ListFactory.INSTANCE.<String>of());
        }
        if (couponsListDataFetchMode instanceof CouponsListDataFetchMode.ProductQualifyingCoupons) {
            // Throws the standard UnsupportedOperationException, not the NotImplementedError used on the rebates
            // path.
            throw new UnsupportedOperationException("ProductQualifyingCoupons not supported");
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * Carousel maps to Carousel(null), and Grid maps to the shared Grid singleton, so the coupon
     * layout's showOrdering flag does not reach rebates.
     */
    private static final RebatesListDataDisplayMode toRebatesDisplayMode(CouponsLayout couponsLayout) {
        if (couponsLayout instanceof CouponsLayout.Carousel) {
            return new RebatesListDataDisplayMode.Carousel(null);
        }
        if (couponsLayout instanceof CouponsLayout.Grid) {
            return RebatesListDataDisplayMode.Grid.INSTANCE;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * ByIds keeps only the rebate id list; ByState loses the ordering id because the rebate
     * ByState takes only a state and a category.
     */
    private static final RebatesListDataFetchMode toRebatesFetchMode(CouponsAndRebatesListDataFetchMode couponsAndRebatesListDataFetchMode) {
        if (couponsAndRebatesListDataFetchMode instanceof CouponsAndRebatesListDataFetchMode.ByIds) {
            return new RebatesListDataFetchMode.ByIds(((CouponsAndRebatesListDataFetchMode.ByIds) couponsAndRebatesListDataFetchMode).getRebateIds());
        }
        if (!(couponsAndRebatesListDataFetchMode instanceof CouponsAndRebatesListDataFetchMode.ByState)) {
            throw new NoWhenBranchMatchedException();
        }
        CouponsAndRebatesListDataFetchMode.ByState byState = (CouponsAndRebatesListDataFetchMode.ByState) couponsAndRebatesListDataFetchMode;
        CouponsAndRebatesListState state = byState.getState();
        // This call resolves to the CouponsAndRebatesListState overload of toRebatesState.
        return new RebatesListDataFetchMode.ByState(state != null ? toRebatesState(state) : null, byState.getCategoryId());
    }

    /**
     * Converts a rebate state to the combined state by name when rebate fetch modes are mapped
     * back; like toCouponsAndRebatesState, it needs a non-null argument.
     */
    private static final CouponsAndRebatesListState toRebatesState(RebatesListState rebatesListState) {
        switch (rebatesListState) {
            case UNCLAIMED:
                return CouponsAndRebatesListState.UNCLAIMED;
            case CLAIMED:
                return CouponsAndRebatesListState.CLAIMED;
            case REDEEMED:
                return CouponsAndRebatesListState.REDEEMED;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Converts by ordinal in the other direction, and depends on the combined enum's constant
     * order just as toCouponsState does.
     */
    private static final RebatesListState toRebatesState(CouponsAndRebatesListState couponsAndRebatesListState) {
        int ordinal = couponsAndRebatesListState.ordinal();
        if (ordinal == 0) {
            return RebatesListState.UNCLAIMED;
        }
        if (ordinal == 1) {
            return RebatesListState.CLAIMED;
        }
        if (ordinal == 2) {
            return RebatesListState.REDEEMED;
        }
        throw new NoWhenBranchMatchedException();
    }
}
