/*
 * Fills a station row with a name, a street address, a "city, state" line and one or two brand
 * logos, plus an optional change label. The row can be filled from a point of interest, a
 * location, or a web-service station with its brand list. A missing source sets every text to the
 * unknown label. Otherwise the texts are filled and the brandings are reduced to one FUEL and one
 * CSTORE brand id, which pick the primary and secondary logos and may overwrite the name. Sizes
 * come from dimension resources that XML attributes can override, and stationUtilsDelegate must be
 * assigned before any setter runs, since every branding path calls it.
 */
package com.solbetor.mobile.garage.logs.fuel.add;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solbetor.mobile.common.entities.Brand;
import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.StationBrand;
import com.solbetor.mobile.common.entities.StationBrandType;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.ui.components.DualBrandImageViews;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.BackgroundDrawables;
import unnamed.BrandLogoUrlBuilder;
import unnamed.CommonResourceIds;
import unnamed.Destroyable;
import unnamed.Location;
import unnamed.PoiBranding;
import unnamed.PoiBrandingType;
import unnamed.PointOfInterest;
import unnamed.ResourceIds;
import unnamed.StationUtilsDelegate;
import unnamed.ViewInjector;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;

/**
 * Component to inflate and configure a station row
 **/
public final class FuelLogStationView extends ConstraintLayout implements Destroyable {

    /**
     * Supplies brand lookups and the default logo; every fill path reaches it through the branding
     * helpers, so it must be non-null before setPointOfInterest, setLocation or setStation is
     * called.
     */
    public StationUtilsDelegate stationUtilsDelegate;

    /**
     * Starts from a dimension resource in the constructor and is then replaced by the matching
     * styled attribute when the XML sets one.
     */
    private int dualBrandPrimaryLogoSize;
    private int dualBrandSecondaryLogoSize;
    private int dualBrandSecondaryLogoTopMargin;
    private int dualBrandPrimaryLogoBottomMargin;
    private int customPadding;
    private int stationAddressLineMargin;
    /**
     * Read only from XML, defaulting to false; it decides whether the change label shows and where
     * the right guideline sits.
     */
    private boolean hideChangeButton;
    /**
     * Fixed at construction. It chooses which of the two CSTORE name views is laid out and later
     * filled by setSecondaryBrand, so both places must agree.
     */
    private boolean rightAlignCstoreName;
    /**
     * Has no resource default, so it stays 0 unless the XML attribute supplies a value.
     */
    private int dualBrandSecondaryLogoLeftMargin;
    private ViewUnbinder viewUnbinder = new ViewUnbinder();

    public FuelLogStationView(final Context context) {
        this(context, null);
    }

    public FuelLogStationView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FuelLogStationView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        // Resource defaults are read first so that each getDimensionPixelSize call below has a
        // fallback when the attribute is absent.
        dualBrandPrimaryLogoSize = context.getResources().getDimensionPixelSize(ResourceIds.dimen.station_list_primary_logo_circle_size);
        dualBrandSecondaryLogoSize = context.getResources().getDimensionPixelSize(ResourceIds.dimen.station_list_secondary_logo_circle_size);
        dualBrandSecondaryLogoTopMargin = getResources().getDimensionPixelSize(CommonResourceIds.dimen.station_list_cstore_logo_top_margin);
        dualBrandPrimaryLogoBottomMargin = getResources().getDimensionPixelSize(ResourceIds.dimen.station_list_fuel_logo_bottom_margin);
        customPadding = context.getResources().getDimensionPixelSize(ResourceIds.dimen.activity_horizontal_margin);
        stationAddressLineMargin = context.getResources().getDimensionPixelSize(ResourceIds.dimen.fuel_log_station_address_line_margin);
        // The row layout is attached to this view before injection and before any getCachedView
        // call, because those lookups need the inflated children.
        LayoutInflater.from(context).inflate(ResourceIds.layout.component_fuel_log_station_row, this, true);
        ViewInjector.inject(this);

        // Passing 0 for both the default style attribute and the default style resource means only
        // values set directly on the XML element, or in its style, override the defaults.
        final TypedArray s = context.getTheme().obtainStyledAttributes(attrs,
                ResourceIds.styleable.fuelLogStationView, 0, 0);

        try {
            hideChangeButton = s.getBoolean(ResourceIds.styleable.fuelLogStationView_hide_change_button, hideChangeButton);
            dualBrandPrimaryLogoSize = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_dual_brand_primary_logo_size, dualBrandPrimaryLogoSize);
            dualBrandSecondaryLogoSize = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_dual_brand_secondary_logo_size, dualBrandSecondaryLogoSize);
            dualBrandSecondaryLogoTopMargin = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_dual_brand_secondary_logo_top_margin, dualBrandSecondaryLogoTopMargin);
            dualBrandSecondaryLogoLeftMargin = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_dual_brand_secondary_logo_left_margin, dualBrandSecondaryLogoLeftMargin);
            dualBrandPrimaryLogoBottomMargin = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_dual_brand_primary_logo_bottom_margin, dualBrandPrimaryLogoBottomMargin);
            customPadding = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_custom_padding, customPadding);
            stationAddressLineMargin = s.getDimensionPixelSize(ResourceIds.styleable.fuelLogStationView_station_address_line_margins, stationAddressLineMargin);
            rightAlignCstoreName = s.getBoolean(ResourceIds.styleable.fuelLogStationView_right_align_cstore_name, rightAlignCstoreName);
        } finally {
            // Recycled in finally so the TypedArray goes back to the pool even if reading an
            // attribute throws.
            s.recycle();
        }

        // The stored values are applied only after all attributes are read, so each setter sees
        // the final, possibly overridden, dimensions.
        setBackground(BackgroundDrawables.create(context));
        setCustomPadding(customPadding);
        setLineSpacing(stationAddressLineMargin);
        setCustomSizesForDualBrandingImages(dualBrandPrimaryLogoSize, dualBrandSecondaryLogoSize, dualBrandPrimaryLogoBottomMargin, dualBrandSecondaryLogoTopMargin, dualBrandSecondaryLogoLeftMargin);

        if (hideChangeButton) hideChangeButton();
        else showChangeButton();

        // Right-aligned mode lets the station name shrink to its text so the right-hand CSTORE
        // name can follow it. The other mode stretches the name up to the guideline and uses the
        // CSTORE view below it.
        if (rightAlignCstoreName) {

            ViewUtils.show((TextView) getCachedView(ResourceIds.id.cStoreNameRight));
            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            // WRAP_CONTENT plus clearing the END constraint stops the name from being stretched
            // across the row.
            constraintSet.constrainWidth(ResourceIds.id.stationName, ConstraintSet.WRAP_CONTENT);
            constraintSet.clear(ResourceIds.id.stationName, ConstraintSet.END);
            constraintSet.applyTo(this);
        } else {

            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));
            ViewUtils.show((TextView) getCachedView(ResourceIds.id.cStoreName));

            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this);
            // A width of 0 means the width follows the constraints, so the name fills the space
            // from its start up to the left edge of rightGuideline.
            constraintSet.constrainWidth(ResourceIds.id.stationName, 0);
            constraintSet.connect(ResourceIds.id.stationName, ConstraintSet.RIGHT, ResourceIds.id.rightGuideline, ConstraintSet.LEFT);
            constraintSet.applyTo(this);
        }
    }

    public final StationUtilsDelegate getStationUtilsDelegate() {
        return stationUtilsDelegate;
    }

    public final void setStationUtilsDelegate(StationUtilsDelegate stationUtilsDelegate) {
        this.stationUtilsDelegate = stationUtilsDelegate;
    }

    /**
     * A null poi falls back to the unknown labels. Otherwise the texts are set first and the
     * branding last, because setPrimaryBrand may replace the name with the brand name.
     */
    public final void setPointOfInterest(PointOfInterest poi) {
        if (poi == null) {
            showUnknownStation();
        } else {

            // Both CSTORE views are hidden up front, and only setSecondaryBrand re-shows one of
            // them, so a previous station's store name never lingers.
            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));
            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));

            TextView stationName = (TextView) getCachedView(ResourceIds.id.stationName);
            stationName.setText((CharSequence) poi.getName());

            TextView stationCityState = (TextView) getCachedView(ResourceIds.id.stationCityState);
            stationCityState.setText((CharSequence) (poi.getAddress().getCity() + ", " + poi.getAddress().getState()));


            String address1;
            // An empty street becomes the unknown label, while an empty cross street is simply
            // dropped. For example, street "Main St" with cross street "2nd Ave" shows "Main St &
            // 2nd Ave", and with no cross street it shows "Main St".
            if (TextUtils.isEmpty((CharSequence) poi.getAddress().getStreet())) {
                address1 = getResources().getString(ResourceIds.string.label_unknown);
            } else {
                address1 = poi.getAddress().getStreet();
            }

            String address2;
            if (TextUtils.isEmpty((CharSequence) poi.getAddress().getCrossStreet())) {
                address2 = null;
            } else {
                address2 = poi.getAddress().getCrossStreet();
            }

            TextView stationAddress = (TextView) getCachedView(ResourceIds.id.stationAddress);
            stationAddress.setText(TextUtils.isEmpty((CharSequence) address2) ? (CharSequence) address1 : (CharSequence) (address1 + " & " + address2));


            setDualBranding(poi.getBrandings());
        }
    }

    /**
     * A location has no brand data, so setDualBranding(null) always shows the default primary logo
     * and hides the secondary one.
     */
    public final void setLocation(Location location) {
        if (location == null) {
            showUnknownStation();
        } else {

            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));
            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));

            TextView stationName = (TextView) getCachedView(ResourceIds.id.stationName);
            stationName.setText((CharSequence) location.getName());
            TextView stationCityState = (TextView) getCachedView(ResourceIds.id.stationCityState);
            stationCityState.setText((CharSequence) (location.getCity() + ", " + location.getState()));
            TextView stationAddress = (TextView) getCachedView(ResourceIds.id.stationAddress);
            // An empty address shows the unknown label instead of a blank line.
            stationAddress.setText((CharSequence) (TextUtils.isEmpty((CharSequence) location.getAddress()) ? getResources().getString(ResourceIds.string.label_unknown) : location.getAddress()));

            setDualBranding(null);
        }
    }

    /**
     * The station texts come from its information block, while the logos come from the separate
     * brandings list. A null information block yields the unknown labels, but the brandings are
     * still applied afterwards and can set the name and the logos.
     */
    public final void setStation(WsStation station, List<StationBrand> brandings) {
        if (station == null) {
            showUnknownStation();
        } else {

            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));
            ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));

            if (station.getInformation() != null) {

                WsStationInformation info = station.getInformation();

                TextView stationName = (TextView) getCachedView(ResourceIds.id.stationName);
                stationName.setText((CharSequence) info.getName());
                TextView stationCityState = (TextView) getCachedView(ResourceIds.id.stationCityState);
                stationCityState.setText((CharSequence) (info.getCity() + ", " + info.getState()));
                TextView stationAddress = (TextView) getCachedView(ResourceIds.id.stationAddress);

                String address = info.getAddress(getContext());
                // The address is fetched once for the emptiness check and a second time for the
                // text itself.
                stationAddress.setText((CharSequence) (TextUtils.isEmpty((CharSequence) address) ? getResources().getString(ResourceIds.string.label_unknown) : info.getAddress(getContext())));
            } else {
                showUnknownStation();
            }


            setStationDualBranding(brandings);
        }
    }

    /**
     * Sets all three texts to the unknown label, hides both CSTORE views and resets the logos to
     * the default, so no data from a previous station stays visible.
     */
    private void showUnknownStation() {
        TextView stationName = (TextView) getCachedView(ResourceIds.id.stationName);
        stationName.setText((CharSequence) getResources().getString(ResourceIds.string.label_unknown));
        TextView stationAddress = (TextView) getCachedView(ResourceIds.id.stationAddress);
        stationAddress.setText((CharSequence) getResources().getString(ResourceIds.string.label_unknown));
        TextView stationCityState = (TextView) getCachedView(ResourceIds.id.stationCityState);
        stationCityState.setText((CharSequence) getResources().getString(ResourceIds.string.label_unknown));

        ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));
        ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));

        setDualBranding(null);
    }

    /**
     * Reduces the list to one FUEL id and one CSTORE id, and -1 marks a type that was absent. When
     * one type appears twice, the later entry wins. An empty or null list shows the default
     * primary logo with no secondary logo.
     */
    private void setStationDualBranding(List<StationBrand> brandings) {
        int logoSize = getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.fuel_log_logo_size);

        if (brandings != null && !brandings.isEmpty()) {
            int fuelBrandId = -1;
            int cStoreBrandId = -1;
            for (StationBrand branding : brandings) {
                switch (branding.getType()) {
                    case FUEL:
                        fuelBrandId = branding.getBrandId();
                        break;
                    case CSTORE:
                        cStoreBrandId = branding.getBrandId();
                        break;
                }
            }
            setPrimaryBrand(fuelBrandId);
            setSecondaryBrand(fuelBrandId, cStoreBrandId);
        } else {
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setPrimaryLogo(stationUtilsDelegate.getDefaultLogo(getContext(), logoSize));
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).hideSecondaryLogo();
        }
    }

    /**
     * Works the same way as setStationDualBranding over PoiBranding entries, but entries with a
     * null type are skipped before the switch.
     */
    private void setDualBranding(List<PoiBranding> brandings) {
        int logoSize = getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.fuel_log_logo_size);

        if (brandings != null && !brandings.isEmpty()) {
            int fuelBrandId = -1;
            int cStoreBrandId = -1;
            for (PoiBranding branding : brandings) {
                PoiBrandingType type = branding.getType();
                if (type == null) continue;
                switch (type) {
                    case FUEL:
                        fuelBrandId = branding.getBrandId();
                        break;
                    case CSTORE:
                        cStoreBrandId = branding.getBrandId();
                        break;
                }
            }
            setPrimaryBrand(fuelBrandId);
            setSecondaryBrand(fuelBrandId, cStoreBrandId);
        } else {
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setPrimaryLogo(stationUtilsDelegate.getDefaultLogo(getContext(), logoSize));
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).hideSecondaryLogo();
        }
    }

    private void setPrimaryBrand(int fuelBrandId) {
        int logoSize = getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.fuel_log_logo_size);

        // Only positive ids are looked up, so 0 and the -1 sentinel both give the default logo. A
        // positive id replaces the station name with the brand's name, or with null when the
        // delegate finds no brand.
        if (fuelBrandId > 0) {
            Brand brand = stationUtilsDelegate.getBrand(fuelBrandId);
            TextView stationName = (TextView) getCachedView(ResourceIds.id.stationName);
            stationName.setText((CharSequence) (brand != null ? brand.getName() : null));
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).loadPrimaryLogo(getLogo(brand, logoSize), logoSize);
        } else {
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setPrimaryLogo(stationUtilsDelegate.getDefaultLogo(getContext(), logoSize));
        }
    }

    /**
     * The secondary logo is hidden when there is no CSTORE brand (-1) or when it matches the fuel
     * brand. For example, fuel 5 with CSTORE 5 is hidden, fuel 5 with CSTORE 9 loads brand 9, and
     * a CSTORE id of 0 shows the default secondary logo.
     */
    private void setSecondaryBrand(int fuelBrandId, int cStoreBrandId) {
        int logoSize = getContext().getResources().getDimensionPixelSize(ResourceIds.dimen.fuel_log_secondary_logo_size);

        // Hidden here, the CSTORE name views keep the hidden state set by the caller.
        if (fuelBrandId != cStoreBrandId && cStoreBrandId != -1) {
            if (cStoreBrandId > 0) {
                Brand brand = stationUtilsDelegate.getBrand(cStoreBrandId);

                // The text goes to the same view the constructor made visible for this alignment,
                // and the other view is hidden again.
                if (rightAlignCstoreName) {
                    TextView cStoreView = (TextView) getCachedView(ResourceIds.id.cStoreNameRight);
                    String ampersand;
                    if (brand != null) {
                        // The brand name fills the placeholder string resource, and an unknown
                        // brand leaves the store name empty.
                        String format = getContext().getString(ResourceIds.string.cstore_ampersand_placeholder);
                        Object args[] = new Object[]{brand.getName()};
                        String formatted = String.format(format, Arrays.copyOf(args, 1));
                        ampersand = formatted != null ? formatted : "";
                    } else ampersand = "";
                    cStoreView.setText((CharSequence) ampersand);

                    ViewUtils.show((TextView) getCachedView(ResourceIds.id.cStoreNameRight));
                    ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreName));

                } else {
                    TextView cStoreView = (TextView) getCachedView(ResourceIds.id.cStoreName);
                    String ampersand;
                    if (brand != null) {
                        String format = getContext().getString(ResourceIds.string.cstore_ampersand_placeholder);
                        Object args[] = new Object[]{brand.getName()};
                        String formatted = String.format(format, Arrays.copyOf(args, 1));
                        ampersand = formatted != null ? formatted : "";
                    } else ampersand = "";
                    cStoreView.setText((CharSequence) ampersand);

                    ViewUtils.show((TextView) getCachedView(ResourceIds.id.cStoreName));
                    ViewUtils.hide((TextView) getCachedView(ResourceIds.id.cStoreNameRight));
                }

                ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).loadSecondaryLogo(getLogo(brand, logoSize), logoSize);
            } else {
                ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setSecondaryLogo(stationUtilsDelegate.getDefaultLogo(getContext(), logoSize));
            }
        } else {
            ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).hideSecondaryLogo();
        }
    }

    /**
     * Builds a square logo URL of logoSize by logoSize. A null brand is passed as brand id and
     * logo id -1.
     */
    private static String getLogo(Brand brand, int logoSize) {
        return BrandLogoUrlBuilder.build(new BrandLogo.Builder()
                .brandId(brand != null ? brand.getId() : -1)
                .logoId(brand != null ? brand.getLogoId() : -1)
                .width(logoSize)
                .height(logoSize)
                .build());
    }

    /**
     * Moving the guideline to 100% lets the station name use the full width once the change label
     * is gone.
     */
    public final void hideChangeButton() {
        ViewUtils.hide((TextView) getCachedView(ResourceIds.id.changeLabel));
        ((Guideline) getCachedView(ResourceIds.id.rightGuideline)).setGuidelinePercent(1.0f);
    }

    /**
     * Places the guideline at 70% of the width, which leaves the remaining right part for the
     * change label.
     */
    private void showChangeButton() {
        ViewUtils.show((TextView) getCachedView(ResourceIds.id.changeLabel));
        ((Guideline) getCachedView(ResourceIds.id.rightGuideline)).setGuidelinePercent(0.7f);
    }

    private void setCustomPadding(int padding) {
        setPadding(padding, padding, padding, padding);
    }

    /**
     * The margin is applied as line spacing to the address and the city/state lines, and font
     * padding is turned off on both so that only this spacing separates them.
     */
    private void setLineSpacing(int lineSpacing) {
        ViewUtils.setLineSpacing((TextView) getCachedView(ResourceIds.id.stationAddress), lineSpacing);
        ViewUtils.setLineSpacing((TextView) getCachedView(ResourceIds.id.stationCityState), lineSpacing);
        TextView stationAddress = (TextView) getCachedView(ResourceIds.id.stationAddress);
        stationAddress.setIncludeFontPadding(false);
        TextView stationCityState = (TextView) getCachedView(ResourceIds.id.stationCityState);
        stationCityState.setIncludeFontPadding(false);
    }

    private void setCustomSizesForDualBrandingImages(int primaryLogoImageSize, int secondaryLogoImageSize, int primaryLogoBottomMargin, int secondaryLogoTopMargin, int secondaryLogoLeftMargin) {
        ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setPrimaryLogoSize(primaryLogoImageSize);
        ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setSecondaryLogoSize(secondaryLogoImageSize);
        ((DualBrandImageViews) getCachedView(ResourceIds.id.logo)).setLogoMargins(primaryLogoBottomMargin, secondaryLogoTopMargin, secondaryLogoLeftMargin);
    }


    /**
     * Releases whatever viewUnbinder holds, and the owner is expected to call it when the row is
     * discarded.
     */
    @Override
    public void onDestroy() {
        viewUnbinder.unbind();
    }

    /**
     * Maps view ids (boxed ints) to child views and is created on first use.
     */
    private HashMap viewCache;

    // Looks up child views by id once and keeps them for later calls
    private View getCachedView(int viewId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        Object cached = viewCache.get(viewId);
        View view;
        // A lookup that returned null is stored as null, so that id is searched again on the next
        // call and is never treated as cached.
        if (cached == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        } else {
            view = (View) cached;
        }
        return view;
    }


}
