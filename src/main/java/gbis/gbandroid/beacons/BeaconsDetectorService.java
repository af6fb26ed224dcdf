/*
 * Beacon-scanning service whose scan timings, allowed UUIDs and on/off switch come from the app's
 * stored settings, and which turns each detected beacon into a server request for a message.
 * onCreate reads the beacon configuration once, falling back to an empty default, so the four
 * timing getters reflect the settings as they were at creation. Each detection submits a
 * MessageBeaconQuery with the last known location under request code 1300. The result comes back
 * through the QueryDispatcher listener, and a returned message is handed to GcmIntentService as
 * title, message and JSON broadcast extras.
 */
package gbis.gbandroid.beacons;

import android.content.Intent;

import com.solbetor.services.SharedBeaconsDetectorService;

import gbis.gbandroid.GBApplication;
import com.solbetor.mobile.common.entities.Broadcast;
import gbis.gbandroid.entities.responses.v2.WsBeaconActiveInactiveTime;
import gbis.gbandroid.entities.responses.v2.WsBeaconMessage;
import gbis.gbandroid.entities.responses.v2.WsBeaconsConfiguration;
import gbis.gbandroid.utils.GcmIntentService;
import gbis.gbandroid.queries.v2.MessageBeaconQuery;

import java.util.ArrayList;

import unnamed.Beacon;
import com.solbetor.mobile.common.json.GsonInstances;
import unnamed.QueryDispatcher;
import unnamed.ResponseValidator;

public class BeaconsDetectorService extends SharedBeaconsDetectorService implements QueryDispatcher.QueryResultListener
{
    /**
     * Set in onCreate; the timing getters read it without a null check, so they depend on onCreate
     * having run first.
     */
    private WsBeaconActiveInactiveTime activeInactiveTime;

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Registered in both onCreate and onStartCommand so query results reach this service;
        // onDestroy unregisters it after the superclass has shut down.
        QueryDispatcher.register(this);
        
        // gets current configuration to use
        WsBeaconsConfiguration configuration = GBApplication.getInstance().getSettings().getBeaconsConfiguration();
        // A missing stored configuration is replaced by a default-constructed one, so the getter
        // below is never called on null.
        if(configuration == null)
            configuration = new WsBeaconsConfiguration();
        activeInactiveTime = configuration.getBeaconActiveInactiveTime();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        QueryDispatcher.register(this);
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        QueryDispatcher.unregister(this);
    }
    
    @Override
    public final int getActiveScanDuration()
    {
        // Foreground duration uses the active time, while the matching period getter uses the
        // delay time; the background pair follows the same split.
        return activeInactiveTime.getForegroundActiveTime();
    }

    @Override
    public final int getBackgroundScanDuration()
    {
        return activeInactiveTime.getBackgroundActiveTime();
    }
    
    @Override
    public final int getActiveScanPeriod()
    {
        return activeInactiveTime.getForegroundDelayTime();
    }

    @Override
    public final int getBackgroundScanPeriod()
    {
        return activeInactiveTime.getBackgroundDelayTime();
    }
    
    @Override
    public final ArrayList<String> getAllowedUuids()
    {
        return GBApplication.getInstance().getSettings().getBeaconUuids();
    }
    
    @Override
    protected final boolean isBeaconDetectionEnabled()
    {
        return GBApplication.getInstance().getSettings().isBeaconDetectionEnabled();
    }

    /** The foreground timings while the app shows a screen (as the message request's app state). */
    @Override
    public final boolean isActiveMode()
    {
        return GBApplication.getInstance().getActivityTracker().isAppInForeground();
    }
    
    @Override
    public final void onBeaconDetected(Beacon beacon)
    {
        // The request code 1300 passed below is the one onQueryResult matches, so the two must
        // stay equal; results with other codes are ignored there.
        MessageBeaconQuery query = new MessageBeaconQuery(this, GBApplication.getInstance().getLocationHelper().getLastLocation());
        query.setRequest(new MessageBeaconQuery.MessageBeaconRequest(beacon));
        QueryDispatcher.submit(getTag(), 1300, query);
    }
    
    @Override
    public final void onQueryResult(QueryDispatcher.QueryResult result)
    {
        switch(result.requestCode)
        {
            case 1300:
                // Invalid responses are dropped without further action, and a valid response whose
                // payload carries no message sends nothing.
                if(ResponseValidator.isValid(this, result))
                {
                    MessageBeaconQuery.MessageBeaconData data = (MessageBeaconQuery.MessageBeaconData) result.response.getPayload();
                    WsBeaconMessage beaconMessage = data.getBeaconMessage();
                    if(beaconMessage != null)
                    {
                        Broadcast broadcast = new Broadcast(beaconMessage);
                        
                        Intent intent = new Intent(this, GcmIntentService.class);
                        intent.putExtra("Title", beaconMessage.getPushTitle());
                        intent.putExtra("Message", beaconMessage.getPushMessage());
                        // The broadcast is serialized with the shared Gson instance into a string
                        // extra next to the plain title and message.
                        intent.putExtra("Broadcast", GsonInstances.gson.toJson(broadcast));
                        startService(intent);
                    }
                }
                break;
        }
    }
    
    @Override
    public final String getTag()
    {
        // Constant tag passed along with each submitted query.
        return "BeaconMessageWebService";
    }
}
