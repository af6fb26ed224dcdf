/*
 * Supplies the greenrobot EventBus with a ready-made subscriber description for
 * StationPickerPresenter, listing eighteen handler methods for the fuel-log station picker's map,
 * search and selection events. Unlike the other index files here, it uses greenrobot's own
 * SubscriberInfoIndex, SimpleSubscriberInfo and SubscriberMethodInfo types directly, so it can be
 * handed to the bus builder as an index. The table is built once in the static initializer through
 * putIndex and then only read by getSubscriberInfo. Each handler is listed by method name and
 * event type and asks for ThreadMode.MAIN delivery, so the presenter's handlers run on the Android
 * main thread.
 */
package gbis.gbandroid;

import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.CancelButtonClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.CurrentSearchRowClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.DeselectPreviousSelectedMarkerEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.DetailsCardShownEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.HideDetailsCardEndEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.LocationPermissionNotGrantedRowClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.LocationServicesNotEnabledRowClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapCameraIdleEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.MapReadyEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.RecentSearchRowClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchBarClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchResultsRowClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchTextChangedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SearchTextTooShortEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SelectButtonClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.SelectedStationClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationMarkerClickedEvent;
import com.solbetor.mobile.garage.ui.logs.fuel.station.picker.StationPickerPresenter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * A single instance holds no per-instance state; every instance reads the same static map.
 */
public class GarageEventBusIndex implements SubscriberInfoIndex {

    /**
     * Only putIndex writes this map, and only during static initialization.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberInfo>();
        // The true flag is SimpleSubscriberInfo's shouldCheckSuperclass, which tells the bus to
        // keep searching superclasses for more subscriber methods. Method names are resolved
        // against StationPickerPresenter using these strings and event types, so each string must
        // match a real method. For example, "onLocationPermissionNotGrantedRowClicked" lacks the
        // "Event" suffix the other names have and must stay exactly as the method is declared.
        putIndex(new SimpleSubscriberInfo(StationPickerPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onMapReadyEvent", MapReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onStationMarkerClickedEvent", StationMarkerClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDetailsCardShownEvent", DetailsCardShownEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideDetailsCardEndEvent", HideDetailsCardEndEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapCameraIdleEvent", MapCameraIdleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMapClickedEvent", MapClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDeselectPreviousSelectedMarkerEvent", DeselectPreviousSelectedMarkerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectButtonClickedEvent", SelectButtonClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchBarClickedEvent", SearchBarClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCancelButtonClickedEvent", CancelButtonClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchTextChangedEvent", SearchTextChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCurrentSearchRowClickedEvent", CurrentSearchRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onRecentSearchRowClickedEvent", RecentSearchRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchResultsRowClickedEvent", SearchResultsRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSelectedStationClickedEvent", SelectedStationClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSearchTextTooShortEvent", SearchTextTooShortEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationPermissionNotGrantedRowClicked", LocationPermissionNotGrantedRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLocationServicesNotEnabledRowClickedEvent", LocationServicesNotEnabledRowClickedEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second SimpleSubscriberInfo for the same class would silently replace the first, dropping
     * its methods.
     */
    private static void putIndex(SubscriberInfo info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class except StationPickerPresenter; subclasses are not matched
        // because lookup uses Class equality.
        SubscriberInfo info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
