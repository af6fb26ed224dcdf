/*
 * A vertical LinearLayout that inflates its own icon-and-label layout, sets the icon and label
 * from XML attributes, and offers four display states. Each state setter first calls resetViews on
 * the container and both children, then applies one ViewColors tint and a text style. Active and
 * dimmed restore the default font, while highlighted and selected pass a color-derived value to
 * applyTextStyle.
 */
package gbis.gbandroid.ui.main.toolbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gbis.gbandroid.R;

import unnamed.ViewColors;
import com.solbetor.mobile.common.utils.ViewUtils;

public class ToolbarIcon extends LinearLayout {
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.textView)
    public TextView textView;

    public ToolbarIcon(Context context) {
        this(context, null, 0);
    }

    public ToolbarIcon(Context context, AttributeSet attrs) {
        this(context, attrs, attrs.getStyleAttribute());
    }

    /**
     * Inflating with attachToRoot true makes the layout's children children of this view, and
     * ButterKnife.bind must follow it because it looks up imageView and textView among them.
     */
    public ToolbarIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context)
                .inflate(R.layout.component_toolbar_icon, this, true);
        ButterKnife.bind(this);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.toolbarIcon);
        // An unset icon yields resource id 0, and an unset label yields null.
        imageView.setImageResource(
                typedArray.getResourceId(R.styleable.toolbarIcon_toolbarIconImage, 0)
        );
        textView.setText(
                typedArray.getString(R.styleable.toolbarIcon_toolbarIconLabel)
        );
        typedArray.recycle();

        // getDimension returns pixels as a float and the cast truncates, so 12.75 px becomes 12.
        // Top and bottom padding are cleared to 0.
        int padding = (int) getResources().getDimension(R.dimen.toolbar_icon_horizontal_padding);
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        setOrientation(LinearLayout.VERTICAL);
        setPadding(padding, 0, padding, 0);

        // The theme's borderless ripple attribute is resolved to a resource id. If the theme lacks
        // it, the id is 0 and the background is removed.
        TypedArray typedArray2 = context.obtainStyledAttributes(
                new int[]{R.attr.selectableItemBackgroundBorderless}
        );
        setBackgroundResource(typedArray2.getResourceId(0, 0));
        typedArray2.recycle();
    }

    public void setActiveIcon(int toolbarColor) {
        resetViews();
        ViewColors.tintActive(this, toolbarColor);
        ViewUtils.applyDefaultFont(textView);
    }

    public void setHighlightedIcon(int toolbarColor) {
        resetViews();
        ViewColors.tintHighlight(this, toolbarColor);
        ViewColors.applyTextStyle(textView, toolbarColor * 2, null);
    }

    public void setDimmedIcon(int toolbarColor) {
        resetViews();
        ViewColors.tintDim(this, toolbarColor);
        ViewUtils.applyDefaultFont(textView);
    }


    public void setSelectedIcon(int toolbarColor) {
        resetViews();
        ViewColors.tintSelected(this, toolbarColor);
        ViewColors.applyTextStyle(textView, toolbarColor * 2, null);
    }

    /**
     * Shared first step of every state setter.
     */
    private void resetViews() {
        ViewColors.resetAll(new View[]{this, imageView, textView});
    }
}
