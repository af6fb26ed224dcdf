package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.gson.reflect.TypeToken;
import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.PhotoMetaData;

import gbis.gbandroid.GBApplication;
import gbis.gbandroid.entities.ResponseMessage;
import gbis.gbandroid.queries.StationPhotoUploaderQuery;

import java.io.File;
import java.nio.file.Files;

/**
 * A screen's photo upload (written from GalleryActivity): the screen hears when a photo is ready and when its upload
 * ended; the photo goes to the station of the source id through the station photo service, sent off the main thread.
 */
public abstract class PhotoUploadHandler {
    private final Context context;
    private final DataManagerDelegate dataManager;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private int sourceId = -1;

    public PhotoUploadHandler(Context context, DataManagerDelegate dataManager) {
        this.context = context.getApplicationContext();
        this.dataManager = dataManager;
    }

    public abstract void onPhotoReady(PhotoMetaData photo);

    public abstract void onUploadFinished(boolean result, PhotoMetaData photo);

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    /** Sends the photo's file; the result is whether the service accepted it (a reply with the success code). */
    void upload(final PhotoMetaData photo) {
        new Thread(() -> {
            boolean sent;
            try {
                Location location = GBApplication.getInstance().getLastKnownLocation();
                ResponseMessage<String> reply = new StationPhotoUploaderQuery<String>(context,
                        PreferenceManager.getDefaultSharedPreferences(context), new TypeToken<ResponseMessage<String>>() {}.getType())
                        .getResponseObject(sourceId, "", location == null ? 0 : location.getLatitude(),
                                location == null ? 0 : location.getLongitude(), Files.readAllBytes(new File(photo.getPath()).toPath()));
                sent = reply != null && reply.getResponseCode() == 1;
            } catch (Exception e) {
                sent = false;
            }
            final boolean result = sent;
            mainThread.post(() -> onUploadFinished(result, photo));
        }).start();
    }
}
