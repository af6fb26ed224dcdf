package unnamed;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.solbetor.mobile.common.utils.MapStyleUtils;

/** How the older station map sets up a map once it is ready: the stored map style, no zoom buttons or toolbar. */
public final class MapSetup {
    private MapSetup() {
    }

    public static void setup(GoogleMap map, Context context) {
        MapStyleUtils.applyMapStyle(map, context, App.getInstance().getDataManager().getMapStyle());
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
    }
}
