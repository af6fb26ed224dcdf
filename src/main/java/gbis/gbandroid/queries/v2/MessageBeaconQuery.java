/*
 * Reports one detected beacon to the service and receives a beacon message in return. A
 * MessageBeaconRequest built from a Beacon carries that beacon's major, minor, proximity values
 * and UUID, plus the app's foreground state. execute sends it under requestType to the beacon
 * message endpoint, and the reply's BeaconMessage is exposed through MessageBeaconData.
 * requestType names MessageBeaconRequest even though the class's generic payload type is the base
 * payload.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import com.solbetor.mobile.common.entities.requests.RequestObject;
import com.solbetor.mobile.common.entities.requests.v2.BaseRequestPayload;
import gbis.gbandroid.entities.responses.v2.WsBeaconMessage;
import gbis.gbandroid.queries.BaseV2Query;

import java.lang.reflect.Type;
import java.util.ArrayList;

import unnamed.Beacon;
import unnamed.RequestException;
import unnamed.ResponseException;

public class MessageBeaconQuery extends BaseV2Query<MessageBeaconQuery.MessageBeaconData, BaseRequestPayload>
{

    public static final Type responseType = new TypeToken<ResponseMessage<MessageBeaconData>>() {
    }.getType();
    public static final Type requestType = new TypeToken<RequestObject<MessageBeaconRequest>>() {
    }.getType();

    public MessageBeaconQuery(Context context, Location location)
    {
        super(context, responseType, location);
    }

    @Override
    public final ResponseMessage<MessageBeaconData> execute() throws RequestException, ResponseException {
        return sendRequest(buildUrl(), requestType);
    }

    private String buildUrl() {
        try {
            // get_beacon_message is substituted into version_path and resolved by the inherited
            // buildUrl(String). Any exception is rethrown unchecked.
            return buildUrl(context.getString(R.string.version_path,
                    context.getString(R.string.get_beacon_message)));
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * beaconMessage is null when the reply has no BeaconMessage key.
     */
    public static final class MessageBeaconData
    {

        @SerializedName("BeaconMessage")
        private WsBeaconMessage beaconMessage;

        public final WsBeaconMessage getBeaconMessage()
        {
            return beaconMessage;
        }

    }

    /**
     * Each request wraps exactly one beacon even though the field is a list, so the JSON Beacons
     * value is always a one-element array.
     */
    public static final class MessageBeaconRequest extends BaseRequestPayload
    {

        @SerializedName("Beacons")
        private ArrayList<BeaconInfo> beacons;

        @SerializedName("AppState")
        private int appState;

        /**
         * The foreground state is read from the application singleton at construction. The request
         * therefore records the state when it was built, not when it is sent, and GBApplication's
         * instance and activity tracker must already exist at that point.
         */
        public MessageBeaconRequest(Beacon beacon)
        {
            beacons = new ArrayList<>();
            beacons.add(new BeaconInfo(beacon));
            // 1 while the app is in the foreground, 2 otherwise
            appState = GBApplication.getInstance().getActivityTracker().isAppInForeground() ? 1 : 2;
        }

        /**
         * A copy of the beacon's values taken in the constructor. Later changes to the Beacon do
         * not reach a BeaconInfo that already exists.
         */
        static final class BeaconInfo
        {

            @SerializedName("Major")
            private int major;

            @SerializedName("Minor")
            private int minor;

            @SerializedName("ProximityType")
            private int proximityType;

            @SerializedName("PreviousProximityType")
            private int previousProximityType;

            @SerializedName("UUID")
            private String uuid;

            public BeaconInfo(Beacon beacon)
            {
                major = beacon.getMajor();
                minor = beacon.getMinor();
                proximityType = beacon.getProximityType();
                previousProximityType = beacon.getPreviousProximityType();
                uuid = beacon.getUuid();
            }
        }

    }
}
