/*
 * Shows a candidate station's name, street address and city/state from a WsStationInformation,
 * with a brand logo beside the name. Each of the three constructors inflates the same layout and
 * looks up its three text views; setStationInformation then fills them and picks the logo source
 * from the brand id.
 */
package gbis.gbandroid.ui.station.suggestion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import gbis.gbandroid.DataManager;
import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsStationInformation;
import gbis.gbandroid.ui.TargetTypeFaceTextView;

import unnamed.FuelGradeFormatter;

public class PossibleStationInfoView extends LinearLayout
{
    private TextView address;
    private TextView cityState;
    private TargetTypeFaceTextView stationName;

    public PossibleStationInfoView(final Context context)
    {
        super(context);
        initViews();
    }

    public PossibleStationInfoView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initViews();
    }

    public PossibleStationInfoView(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews()
    {
        inflate(getContext(), R.layout.component_stationsuggestion_possiblestationinfo, this);
        stationName = (TargetTypeFaceTextView)findViewById(R.id.possiblestationinfo_stationname);
        address = (TextView)findViewById(R.id.possiblestationinfo_address);
        cityState = (TextView)findViewById(R.id.possiblestationinfo_citystate);
    }

    /**
     * stationInformation must not be null, since its getters are called directly; the address text
     * is built with this view's context.
     */
    public void setStationInformation(final WsStationInformation stationInformation)
    {
        final DataManager dm = GBApplication.getInstance().getDataManager();
        stationName.setText(stationInformation.getStationName());
        address.setText(stationInformation.getAddress(getContext()));
        cityState.setText(stationInformation.getCityState());

        // A brand id of 0 means no brand logo is loaded; any other id goes through the image
        // loader.
        if (stationInformation.getBrandId() != 0)
        {
            // The logo URL is built by the data manager from brand id and brand version, and
            // stationName is the final argument of the loader chain.
            GBApplication.getImageLoader(getContext()).a(dm.buildLogoUrl(stationInformation.getBrandId(), stationInformation.getBrandVersion())).f()
                         .a(R.dimen.stationlist_brand_size, R.dimen.stationlist_brand_size).a(R.drawable.icon_stationlogo_invisible)
                         .b(FuelGradeFormatter.getStationLogoDrawable(getContext())).a(stationName);
        }
        else
        {
            // No brand: the generic station logo from FuelGradeFormatter goes into the left
            // compound drawable slot, and the other three slots are cleared.
            stationName.setCompoundDrawablesWithIntrinsicBounds(FuelGradeFormatter.getStationLogoDrawable(getContext()), null, null, null);
        }
    }
}
