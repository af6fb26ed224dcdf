/*
 * Specializes the photo uploader for photos of a suggested station by giving the parent a Void
 * response token and an upload path taken from a string resource.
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
 * Handles the calls for uploading a photo for a suggested station.
 */
public class SuggestStationPhotoUploaderQuery extends PhotoUploaderQuery<Void, RequestStationPhotoUploadMessage> {

    /**
     * A Void payload can only be null, so callers of this upload can act only on the response
     * envelope.
     */
    public static final Type responseType = new TypeToken<ResponseMessage<Void>>(){}.getType();

    public SuggestStationPhotoUploaderQuery(Context context, Location myLocation) {
        super(context, SuggestStationPhotoUploaderQuery.responseType, myLocation);
    }

    @Override
    protected final String getUploadPath() {
        // Each call reads the resource again; the path is not stored in a field and is not
        // formatted through version_path.
        return this.context.getString(R.string.upload_station_suggestion_image_path);
    }

}
