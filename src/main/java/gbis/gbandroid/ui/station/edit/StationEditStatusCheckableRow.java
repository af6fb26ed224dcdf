/*
 * A checkable status row showing a title, a circle icon and a checkmark, configured from XML
 * attributes for its item id, title and icon symbol. setToggleOn switches between a checked look
 * and an unchecked look and records the state that isToggleOn returns. In the checked look the
 * circle is fully opaque, the checkmark is shown and the title uses the checked color. In the
 * unchecked look the circle is at 20% alpha, the checkmark is gone and the title uses the
 * unchecked color. getItemId exposes the id so that a group can find this row by it.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import com.solbetor.mobile.common.interfaces.Toggleable;

import unnamed.ItemIdentified;

public class StationEditStatusCheckableRow extends RelativeLayout implements ItemIdentified, Toggleable {

    private int itemId;

    /**
     * Starts false, but the views only show a matching look after the first setToggleOn call,
     * since the constructor applies neither state.
     */
    private boolean checked = false;
    /**
     * Both colors are read once in the constructor and reused by every setToggleOn call.
     */
    private int checkedColor;
    private int uncheckedColor;

    @BindView(R.id.checkmarkImageView) public ImageView checkmarkImageView;
    @BindView(R.id.circleImageView) public ImageView circleImageView;
    @BindView(R.id.titleTextView) public TypeFaceTextView titleTextView;

    public StationEditStatusCheckableRow(Context context) {
        this(context, null);
    }

    public StationEditStatusCheckableRow(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StationEditStatusCheckableRow(final Context context, AttributeSet attributeSet, int defaultAttribute) {
        super(context, attributeSet, defaultAttribute);
        LayoutInflater.from(context).inflate(R.layout.component_station_edit_status_checkable_row, this, true);
        ButterKnife.bind(this);
        // With no layout transition, showing or hiding the checkmark takes effect at once, without
        // animation.
        setLayoutTransition(null);

        // A missing item id reads as -1.
        TypedArray styledAttrs = context.obtainStyledAttributes(attributeSet, R.styleable.stationEditStatusCheckableRow);
        itemId = styledAttrs.getInt(R.styleable.stationEditStatusCheckableRow_editStatusId, -1);
        // getString gives null when the attribute is absent, and the row then shows no title text.
        String attrTitle = styledAttrs.getString(R.styleable.stationEditStatusCheckableRow_editStatusName);
        int circleDrawable = styledAttrs.getResourceId(R.styleable.stationEditStatusCheckableRow_editStatusSymbol, 0);
        // Recycled only after all three values are read; the array must not be used after this.
        styledAttrs.recycle();

        titleTextView.setText(attrTitle);
        // Without the icon attribute the id is 0, which getDrawable cannot load, so no icon is set.
        if (circleDrawable != 0) {
            circleImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), circleDrawable));
        }

        uncheckedColor = ContextCompat.getColor(getContext(), R.color.asphalt_gray);
        checkedColor = ContextCompat.getColor(getContext(), R.color.blue_highways);
    }

    @Override
    public void setToggleOn(boolean on) {
        if(on) {
            circleImageView.setAlpha(1f);
            checkmarkImageView.setVisibility(View.VISIBLE);
            titleTextView.setTextColor(checkedColor);
        } else { // unchecked
            circleImageView.setAlpha(.2f);
            checkmarkImageView.setVisibility(View.GONE);
            titleTextView.setTextColor(uncheckedColor);
        }

        checked = on;
    }

    @Override
    public boolean isToggleOn() {
        return checked;
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    /**
     * Replaces the id read from XML; a group that looks rows up by id sees the new value.
     */
    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
