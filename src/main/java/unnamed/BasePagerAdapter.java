/*
 * Turns the views a subclass builds into pager pages, using each view itself as its page's key
 * object, and rebuilds every page whenever the data set changes.
 */
package unnamed;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/** A pager adapter of plain views: each page is the view createView makes (written from GalleryViewPager). */
public abstract class BasePagerAdapter extends PagerAdapter {
    public abstract View createView(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(position);
        // A view can have only one parent, so one still attached elsewhere is detached before it
        // is added here.
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged recreate all pages instead of
        // keeping stale ones.
        return POSITION_NONE;
    }
}
