/*
 * A checkable filter row with a title, an optional subtitle, an optional pair of checked and
 * unchecked icons, and a checkmark. The constructor reads its content and an id from XML
 * attributes and sets padding according to whether any icon was given. The checked state and the
 * view's enabled flag together drive refreshState, which restyles the text, icon and checkmark.
 * Both setToggleOn and setEnabled call it, so either change redraws the row.
 */
package gbis.gbandroid.ui.station.filters;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;
import gbis.gbandroid.ui.TypeFaceTextView;

import unnamed.ToggleableRow;
import unnamed.DimensionUtils;
import unnamed.FilterItem;

public class FiltersCheckableRow extends RelativeLayout implements ToggleableRow, FilterItem {
    @BindView public ImageView filterRowIcon;
    @BindView public ImageView checkmarkImageView;
    @BindView public TypeFaceTextView titleTextView;
    @BindView public TypeFaceTextView subtitleTextView;

    private int itemId;
    private int checkedTextColor;
    private int uncheckedTextColor;
    /**
     * A value of 0 means no icon. When this and uncheckedIconRes are both 0, the icon view is
     * hidden and the row keeps horizontal padding.
     */
    private int checkedIconRes;
    private int uncheckedIconRes;
    private boolean checked = false;

    public FiltersCheckableRow(Context context) {
        this(context, null);
    }

    public FiltersCheckableRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FiltersCheckableRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.component_filters_checkable_row, this, true);
        ButterKnife.bind(this);
        setLayoutTransition(null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.filtersCheckableRow);
        String title = a.getString(0);
        String subtitle = a.getString(1);
        uncheckedIconRes = a.getResourceId(3, 0);
        checkedIconRes = a.getResourceId(4, 0);
        checkedTextColor = a.getColor(2, 0);
        itemId = a.getInt(5, -1);
        a.recycle();

        titleTextView.setText(title);

        // When the attribute is null or empty, the subtitle view is set to GONE. setSubtitle later
        // changes only the text, so it does not make the subtitle visible again.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleTextView.setVisibility(GONE);
        } else subtitleTextView.setText(subtitle);

        // Taken from the layout before any state is applied, and used whenever the row is
        // unchecked or disabled.
        uncheckedTextColor = titleTextView.getCurrentTextColor();

        int defaultPadding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
        int verticalPadding = DimensionUtils.dpToPx(14, getContext());
        // For example, with no icons the left and right padding are set to
        // activity_horizontal_margin. If either icon is set, they become 0, and top and bottom
        // stay at 14dp in every case.
        if (checkedIconRes == 0 && uncheckedIconRes == 0) {
            setPadding(defaultPadding, verticalPadding, defaultPadding, verticalPadding);
        } else {
            setPadding(0, verticalPadding, 0, verticalPadding);
        }
    }

    @Override
    public void setToggleOn(boolean toggleOn) {
        checked = toggleOn;
        refreshState();
    }

    @Override
    public boolean isToggleOn() {
        return checked;
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleTextView.setText(subtitle);
    }

    @Override
    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public String getText() {
        return titleTextView.getText().toString();
    }

    /**
     * Overridden so that enabling or disabling the row immediately restyles it, not just when it
     * is next toggled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        refreshState();
    }

    private void refreshState() {
        updateTitleViews();
        updateFilterIcon();
        updateCheckmark();
    }

    private void updateTitleViews() {
        // The checked color is used only when the row is both enabled and checked. For example, a
        // checked but disabled row shows the unchecked color at 0.5 alpha.
        int titleColor = (isEnabled() && checked) ? checkedTextColor : uncheckedTextColor;
        titleTextView.setTextColor(titleColor);
        titleTextView.setAlpha(isEnabled() ? 1.0f : 0.5f);

        subtitleTextView.setTextColor(isEnabled() && checked ? checkedTextColor : uncheckedTextColor);
        subtitleTextView.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    private void updateFilterIcon() {
        filterRowIcon.setVisibility(checkedIconRes == 0 && uncheckedIconRes == 0 ? GONE : VISIBLE);
        // The icon is applied as the view background, and the checked icon appears only when the
        // row is checked and enabled.
        filterRowIcon.setBackgroundResource((checked && isEnabled()) ? checkedIconRes : uncheckedIconRes);
        filterRowIcon.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }

    private void updateCheckmark() {
        // The checkmark depends on checked alone, so a disabled checked row still shows it, dimmed
        // to half alpha.
        checkmarkImageView.setVisibility(checked ? VISIBLE : GONE);
        checkmarkImageView.setAlpha(isEnabled() ? 1.0f : 0.5f);
    }
}
