/*
 * A debug screen for editing the list of home screen cards. The adapter loads the cards from the
 * injected store and marks which of 19 known card names are already in use. Drag moves a card,
 * swipe removes it and frees its name, and the menu's add dialog offers only names that are not in
 * use. On pause, the edited list is written back to the store, but only when the home screen cards
 * override is enabled.
 */
package com.solbetor.mobile.profile.settings.debugtools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.HomeScreenCard;
import com.solbetor.mobile.common.ui.BaseActivity;
import com.solbetor.mobile.common.utils.CollectionUtils;
import com.solbetor.mobile.profile.IdRes;
import com.solbetor.mobile.profile.LayoutRes;
import com.solbetor.mobile.profile.ProfileColors;
import com.solbetor.mobile.profile.ProfileMenus;
import com.solbetor.ui.components.ItemTouchAdapter;
import com.solbetor.ui.components.ItemTouchCallback;
import com.solbetor.ui.components.ItemTouchViewHolder;
import com.google.android.material.appbar.AppBarLayout;

import java.util.ArrayList;

import javax.inject.Inject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeScreenDebugSettingsActivity extends BaseActivity {

    /**
     * Read once when the adapter is built, and written in onPause.
     */
    @Inject DataManagerDelegate cardStore;

    public static Intent createIntent(Context context) {
        return new Intent(context, HomeScreenDebugSettingsActivity.class);
    }

    private RecyclerView cardsRecyclerView;
    private HomeScreenDebugSettingsActivity.CardsAdapter cardsAdapter;


    private void setupRecyclerView() {
        cardsAdapter = new HomeScreenDebugSettingsActivity.CardsAdapter();
        // Nested scrolling is turned off on the list.
        cardsRecyclerView.setNestedScrollingEnabled(false);
        cardsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        cardsRecyclerView.setAdapter(cardsAdapter);

        // The callback receives the adapter, whose ItemTouchAdapter methods onItemMove and
        // onItemDismiss change the list.
        ItemTouchCallback callback = new ItemTouchCallback(cardsAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(cardsRecyclerView);
    }


    private List<HomeScreenCard> getCards() {
        return cardsAdapter.getCards();
    }


    private void showAddCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add New Card");

        // The names are computed once, and the listener indexes this same array, so which always
        // maps to the label the user tapped. For example, with 2 of the 19 names in use, the
        // dialog lists 17 choices.
        String[] names = this.cardsAdapter.getUnselectedCardNames();
        builder.setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                HomeScreenDebugSettingsActivity.this.cardsAdapter.addCard(names[which]);
            }
        });

        builder.show();
    }

    @Override
    protected AppBarLayout getAppBarLayout() {
        return (AppBarLayout) findViewById(IdRes.app_bar_layout);
    }

    @Override
    protected int getLayoutId() {
        return LayoutRes.activity_home_screen_debug_settings;
    }

    @Override
    protected Toolbar getToolbar() {
        return (Toolbar) findViewById(IdRes.toolbar);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be assigned before setupRecyclerView, which configures this view.
        this.cardsRecyclerView = (RecyclerView) findViewById(IdRes.home_screen_cards_list);
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ProfileMenus.home_screen_debug_settings, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the view cache and detaches the adapter after the base teardown.
        cardsRecyclerView.setItemViewCacheSize(0);
        cardsRecyclerView.setAdapter(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == IdRes.action_add_card) {
            showAddCardDialog();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // When the override is off, edits made here are not written to the store.
        if (cardStore.isHomeScreenCardsOverrideEnabled()) {
            cardStore.setHomeScreenCards(getCards());
        }
    }

    @Override
    public String getAnalyticsContext() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    public class CardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

        /**
         * Field initializers run before the constructor body, so this map exists when loadCards
         * marks the loaded names. All 19 names start unselected.
         */
        private Map<String, Boolean> cardSelection = createCardSelectionMap();

        /**
         * The adapter edits this list in place, and the activity's getCards hands the same list to
         * the store.
         */
        private List<HomeScreenCard> cards;

        public CardsAdapter() {
            this.cards = loadCards();
        }

        /**
         * Appends the card, marks its name as in use so the add dialog stops offering it, and
         * notifies the new last index. For example, with 4 cards the new one lands at index 4, and
         * notifyItemInserted receives 4.
         */
        private void addCard(String name) {
            HomeScreenCard card = new HomeScreenCard();
            card.setName(name);
            cards.add(cards.size(), card);
            cardSelection.put(name, true);
            notifyItemInserted(cards.size() - 1);
        }

        private Map<String, Boolean> createCardSelectionMap() {
            Map<String, Boolean> map = new HashMap<>();
            map.put("car-profile", false);
            map.put("challenges", false);
            map.put("trips", false);
            map.put("favorites", false);
            map.put("fuel-log", false);
            map.put("gasback", false);
            map.put("hurricane", false);
            map.put("parking", false);
            map.put("parking-pass", false);
            map.put("payment-enrollment", false);
            map.put("personal-pricing", false);
            map.put("premium-membership", false);
            map.put("price-report", false);
            map.put("price-spread", false);
            map.put("recall", false);
            map.put("share", false);
            map.put("review", false);
            map.put("sponsored-challenge", false);
            map.put("prize-draw", false);
            return map;
        }

        private List<HomeScreenCard> loadCards() {
            List<HomeScreenCard> cards = cardStore.getHomeScreenCards();
            // Names missing from the map are left in the list but not tracked as selected.
            if (!CollectionUtils.isEmpty(cards)) {
                for (HomeScreenCard card : cards) {
                    if (this.cardSelection.containsKey(card.getName())) {
                        this.cardSelection.put(card.getName(), true);
                    }
                }
            }
            return cards;
        }

        private String[] getUnselectedCardNames() {
            List<String> names = new ArrayList<>();
            for (String name : this.cardSelection.keySet()) {
                // HashMap iteration order is unspecified, so the dialog lists names in no fixed
                // order.
                if (!this.cardSelection.get(name)) {
                    names.add(name);
                }
            }

            return names.toArray(new String[0]);
        }

        @Override
        public void onItemMove(int fromPosition, int toPosition) {
            // Removing first, then inserting, shifts the cards in between. For example, moving
            // index 0 to 2 in [A, B, C] gives [B, C, A].
            HomeScreenCard card = cards.remove(fromPosition);
            cards.add(toPosition, card);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemDismiss(int position) {
            HomeScreenCard card = cards.get(position);
            // Marks the name as free so the add dialog offers it again. A card whose name is not
            // in the map gets added here as a new unselected key, which also makes it offerable.
            this.cardSelection.put(card.getName(), false);
            cards.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public int getItemCount() {
            return this.cards.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CardViewHolder cardViewHolder = (CardViewHolder) holder;
            HomeScreenCard card = cards.get(position);
            cardViewHolder.getCardRow().setHomeScreenCard(card);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated, and the view type is ignored because
            // every row has the same kind.
            HomeScreenSettingsRow row = new HomeScreenSettingsRow(parent.getContext());
            return new CardViewHolder(row);
        }

        public class CardViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
            private HomeScreenSettingsRow cardRow;

            public CardViewHolder(View itemView) {
                super(itemView);
                // The cast holds because onCreateViewHolder always passes a HomeScreenSettingsRow.
                cardRow = (HomeScreenSettingsRow) itemView;
            }

            @Override
            public void onItemSelected() {
                if (cardRow != null) {
                    // Highlights the row while it is being dragged or swiped. getResources
                    // resolves to the enclosing activity.
                    cardRow.setBackgroundColor(getResources().getColor(ProfileColors.row_selected));
                }
            }

            @Override
            public void onItemClear() {
                if (cardRow != null) {
                    // Restores the default background once the touch interaction ends.
                    cardRow.setBackgroundColor(getResources().getColor(ProfileColors.row_default));
                }
            }

            public HomeScreenSettingsRow getCardRow() {
                return cardRow;
            }
        }

        /**
         * Returns the adapter's own list, the one onPause saves.
         */
        public List<HomeScreenCard> getCards() {
            return cards;
        }
    }
}
