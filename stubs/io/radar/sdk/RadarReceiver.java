// Stand-in for the Radar SDK's receiver: the SDK calls these with the events and errors it sees; no SDK runs here.
package io.radar.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import io.radar.sdk.model.RadarEvent;
import io.radar.sdk.model.RadarUser;

public abstract class RadarReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }

    public abstract void onEventsReceived(Context context, RadarEvent[] events, RadarUser user);

    public abstract void onError(Context context, Radar.RadarStatus status);
}
