package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solbetor.mobile.common.entities.responses.v2.WsStation;

import gbis.gbandroid.ui.station.edit.StationEditAmenitiesFragment;
import gbis.gbandroid.ui.station.edit.StationEditFuelFragment;
import gbis.gbandroid.ui.station.edit.StationEditInfoFragment;

/**
 * the station editor's three pages (0 info, 1 fuel, 2 amenities, as the screen's setCurrentPage numbers them), each
 * given the station under "ARG_STATION"; the tab bar titles its tabs with the pages' titles (the tabs' own constants).
 */
public class StationEditPagerAdapter extends FragmentPagerAdapter {
    private final WsStation station;

    public StationEditPagerAdapter(FragmentManager fragmentManager, Context context, WsStation station) {
        super(fragmentManager);
        this.station = station;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = position == 0 ? new StationEditInfoFragment()
                : position == 1 ? new StationEditFuelFragment() : new StationEditAmenitiesFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("ARG_STATION", station);
        page.setArguments(arguments);
        return page;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? StationEditInfoFragment.INFO_TAG
                : position == 1 ? StationEditFuelFragment.FUEL_TAG : StationEditAmenitiesFragment.AMENITIES_LABEL;
    }
}
