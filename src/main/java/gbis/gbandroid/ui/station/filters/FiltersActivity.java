/*
 * Runs the filters screen as the view side of a FiltersPresenter. createIntent packs brand ids,
 * country code and search mode into extras. onIntentExtras reads them back, builds a FiltersModule
 * and injects the presenter, and onReady then restores scroll, binds the presenter and asks it to
 * load filters. The presenter fills and updates the screen through the FiltersView methods: sort
 * rows, fuel groups, amenities and a brand grid. Switch, toggle group, brand click, scroll and
 * reset dialog callbacks are forwarded back to it. Scroll position, the done button flag and the
 * bottom-reached flag are kept as saved state across recreation.
 */
package gbis.gbandroid.ui.station.filters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindDimen;
import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.BrandLogo;
import gbis.gbandroid.entities.Search;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.entities.responses.v3.WsFuelGroup;
import gbis.gbandroid.ui.CustomTypefaceSpan;
import gbis.gbandroid.ui.GbActivity;
import gbis.gbandroid.ui.ToggleGroup;
import gbis.gbandroid.ui.TypeFaceSwitch;
import gbis.gbandroid.ui.init.InitActivity;
import gbis.gbandroid.ui.views.GbNestedScrollView;
import gbis.gbandroid.ui.views.StyledAppCompatButton;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.ActivityContext;
import unnamed.App;
import unnamed.BaseSparseArray;
import unnamed.ComponentBuilder;
import unnamed.FiltersModule;
import unnamed.FiltersPresenter;
import unnamed.FiltersView;
import unnamed.ImageLoader;
import unnamed.ImageRequests;
import unnamed.ImageTransforms;
import unnamed.ResetDialogFragment;
import unnamed.SavedState;
import unnamed.Toggleable;

public class FiltersActivity extends GbActivity implements FiltersView, ActivityContext {

    /**
     * Filled by injection in onIntentExtras and null before that, which is why finish checks it.
     */
    public FiltersPresenter presenter;

    @BindView
    public GbNestedScrollView nestedScrollView;

    @BindView
    public FiltersCheckableRow priceSortRow;

    @BindView
    public FiltersCheckableRow distanceSortRow;

    @BindView
    public TypeFaceSwitch smartSortSwitch;

    @BindView
    public FilterItemToggleGroup stationSortingToggleGroup;

    @BindView
    public FilterItemToggleGroup fuelTypeSortingToggleGroup;

    @BindView
    public TypeFaceSwitch cashOnlySwitch;

    @BindView
    public TypeFaceSwitch filterStationsByFuelSwitch;

    @BindView
    public ViewGroup cashOnlyContainer;

    @BindView
    public ViewGroup topTierLayout;

    @BindView
    public TypeFaceSwitch topTierSwitch;

    @BindView
    public FilterItemToggleGroup amenitiesToggleGroup;

    @BindView
    public StyledAppCompatButton doneButton;

    @BindView
    public ImageView topTierImageView;

    @BindView
    public TextView amenitiesTitle;

    @BindView
    public TextView brandsHeader;

    @BindView
    public TextView stationSortingHeaderLabel;

    @BindView
    public TextView fuelPriceHeaderLabel;

    @BindView
    public TextView stationSortingNotice;

    @BindView
    public LinearLayout brandsGrid;

    @BindColor
    public int blueHighways;

    @BindColor
    public int asphaltGray;

    @BindDrawable
    public Drawable smartSortSelectedDrawable;

    @BindDrawable
    public Drawable smartSortUnselectedDrawable;

    @BindDrawable
    public Drawable verticalDividerDrawable;

    @BindDrawable
    public Drawable featurePlaceholderDrawable;

    @BindDrawable
    public Drawable iconGenericDrawable;

    @BindDimen
    public int amenityIconSize;

    @BindDimen
    public int topTierLogoWidth;

    @BindDimen
    public int topTierLogoHeight;

    /**
     * Taken from the scroll view in onStop and applied again in onReady, so the list returns to
     * the same offset after recreation.
     */
    @SavedState.Saved
    private int scrollPosition;

    /**
     * Use {@code hasScrolledToBottom} to keep track of whether or not the user has scrolled to the
     * bottom of the filters.
     */
    @SavedState.Saved
    private boolean hasScrolledToBottom = false;

    /**
     * Use {@code doneButtonVisible} to keep track of whether the done button is
     * visible or not.
     */
    @SavedState.Saved
    private boolean doneButtonVisible = false;

    /**
     * Listener invoked by {@link GbNestedScrollView} when the user has scrolled to the bottom of the
     * view.
     */
    private GbNestedScrollView.ScrollToBottomListener scrollToBottomListener =
            new GbNestedScrollView.ScrollToBottomListener() {
                // Reports reaching the bottom to the presenter at most once, because the flag is
                // saved. After recreation with the flag already set, the listener attached in
                // onReady is simply removed on its first call. The listener is cleared in both
                // branches, so later scrolls to the bottom do nothing.
                @Override
                public void onScrollToBottom() {
                    if (hasScrolledToBottom) {
                        nestedScrollView.clearScrollToBottomListener();
                    } else {
                        hasScrolledToBottom = true;
                        nestedScrollView.clearScrollToBottomListener();
                        presenter.onScrolledToBottom();
                    }
                }
            };

    private ToggleGroup.OnToggleChangeListener toggleChangeListener =
            new ToggleGroup.OnToggleChangeListener() {
                // One listener serves all three groups, and the group passed in is compared with
                // each bound field to route the change. A group that matches none of them is
                // ignored.
                @Override
                public void onToggleChanged(ToggleGroup toggleGroup, Toggleable toggleable) {
                    if (toggleGroup.equals(amenitiesToggleGroup)) {
                        onAmenityToggled(toggleable);
                    } else if (toggleGroup.equals(stationSortingToggleGroup)) {
                        onStationSortToggled(toggleable);
                    } else if (toggleGroup.equals(fuelTypeSortingToggleGroup)) {
                        onFuelTypeToggled(toggleable);
                    }
                }
            };

    private View.OnClickListener brandClickListener = new View.OnClickListener() {
        // The new state is the inverse of the current one, and the presenter receives it before
        // the cell redraws. Blank padding cells in the grid get no listener, so only cells holding
        // a brand reach this code.
        @Override
        public void onClick(View v) {
            if (!(v instanceof BrandsToggleableView)) {
                return;
            }
            BrandsToggleableView brandView = (BrandsToggleableView) v;
            int brandId = brandView.getBrandId();
            boolean toggleIsOn = brandView.isToggleOn();
            presenter.onBrandToggled(brandView, brandId, !toggleIsOn);
            brandView.setToggleOn(!toggleIsOn);
        }
    };

    /**
     * Forwards the dialog's confirm and cancel outcomes to the presenter. The same instance is set
     * on a newly shown dialog and on one found again after recreation.
     */
    private ResetDialogFragment.Listener resetDialogListener =
            new ResetDialogFragment.Listener() {
                @Override
                public void onResetConfirmed() {
                    presenter.onResetConfirmed();
                }

                @Override
                public void onResetCancelled() {
                    presenter.onResetCancelled();
                }
            };

    /**
     * The brand collection is copied into an ArrayList because bundles store integer lists only in
     * that form; a null collection fails in the copy. The search mode travels as its enum name and
     * is parsed back with valueOf in onIntentExtras.
     */
    public static Intent createIntent(Context context, Collection<Integer> brands,
                                      @NonNull String countryCode, Search.Mode searchMode) {
        Bundle args = new Bundle();
        args.putIntegerArrayList("EXTRAS_BRANDS", new ArrayList<>(brands));
        args.putString("EXTRAS_COUNTRY", countryCode);
        args.putString("EXTRAS_SEARCH_TYPE", searchMode.name());
        Intent intent = new Intent(context, FiltersActivity.class);
        intent.putExtras(args);
        return intent;
    }

    @Override
    protected void initViews() {
        // Views must be bound before the saved done-button flag can be applied to the button.
        ButterKnife.bind(this);
        if (doneButtonVisible) {
            doneButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onReady() {
        // Applies the offset saved in onStop; on a first launch scrollPosition is 0, which is the
        // top.
        nestedScrollView.scrollTo(0, scrollPosition);
        nestedScrollView.setOnScrollToBottomListener(scrollToBottomListener);
        presenter.bindView();
        // Filters are requested before the three toggle group listeners below are set, so any
        // selection made while loadFilters runs happens with no toggle listener attached here.
        presenter.loadFilters();
        // Listen to each of the toggle groups.
        amenitiesToggleGroup.setOnToggleChangeListener(toggleChangeListener);
        stationSortingToggleGroup.setOnToggleChangeListener(toggleChangeListener);
        fuelTypeSortingToggleGroup.setOnToggleChangeListener(toggleChangeListener);
        // Sets the OK result up front, so the caller gets that code however the screen is closed,
        // including by the back button.
        setResult(Activity.RESULT_OK);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Read after super.onStop while the scroll view still exists; onReady scrolls back to this
        // value.
        scrollPosition = nestedScrollView.getScrollY();
    }

    @Override
    public void finish() {
        // The presenter exists only after injection in onIntentExtras, so a screen finished before
        // that skips the detach.
        if (presenter != null) {
            presenter.onDetached();
        }
        super.finish();
    }

    @Override
    protected void initData() {
        super.initData();
        // Reattach the listener to a reset dialog that is already shown.
        ResetDialogFragment resetDialogFragment = (ResetDialogFragment) getSupportFragmentManager()
                .findFragmentByTag(ResetDialogFragment.TAG);
        if (resetDialogFragment != null) {
            // The listener is a field of this activity instance, so a dialog kept by the fragment
            // manager across recreation is given this instance's listener, and its confirm and
            // cancel reach the current presenter.
            resetDialogFragment.setListener(resetDialogListener);
        }
    }

    @Override
    protected void onIntentExtras(Bundle extras) {
        super.onIntentExtras(extras);
        ArrayList<Integer> brands = extras.getIntegerArrayList("EXTRAS_BRANDS");
        String countryCode = extras.getString("EXTRAS_COUNTRY");
        // A missing search type falls back to NEARME. A value that names no Search.Mode constant
        // makes valueOf throw IllegalArgumentException.
        String searchType =
                extras.getString("EXTRAS_SEARCH_TYPE", Search.Mode.NEARME.name());
        FiltersModule filtersModule = new FiltersModule(this, countryCode,
                Search.Mode.valueOf(searchType), brands);
        // Injection fills the presenter field, and every later presenter call depends on it having
        // run.
        ComponentBuilder.builder().app(App.getInstance()).filtersModule(filtersModule).build().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filters;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_filters, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == R.id.action_reset) {
            ResetDialogFragment resetDialogFragment = (ResetDialogFragment) getSupportFragmentManager()
                    .findFragmentByTag(ResetDialogFragment.TAG);
            // Looking the dialog up by tag keeps a second tap on reset from stacking another
            // dialog. The presenter is still told about every request.
            if (resetDialogFragment == null) {
                resetDialogFragment = ResetDialogFragment.newInstance();
                resetDialogFragment.setListener(resetDialogListener);
                resetDialogFragment.show(getSupportFragmentManager(), ResetDialogFragment.TAG);
            }
            presenter.onResetRequested();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void setSmartSortLabel() {
        final String mainLabel = getString(R.string.label_filters_sortby_smart_sort);
        final String subtitleLabel = getString(R.string.label_filters_sortby_smart_sort_subtitle);
        // The subtitle is appended straight after the main label, and both spans start at the main
        // label's length. Only the subtitle gets the regular typeface and the smaller appearance:
        // for a 10-character label and a 20-character subtitle, both spans cover offsets 10 to 30.
        SpannableString spannableString = new SpannableString(mainLabel + subtitleLabel);

        // Set default typeface.
        final Typeface defaultTypeface = Typeface.createFromAsset(getAssets(),
                "fonts/Roboto-Regular.ttf");
        CustomTypefaceSpan regularSpan =
                new CustomTypefaceSpan("", defaultTypeface);
        spannableString.setSpan(regularSpan, mainLabel.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set subtitle's text appearance.
        TextAppearanceSpan smallSpan =
                new TextAppearanceSpan(this, R.style.FiltersCheckableRowSubtitle);
        spannableString.setSpan(smallSpan, mainLabel.length(), spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Set the final label.
        smartSortSwitch.setText(spannableString);
    }

    @Override
    public void selectStationSortItem(int stationSortingItemId) {
        stationSortingToggleGroup.selectItemById(stationSortingItemId);
    }

    @Override
    public void showDoneButton(View stationsWithoutFuelContainer) {
        // The visibility check makes the padding and scroll adjustment run once per screen
        // instance; later calls do nothing.
        if (doneButton.getVisibility() != View.VISIBLE) {
            int doneBtnHeight = doneButton.getHeight();

            // Calculate y-coordinates of stationsWithoutFuelContainer and doneButton.

            int[] withFuelCoordinates = new int[2];
            // Index 1 of each location array is the y coordinate on screen, so both positions are
            // compared in the same coordinate space.
            stationsWithoutFuelContainer.getLocationOnScreen(withFuelCoordinates);

            int[] doneBtnCoordinates = new int[2];
            // Example: if the container's top is at y 900 and it is 200 high, its bottom is at
            // 1100. A done button top at 1000 lies above that, so the overlap branch scrolls.
            doneButton.getLocationOnScreen(doneBtnCoordinates);

            // Increase the scroll view's padding so it'll still be able to scroll lower despite
            // having the done button overlaid on top of it.
            nestedScrollView.setPadding(nestedScrollView.getPaddingLeft(),
                    nestedScrollView.getPaddingTop(),
                    nestedScrollView.getPaddingRight(),
                    nestedScrollView.getPaddingBottom() + doneBtnHeight);

            // Check is doneButton hides our hideStationsWithoutFuelCont, if so, scroll a bit more
            // so we show the user the entire hideStationsWithoutFuelCont
            if (doneBtnCoordinates[1] < withFuelCoordinates[1] +
                    stationsWithoutFuelContainer.getHeight()) {
                // Scroll by the done button's height. With a height of 120, this scrolls by 120.
                nestedScrollView.scrollBy(0, doneBtnHeight);
            }

            doneButton.setVisibility(View.VISIBLE);
            // Saved so initViews shows the button again after recreation.
            doneButtonVisible = true;
        }
    }

    @Override
    public void setSmartSortSelected(boolean isSelected) {
        // A disabled switch always shows the unselected drawable and gray text, even when asked to
        // look selected.
        if (isSelected && smartSortSwitch.isEnabled()) {
            smartSortSwitch.setCompoundDrawablesWithIntrinsicBounds(smartSortSelectedDrawable,
                    null, null, null);
            smartSortSwitch.setTextColor(blueHighways);
        } else {
            smartSortSwitch.setCompoundDrawablesWithIntrinsicBounds(smartSortUnselectedDrawable,
                    null, null, null);
            smartSortSwitch.setTextColor(asphaltGray);
        }
    }

    @Override
    public void setPriceSortEnabled(boolean enabled) {
        priceSortRow.setEnabled(enabled);
    }

    @Override
    public void setDistanceSortEnabled(boolean enabled) {
        distanceSortRow.setEnabled(enabled);
    }

    @Override
    public void hideStationSortingNotice() {
        stationSortingNotice.setVisibility(View.GONE);
    }

    @Override
    public void showStationSortingNotice() {
        stationSortingNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSmartSortEnabled(boolean enabled) {
        smartSortSwitch.setEnabled(enabled);
        // Disabled switches are drawn at half opacity; enabling brings back full opacity.
        smartSortSwitch.setAlpha(enabled ? 1f : .5f);
    }

    @Override
    public void setPriceSortRowEnabled(boolean enabled) {
        priceSortRow.setEnabled(enabled);
    }

    @Override
    public void setStationSortingNotice(String text) {
        stationSortingNotice.setText(text);
        stationSortingNotice.setVisibility(View.VISIBLE);
    }

    @Override
    public void showFuelTypeSorting(BaseSparseArray<WsFuelGroup> groups, String localeCode, int selectedFuelGroup) {
        // Holds the ids of rows actually added, so the check below accepts a selected group only
        // when it has a row on screen.
        List<Integer> groupIds = new ArrayList<>();
        for (WsFuelGroup fuelGroup : groups.values()) {
            int id = fuelGroup.getId();
            String name = fuelGroup.findLocalName(localeCode);
            // Groups without a name for the locale get no row and cannot be selected.
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            ContextThemeWrapper wrapper =
                    new ContextThemeWrapper(this, R.style.FiltersCheckableRow);
            // The theme wrapper gives a row built in code the checkable row style, since no layout
            // attributes are passed.
            FiltersCheckableRow row = new FiltersCheckableRow(wrapper, null, 0);
            groupIds.add(id);
            row.setItemId(id);
            row.setTitle(name);
            // Rows start off, and the selection is made once all rows are added.
            row.setToggleOn(false);
            fuelTypeSortingToggleGroup.addView(row);
        }
        final boolean hasSelectedGroup = groupIds.contains(selectedFuelGroup);
        if (hasSelectedGroup) {
            fuelTypeSortingToggleGroup.selectItemById(selectedFuelGroup);
        } else {
            // When the stored group has no row, the presenter is told first and then the row with
            // item id 1 is chosen. If no row has that id, selectItemById finds nothing and the
            // group stays unchanged.
            presenter.onFuelTypeNotFound();
            fuelTypeSortingToggleGroup.selectItemById(1);
        }
    }

    @Override
    public void setFilterStationsByFuel(boolean isChecked) {
        // Changing the checked state here fires the matching OnCheckedChanged handler, so the
        // presenter also hears about changes made in code; the other setChecked calls behave the
        // same way.
        filterStationsByFuelSwitch.setChecked(isChecked);
    }

    @Override
    public void setSmartSortChecked(boolean checked) {
        smartSortSwitch.setChecked(checked);
    }

    @Override
    public void hideCashOnlySwitch() {
        cashOnlyContainer.setVisibility(View.GONE);
    }

    @Override
    public void setCashOnlyChecked(boolean checked) {
        cashOnlySwitch.setChecked(checked);
    }

    @Override
    public void hideTopTier() {
        topTierLayout.setVisibility(View.GONE);
    }

    @Override
    public void showTopTier(boolean checked) {
        topTierLayout.setVisibility(View.VISIBLE);
        // Loads the logo at the bound width and height, center-cropped into the image view, before
        // the switch state is set.
        ImageLoader.with(GBApplication.getInstance())
                .load(ImageRequests.sizedLogoUrl(topTierLogoWidth, topTierLogoHeight))
                .centerCrop()
                .into(topTierImageView);
        topTierSwitch.setChecked(checked);
    }

    @Override
    public void clearAmenities() {
        // Removes all amenity rows. addAmenity only appends, so rows from an earlier load would
        // otherwise stay next to new ones.
        amenitiesToggleGroup.removeAllViews();
    }

    @Override
    public void addAmenity(WsFeature wsFeature, String localeCode) {
        ContextThemeWrapper wrapper =
                new ContextThemeWrapper(this, R.style.FiltersCheckableRow);
        // Styled through the same theme wrapper as the fuel rows, since it is built in code
        // without attributes.
        FiltersAmenityRow row = new FiltersAmenityRow(wrapper, null, 0);
        row.setTitle(wsFeature.getLocalizedName(localeCode));
        row.setItemId(wsFeature.getId());
        amenitiesToggleGroup.addView(row);
        // Icon loading starts only after the row is in the group.
        loadAmenityIcon(wsFeature, row.getImageView());
    }

    @Override
    public void selectAmenity(int amenityId) {
        amenitiesToggleGroup.selectItemById(amenityId);
    }

    @Override
    public void hideBrandsHeader() {
        brandsHeader.setVisibility(View.GONE);
    }

    @Override
    public void showBrandsHeader() {
        brandsHeader.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBrands(Set<Integer> brandIds, Set<Integer> selectedBrands) {
        // One layout params instance is shared by every row added to the grid, giving each row
        // full width and wrapped height.
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        // Every row gets exactly four cells, and cells created after the brands run out stay
        // blank. For 6 brands, the first row holds brands 0 to 3 and the second holds brands 4 and
        // 5 plus two blank cells.
        int brandsPerRow = 4;
        int brandsWrapped = 0;
        Iterator<Integer> iterator = brandIds.iterator();
        while (iterator.hasNext()) {
            LinearLayout linearLayout = new LinearLayout(this);
            // Dividers are drawn only between cells, not at the row edges.
            linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            linearLayout.setDividerDrawable(verticalDividerDrawable);
            for (int i = 0; i < brandsPerRow; i++) {
                int brandId = -1;
                if (iterator.hasNext()) {
                    brandId = iterator.next();
                }
                // For a padding cell brandId is -1. The state found for it is not used, because
                // createBrandView skips setup when the index lies past the list.
                boolean toggleOn = selectedBrands.contains(brandId);
                // i + brandsWrapped counts cells from the start of the grid. It picks the same
                // brand from the list copy as the iterator just returned, since both walk the set
                // in its iteration order.
                BrandsToggleableView view = createBrandView(i + brandsWrapped, toggleOn,
                        new ArrayList<>(brandIds));
                linearLayout.addView(view);
            }
            brandsWrapped += brandsPerRow;
            brandsGrid.addView(linearLayout, layoutParams);
        }
    }

    @Override
    public void navigateToInit() {
        // Starts the init screen without finishing this one.
        startActivity(InitActivity.createIntent(this));
    }

    @Override
    public String getAnalyticsContext() {
        return "Filters";
    }

    @Nullable
    @Override
    public String getScreenName() {
        return "Filters";
    }

    @Override
    public ActivityContext getActivityContext() {
        return this;
    }

    @OnCheckedChanged
    public void onSmartSortSwitchToggled(Switch view, boolean isChecked) {
        // Forwards the switch and its new state to the presenter. This also fires when
        // setSmartSortChecked changes the state.
        presenter.onSmartSortToggled(view, isChecked);
    }

    @OnCheckedChanged
    public void cashOnlySwitch(Switch cashOnlySwitch, boolean isChecked) {
        presenter.onCashOnlyToggled(cashOnlySwitch, isChecked);
    }

    @OnCheckedChanged
    public void topTierSwitch(Switch topTierSwitch, boolean isChecked) {
        presenter.onTopTierToggled(topTierSwitch, isChecked);
    }

    @OnCheckedChanged
    public void hideStationsWithoutMyFuelSwitch(Switch filterStationsByFuelSwitch, boolean isChecked) {
        presenter.onHideStationsWithoutFuelToggled(filterStationsByFuelSwitch, isChecked);
    }

    @OnClick
    public void onDoneClicked() {
        presenter.onDoneClicked();
    }

    private BrandsToggleableView createBrandView(int brandIndex, boolean toggleOn,
                                                 List<Integer> brandIds) {
        // The cell starts with a white background and an unfiltered image. Only an index inside
        // the list gives it a brand id, toggle state, logo and click listener.
        BrandsToggleableView view = new BrandsToggleableView(this);
        if (brandIndex < brandIds.size()) {
            int brandId = brandIds.get(brandIndex);
            // The version the presenter reports for this brand goes into the BrandLogo from which
            // the logo URL is built.
            int packageVersion = presenter.getBrandLogoVersion(brandId);
            view.setBrandId(brandId);
            view.setToggleOn(toggleOn);
            // Placeholder and error both use the same icon transform at the icon size. The bitmap
            // goes to the cell's image target, which puts each stage into the cell's image view.
            ImageLoader.with(GBApplication.getInstance())
                    .load(ImageRequests.brandLogoUrl(new BrandLogo.Builder()
                            .setId(brandId)
                            .setVersion(packageVersion)
                            .build()))
                    .asBitmap()
                    .override(amenityIconSize, amenityIconSize)
                    .placeholder(ImageTransforms.iconTransform(this, amenityIconSize))
                    .error(ImageTransforms.iconTransform(this, amenityIconSize))
                    .centerCrop()
                    .transition(R.anim.fade_in)
                    .into(view.getImageTarget());
            view.setOnClickListener(brandClickListener);
        }
        return view;
    }

    private void onFuelTypeToggled(Toggleable toggleable) {
        // Events for a row that is off are dropped, so the presenter hears only the newly selected
        // fuel type.
        if (!(toggleable instanceof FiltersCheckableRow) || !toggleable.isToggleOn()) {
            return;
        }
        FiltersCheckableRow checkableRow = (FiltersCheckableRow) toggleable;
        int fuelId = checkableRow.getItemId();
        String fuelType = checkableRow.getText();
        // The guarded cast means a Toggleable that is not a View reaches the presenter as null.
        View view = toggleable instanceof View ? (View) toggleable : null;
        presenter.onFuelTypeToggled(view, fuelId, fuelType);
    }

    private void onAmenityToggled(Toggleable toggleable) {
        if (!(toggleable instanceof FiltersAmenityRow)) {
            return;
        }
        FiltersAmenityRow amenityRow = (FiltersAmenityRow) toggleable;
        int amenityId = amenityRow.getItemId();
        // Unlike the two sort handlers, this forwards both on and off states, passing the current
        // state along.
        boolean toggleIsOn = toggleable.isToggleOn();
        View view = toggleable instanceof View ? (View) toggleable : null;
        presenter.onAmenityToggled(view, amenityId, toggleIsOn);
    }

    private void onStationSortToggled(Toggleable toggleable) {
        if (!(toggleable instanceof FiltersCheckableRow) || !toggleable.isToggleOn()) {
            return;
        }
        FiltersCheckableRow checkableRow = (FiltersCheckableRow) toggleable;
        int rowId = checkableRow.getItemId();
        View view = toggleable instanceof View ? (View) toggleable : null;
        presenter.onStationSortToggled(view, rowId);
    }

    private void loadAmenityIcon(WsFeature wsFeature, ImageView imageView) {
        String url = ImageRequests.featureIconUrl(wsFeature, amenityIconSize, amenityIconSize,
                App.getInstance().getAppComponent().getIconVariant(presenter.getFuelTypeId()));
        // The placeholder shows while loading, and the generic icon replaces it on failure.
        ImageLoader.with(GBApplication.getInstance())
                .load(url)
                .override(amenityIconSize, amenityIconSize)
                .placeholder(featurePlaceholderDrawable)
                .error(iconGenericDrawable)
                .centerCrop()
                .transition(R.anim.fade_in)
                .into(imageView);
    }
}
