/*
 * Lets an activity get a photo from the camera or the gallery and hand it to a PhotoUploadHandler.
 * start shows a dialog whose buttons launch takePhoto or pickPhoto for a result. The activity must
 * pass its results to handleActivityResult, which saves the photo as a JPEG named after the tag in
 * the cache directory and calls onPhotoReady with its path. processPhoto then passes a photo to
 * the handler's upload, and release dismisses the dialog if one was shown.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;

import com.solbetor.mobile.common.entities.PhotoMetaData;

import gbis.gbandroid.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a photo for an older screen (written from GalleryActivity): start asks whether to take one or pick one from
 * the device, the photo that comes back is saved under the manager's tag and handed to the handler as ready, and
 * processPhoto uploads it.
 */
public final class ImageManager {
    /**
     * These request codes mark the results that handleActivityResult claims; results with other
     * codes are left to the caller.
     */
    static final int REQUEST_TAKE_PHOTO = 4101;
    static final int REQUEST_PICK_PHOTO = 4102;

    private final Activity activity;
    private final PhotoUploadHandler handler;
    private final String tag;
    private int messageId = R.string.image_manager_station_message;
    private AlertDialog dialog;

    public ImageManager(Activity activity, PhotoUploadHandler handler, String tag) {
        this.activity = activity;
        this.handler = handler;
        this.tag = tag;
    }

    public void setMessage(int messageId) {
        this.messageId = messageId;
    }

    public void start() {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(R.string.image_manager_take_photo, (d, which) -> takePhoto())
                .setNeutralButton(R.string.image_manager_pick_photo, (d, which) -> pickPhoto())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public void takePhoto() {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_TAKE_PHOTO);
    }

    public void pickPhoto() {
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_PHOTO);
    }

    /** True when the result is this manager's (taken or picked photo); a photo that came back is then ready. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_TAKE_PHOTO && requestCode != REQUEST_PICK_PHOTO) return false;
        // A cancelled or empty result is still claimed (true) but produces nothing, and the
        // handler is not called.
        if (resultCode != Activity.RESULT_OK || data == null) return true;
        // The same tag always maps to the same file, so a later photo overwrites an earlier one.
        File file = new File(activity.getCacheDir(), tag + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (requestCode == REQUEST_TAKE_PHOTO) {
                // takePhoto sets no output location, so only the bitmap in the "data" extra is
                // saved, compressed at quality 90.
                Bitmap thumbnail = data.getParcelableExtra("data");
                if (thumbnail == null) return true;
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } else {
                if (data.getData() == null) return true;
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData())) {
                    byte[] buffer = new byte[8192];
                    // Copies the picked content in 8192-byte chunks until read returns no more
                    // bytes.
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            // On a read or write failure, the partial file is deleted and the handler is told the
            // upload failed, with a null result.
            Log.w("ImageManager", "Could not save photo", e);
            file.delete();
            handler.onUploadFinished(false, null);
            return true;
        }
        handler.onPhotoReady(new PhotoMetaData(file.getPath(), null));
        return true;
    }

    public void processPhoto(PhotoMetaData photo) {
        handler.upload(photo);
    }

    public void release() {
        if (dialog != null) dialog.dismiss();
    }
}
