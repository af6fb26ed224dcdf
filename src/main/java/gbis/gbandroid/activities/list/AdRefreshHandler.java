package gbis.gbandroid.activities.list;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** The ad refresh timer's message (written from its caller): the list's ads are made again and its rows rebuilt. */
final class AdRefreshHandler extends Handler {
	private final ListStations activity;

	AdRefreshHandler(ListStations activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!activity.isFinishing() && activity.results != null) {
			activity.loadAdSettings();
			activity.refreshAdapter();
		}
	}
}
