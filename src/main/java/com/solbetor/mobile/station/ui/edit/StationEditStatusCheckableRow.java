/*
 * A status option row with an icon circle, a title and a checkmark, switched on and off by a
 * toggle group. Its id, title and icon come from XML attributes at inflation. setToggleOn redraws
 * the row as active (full-opacity circle, checkmark shown, blue title) or inactive (faded circle,
 * checkmark gone, grey title) and records the flag that isChecked returns.
 */
package com.solbetor.mobile.station.ui.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solbetor.mobile.common.ui.views.TypeFaceTextView;

import unnamed.Checkable;
import unnamed.R;
import unnamed.ToggleItem;

public class StationEditStatusCheckableRow extends RelativeLayout implements Checkable, ToggleItem {
    private ImageView circle;
    private TypeFaceTextView titleView;
    private ImageView checkmark;

    private boolean checked = false;
    /**
     * Id the toggle group matches against. It is -1 when the statusId attribute is absent and can
     * be replaced with setItemId.
     */
    private int itemId;

    private int activeColor;
    private int inactiveColor;

    public StationEditStatusCheckableRow(Context context) {
        this(context, null);
    }

    public StationEditStatusCheckableRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationEditStatusCheckableRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.component_station_edit_status_checkable_row, this, true);
        circle = (ImageView) findViewById(R.id.status_checkable_row_circle);
        titleView = (TypeFaceTextView) findViewById(R.id.status_checkable_row_title);
        checkmark = (ImageView) findViewById(R.id.status_checkable_row_checkmark);
        // Layout transitions are turned off, so showing or hiding the checkmark takes effect at
        // once, without animation.
        setLayoutTransition(null);

        TypedArray args = context.obtainStyledAttributes(attrs, R.styleable.stationEditStatusCheckableRow);
        itemId = args.getInt(R.styleable.stationEditStatusCheckableRow_statusId, -1);
        String title = args.getString(R.styleable.stationEditStatusCheckableRow_statusTitle);
        // When statusIcon is missing the id is 0, which is not a drawable resource that getDrawable
        // can load, so no icon is set.
        @DrawableRes int iconId = args.getResourceId(R.styleable.stationEditStatusCheckableRow_statusIcon, 0);
        // The TypedArray is recycled as soon as the three values are copied out; it must not be
        // read after this.
        args.recycle();

        titleView.setText(title);
        if (iconId != 0) {
            circle.setImageDrawable(ContextCompat.getDrawable(getContext(), iconId));
        }

        // Both colours are resolved once here and reused on every toggle.
        inactiveColor = ContextCompat.getColor(getContext(), R.color.grey_primary);
        activeColor = ContextCompat.getColor(getContext(), R.color.blue_primary);
    }

    @Override
    public void setToggleOn(boolean isChecked) {
        if(isChecked) {
            circle.setAlpha(1f);
            checkmark.setVisibility(VISIBLE);
            titleView.setTextColor(activeColor);
        } else {
            // An alpha of 0.2 leaves the icon visible but faded; a row switched off drops from 1.0
            // to 0.2.
            circle.setAlpha(0.2f);
            checkmark.setVisibility(GONE);
            titleView.setTextColor(inactiveColor);
        }
        // The flag is set after redrawing. Calling with the current value just redraws the same
        // state.
        checked = isChecked;
    }

    @Override
    public final boolean isChecked() {
        return checked;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int id) {
        itemId = id;
    }

}
