/*
 * A compound LinearLayout that inflates a title, an inner list container and a progress loader,
 * and sends children added to it into that inner list. Attributes are read before inflation so
 * that initViews() can apply the title. addView() keeps the normal behaviour until listContainer
 * has been found, which lets inflation attach the layout's own views directly to this container.
 * setLoading() shows or hides the loader.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import gbis.gbandroid.R;

import unnamed.Styleables;

public class EditContainer extends LinearLayout
{
    private TextView titleView;
    private LinearLayout listContainer;
    private ProgressBar loader;

    private String title = "";

    public EditContainer(Context context)
    {
        super(context);
        initViews();
    }

    public EditContainer(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        readAttributes(context, attrs);
        initViews();
    }

    public EditContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        readAttributes(context, attrs);
        initViews();
    }

    private void readAttributes(Context context, AttributeSet attrs)
    {
        // obtainStyledAttributes returns a TypedArray that must be recycled, so recycle() sits in
        // finally and runs even if reading fails.
        TypedArray attributes = context.getTheme()
                .obtainStyledAttributes(attrs, Styleables.Attrs.EditContainer, 0, 0);

        try
        {
            // The title is null when unset, and setTitle() then hides the title view.
            title = attributes.getString(R.styleable.EditContainer_editContainerTitle);
        }
        finally
        {
            attributes.recycle();
        }
    }

    private void initViews()
    {
        LayoutInflater.from(getContext()).inflate(
                R.layout.component_edit_container, this);

        titleView = (TextView) findViewById(R.id.component_edit_container_title);
        listContainer = (LinearLayout) findViewById(R.id.component_edit_container_list);
        loader = (ProgressBar) findViewById(R.id.component_edit_container_loader);

        // The title is applied only after the views are looked up, because setTitle() needs
        // titleView.
        setTitle(title);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params)
    {
        // During inflate() listContainer is still null, so the layout's own root views attach
        // directly to this container. Children added after the constructor, such as rows declared
        // inside this view in XML, go into the inner list.
        if(listContainer == null)
        {
            super.addView(child, params);
        }
        else if(getOrientation() == HORIZONTAL)
        {
            // A horizontal container makes its inner list horizontal too, so the moved children
            // line up the same way.
            listContainer.setOrientation(HORIZONTAL);
            listContainer.addView(child, params);
        }
        else
        {
            addToList(child, params);
        }
    }

    private void addToList(View child, ViewGroup.LayoutParams params)
    {
        listContainer.addView(child, params);
    }

    private void setTitle(String newTitle)
    {
        if(TextUtils.isEmpty(newTitle))
        {
            titleView.setVisibility(View.GONE);
        }
        else
        {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(newTitle);
        }
    }

    public void setLoading(boolean isLoading)
    {
        // GONE rather than INVISIBLE, so the hidden loader takes no space.
        int visibility = (isLoading) ? View.VISIBLE : View.GONE;
        loader.setVisibility(visibility);
    }
}
