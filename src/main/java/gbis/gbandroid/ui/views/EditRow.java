/*
 * A base clickable row for edit forms. It styles itself with a background and dp-based padding,
 * reads a title from attributes, then inflates the layout chosen by getLayoutId() and shows the
 * title in a text view. Subclasses override getLayoutId() and inflateContent() to supply their own
 * layout and widgets. Both run from this constructor, before any subclass field initializers or
 * constructor bodies run. Title text and colour are set together through setTitleWithColor(), and
 * setValid() recolours the title.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.DimensionUtils;
import unnamed.Styleables;

public class EditRow extends RelativeLayout
{
    /**
     * This holds the attribute or initial title; setTitle(String) changes only the displayed text,
     * not this field.
     */
    private String title;
    private TextView titleTextView;

    public EditRow(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initStyle();
        readAttributes(context, attrs);
        inflateContent();
    }

    private void initStyle()
    {
        setBackgroundResource(R.drawable.button_simple_lightblue);

        // 10 dp horizontal and 15 dp vertical padding, converted to pixels for the screen density.
        int horizontalPadding = DimensionUtils.dpToPx(getContext(), 10.0F);
        int verticalPadding = DimensionUtils.dpToPx(getContext(), 15.0F);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding,
                verticalPadding);
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // Reuses the EditContainer styleable.
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, Styleables.Attrs.EditContainer, 0, 0);

        try
        {
            title = attributes.getString(R.styleable.EditContainer_editContainerTitle);
        }
        finally
        {
            attributes.recycle();
        }
    }

    protected View inflateContent()
    {
        int layoutId = getLayoutId();
        // With attachToRoot true the layout is added to this row, and the returned view is this
        // row rather than the layout root.
        View content = LayoutInflater.from(getContext()).inflate(layoutId,
                this, true);

        titleTextView = (TextView) findViewById(R.id.component_edit_row_name);

        // Only a non-empty title replaces the text that the layout defines.
        if(!TextUtils.isEmpty(title))
        {
            setTitle(title);
        }

        return content;
    }

    protected int getLayoutId()
    {
        return R.layout.component_edit_row;
    }

    protected void setTitle(int resId)
    {
        setTitle(getContext().getString(resId));
    }

    /**
     * Unlike setTitle(), this also stores the value, so getTitle() and setGrayTitle() use it
     * later.
     */
    public void setInitialTitle(String newTitle)
    {
        this.title = newTitle;
        setTitle(newTitle);
    }

    public void setTitle(String newTitle)
    {
        int color = R.color.blue_title_default;
        setTitleWithColor(newTitle, color);
    }

    protected final void setGrayTitle()
    {
        int color = R.color.gray_text;
        // This greys the stored title, not the text currently shown.
        setTitleWithColor(getTitle(), color);
    }

    protected final void setTitleWithColor(String newTitle, int color)
    {
        titleTextView.setText(newTitle);
        setTitleState(color);
    }

    public void setTitleState(int color)
    {
        // The argument is a colour resource id that is resolved here, so passing an
        // already-resolved colour value fails the lookup.
        int colorValue = getResources().getColor(color);
        titleTextView.setTextColor(colorValue);
    }

    public void setValid(boolean isValid)
    {
        if(isValid)
        {
            setTitleState(R.color.blue_title_default);
        }
        else
        {
            setTitleState(R.color.red);
        }
    }

    protected String getTitle()
    {
        return title;
    }

    protected TextView getTitleTextView()
    {
        return titleTextView;
    }

}
