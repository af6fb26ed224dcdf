/*
 * Base for toolbars built around the station list search field; subclasses supply the Bundle keys
 * for its state. The field is reached through the SearchToolbarDelegate by view id and is either
 * read-only or editable. In read-only mode a tap opens search. In editable mode typing updates
 * searchText, a delayed callback passes it to onTextSearched, and the keyboard search action
 * submits it at once. Search text, pending text and cursor are saved and restored under the
 * subclass keys, and each instance registers on the default EventBus when built to send search
 * analytics, unregistering in onDestroy.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CallSuper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.Margin;
import gbis.gbandroid.ui.GbActivity;
import com.solbetor.ui.broadcast.banner.BroadcastBannerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsUtils;
import com.solbetor.mobile.common.utils.AnimationUtils;
import unnamed.App;
import com.solbetor.mobile.common.utils.HandlerUtils;
import unnamed.SearchEvent;
import unnamed.SearchSource;
import unnamed.SearchToolbarDelegate;
import unnamed.SearchToolbarListener;
import unnamed.ToolbarView;
import unnamed.TrackSearchEvent;
import com.solbetor.mobile.common.utils.ViewUtils;

public abstract class SearchBoxToolbarView extends ToolbarView implements SearchToolbarListener {

    /**
     * Text currently in the field, kept by the text watcher and restored from saved state.
     */
    public String searchText;
    /**
     * Shown in read-only mode when searchText is empty.
     */
    public String pendingSearchText;
    protected Handler handler;
    /**
     * -1 means no saved cursor, and restoreSearchText then leaves the selection alone.
     */
    protected int cursorPosition = -1;
    /**
     * Posted by onCancelSearch and removed in onDestroy, so a queued Search_Bar event is dropped
     * when the toolbar is destroyed.
     */
    protected Runnable trackSearchBarRunnable = new Runnable() {
        @Override
        public void run() {
            AnalyticsUtils.trackEvent((GbActivity) SearchBoxToolbarView.this.toolbarDelegate.getActivity(), "Search_Bar");
        }
    };
    // Swallows touches while the cover view is shown
    View.OnTouchListener blockTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
    /**
     * Set on the field in read-only mode, so a tap there opens search through onCancelSearch
     * instead of starting to type.
     */
    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchBoxToolbarView.this.onCancelSearch();
        }
    };
    /**
     * Closes the search bar, then empties both the field and searchText.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SearchBoxToolbarView.this.toolbarDelegate.closeSearchBar();
            SearchBoxToolbarView.this.resetSearch();
        }
    };
    TextView.OnEditorActionListener searchActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // 3 is Android's IME_ACTION_SEARCH. The search key submits the current searchText
            // immediately, and other actions fall through to default handling.
            if (actionId == 3) {
                SearchBoxToolbarView.this.toolbarDelegate.search(SearchBoxToolbarView.this.searchText);
                return true;
            }
            return false;
        }
    };
    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            SearchBoxToolbarView.this.searchText = charSequence.toString();
            // Earlier posts on handler are cleared before a new one is queued. The runnable reads
            // searchText when it fires, not when posted, so typing "a", "ab", "abc" within 300 ms
            // reports "abc".
            HandlerUtils.removeAllCallbacks(SearchBoxToolbarView.this.handler);
            SearchBoxToolbarView.this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SearchBoxToolbarView.this.toolbarDelegate.onTextSearched(SearchBoxToolbarView.this.searchText);
                }
            }, 300);
        }
    };
    @BindDimen(R.dimen.toolbar_search_horizontal_margin)
    public int searchHorizontalMargin;
    public SearchToolbarDelegate toolbarDelegate;

    public SearchBoxToolbarView(SearchToolbarDelegate toolbarDelegate) {
        this.toolbarDelegate = toolbarDelegate;
        EventBus.getDefault().register(this);
        // A Handler binds to the constructing thread's looper, so this view must be built on a
        // thread that has one, such as the main thread.
        this.handler = new Handler();
        // Only the dimension field is bound; the activity serves as the source of resources.
        ButterKnife.bind(this, toolbarDelegate.getActivity());
    }

    public void showStationListToolbar() {
        ViewGroup toolbarLayout = (ViewGroup) this.toolbarDelegate.inflate(R.layout.toolbar_station_list);
        this.toolbarDelegate.replaceToolbar(toolbarLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        this.rootView.removeCallbacks(this.trackSearchBarRunnable);
    }

    @Override
    public void onSaveState(Bundle savedState) {
        savedState.putString(getTextStateKey(), this.searchText);
        savedState.putString(getPendingTextStateKey(), this.pendingSearchText);
        // The cursor is saved only when the field exists; otherwise restore falls back to -1.
        EditText editText = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        if (editText != null) {
            savedState.putInt(getCursorStateKey(), editText.getSelectionStart());
        }
    }

    @Override
    public void onRestoreState(Bundle savedState) {
        if (savedState != null) {
            this.searchText = savedState.getString(getTextStateKey());
            this.cursorPosition = savedState.getInt(getCursorStateKey(), -1);
            this.pendingSearchText = savedState.getString(getPendingTextStateKey());
            restoreSearchText();
        }
    }

    @Override
    public void resetSearch() {
        clearSearchText();
    }

    public abstract String getTextStateKey();

    public abstract String getPendingTextStateKey();

    public abstract String getCursorStateKey();

    public void clearSearchText() {
        EditText searchField = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        this.searchText = "";
        if (searchField != null) {
            searchField.setText("");
        }
    }

    public void restoreSearchText() {
        EditText searchField = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        if (searchField != null) {
            if (this.searchText != null) {
                searchField.setText(this.searchText);
            }
            // The cursor is applied only within the text. For "gas" (length 3), positions 0 to 3
            // are set and 5 is skipped, since setSelection throws for an index past the end.
            if (this.cursorPosition > -1 && searchField.getText().length() >= this.cursorPosition) {
                searchField.setSelection(this.cursorPosition);
            }
        }
    }

    public boolean isSameText(String text, String searchText) {
        // False when text is null, even if searchText is null too.
        return text != null && text.equals(searchText);
    }

    public void animateSearchToolbar(boolean focus) {
        View searchContainer = this.toolbarDelegate.findView(R.id.station_list_toolbar_search_container);
        ToolbarIcon mapButton = (ToolbarIcon) this.toolbarDelegate.findView(R.id.station_list_toolbar_map);
        ToolbarIcon listButton = (ToolbarIcon) this.toolbarDelegate.findView(R.id.station_list_toolbar_list);
        ToolbarIcon filterButton = (ToolbarIcon) this.toolbarDelegate.findView(R.id.station_list_toolbar_filter);
        TextView cancelButton = (TextView) this.toolbarDelegate.findView(R.id.station_list_toolbar_cancel);
        BroadcastBannerView banner = (BroadcastBannerView) this.toolbarDelegate.findView(R.id.station_list_toolbar_broadcast_banner);
        // Focused: a 500 ms animation, with the cover blocking touches for 700 ms. Unfocused: 0
        // ms, so the same end state is applied at once without a cover.
        int duration = focus ? 500 : 0;
        if (duration > 0) {
            showCoverView(duration + 200);
        }
        AnimationUtils.hideViews(new View[]{searchContainer, cancelButton});
        // The map, list and filter icons are used without null checks, so the station list toolbar
        // must be installed before this runs.
        mapButton.setActiveIcon(duration);
        listButton.setActiveIcon(duration);
        filterButton.setActiveIcon(duration);
        AnimationUtils.fadeOut(cancelButton, duration);
        AnimationUtils.animateMargin(searchContainer, new Margin.Builder(-1).setLeft(this.searchHorizontalMargin).build(), duration);
        AnimationUtils.animateBanner(banner, duration, null, null);
    }

    public void setSearchReadOnly() {
        // Listeners are attached first. The field is then made unfocusable but clickable, so taps
        // reach searchClickListener instead of opening the keyboard.
        attachSearchListeners();
        EditText searchTextView = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        if (searchTextView != null) {
            searchTextView.setFocusable(false);
            searchTextView.setFocusableInTouchMode(false);
            searchTextView.setClickable(true);
            searchTextView.clearFocus();
            searchTextView.setCursorVisible(false);
            // searchText is preferred, and pendingSearchText shows only when searchText is empty.
            // With both empty, the field keeps its current text.
            if (!TextUtils.isEmpty(this.searchText)) {
                searchTextView.setText(this.searchText);
            } else if (!TextUtils.isEmpty(this.pendingSearchText)) {
                searchTextView.setText(this.pendingSearchText);
            }
            this.toolbarDelegate.focusSearchField(searchTextView);
        }
    }

    @CallSuper
    public void attachSearchListeners() {
        EditText searchTextView = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        TextView cancelTextView = (TextView) this.toolbarDelegate.findView(R.id.station_list_toolbar_cancel);
        if (searchTextView != null) {
            searchTextView.setOnClickListener(this.searchClickListener);
            searchTextView.setOnEditorActionListener(this.searchActionListener);
            searchTextView.addTextChangedListener(this.searchTextWatcher);
        }
        if (cancelTextView != null) {
            cancelTextView.setOnClickListener(this.cancelClickListener);
        }
    }

    @CallSuper
    public void enableSearchEditing() {
        // attachSearchListeners sets the tap-to-open click listener; it is cleared below so taps
        // while editing don't call onCancelSearch.
        attachSearchListeners();
        EditText searchTextView = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        if (searchTextView != null) {
            searchTextView.setFocusable(true);
            searchTextView.setFocusableInTouchMode(true);
            searchTextView.requestFocus();
            searchTextView.setSelectAllOnFocus(true);
            searchTextView.setCursorVisible(true);
            searchTextView.setOnClickListener(null);
            this.toolbarDelegate.toggleKeyboard(searchTextView);
        }
    }

    protected void onCancelSearch() {
        EditText searchTextView = (EditText) this.toolbarDelegate.findView(R.id.station_list_toolbar_search);
        if (searchTextView != null) {
            this.toolbarDelegate.toggleKeyboard(searchTextView);
        }
        // Marks search as open and clears the text. The analytics runnable is posted to rootView,
        // so it runs on a later pass of the UI thread.
        this.toolbarDelegate.setSearchOpen(true);
        clearSearchText();
        this.rootView.post(this.trackSearchBarRunnable);
    }

    public void showCoverView(int animateAfterMs) {
        final View coverView = this.toolbarDelegate.findView(R.id.station_list_toolbar_cover);
        ViewUtils.show(coverView);
        // The cover hides itself after animateAfterMs, for example 700 ms from
        // animateSearchToolbar, and the touch listener swallows taps only while it is visible.
        this.rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.hide(coverView);
            }
        }, (long) animateAfterMs);
        if (coverView != null) {
            coverView.setOnTouchListener(this.blockTouchListener);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAnalyticsSearchEvent(SearchEvent event) {
        // Source is "Map" when the current screen's analytics context is Map; otherwise it is
        // derived from the data manager's country.
        String source = this.toolbarDelegate.getScreen().getAnalyticsContext().equals("Map") ? "Map" : SearchSource.INSTANCE.resolve(App.getInstance().getDataManager().getCountry());
        App.getInstance().getAnalytics().track(new TrackSearchEvent(this.toolbarDelegate.getScreen(), "Search_Bar", event.getTerm(), App.getInstance().getDataManager().getMemberId(), source));
    }
}
