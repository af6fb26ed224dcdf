/*
 * Editor for the ordered list of home-screen cards kept behind eventBus. The inner CardAdapter
 * loads that list and tracks in a map which of seven card names are in use. It serves the list to
 * a RecyclerView whose ItemTouchHelper callback calls back into moveCard and removeCard. A menu
 * action offers the unused names in a dialog and appends the chosen card, and each row's radio
 * buttons set that card's type in place. On pause the adapter's list is written back to eventBus,
 * but only while the home override is enabled.
 */
package gbis.gbandroid.ui.settings.debugtools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.HomeScreenCard;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.solbetor.mobile.common.utils.CollectionUtils;
import unnamed.ItemTouchAdapter;
import unnamed.ItemTouchHelperCallback;
import unnamed.ItemTouchViewHolder;

public class HomeScreenDebugSettingsActivity extends GbActivity {

    public static Intent newIntent(Context packageContext) {
        return new Intent(packageContext, HomeScreenDebugSettingsActivity.class);
    }

    @BindView(R.id.recycler_view)
    public RecyclerView recyclerView;

    private CardAdapter cardAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setupRecyclerView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home_screen_debug_settings, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;
        if (item.getItemId() == R.id.action_add_home_screen_card) {
            // The add item opens the card picker dialog that initAppBar builds.
            initAppBar();
            consumed = true;
        } else {
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (eventBus.isHomeScreenEnabled()) {
            // Passes the adapter's own list object, so moves, removals, additions and type changes
            // are all included.
            eventBus.setHomeScreenCards(getCards());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown, leaving the list with no cached rows and no adapter.
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setAdapter(null);
    }

    private void setupRecyclerView() {
        cardAdapter = new CardAdapter();
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cardAdapter);

        // The callback receives the adapter as its ItemTouchAdapter, which is how gestures on the
        // list reach moveCard and removeCard.
        ItemTouchHelper.Callback callback = new ItemTouchHelperCallback(cardAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    private List<HomeScreenCard> getCards() {
        return cardAdapter.getCards();
    }

    private void initAppBar() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Add New Card");

        // Captured once when the dialog opens. The index the user picks is looked up in this same
        // array, so the added name matches the one shown.
        final String[] cardTypes = cardAdapter.getAvailableCardTypes();
        builder.setItems(cardTypes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Adding marks the name as used, so the next dialog no longer offers it.
                cardAdapter.addCard(cardTypes[i]);
            }
        });

        builder.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_screen_settings;
    }

    @Override
    public String getAnalyticsContext() {
        return null;
    }

    @Nullable
    @Override
    public String getScreenName() {
        return null;
    }

    public class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchAdapter {

        /**
         * Maps each known card name to whether a card with that name is in the list; only names
         * mapped to false are offered for adding.
         */
        private Map<String, Boolean> addedCardTypes;
        private List<HomeScreenCard> cards;

        public CardAdapter() {
            addedCardTypes = createCardTypeMap();
            cards = loadCards();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CardViewHolder(new HomeScreenSettingsRow(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CardViewHolder cardHolder = (CardViewHolder) holder;
            // Final so that the listener below writes the chosen type to the card of this binding.
            final HomeScreenCard card = cards.get(position);
            cardHolder.getRow().setHomeScreenCard(card);
            // A fresh listener is set on each bind, so a recycled row updates the card at its new
            // position.
            cardHolder.getRow().setListener(new HomeScreenSettingsRow.CardTypeListener() {
                @Override
                public void onCardTypeSelected(String typeName) {
                    card.setCardType(typeName);
                }
            });
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        private Map<String, Boolean> createCardTypeMap() {
            Map<String, Boolean> map = new HashMap<>();
            map.put("favorites", false);
            map.put("ad-direct", false);
            map.put("challenges", false);
            map.put("ad-programatic", false);
            map.put("trends", false);
            map.put("prize-draw", false);
            map.put("featured-apps", false);
            return map;
        }

        /**
         * Marks the names found in the stored list as used. Cards whose names are not among the
         * seven keys stay in the list but never enter the map. The stored list itself is returned
         * and then edited in place.
         */
        private List<HomeScreenCard> loadCards() {
            List<HomeScreenCard> cards = eventBus.getHomeScreenCards();
            if (!CollectionUtils.isEmpty(cards)) {
                for (HomeScreenCard card : cards) {
                    if (addedCardTypes.containsKey(card.getName())) {
                        addedCardTypes.put(card.getName(), true);
                    }
                }
            }
            return cards;
        }

        private String[] getAvailableCardTypes() {
            List<String> list = new ArrayList<>();
            // HashMap iteration has no fixed order, so the dialog may list the names in a
            // different order from the one they were put in.
            for (String key : addedCardTypes.keySet()) {
                if (!addedCardTypes.get(key)) {
                    list.add(key);
                }
            }
            return list.toArray(new String[]{});
        }

        private void addCard(String key) {
            HomeScreenCard card = new HomeScreenCard();
            card.setName(key);
            // New cards start with type "button", which the row shows as its static radio choice.
            card.setCardType("button");
            cards.add(cards.size(), card);
            addedCardTypes.put(key, true);
            // Example: with three cards, the new one goes in at index 3, the size becomes 4, and
            // notifyItemInserted(3) animates just that row.
            notifyItemInserted(cards.size() - 1);
        }

        public List<HomeScreenCard> getCards() {
            return cards;
        }

        @Override
        public void moveCard(int fromPosition, int toPosition) {
            // Removing and then inserting at the target index shifts the cards in between.
            // Example: moving 0 to 2 in [A,B,C] gives [B,C,A], which matches notifyItemMoved(0,
            // 2).
            HomeScreenCard card = cards.remove(fromPosition);
            int adjToPosition = toPosition;
            cards.add(adjToPosition, card);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void removeCard(int position) {
            // Frees the name while the card is still at this position, so the add dialog offers it
            // again.
            addedCardTypes.put(cards.get(position).getName(), false);
            cards.remove(position);
            notifyItemRemoved(position);
        }

        public class CardViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {

            private HomeScreenSettingsRow row;

            public CardViewHolder(View itemView) {
                super(itemView);
                row = (HomeScreenSettingsRow) itemView;
            }

            public HomeScreenSettingsRow getRow() {
                return row;
            }

            @Override
            public void highlight() {
                if (row != null) {
                    // Paints the row in the highlight color; clearHighlight below restores the
                    // gray background.
                    row.setBackgroundColor(getResources().getColor(R.color.sunset_red));
                }
            }

            @Override
            public void clearHighlight() {
                if (row != null) {
                    row.setBackgroundColor(getResources().getColor(R.color.background_gray));
                }
            }
        }
    }
}
