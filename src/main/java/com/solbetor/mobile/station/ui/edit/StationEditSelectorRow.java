/*
 * One labelled row of the station edit form, inflated from its layout: an icon, a title, a
 * StationEditSelector and a divider. bind copies the id and RowType into both the row and its
 * selector, so selector callbacks identify the row. bindFeature first loads the feature's icon,
 * then binds the feature's id and the name returned for the given key. The featureKey given to the
 * two-argument constructor is used for the icon URL, while the key passed to bindFeature is used
 * only for the name.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solbetor.mobile.common.entities.responses.v2.WsFeature;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import unnamed.AppComponent;
import unnamed.BrandLogoUrlBuilder;
import unnamed.DimensionUtils;
import unnamed.ImageLoader;
import unnamed.R;

public class StationEditSelectorRow extends RelativeLayout {
    /**
     * Reported to selection listeners to say whether the row belongs to the fuel list or the
     * amenity list.
     */
    public enum RowType {
        FUEL,
        AMENITY
    }

    private StationEditSelector selector;
    private TypeFaceTextView nameText;
    private ImageView icon;
    private LinearLayout divider;
    private int rowId;
    private RowType rowType;
    private String featureKey;

    public StationEditSelectorRow(Context context) {
        this(context, (AttributeSet) null);
    }

    public StationEditSelectorRow(Context context, String featureKey) {
        this(context, (AttributeSet) null);
        this.featureKey = featureKey;
    }

    public StationEditSelectorRow(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public StationEditSelectorRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.component_station_edit_selector_row, this);
        icon = (ImageView) findViewById(R.id.component_station_edit_selector_row_image);
        nameText = (TypeFaceTextView) findViewById(R.id.component_station_edit_selector_row_name);
        selector = (StationEditSelector) findViewById(R.id.component_station_edit_selector);
        divider = (LinearLayout) findViewById(R.id.component_station_edit_selector_divider);
    }

    private void setIconResource(WsFeature feature) {
        // The URL is built from the icon's declared layout-param height and width after each is
        // converted through DimensionUtils.
        int height = (int) DimensionUtils.convertDimension(getContext(), icon.getLayoutParams().height);
        int width = (int) DimensionUtils.convertDimension(getContext(), icon.getLayoutParams().width);
        String url = BrandLogoUrlBuilder.buildUrl(feature, height,
                width, featureKey);
        // Loading uses the context from AppComponent. A placeholder shows while the image loads, a
        // default unbranded drawable replaces it on error, and the image appears without an
        // animation.
        ImageLoader.with(AppComponent.getInstance().getContext())
                .load(url)
                .placeholder(R.drawable.feature_placeholder)
                .error(ContextCompat.getDrawable(getContext(), R.drawable.icon_default_unbranded))
                .dontAnimate()
                .into(icon);
        // The icon is made visible only here, so rows filled through bind alone keep whatever
        // visibility the layout gives the icon.
        icon.setVisibility(VISIBLE);
    }

    public void setSelectorValue(int value) {
        selector.setSelectorValue(value);
    }

    /**
     * The selector's overridden setId only stores the id. This keeps the row id and the selector's
     * reported id in step without changing either view's real id.
     */
    public final void bind(int id, String featureTitle, RowType type) {
        rowId = id;
        selector.setId(id);
        rowType = type;
        selector.setType(type);
        nameText.setText(featureTitle);
    }

    public final void bindFeature(WsFeature feature, RowType type, String featureKey) {
        setIconResource(feature);
        bind(feature.getId(), feature.getName(featureKey), type);
    }

    @Override
    public int getId() {
        return rowId;
    }

    public RowType getType() {
        return rowType;
    }

    public final void hideDivider() {
        divider.setVisibility(View.GONE);
    }

    /**
     * The listener is attached to the inner selector, and its callbacks carry the id and type set
     * by bind.
     */
    public void setSelectorListener(StationEditSelector.OnSelectionChangedListener listener) {
        selector.setListener(listener);
    }
}
