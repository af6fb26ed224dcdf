/*
 * Singleton factory for the initial RewardListModelState; each create call builds a fresh
 * CommonState and sets every other field to an empty default, with the filter at EmptyFilter.
 */
package rewards.list;

import app.events.ModelStateFactory;

import com.caltano.platform.framework.mvi.CommonState;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ShoppingListStateFactory implements ModelStateFactory<RewardListModelState> {

    @NotNull
    public static final ShoppingListStateFactory INSTANCE = new ShoppingListStateFactory();

    private ShoppingListStateFactory() {
    }

    @Override
    @NotNull
    public RewardListModelState create() {
        CommonState state = new CommonState();
        // Of the fourteen arguments, besides the state and the filter there are three empty lists,
        // five nulls, two zeros and two false flags.
        return new RewardListModelState(state, false, null, null, null, CollectionsKt.emptyList(), CollectionsKt.emptyList(),
                0, 0, RewardListArgs.Filter.EmptyFilter.INSTANCE, CollectionsKt.emptyList(),
                null, null, false);
    }
}
