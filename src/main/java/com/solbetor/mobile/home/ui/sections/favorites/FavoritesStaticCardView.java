/*
 * Shows a static favourites card with a title and subtitle. Taps are reported to a
 * FavoritesStaticCardListener and logged as a view-all-favourites analytics event. Construction
 * inflates the layout, runs ViewInjector, finds the two text views and wires the card layout's
 * click; onDestroy unbinds the collected views.
 */
package com.solbetor.mobile.home.ui.sections.favorites;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import unnamed.ViewAllFavoritesEvent;
import unnamed.CardUtils;
import com.solbetor.mobile.common.DataManagerDelegate;
import unnamed.AnalyticsSource;
import unnamed.AnalyticsTracker;
import unnamed.Destroyable;
import unnamed.Formatter;
import unnamed.ViewUnbinder;
import com.solbetor.mobile.common.utils.ViewUtils;
import unnamed.R3;
import unnamed.ViewInjector;

public class FavoritesStaticCardView extends FrameLayout implements Destroyable {

    private FavoritesStaticCardListener listener;
    private ViewUnbinder viewBinder;
    private TextView titleView;
    private TextView subtitleView;
    public AnalyticsTracker analytics;
    public DataManagerDelegate preferences;
    public Formatter formatter;

    public FavoritesStaticCardView(Context context) {
        super(context);

        initializeViews();
    }

    public FavoritesStaticCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews();
    }

    public FavoritesStaticCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initializeViews();
    }

    private void initializeViews() {
        LayoutInflater.from(getContext()).inflate(R3.layout.component_home_favorite_static_card, this, true);
        ViewInjector.inject(this);
        viewBinder = new ViewUnbinder();

        titleView = (TextView) findViewById(R3.id.home_favorites_static_title);
        subtitleView = (TextView) findViewById(R3.id.home_favorites_static_subtitle);

        ViewUtils.setOnClick(findViewById(R3.id.home_favorites_static_card_layout), viewBinder, () -> {
            onCardClicked();
            return null;
        });

        viewBinder.add(titleView, subtitleView);
    }

    @Override
    public final void onDestroy() {
        viewBinder.unbind();
    }

    /**
     * Without a listener, a tap does nothing and logs nothing. With one, the listener is notified
     * first. The event then takes its analytics source from the listener, the screen name from the
     * formatter, and the user state from the formatter and preferences, passed through
     * CardUtils.format.
     */
    private void onCardClicked() {
        if (listener != null) {
            listener.onStaticCardClicked();
            analytics.track(new ViewAllFavoritesEvent(listener.getAnalyticsSource(),
                    "View_All_Favorites_Cell",
                    "Favorites",
                    formatter.getScreenName(),
                    CardUtils.format(formatter.getUserState(preferences))));
        }
    }

    public void setListener(FavoritesStaticCardListener listener) {
        this.listener = listener;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        subtitleView.setText(subtitle);
    }

    /**
     * Implemented by FavoritesPagerContainer, which both handles the tap and supplies the
     * analytics source.
     */
    public interface FavoritesStaticCardListener {
        void onStaticCardClicked();

        AnalyticsSource getAnalyticsSource();
    }
}
