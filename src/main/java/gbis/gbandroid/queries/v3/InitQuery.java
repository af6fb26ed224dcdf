/*
 * Builds the start-up configuration request as a GET to the config path, passing version 2 to
 * buildVersionedPath. Its query string carries the stored mapping version, the device token, the
 * advertising id and its do-not-track flag, the screen size and density, an optional broadcast id,
 * and the list of config sections wanted. The whole URI is assembled once in the constructor and
 * only turned into a string when createRequest runs. The reply is parsed as a ResponseMessage
 * wrapping InitPayload, whose Config key holds the WsConfig.
 */
package gbis.gbandroid.queries.v3;

import android.content.Intent;
import android.location.Location;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.Broadcast;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsConfig;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

import unnamed.App;
import unnamed.HttpRequest;

public class InitQuery extends CompositeQuery<InitQuery.InitPayload>
{
    private Uri.Builder uriBuilder;
    private List<String> sections;

    public static final Type responseType = new TypeToken<ResponseMessage<InitPayload>>(){}.getType();

    public InitQuery(Location location, int currentStoredVersion, String gcmToken, String advertisingId, boolean doNotTrack, int viewportWidth, int viewportHeight, float viewportDensity, Intent intent)
    {
        super(App.getInstance().getDataManager(), location);

        // Section names handed to appendFields at the end of the constructor; adding or removing a
        // name here changes which config parts are asked for.
        sections = new ArrayList<>();
        sections.add("ads");
        sections.add("fuelgroups");
        sections.add("stationscore");
        sections.add("amenities");
        sections.add("fuelproducts");
        sections.add("coupons");
        sections.add("initialStrings");
        sections.add("reporting");
        sections.add("homescreen");

        uriBuilder = buildVersionedPath(2, "config");
        // Numbers and flags use the standard toString forms, so a density of 2.0f is sent as 2.0
        // and a doNotTrack of true is sent as true.
        uriBuilder.appendQueryParameter("DeviceBulkMappingVersion", Integer.toString(currentStoredVersion));
        uriBuilder.appendQueryParameter("UserToken", gcmToken);
        uriBuilder.appendQueryParameter("UserAdvertisingId", advertisingId);
        uriBuilder.appendQueryParameter("UserAdvertisingDoNotTrack", Boolean.toString(doNotTrack));
        uriBuilder.appendQueryParameter("width", Integer.toString(viewportWidth));
        uriBuilder.appendQueryParameter("height", Integer.toString(viewportHeight));
        uriBuilder.appendQueryParameter("density", Float.toString(viewportDensity));
        // The broadcast id is added only when an Intent is given and it has a broadcast extra;
        // that extra is read as a Broadcast parcelable.
        if (intent != null && intent.hasExtra("broadcast")) {
            uriBuilder.appendQueryParameter("BroadcastId", String.valueOf(((Broadcast) intent.getParcelableExtra("broadcast")).getId()));
        }
        // Reassigned because appendFields returns a builder, and that returned builder is the one
        // createRequest renders.
        uriBuilder = appendFields(uriBuilder, sections);
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException {
        return buildGetRequest(uriBuilder.build().toString());
    }

    public static class InitPayload {
        @SerializedName("Config")
        private WsConfig config;
        public WsConfig getConfig()
        {
            return config;
        }
    }
}
