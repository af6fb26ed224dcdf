/*
 * Lists what a station row exposes: text setters for name, address, price, timestamp and distance,
 * the brand logo and cash indicator, and show/hide pairs for quick reports, contest notices,
 * inline and stitched ads, the business badge and two ad badges. The map card's presenter fills
 * only the text, logo and cash parts.
 */
package unnamed;

import android.location.Location;
import android.support.annotation.Nullable;

import com.solbetor.mobile.common.entities.BrandLogo;
import com.solbetor.mobile.common.entities.responses.v2.WsListStationAd;
import com.solbetor.mobile.common.entities.responses.v2.WsStation;
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo;

/** What a station row presenter asks of the older station rows (the map's card `StationMapRow`). */
public interface StationRowView {
    void setVenueName(String stationName);

    /**
     * Empty without a usable location; otherwise one decimal plus km or mi, so 3218.688 metres in
     * a mile country gives "2.0 mi".
     */
    void setDistance(String distance);

    String getAddressString(WsVenueInfo venueInfo);

    void setAddressAndCity(String addressAndCity);

    /**
     * Null when the station's brand id is 0; otherwise an unbuilt builder carrying the brand's id
     * and version.
     */
    void setBrandLogo(@Nullable BrandLogo.Builder brandLogoBuilder);

    void setCashIndicatorVisible(boolean acceptsCash);

    void setPrice(String priceText);

    void setTimestamp(String timestampText);

    void showQuickReport();

    void hideQuickReport();

    void showQuickReportProgress();

    void showContestNotice();

    void hideContestNotice();

    void showInlineAd(WsListStationAd ad, int position, Location location);

    void hideInlineAd();

    void showBusinessBadge();

    void hideBusinessBadge();

    void showStitchedAd(WsStation station);

    void hideStitchedAd();

    void showFirstAdBadge(WsListStationAd ad, int position, Location location);

    void showSecondAdBadge(WsListStationAd ad, int position, Location location);

    void hideFirstAdBadge();

    void hideSecondAdBadge();
}
