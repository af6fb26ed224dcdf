package unnamed;

import android.location.Location;
import android.text.format.DateUtils;

import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.Station;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v2.WsStationInformation;
import com.solbetor.mobile.common.entities.responses.v3.WsPrice;
import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.entities.responses.v2.WsCountry;
import com.solbetor.mobile.common.interfaces.StationListListener;
import com.solbetor.mobile.station.di.StoredMappings;

import java.util.Locale;

/**
 * the older station map card's presenter (written from `StationMapRow`): the station's name, address, brand
 * logo, its lowest price of the default fuel (regular, 1) in its country's format with how long ago it was seen ("---"
 * without one) and whether it is a cash price, and the distance from the user in the country's unit (none without a
 * location); a tap on the price, the details or the
 * directions tells the row's listener.
 */
public class StationMapRowPresenter {
    static final int FUEL_REGULAR = 1;

    private final StationRowView view;
    private StationListListener listener;
    private Station station;
    private int position;

    public StationMapRowPresenter(StationRowView view) {
        this.view = view;
    }

    public void setListener(StationListListener listener) {
        this.listener = listener;
    }

    public WsStation getStation() {
        return station == null ? null : station.getStation();
    }

    public void bindStation(Station station, int position) {
        this.station = station;
        this.position = position;
        WsStation wsStation = station.getStation();
        if (wsStation == null || wsStation.getInfo() == null) return;
        WsStationInformation info = wsStation.getInfo();
        view.setVenueName(info.getName());
        view.setAddressAndCity(view.getAddressString(info));
        view.setBrandLogo(info.getGasBrandId() == 0 ? null
                : new BrandLogo.Builder().id(info.getGasBrandId()).version(info.getGasBrandVersion()));
        WsPrice price = wsStation.getLowestPrice(FUEL_REGULAR);
        view.setPrice(new StationPriceFormatter(() -> FUEL_REGULAR, mappings()::getCountryByCode).getDisplayPrice(wsStation));
        if (price == null || price.getValue() <= 0) {
            view.setTimestamp("");
            view.setCashIndicatorVisible(false);
        } else {
            long seen = price.getTimeSpottedMs();
            view.setTimestamp(seen > 0 ? DateUtils.getRelativeTimeSpanString(seen).toString() : "");
            view.setCashIndicatorVisible(price.getPriceTypeId() == WsPrice.TYPE_ID_CASH);
        }
        view.setDistance(distanceTo(info));
    }

    private String distanceTo(WsStationInformation info) {
        Location user = App.getInstance().getLocationProvider().getLocation();
        if (user == null || (user.getLatitude() == 0 && user.getLongitude() == 0)) return "";
        float[] meters = new float[1];
        Location.distanceBetween(user.getLatitude(), user.getLongitude(), info.getLatitude(), info.getLongitude(), meters);
        WsCountry country = mappings().getCountryByCode(info.getCountry());
        boolean km = country != null && "km".equals(country.getDistanceUnits());
        return String.format(Locale.US, km ? "%.1f km" : "%.1f mi", meters[0] / (km ? 1000f : 1609.344f));
    }

    private static MappingsManager mappings() {
        return new StoredMappings(App.getInstance().getDataManager());
    }

    public void onPriceClicked(String source) {
        if (listener != null && station != null) listener.onReportPricesClicked(station, source);
    }

    public void onDetailsClicked() {
        if (listener != null && station != null) listener.onStationClicked(station, position);
    }

    public void onDirectionsClicked() {
        if (listener instanceof DirectionsListener && station != null) ((DirectionsListener) listener).onDirectionsClicked();
    }

    /** A row listener that also takes the card's directions button (the map, which opens the maps app). */
    public interface DirectionsListener {
        void onDirectionsClicked();
    }
}
