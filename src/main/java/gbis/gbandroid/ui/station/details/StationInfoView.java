/*
 * Displays a venue's name, address and city line. Depending on the venue kind, it then shows
 * either ad badges for a gas station or a tappable phone number for a quick service restaurant.
 * bindVenue fills the views and stores the venue id and the phone number, and onPhoneNumberClick
 * later uses both to log the tap and dial.
 */
package gbis.gbandroid.ui.station.details;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsListStationAd;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v2.WsVenue;
import gbis.gbandroid.entities.responses.v3.WsQuickServiceRestaurant;
import gbis.gbandroid.entities.responses.v3.WsVenueInfo;
import gbis.gbandroid.ui.station.list.components.StationListAdBadge;

import unnamed.ActivityContext;
import unnamed.ActionLogger;
import unnamed.App;
import unnamed.DataManager;
import unnamed.LocationProvider;
import unnamed.PhoneUtils;
import unnamed.StationClickEvent;
import com.solbetor.mobile.common.utils.ViewUtils;

public class StationInfoView extends RelativeLayout {

    @BindView(R.id.textInfo) public TextView nameText;
    @BindView(R.id.textAddress) public TextView addressText;
    @BindView(R.id.textCity) public TextView cityText;
    @BindView(R.id.textNumber) public TextView phoneText;
    @BindView(R.id.adbadge_container) public LinearLayout adbadgeContainer;
    @BindView(R.id.adbadge_first) public StationListAdBadge adBadgeFirst;
    @BindView(R.id.adbadge_second) public StationListAdBadge adBadgeSecond;
    @BindView(R.id.enterprise_adbadge) public StationListAdBadge enterpriseAdBadge;
    @BindColor(R.color.silver) public int silverColor;

    /**
     * Saved by bindVenue for the analytics event and action log in onPhoneNumberClick.
     */
    private int stationId;
    /**
     * Set only in the quick service restaurant branch of bindVenue; while it has never been set,
     * phone taps return early.
     */
    private String phoneNumber;

    /**
     * Both shorter constructors chain to the three-argument one, so inflation and binding happen
     * once on every construction path.
     */
    public StationInfoView(Context context) {
        this(context, null);
    }

    public StationInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StationInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes this view the layout's parent, and
        // ButterKnife.bind must follow because the bound ids exist only after inflation.
        LayoutInflater.from(context).inflate(R.layout.component_details_stationinfo, this, true);
        ButterKnife.bind(this);
        setBackgroundResource(R.drawable.top_rounded_background);
    }

    public void bindVenue(WsVenue venue, DataManager dataManager,
                          LocationProvider locationProvider) {
        // Any null argument makes the call a no-op, leaving earlier text and badges in place.
        if (venue == null || dataManager == null || locationProvider == null) return;

        stationId = venue.getVenueId();
        final WsVenueInfo venueInfo = venue.getVenueInfo();
        if (venueInfo != null) {
            addressText.setText(venueInfo.getAddressForContext(getContext()));
            nameText.setText(venueInfo.getName());
            // Builds "city, state zip", for example "Springfield, IL 62701".
            cityText.setText(String.format("%s, %s %s",
                    venueInfo.getCity(),
                    venueInfo.getState(),
                    venueInfo.getZip()));
        }

        if (venue instanceof WsStation) {
            final WsStation station = ((WsStation) venue);
            if(station.getListAds() != null && station.getListAds().size() > 0){
                // adCount only chooses between the two badges: the first qualifying ad fills
                // adBadgeFirst, and the second fills adBadgeSecond and ends the loop. For types 1,
                // 2, 4, 3, 2, the ads at positions 1 and 3 are shown and the rest are ignored.
                int adCount = 0;
                for (WsListStationAd ad : station.getListAds()) {
                    // Only ad types 2 and 3 are shown as badges, at most two of them.
                    if (ad.getType() == 2 || ad.getType() == 3){
                        if(adCount == 0) {
                            adBadgeFirst.bind(ad, station.getVenueId(), locationProvider.getLocation());
                            adBadgeFirst.setVisibility(View.VISIBLE);
                            adCount++;
                        } else {
                            adBadgeSecond.bind(ad, station.getVenueId(), locationProvider.getLocation());
                            adBadgeSecond.setVisibility(View.VISIBLE);
                            break;
                        }
                    }
                }
            }

            // The enterprise badge's visibility is set in both branches, so rebinding a station
            // always updates it.
            if (station.getInfo().isEnterprise()) {
                enterpriseAdBadge.setVisibility(View.VISIBLE);
                enterpriseAdBadge.setImageResource(R.drawable.business_badge);
            } else {
                enterpriseAdBadge.setVisibility(View.GONE);
            }

            // Stations show the badge row and hide the phone number.
            adbadgeContainer.setVisibility(VISIBLE);
            ViewUtils.hide(phoneText);
        } else if (venue instanceof WsQuickServiceRestaurant) {
            // The restaurant branch checks venueInfo again and returns before reading the phone
            // when it is null.
            if (venue.getVenueInfo() == null) return;
            final WsQuickServiceRestaurant qsr = ((WsQuickServiceRestaurant) venue);
            phoneNumber = qsr.getVenueInfo().getPhone();
            // Without a phone number the number text field is left untouched
            if (TextUtils.isEmpty(phoneNumber)) {
                return;
            }
            phoneText.setText(qsr.getVenueInfo().getPhone());
            phoneText.setVisibility(View.VISIBLE);
            ViewUtils.hide(adbadgeContainer);
        }
    }

    @OnClick(R.id.textNumber) public void onPhoneNumberClick() {
        if (TextUtils.isEmpty(phoneNumber)) return;

        // Analytics needs an ActivityContext; in any other host context the event is skipped, but
        // logging and dialing still go ahead.
        if (getContext() instanceof ActivityContext) {
            App.getInstance().getAnalyticsTracker()
                    .track(new StationClickEvent((ActivityContext) getContext(), "Button", stationId));
        }

        // The tap is logged through ActionLogger with the station id and the current location
        // before dialing.
        ActionLogger.getInstance().log(15, stationId, App.getInstance().getLocationProvider().getLocation());
        PhoneUtils.dial(phoneNumber, getContext());
    }
}
