/*
 * Draws one row of the station search list from a CommonSearchRowModel: a title with a left icon
 * chosen by row type, an optional summary with an action button, and a divider. The constructors
 * inflate the row layout into the frame itself. Each update call rewrites the title, icon,
 * description and divider, so a reused row keeps nothing from its previous model. Child views are
 * looked up once per id and kept in a map. The title's first colours are saved so they can be
 * restored after a grey message row.
 */
package com.solbetor.mobile.garage.logs.fuel.station.picker.searchview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.solbetor.mobile.common.ui.station.search.CommonSearchRowModel;
import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import java.util.HashMap;

import unnamed.ResourceIds;
import com.solbetor.mobile.common.utils.ViewUtils;

public final class StationSearchRow extends FrameLayout {

    public StationSearchRow(Context context) {
        this(context, null);
    }

    public StationSearchRow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StationSearchRow(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        // The layout is attached to this frame, so the child ids looked up later are found under
        // this view.
        LayoutInflater.from(context).inflate(ResourceIds.Layout.component_station_search_row, this, true);
    }

    /**
     * Static shortcut that updates the row with its divider shown.
     */
    public static void updateSearchRowOf(StationSearchRow row, CommonSearchRowModel searchRowModel) {
        row.updateSearchRow(searchRowModel, false);
    }

    public final void updateSearchRow(CommonSearchRowModel searchRowModel, boolean shouldHideDividerLine) {

        updateTitle(searchRowModel);
        updateTitleImage(searchRowModel.getRowType());
        updateDescription(searchRowModel);

        // The divider is hidden or shown on every call, so a reused row follows the latest request.
        if (shouldHideDividerLine) {
            ViewUtils.hide(findCachedView(ResourceIds.Id.searchDivider));
        } else {
            ViewUtils.show(findCachedView(ResourceIds.Id.searchDivider));
        }
    }

    /**
     * Captured on the first title update, before any grey is applied, so later rows can return to
     * the layout's own colours.
     */
    private ColorStateList defaultTitleColors;

    private void updateTitle(CommonSearchRowModel searchRowModel) {
        TypeFaceTextView titleText = (TypeFaceTextView) findCachedView(ResourceIds.Id.titleText);
        titleText.setText(searchRowModel.getTitle());
        // The colours are read only once, because reading them after a location-problem row would
        // capture grey as the default.
        if (defaultTitleColors == null) {
            defaultTitleColors = titleText.getTextColors();
        }

        // Only location-problem rows get the grey title. Other types get the layout's original
        // colour back.
        if (searchRowModel.getRowType() == CommonSearchRowModel.RowType.LocationPermissionNotGranted ||
                searchRowModel.getRowType() == CommonSearchRowModel.RowType.LocationServicesNotEnabled) {
            int messageColor = ContextCompat.getColor(getContext(), ResourceIds.Color.grey_worn_asphalt);
            ((TypeFaceTextView) findCachedView(ResourceIds.Id.titleText)).setTextColor(messageColor);
        } else {
            titleText.setTextColor(defaultTitleColors);
        }
    }

    /**
     * Visibility is set on both branches so a reused row never keeps the summary from an earlier
     * model.
     */
    private void updateDescription(CommonSearchRowModel searchRowModel) {
        // With a null description, the action button and summary are hidden.
        if (searchRowModel.getDescription() != null) {
            ViewUtils.show(findCachedView(ResourceIds.Id.actionButton));
            ViewUtils.show(findCachedView(ResourceIds.Id.summaryText));

            // update summary text values
            TypeFaceTextView summaryText = (TypeFaceTextView) findCachedView(ResourceIds.Id.summaryText);
            summaryText.setText(searchRowModel.getDescription());
        } else {
            ViewUtils.hide(findCachedView(ResourceIds.Id.actionButton));
            ViewUtils.hide(findCachedView(ResourceIds.Id.summaryText));
        }
    }

    private void updateTitleImage(CommonSearchRowModel.RowType rowType) {
        // Both location-problem types fall through to default, so they and any other type get the
        // location marker.
        switch (rowType) {
            case RecentSearch:
                updateImage(ResourceIds.Drawable.search_history);
                break;
            case SearchResult:
                updateImage(ResourceIds.Drawable.ic_action_search_holo_light);
                break;
            case LocationPermissionNotGranted:
            case LocationServicesNotEnabled:
            default:
                updateImage(ResourceIds.Drawable.search_location_marker);
                break;
        }
    }

    /**
     * Sets the icon as the title's left compound drawable, and the zeros clear the top, right and
     * bottom drawables.
     */
    private void updateImage(int drawableId) {
        ((TypeFaceTextView) findCachedView(ResourceIds.Id.titleText)).setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
    }

    // region View caching.
    private HashMap viewCache;

    /**
     * Calls findViewById only on the first request for each id. A null result is stored too, but
     * it reads back as a miss, so an id absent from the layout is searched for again on every
     * call.
     */
    private View findCachedView(int viewResId) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewResId);
        if (view == null) {
            view = findViewById(viewResId);
            viewCache.put(viewResId, view);
        }
        return view;
    }
    // endregion
}
