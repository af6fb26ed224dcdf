/*
 * Fetches price trends around a location with a GET to prices/trends, passing the latitude and
 * longitude as query parameters. The reply is parsed as a ResponseMessage wrapping
 * ResponsePayload, which holds a list of WsPriceTrend. Because ResponsePayload is Parcelable, it
 * can be written to and read back from a Parcel to pass between Android components.
 */
package gbis.gbandroid.queries.v3;

import android.location.Location;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.responses.v3.WsPriceTrend;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import unnamed.App;
import unnamed.HttpRequest;

public class TrendsQuery extends CompositeQuery<TrendsQuery.ResponsePayload>
{
    /**
     * Gson fills priceTrends from the PriceTrends key, while CREATOR rebuilds it through the
     * Parcel constructor.
     */
    public static class ResponsePayload implements Parcelable
    {
        @SerializedName("PriceTrends")
        private ArrayList<WsPriceTrend> priceTrends;
        public ArrayList<WsPriceTrend> getPriceTrends()
        {
            return priceTrends;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The parcel holds only the typed list; if fields are added, they must be written here
            // and read back in the Parcel constructor in the same order.
            dest.writeTypedList(priceTrends);
        }

        public ResponsePayload(){}
        protected ResponsePayload(Parcel in) {
            // Reads back the list written by writeToParcel, using WsPriceTrend.CREATOR to rebuild
            // each element.
            priceTrends = in.createTypedArrayList(WsPriceTrend.CREATOR);
        }

        public static final Creator<ResponsePayload> CREATOR = new Creator<ResponsePayload>() {
            @Override
            public ResponsePayload createFromParcel(Parcel source) {
                return new ResponsePayload(source);
            }

            @Override
            public ResponsePayload[] newArray(int size) {
                return new ResponsePayload[size];
            }
        };
    }

    private Uri.Builder uriBuilder;

    public static final Type responseType = new TypeToken<ResponseMessage<ResponsePayload>>(){}.getType();

    public TrendsQuery(Location location) {
        super(App.getInstance().getDataManager(), location);

        uriBuilder = buildUri("prices", "trends");
        // location must be non-null because it is read here. The coordinates are fixed when the
        // query is constructed, and String.valueOf gives values such as lat=40.7 and lng=-74.0.
        uriBuilder.appendQueryParameter("lat", String.valueOf(location.getLatitude()));
        uriBuilder.appendQueryParameter("lng", String.valueOf(location.getLongitude()));
    }

    @Override
    protected Type getResponseType() {
        return responseType;
    }

    @Override
    public HttpRequest createRequest() throws MalformedURLException
    {
        return buildGetRequest(uriBuilder.build().toString());
    }
}
