/*
 * Specializes the photo uploader for station photos by passing the parent a token for a
 * ResponseMessage that carries a String, and by supplying the upload path from a string resource.
 */
package gbis.gbandroid.queries.v2;

import android.content.Context;
import android.location.Location;

import com.google.gson.reflect.TypeToken;

import gbis.gbandroid.R;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.entities.requests.v2.RequestStationPhotoUploadMessage;

import java.lang.reflect.Type;

/**
 * Uploader for station photos.
 */
public class StationPhotoUploaderQuery extends PhotoUploaderQuery<String, RequestStationPhotoUploadMessage> {

    public static final Type responseType = new TypeToken<ResponseMessage<String>>(){}.getType();

    public StationPhotoUploaderQuery(Context context, Location myLocation) {
        super(context, StationPhotoUploaderQuery.responseType, myLocation);
    }

    @Override
    protected final String getUploadPath() {
        // The path is read from resources on every call rather than stored in a field, and it is
        // not formatted through version_path.
        return this.context.getString(R.string.upload_station_image_path);
    }
}
