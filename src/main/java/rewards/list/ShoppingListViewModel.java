package rewards.list;

import app.events.MviStore;

/**
 * A store typed by args, action, view state and external event. It adds no members of its own.
 */
public interface ShoppingListViewModel extends MviStore<RewardListArgs, RewardListAction,
        RewardListViewState, ExternalRewardsEvent> {

    /** The loyalty home hands the rewards it loaded for the list this way (its host-managed fetch mode). */
    void sendIntent(RewardListAction intent);
}
