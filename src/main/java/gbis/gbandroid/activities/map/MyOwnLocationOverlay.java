package gbis.gbandroid.activities.map;

import android.content.Context;

import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;

/** The user's place on the oldest maps (written from its callers), which keeps whether the map follows it. */
public class MyOwnLocationOverlay extends MyLocationOverlay {
	private boolean followMe;

	public MyOwnLocationOverlay(Context context, MapView mapView) {
		super(context, mapView);
	}

	public void setFollowMe(boolean followMe) {
		this.followMe = followMe;
	}

	public boolean isFollowMe() {
		return followMe;
	}
}
