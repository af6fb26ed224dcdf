/*
 * Drives a toolbar search field whose text and cursor live in a view model supplied by subclasses.
 * Typing is written to that model at once and sent to the presenter trimmed and debounced through
 * a main-looper handler. attachListeners wires the field and cancel button and is called by both
 * disableSearchInput, which gives a tappable read-only field, and enableSearchInput, which gives
 * an editable focused field. As a lifecycle observer it saves the cursor on ON_STOP, and
 * restoreSearchText puts text and cursor back after inflation. onDetach drops the callbacks posted
 * on the handler and on rootView.
 */
package com.solbetor.mobile.main.ui.toolbar;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.CallSuper;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.solbetor.mobile.common.abstractions.BaseFiltersRibbonView;
import com.solbetor.mobile.common.entities.Margin;
import com.solbetor.mobile.common.ui.BaseActivity;

import unnamed.BaseToolbarView;
import unnamed.HandlerUtils;
import unnamed.MainResources;
import unnamed.SearchCategory;
import unnamed.SearchClickListener;
import unnamed.SearchPresenter;
import unnamed.SearchTracker;
import unnamed.TouchListeners;
import unnamed.ToolbarCallbacks;
import unnamed.ViewAnimations;
import com.solbetor.mobile.common.utils.ViewUtils;

public abstract class SearchBoxToolbarView extends BaseToolbarView implements LifecycleObserver, ToolbarCallbacks {
    protected final SearchPresenter presenter;
    /**
     * -1 means no saved cursor; restoreSearchText skips setSelection for any negative value.
     */
    protected int cursorPosition = -1;
    protected AppCompatActivity activity;
    /**
     * Carries the debounced text callbacks; being on the main looper they run on the UI thread.
     */
    protected Handler handler;
    /**
     * Pixel margin read once in the constructor and used as the search container's horizontal
     * margin in animateSearchMode.
     */
    int horizontalMargin;
    /**
     * Posted on rootView by openSearch, so tracking runs on a later turn of the UI queue; activity
     * must be a BaseActivity by then or the cast throws.
     */
    protected Runnable searchBarTrackingTask = new Runnable() {
        @Override
        public final void run()  {
            SearchTracker.trackScreen((BaseActivity) activity, "Search_Bar");
        }
    };
    View.OnTouchListener coverTouchListener = TouchListeners.DISABLED;
    View.OnClickListener searchClickListener = new SearchClickListener(this);
    /**
     * The presenter is told first, then the text is cleared; the resulting empty text reaches the
     * watcher but matches neither branch, so nothing is debounced.
     */
    View.OnClickListener cancelClickListener = new View.OnClickListener()  {
        @Override
        public final void onClick(View view) {
            presenter.cancelSearch();
            onClearSearch();
        }
    };
    TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only the IME search action is consumed; returning false for other actions leaves
            // them to the field's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Both calls get the untrimmed text, unlike the debounced path, which trims.
                presenter.submitSearch(getViewModel().getSearchText());
                presenter.onSearchSubmitted(getViewModel().getSearchText());
                return true;
            }
            return false;
        }
    };
    private TextWatcher searchTextWatcher = new TextWatcher()  {
        @Override
        public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public final void onTextChanged(CharSequence s, int start, int before, int count)   {
            // The model is updated before any check, so it mirrors the field even for text that is
            // about to be cleared.
            getViewModel().setSearchText(s.toString());
            // Whitespace-only text such as "  " is non-empty but trims to empty, so the field is
            // cleared; that setText("") re-enters here with "" and does nothing more.
            if (!getViewModel().getSearchText().isEmpty() && getViewModel().getSearchText().trim().isEmpty()) {
                clearSearch();
            } else if (!getViewModel().getSearchText().isEmpty()) {
                // Debounce: only the last change within 300 ms reaches the presenter
                HandlerUtils.cancelPending(handler);
                handler.postDelayed(new Runnable()  {
                    @Override
                    public final void run() {
                        // The text is read when the runnable fires, not when it was posted, so the
                        // latest model value is sent.
                        presenter.onSearchTextChanged(getViewModel().getSearchText().trim());
                    }
                }, 300L);
            }
        }

        @Override
        public final void afterTextChanged(Editable s) {}
    };

    public SearchBoxToolbarView(SearchPresenter presenter, LifecycleOwner owner, AppCompatActivity activity) {
        super(activity);
        this.presenter = presenter;
        this.activity = activity;
        // Registers this view so that ON_STOP reaches onStop.
        owner.getLifecycle().addObserver(this);
        this.handler = new Handler(Looper.getMainLooper());
        // getDimension returns float pixels; the cast truncates, e.g. 16.5 becomes 16.
        this.horizontalMargin = (int) activity.getResources().getDimension(MainResources.dimen.toolbar_search_horizontal_margin);
    }

    protected void inflateToolbar()   {
        // With attachToRoot false the inflater uses container only for layout params; text is
        // restored right away so a re-inflated toolbar keeps what was typed.
        setView((ViewGroup) activity.getLayoutInflater().inflate(MainResources.layout.toolbar_station_list, container, false));
        restoreSearchText();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop()  {
        // The cursor is kept both in the model and in cursorPosition; restoreSearchText reads only
        // the field.
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        if (searchField != null) {
            getViewModel().setSelection(searchField.getSelectionStart());
            cursorPosition = searchField.getSelectionStart();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // rootView carries the tracking task and the touch-cover timer, handler the debounced text
        // callback.
        HandlerUtils.cancelPending(rootView);
        HandlerUtils.cancelPending(handler);
    }

    @Override
    public final void onClearSearch()  {
        clearSearch();
    }

    /**
     * Before inflation, when container is null, neither the model nor the field is touched.
     */
    public void clearSearch() {
        if (container != null) {
            EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
            getViewModel().setSearchText("");
            if (searchField != null) {
                searchField.setText("");
            }
        }
    }

    protected final void restoreSearchText() {
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        if (searchField != null) {
            searchField.setText(getViewModel().getSearchText());
            // Out-of-range positions are skipped, since setSelection throws; e.g. a saved 5 with 3
            // characters of text leaves the default cursor.
            if (cursorPosition >= 0 && searchField.getText().length() >= cursorPosition) {
                searchField.setSelection(cursorPosition);
            }
        }
    }

    /**
     * The field stays clickable but not focusable, so a tap reaches searchClickListener instead of
     * opening the keyboard.
     */
    protected final void disableSearchInput() {
        attachListeners();
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        if (searchField != null) {
            searchField.setFocusable(false);
            searchField.setFocusableInTouchMode(false);
            searchField.setClickable(true);
            searchField.clearFocus();
            searchField.setCursorVisible(false);
            // The watcher was just attached, so showing non-blank fallback text also stores it as
            // the model's search text and schedules the debounced presenter call; with both texts
            // empty the field keeps its current text.
            if (!TextUtils.isEmpty(getViewModel().getSearchText())) {
                searchField.setText(getViewModel().getSearchText());
            } else if (!TextUtils.isEmpty(getViewModel().getFallbackText())) {
                searchField.setText(getViewModel().getFallbackText());
            }
            presenter.hideKeyboard(searchField);
        }
    }

    /**
     * Called on every mode switch; removing the watcher before adding it keeps a single instance,
     * so text changes are not reported twice.
     */
    @CallSuper
    protected void attachListeners() {
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        TextView cancelButton = container.findViewById(MainResources.id.station_list_toolbar_cancel);
        if (searchField != null) {
            searchField.setOnClickListener(searchClickListener);
            searchField.setOnEditorActionListener(editorActionListener);
            searchField.removeTextChangedListener(searchTextWatcher);
            searchField.addTextChangedListener(searchTextWatcher);
        }
        if (cancelButton != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        }
    }

    @CallSuper
    protected final void enableSearchInput() {
        attachListeners();
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        if (searchField != null) {
            searchField.setFocusable(true);
            searchField.setFocusableInTouchMode(true);
            searchField.requestFocus();
            searchField.setSelectAllOnFocus(true);
            searchField.setCursorVisible(true);
            searchField.setOnClickListener(null);
            presenter.showKeyboard(searchField);
        }
    }

    /**
     * The text is cleared after the presenter is told the search opened, so the watcher sees the
     * empty text that follows.
     */
    protected final void openSearch() {
        EditText searchField = container.findViewById(MainResources.id.station_list_toolbar_search);
        if (searchField != null) {
            presenter.showKeyboard(searchField);
        }
        presenter.onSearchOpened();
        clearSearch();
        rootView.post(searchBarTrackingTask);
    }

    /**
     * A null category gives false; otherwise the value must match exactly.
     */
    protected static boolean matchesValue(SearchCategory category, String value) {
        return category != null && category.getValue().equals(value);
    }

    /**
     * Views other than the cover are used without null checks, so the layout must contain the map
     * and list buttons and the ribbon. The same steps run in both modes; only the duration
     * differs, 600 ms when enabling and 0 otherwise.
     */
    protected final void animateSearchMode(boolean enablingSearch) {
        ViewGroup profileLayout = container.findViewById(MainResources.id.station_list_toolbar_profile_layout);
        View searchContainer = container.findViewById(MainResources.id.station_list_toolbar_search_container);
        ToolbarIcon mapButton = container.findViewById(MainResources.id.station_list_toolbar_map);
        ToolbarIcon listButton = container.findViewById(MainResources.id.station_list_toolbar_list);
        TextView cancelButton = container.findViewById(MainResources.id.station_list_toolbar_cancel);
        View bannerContainer = container.findViewById(MainResources.id.station_list_toolbar_broadcast_banner);
        BaseFiltersRibbonView ribbon = container.findViewById(MainResources.id.station_list_toolbar_filter_ribbon);
        int duration = enablingSearch ? 600 : 0;
        if (duration > 0) {
            // The 800 ms cover outlasts the 600 ms animation, so taps cannot interrupt it.
            showTouchCover(800);
        }
        // The cancel button is hidden first so the show below animates it in from hidden.
        ViewAnimations.hide(new View[]{searchContainer, cancelButton});
        mapButton.hide();
        listButton.hide();
        ViewAnimations.hideGroup(profileLayout);
        ViewAnimations.show(cancelButton, duration);
        ViewAnimations.setMargin(searchContainer, new Margin.Builder(-1).setHorizontal(horizontalMargin).build(), duration);
        ViewAnimations.slideOut(bannerContainer, duration, null, null);
        ribbon.collapse();
    }

    // Blocks touches on the toolbar for the given time while it animates
    protected final void showTouchCover(int timeInMillis) {
        // The looked-up view is captured by the lambda, so the same view is cleared when the delay
        // ends; the listener is only set if the view exists.
        View cover = container.findViewById(MainResources.id.station_list_toolbar_cover);
        ViewUtils.setTouchCover(cover);
        rootView.postDelayed(() -> {
            ViewUtils.clearTouchCover(cover);
        }, timeInMillis);
        if (cover != null) {
            cover.setOnTouchListener(coverTouchListener);
        }
    }

    public final void requestSearch() {
        openSearch();
    }

    /**
     * Supplies the search text, selection and fallback text used throughout.
     */
    protected abstract SearchBoxToolbarViewModel getViewModel();
}
