/*
 * ViewPager of station edit pages that acts as the adapter's StationEditListener and turns page
 * events into PagerListener calls. Next moves to the following page or, on the last page, asks the
 * owner to submit; comment, photo and step events are forwarded unchanged.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;

import gbis.gbandroid.ui.GbViewPager;

import unnamed.StationEditPagerAdapter;

public class StationEditViewPager extends GbViewPager implements StationEditView.StationEditListener
{
    private PagerListener listener;

    public interface PagerListener
    {
        void onCommentRequested();

        void onPhotoRequested();

        void onSubmit();

        void onStepSelected(final int step);
    }

    public StationEditViewPager(final Context context)
    {
        this(context, null);
    }

    public StationEditViewPager(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * The adapter must be set through this overload for the pager to be registered as its
     * StationEditListener after the base call.
     */
    public void setAdapter(final StationEditPagerAdapter adapter)
    {
        super.setAdapter(adapter);
        getAdapter().setStationEditListener(this);
    }

    @Override public StationEditPagerAdapter getAdapter()
    {
        return (StationEditPagerAdapter)super.getAdapter();
    }

    public void setStationEditViewPagerListener(final PagerListener listener)
    {
        this.listener = listener;
    }

    @Override public final void onNextClicked()
    {
        new StringBuilder().append(getCurrentItem()).append("==").append(getAdapter().getCount());
        // Last page check: with 3 pages and current item 2, 2 + 1 == 3 triggers onSubmit; from
        // item 1 the pager moves to item 2 instead.
        if (getCurrentItem() + 1 == getAdapter().getCount())
            listener.onSubmit();
        else
            setCurrentItem(getCurrentItem() + 1);
    }

    @Override public final void onCommentClicked()
    {
        if (listener != null)
            listener.onCommentRequested();
    }

    @Override public final void onPhotoClicked()
    {
        if (listener != null)
            listener.onPhotoRequested();
    }

    @Override public final void onStepSelected(final int step)
    {
        if (listener != null)
            listener.onStepSelected(step);
    }

    /**
     * Title and icon come from the adapter for the page currently shown.
     */
    public String getTitle()
    {
        return getAdapter().getTitle(getCurrentItem());
    }

    public int getIcon()
    {
        return getAdapter().getIcon(getCurrentItem());
    }
}
