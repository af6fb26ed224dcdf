/*
 * A view that shows a station-score badge: an icon plus a message that depends on whether the user
 * is close enough to the station. bindStation() hides the view, then reveals it only when scores
 * are enabled and the station has a score with a positive tier. It then loads that tier's image
 * into the icon and compares the station's distance from the current location with a limit from
 * the data manager. The managers come from the application singleton and are not fetched in edit
 * mode, and bindStation() needs them.
 */
package gbis.gbandroid.ui.views;

import android.content.Context;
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
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsStationScore;

public class StationScoreContainer extends RelativeLayout
{
    private DataManager dataManager;
    private LocationManager locationManager;
    private Context context;
    private TextView textView;
    private ImageView icon;

    public StationScoreContainer(Context context)
    {
        this(context, null);
    }

    public StationScoreContainer(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public StationScoreContainer(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.component_station_score, this, true);

        textView = (TextView) findViewById(R.id.station_score_text);
        icon = (ImageView) findViewById(R.id.station_score_icon);

        // Layout editors run no application, so the singleton lookup is skipped there.
        if(!isInEditMode())
        {
            GBApplication application = GBApplication.getInstance();
            dataManager = application.getDataManager();
            locationManager = application.getLocationManager();
        }

        this.context = context;

        textView = (TextView) findViewById(R.id.station_score_text);
        icon = (ImageView) findViewById(R.id.station_score_icon);
    }

    public final void bindStation(WsStation station)
    {
        // The view is hidden first, so rebinding to a station without a score clears an earlier
        // badge.
        setVisibility(View.GONE);

        if(dataManager.isStationScoreEnabled())
        {
            WsStationScore score = station.getScore();
            if(score != null && score.getTier() > 0)
            {
                setVisibility(View.VISIBLE);

                // The image URL depends on the tier, and icon_coin is passed along with it.
                String imageUrl = dataManager.getStationScoreImageUrl(score.getTier());
                int placeholder = R.drawable.icon_coin;

                GBApplication.loadImage(context, imageUrl).a().d().a(placeholder).a(icon);

                // Example: with a limit of 500, a distance of 320 shows the "available" text at
                // full opacity, while a distance of 800 dims the icon to 40% and asks the user to
                // get closer.
                if(station.getLocation().distanceTo(locationManager.getCurrentLocation()) < dataManager.getStationScoreDistanceLimit())
                {
                    textView.setText(R.string.station_details_bonus_points_available);
                    icon.setAlpha(1f);
                }
                else
                {
                    textView.setText(R.string.station_details_bonus_points_get_closer);
                    icon.setAlpha(0.4f);
                }
            }
        }
    }
}
