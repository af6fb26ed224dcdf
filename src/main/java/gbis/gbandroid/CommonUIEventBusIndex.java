/*
 * Registers subscriber descriptors for three UI classes in a static, class-keyed table: the
 * filters ribbon, the sort filter and the broadcast banner presenters. Each entry pairs a handler
 * method name with an event type and ThreadMode.MAIN. getSubscriberInfo returns the matching
 * descriptor or null.
 */
package gbis.gbandroid;

import com.solbetor.mobile.common.StationListQueryServiceDelegate;
import com.solbetor.mobile.common.events.AuthHaveChangedEvent;
import com.solbetor.mobile.common.events.BannerInstantWinUpdateEvent;
import com.solbetor.mobile.common.events.BroadcastBannerEvent;
import com.solbetor.mobile.common.events.StationSortChangedEvent;
import com.solbetor.mobile.station.ui.filters.FiltersRibbonPresenter;
import com.solbetor.mobile.station.ui.filters.sort.SortFilterPresenter;
import com.solbetor.ui.broadcast.banner.BroadcastBannerPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.AmenitiesFilterMessage;
import unnamed.BrandsFilterMessage;
import unnamed.FilterResetMessage;
import unnamed.FuelTypeSelectedMessage;
import unnamed.PaymentTypeFilterMessage;
import unnamed.RadiusFilterMessage;
import unnamed.SearchQueryChangedMessage;
import unnamed.SimpleSubscriberDescriptor;
import unnamed.SortOrderSelectedMessage;
import unnamed.StationCountChangedMessage;
import unnamed.SubscriberDescriptor;
import unnamed.SubscriberIndex;
import unnamed.SubscriberMethodDescriptor;

public class CommonUIEventBusIndex implements SubscriberIndex {

    /**
     * Filled only in the static initializer via putIndex and never changed afterwards within this
     * class.
     */
    private static final Map<Class<?>, SubscriberDescriptor> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberDescriptor>();
        // All ten entries use the same name "onEvent", so the method name alone does not identify
        // a handler; each is told apart by its event type. The subscriber therefore needs a
        // matching onEvent overload for every listed event class, from the search-in-progress
        // event through the radius filter message.
        putIndex(new SimpleSubscriberDescriptor(FiltersRibbonPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", StationListQueryServiceDelegate.SearchInProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", SortOrderSelectedMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", SearchQueryChangedMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", StationCountChangedMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", BrandsFilterMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", FilterResetMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", FuelTypeSelectedMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", AmenitiesFilterMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", PaymentTypeFilterMessage.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onEvent", RadiusFilterMessage.class, ThreadMode.MAIN),
        }));
        // Single handler for StationSortChangedEvent, separate from FiltersRibbonPresenter's
        // SortOrderSelectedMessage entry.
        putIndex(new SimpleSubscriberDescriptor(SortFilterPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onEvent", StationSortChangedEvent.class, ThreadMode.MAIN),
        }));
        // Only the instant-win and auth-change entries here carry the extra 0 and true arguments;
        // the BroadcastBannerEvent entry uses the shorter three-argument form.
        putIndex(new SimpleSubscriberDescriptor(BroadcastBannerPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onInstantWinUpdateEvent", BannerInstantWinUpdateEvent.class, ThreadMode.MAIN, 0, true),
            new SubscriberMethodDescriptor("onEvent", BroadcastBannerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onAuthHaveChangedEvent", AuthHaveChangedEvent.class, ThreadMode.MAIN, 0, true),
        }));
    }

    /**
     * HashMap.put semantics: a later descriptor for the same subscriber class replaces the earlier
     * one.
     */
    private static void putIndex(SubscriberDescriptor info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberDescriptor getSubscriberInfo(Class<?> subscriberClass) {
        // Exact class match only; null is returned for any class not registered above, including
        // subclasses.
        SubscriberDescriptor info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
