/*
 * Shows a vertical list of station amenities on its own screen. Callers build the launch intent
 * from a list of integer ids. onIntentExtras turns each id into a WsFeature through the app
 * component's feature lookup, and onReady hands that list to an AmenitiesAdapter on the bound
 * RecyclerView. The close button finishes the screen, and onDestroy detaches the adapter before it
 * releases the view bindings.
 */
package gbis.gbandroid.ui.station.details.amenities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.responses.v2.WsFeature;
import gbis.gbandroid.ui.GbActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.AmenitiesAdapter;
import unnamed.App;
import unnamed.SavedState;

public class AmenitiesActivity extends GbActivity
{

    /**
     * Extras key that createIntent writes and onIntentExtras reads. Both must use this same key.
     */
    private static final String AMENITY_IDS = "AmenityIds";

    @SavedState.Extra
    ArrayList<WsFeature> amenities;

    @BindView
    public RecyclerView recyclerView;

    private Unbinder unbinder;

    public static Intent createIntent(Context context, List<Integer> amenities)
    {
        // The ids are copied into an ArrayList because an ArrayList, unlike the List interface,
        // matches an Intent.putExtra overload.
        ArrayList<Integer> al = new ArrayList<>(amenities);
        Intent intent = new Intent(context, AmenitiesActivity.class);
        intent.putExtra(AMENITY_IDS, al);
        return intent;
    }

    @Override
    protected void onIntentExtras(Bundle extras)
    {
        super.onIntentExtras(extras);

        ArrayList<Integer> intIds = extras.getIntegerArrayList(AMENITY_IDS);
        // Without the id list there is nothing to show, so the screen closes at once. The return
        // also stops the size call below from running on null.
        if (intIds == null) {
            this.finish();
            return;
        }

        // The list is sized to the id count, and ids map one to one, in order, to features. For
        // example, ids [3, 7] give two features in that order.
        this.amenities = new ArrayList<>(intIds.size());

        for (Integer id : intIds) {
            this.amenities.add(App.getInstance().getAppComponent().getFeatures().getFeature(id));
        }
    }

    @Override
    protected void initViews()
    {
        unbinder = ButterKnife.bind(this);
    }

    @Override
    protected void onReady()
    {
        // Expects amenities to have been filled by onIntentExtras already.
        this.recyclerView.setAdapter(new AmenitiesAdapter(amenities, this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.recyclerView.setLayoutManager(layoutManager);
    }

    @OnClick
    public void onCloseClick()
    {
        finish();
    }

    @Override
    protected int getLayoutId2()
    {
        return R.layout.activity_station_amenities;
    }

    @Override
    public String getAnalyticsContext()
    {
        return "Station_Details";
    }

    @Override
    public
    @Nullable
    String getScreenName()
    {
        return "Stations_Amenities";
    }

    @Override
    protected void onDestroy()
    {
        // The adapter was given this activity. It is dropped from the list before the view
        // references are released by unbind.
        this.recyclerView.setAdapter(null);
        unbinder.unbind();
        super.onDestroy();
    }
}
