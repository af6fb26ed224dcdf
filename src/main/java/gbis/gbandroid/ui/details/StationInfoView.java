/*
 * A RelativeLayout that shows the header block of a details screen: name, street address, a
 * city/state/zip line, phone number, distance from the current location, and extra content picked
 * by the establishment's runtime type. The constructor inflates the layout once and caches each
 * child view in a field, and showEstablishment later fills those views. A WsStation binds the
 * score container and at most one ad badge. A WsNativeAd shows its logo when it has an image URL
 * and hides the phone number.
 */
package gbis.gbandroid.ui.details;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.LocationManager;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsEstablishment;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsEstablishmentInfo;
import gbis.gbandroid.entities.responses.v3.WsNativeAd;
import gbis.gbandroid.ui.stationsearch.list.StationListAdBadge;
import gbis.gbandroid.ui.views.StationScoreContainer;

import unnamed.DistanceFormatter;

public class StationInfoView extends RelativeLayout {

    private TextView stationNameText, distanceText, addressText, cityStateText, phoneNumberText;
    private StationListAdBadge adBadge;
    private StationScoreContainer scoreContainer;
    private ImageView logoImage;

    public StationInfoView(Context context) {
        this(context, null);
    }

    public StationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this view as the root with attachToRoot true makes the inflated children its own
        // descendants, so the findViewById calls below must run after this line to find them.
        LayoutInflater.from(context).inflate(R.layout.component_details_stationinfo, this, true);
        stationNameText = (TextView) findViewById(R.id.details_stationname);
        distanceText = (TextView) findViewById(R.id.details_distance);
        addressText = (TextView) findViewById(R.id.details_address);
        cityStateText = (TextView) findViewById(R.id.details_citystate);
        phoneNumberText = (TextView) findViewById(R.id.details_phonenumber);
        adBadge = (StationListAdBadge) findViewById(R.id.details_adbadge);
        scoreContainer = (StationScoreContainer) findViewById(R.id.station_score_container);
        logoImage = (ImageView) findViewById(R.id.details_station_logo);
        setBackgroundResource(R.drawable.frame_white_tb);
    }

    /** Fills in the view with data contained in the supplied WsEstablishment. */
    public final void showEstablishment(WsEstablishment establishment, DataManager dataManager, LocationManager locationManager) {
        // Any null argument returns before a view is touched, so whatever text was bound earlier
        // stays on screen.
        if (establishment == null || dataManager == null || locationManager == null) {
            return;
        }

        WsEstablishmentInfo info = establishment.getEstablishmentInfo();

        addressText.setText(info.getDisplayAddress(getContext()));
        stationNameText.setText(info.getName());
        // Builds the combined line as "city, state zip"; for example city Springfield, state IL
        // and zip 62701 give "Springfield, IL 62701".
        cityStateText.setText(String.format("%s, %s %s", info.getCity(), info.getState(), info.getZip()));
        phoneNumberText.setText(info.getPhone());

        Location currentLocation = locationManager.getCurrentLocation();

        String distanceString = "";
        // The distance is computed only when a location exists and reports an accuracy. Otherwise
        // the text is set to the empty string, which clears any distance shown before.
        if (currentLocation != null && currentLocation.hasAccuracy()) {
            distanceString = DistanceFormatter.format(info.distanceFrom(locationManager.getCurrentLocation()),
                                                 dataManager.getDistanceUnit(), info.getCountryType());
        }
        distanceText.setText(distanceString);

        if (establishment instanceof WsStation) {
            WsStation station = (WsStation) establishment;
            scoreContainer.bindStation(station);
            if (station.getAds() != null && station.getAds().size() > 0) {
                for (WsListStationAd ad : station.getAds()) {

                    // Only ads of type 2 or 3 produce the badge, and the break stops at the first
                    // match, so later matching ads in the list are ignored.
                    if (ad.getType() == 2 || ad.getType() == 3) {
                        adBadge.bindAd(ad, station.getId(), locationManager.getCurrentLocation());
                        adBadge.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
        } 
        else if (establishment instanceof WsNativeAd) {
            WsNativeAd ad = (WsNativeAd) establishment;
            // The logo view is made visible only when the ad has a non-empty image URL. The loader
            // chain is then given that URL, the logo size resource, the placeholder and logoImage.
            if (!TextUtils.isEmpty(ad.getImageUrl())) {
                logoImage.setVisibility(View.VISIBLE);
                GBApplication.getImageLoader(getContext()).a(ad.getImageUrl()).f()
                        .a(R.dimen.details_infoview_logo_size, R.dimen.details_infoview_logo_size)
                        .a(WsNativeAd.getPlaceholder(getContext())).b(WsNativeAd.getPlaceholderResId())
                        .a(logoImage);
            }
            // For native ads the phone row is always hidden, whatever phone value was set above.
            phoneNumberText.setVisibility(View.GONE);
        }
    }
}
