package com.solbetor.mobile.common.entities.requests.v2;

import android.graphics.Bitmap;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.ByteEncoder;

/**
 * Class for making photo upload requests. Encodes a bitmap to a string and submits it as the message parameter.
 */
public class RequestPhotoUploadMessage extends BaseRequestPayload implements Serializable {

    private static final long serialVersionUID = 1085691022713449640L;

    /**
     * Sent as Message, holding the JPEG bytes encoded by ByteEncoder and then URL-encoded.
     */
    @SerializedName("Message")
    private String bitmapEncodedByteString;

    /**
     * Method to compress a bitmap image to byte array with JPEG encoding at 100 quality
     *
     * @param bitmap Input bitmap image to compress
     * @return compressed bitmap as  a byte array
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // Quality 100 keeps full detail at the cost of larger uploads; the stream grows to fit.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Encodes a bitmap image as a URL-compatible string and recycles the bitmap
     *
     * @param bitmap Input bitmap image
     */
    public void encodeBitmap(Bitmap bitmap) {
        this.bitmapEncodedByteString = ByteEncoder.encode(compressBitmap(bitmap));
        try {
            // URL-encoding runs on the already encoded text; if UTF-8 were unavailable the
            // unescaped text is kept.
            this.bitmapEncodedByteString = URLEncoder.encode(this.bitmapEncodedByteString, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e("RequestPhotoUploadMsg", "Can't encode string", e);
        }
        Log.d("RequestPhotoUploadMsg", this.bitmapEncodedByteString);
        // Recycling comes last, after compression; the caller must not use the bitmap after this
        // call.
        bitmap.recycle();
    }
}
