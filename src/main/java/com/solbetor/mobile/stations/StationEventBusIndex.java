/*
 * A ready-made table that tells the EventBus which handler methods four presenter classes have,
 * the event type each method takes and the thread it runs on. The bus can then find subscribers
 * through this table. The static block fills a single map keyed by subscriber class when the class
 * loads. getSubscriberInfo only reads that map, which nothing changes afterwards.
 */
package com.solbetor.mobile.stations;

import com.solbetor.mobile.common.events.FavoritesChangedEvent;
import com.solbetor.mobile.common.events.FilterSectionView;
import com.solbetor.mobile.common.events.InstantWinUpdate;
import com.solbetor.mobile.common.events.InstantWinUpdateEvent;
import com.solbetor.mobile.common.events.PermissionChangedEvent;
import com.solbetor.mobile.common.events.StationListEvent;
import com.solbetor.mobile.common.events.StationListRefreshEvent;
import com.solbetor.mobile.station.ui.details.station.StationDetailsPresenter;
import com.solbetor.mobile.station.ui.list.StationListPresenter;
import com.solbetor.mobile.station.ui.reviews.ReviewsPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.FloatingAdUpdatedEvent;
import unnamed.FollowMeStateChangedEvent;
import unnamed.MapCameraIdleEvent;
import unnamed.MapClickedEvent;
import unnamed.MapMovedByUserEvent;
import unnamed.MapReadyEvent;
import unnamed.PriceClickedEvent;
import unnamed.QsrClickEvent;
import unnamed.QsrMarkerClickedEvent;
import unnamed.QuickReportClickedEvent;
import unnamed.ReportPricesClickedEvent;
import unnamed.ShowQsrCardEvent;
import unnamed.ShowStationCardEvent;
import unnamed.SimpleSubscriberInfo;
import unnamed.StationClickedEvent;
import unnamed.StationMarkerClickedEvent;
import unnamed.StationsMapPresenter;
import unnamed.SubscriberInfo;
import unnamed.SubscriberInfoIndex;
import unnamed.SubscriberMethodInfo;

public class StationEventBusIndex implements SubscriberInfoIndex {
    /**
     * Holds one entry per subscriber class; registering the same class twice keeps only the later
     * entry.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfoByClass = new HashMap<>();

    static {
        // The true flag tells the bus to also check the superclasses of the subscriber. Entries
        // without a ThreadMode get the bus default. Handlers are matched by their name as a
        // string, so renaming a presenter method without updating its entry here stops that event
        // from reaching it. The two onEvent entries are told apart only by their event type.
        addSubscriberInfo(new SimpleSubscriberInfo(StationListPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onPermissionChangedEvent", PermissionChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onInstantWinUpdate", InstantWinUpdate.class),
            new SubscriberMethodInfo("onFavoritesChangedEvent", FavoritesChangedEvent.class),
            new SubscriberMethodInfo("onEvent", StationListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", StationListRefreshEvent.class, ThreadMode.MAIN),
        }));

        // In the EventBus index format, the trailing 0 and true are priority 0 and sticky
        // delivery. A sticky event that was posted earlier is therefore delivered when the
        // presenter registers.
        addSubscriberInfo(new SimpleSubscriberInfo(ReviewsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthMayHaveChangedEvent", FilterSectionView.class, ThreadMode.MAIN, 0, true),
        }));

        // This entry uses the same priority-0 sticky setting, so the latest InstantWinUpdateEvent
        // reaches the presenter on registration.
        addSubscriberInfo(new SimpleSubscriberInfo(StationDetailsPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onInstantWinUpdateEvent", InstantWinUpdateEvent.class, ThreadMode.MAIN, 0, true),
        }));

        // All fifteen map presenter handlers run on the main thread, because they act on map and
        // card views.
        addSubscriberInfo(new SimpleSubscriberInfo(StationsMapPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onStationClickedEvent", StationClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPriceClickedEvent", PriceClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQSRClickEvent", QsrClickEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQuickReportClickedEvent", QuickReportClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReportPricesClicked", ReportPricesClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapCameraIdleEvent", MapCameraIdleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFloatingAdUpdated", FloatingAdUpdatedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapReadyEvent", MapReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapClicked", MapClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onQSRMarkerClicked", QsrMarkerClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStationMarkerClicked", StationMarkerClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowStationCard", ShowStationCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowQsrCard", ShowQsrCardEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapMovedByUserEvent", MapMovedByUserEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowMeStateChangedEvent", FollowMeStateChangedEvent.class, ThreadMode.MAIN),
        }));

    }

    private static void addSubscriberInfo(SubscriberInfo subscriberInfo) {
        subscriberInfoByClass.put(subscriberInfo.getSubscriberClass(), subscriberInfo);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> clazz) {
        // Returns null for any class not in the table, telling the bus this index has no entry for
        // it.
        SubscriberInfo info = subscriberInfoByClass.get(clazz);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
