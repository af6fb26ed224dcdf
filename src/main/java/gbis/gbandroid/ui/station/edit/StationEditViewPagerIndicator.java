/*
 * LinearLayout that always lays out its children horizontally, whichever constructor creates it.
 */
package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class StationEditViewPagerIndicator extends LinearLayout
{
    public StationEditViewPagerIndicator(final Context context)
    {
        this(context, null);
    }

    /**
     * The one- and two-argument constructors chain to the three-argument one with defStyle -1, so
     * initOrientation runs for each.
     */
    public StationEditViewPagerIndicator(final Context context, final AttributeSet attrs)
    {
        this(context, attrs, -1);
    }

    public StationEditViewPagerIndicator(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initOrientation();
    }

    private void initOrientation()
    {
        setOrientation(HORIZONTAL);
    }
}
