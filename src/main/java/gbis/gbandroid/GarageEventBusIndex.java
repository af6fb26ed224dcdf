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

import unnamed.SimpleSubscriberDescriptor;
import unnamed.SubscriberDescriptor;
import unnamed.SubscriberIndex;
import unnamed.SubscriberMethodDescriptor;

/**
 * Lookup table for the fuel-log station picker. StationPickerPresenter is its only subscriber.
 * Each method name and event type must match a handler on that presenter exactly; a mismatch
 * silently drops that event. All eighteen handlers run on the main thread, so they may update the
 * map, cards and search views directly.
 */
public class GarageEventBusIndex implements SubscriberIndex {

    private static final Map<Class<?>, SubscriberDescriptor> subscriptionsByClass;

    static {
        subscriptionsByClass = new HashMap<Class<?>, SubscriberDescriptor>();
        // Every event has its own distinct method name. The exception to the naming pattern is
        // "onLocationPermissionNotGrantedRowClicked", which has no Event suffix. It must stay
        // exactly as the presenter spells it. Adding a picker event requires both a handler on the
        // presenter and a line here.
        putIndex(new SimpleSubscriberDescriptor(StationPickerPresenter.class, true, new SubscriberMethodDescriptor[] {
            new SubscriberMethodDescriptor("onMapReadyEvent", MapReadyEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onStationMarkerClickedEvent", StationMarkerClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onDetailsCardShownEvent", DetailsCardShownEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onHideDetailsCardEndEvent", HideDetailsCardEndEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onMapCameraIdleEvent", MapCameraIdleEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onMapClickedEvent", MapClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onDeselectPreviousSelectedMarkerEvent", DeselectPreviousSelectedMarkerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSelectButtonClickedEvent", SelectButtonClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSearchBarClickedEvent", SearchBarClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onCancelButtonClickedEvent", CancelButtonClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSearchTextChangedEvent", SearchTextChangedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onCurrentSearchRowClickedEvent", CurrentSearchRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onRecentSearchRowClickedEvent", RecentSearchRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSearchResultsRowClickedEvent", SearchResultsRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSelectedStationClickedEvent", SelectedStationClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onSearchTextTooShortEvent", SearchTextTooShortEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onLocationPermissionNotGrantedRowClicked", LocationPermissionNotGrantedRowClickedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodDescriptor("onLocationServicesNotEnabledRowClickedEvent", LocationServicesNotEnabledRowClickedEvent.class, ThreadMode.MAIN),
        }));
    }

    /**
     * A second descriptor for the same class would overwrite this one, so all picker handlers must
     * stay in a single entry.
     */
    private static void putIndex(SubscriberDescriptor info) {
        subscriptionsByClass.put(info.getSubscriberClass(), info);
    }

    @Override
    public SubscriberDescriptor getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not listed above.
        SubscriberDescriptor info = subscriptionsByClass.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
