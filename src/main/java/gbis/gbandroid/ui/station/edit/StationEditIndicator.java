package gbis.gbandroid.ui.station.edit;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import gbis.gbandroid.R;

import unnamed.StationEditPagerAdapter;

/**
 * Clase para un componente que muestra los tabs de una estacion.
 * 
 */
public class StationEditIndicator extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private StationEditViewPager viewPager;

    public StationEditIndicator(Context context) {
        this(context, null);
    }

    public StationEditIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initIndicator();
    }

    private void initIndicator() {
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setShowDividers(SHOW_DIVIDER_MIDDLE);
        setDividerDrawable(getContext().getResources().getDrawable(R.drawable.divider_blue_gb_vertical));
    }

    /**
     * Establece un {@link StationEditViewPager} para mostrar los tabs
     * dependiendo el numero de paginas del {@link StationEditViewPager}
     */
    public void setStationEditViewPager(StationEditViewPager viewPager) {
        // Takes over the pager's page-change listener, replacing any listener set before, so tab
        // highlighting follows swipes. Call only once: each call adds another full set of tabs.
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
        buildTabs();
    }

    /**
     * Crea los tabs dependiendo el numero de paginas del
     * {@link StationEditViewPager}
     */
    private void buildTabs() {
        // The pager must already have its adapter. Tabs are built once and don't follow later
        // changes to the page count.
        StationEditPagerAdapter adapter = viewPager.getAdapter();
        int size = adapter.getCount();
        for (int i = 0; i < size; i++) {
            View newTab = createTab(adapter.getTitle(i), adapter.getIconId(i));
            // getChildCount() is 0 only before the first addView, so only the first tab starts
            // selected.
            newTab.setSelected(getChildCount() == 0);
            newTab.setOnClickListener(this);
            addView(newTab);
        }
    }

    /**
     * Crea un tab a partir de un titulo y un icono.
     */
    private View createTab(String title, int icon) {
        StationEditIndicatorTab tab = new StationEditIndicatorTab(getContext());
        tab.setTitle(title);
        tab.setIcon(icon);
        return tab;
    }

    /* Implementa los metodos de OnPageChangeListener. */

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Tab i stands for page i. This holds only while the tabs are the only children, added in page
     * order.
     */
    public void onPageSelected(int selectedPage) {

        /* Selecciona el tab del {@code selectedPage}. */
        int size = getChildCount();
        for (int i = 0; i < size; i++) {
            boolean selected = i == selectedPage;
            getChildAt(i).setSelected(selected);
        }
    }

    /* Implementa los metodos OnClickListener. */

    @Override
    public void onClick(View v) {
        // A tab's position among the children is its page index. A view that isn't a child gives
        // -1 and is ignored.
        int index = indexOfChild(v);
        if (index >= 0) {
            viewPager.setCurrentItem(index, true);
        }
    }
}
