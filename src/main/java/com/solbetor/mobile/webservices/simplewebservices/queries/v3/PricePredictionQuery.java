/*
 * Requests a buy-or-wait price prediction for a zip code. The constructor builds a GET URL under
 * prices/prediction with the zipCode parameter, getRequest sends it, and Gson fills
 * ResponsePayload with a list of Prediction records. Both payload types are Parcelable, so a
 * parsed answer can travel in a Bundle or Intent. ResponsePayload writes its list using
 * Prediction's CREATOR, and each Prediction writes and reads its four fields in one fixed order.
 */
package com.solbetor.mobile.webservices.simplewebservices.queries.v3;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.entities.requests.BaseRequestObject;
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.util.ArrayList;

import okhttp3.Request;

public class PricePredictionQuery extends CompositeQuery<PricePredictionQuery.ResponsePayload> {

    public static final String ZIP_CODE_PARAM = "zipCode";

    public static final Type RESPONSE_TYPE = new TypeToken<ResponseMessage<ResponsePayload>>() {
    }.getType();
    private Uri.Builder builder;

    @Override
    protected Type getResponseType() {
        return RESPONSE_TYPE;
    }

    public static final Type REQUEST_TYPE = new TypeToken<PricePredictionQuery.RequestObject>() {
    }.getType();


    public PricePredictionQuery(String zipCode, DataManagerDelegate dataManagerDelegate) {
        super(dataManagerDelegate);

        this.builder = formUrl("prices", "prediction");
        // Appended after the common parameters; appendQueryParameter escapes the value, e.g.
        // zipCode=12345.
        this.builder.appendQueryParameter(ZIP_CODE_PARAM, zipCode);
    }

    @Override
    protected Request getRequest() throws MalformedURLException {
        return newHttpGetRequest(builder.build().toString());
    }

    public static class ResponsePayload implements Parcelable {
        public ArrayList<Prediction> getPredictions() {
            return predictions;
        }

        public void setPredictions(ArrayList<Prediction> predictions) {
            this.predictions = predictions;
        }

        @SerializedName("PricePrediction")
        private ArrayList<Prediction> predictions;

        @Override
        public int describeContents() {
            // No file descriptors are written, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null list is written as a negative count, and createTypedArrayList below then
            // returns null, so an absent list survives the round trip.
            dest.writeTypedList(this.predictions);
        }

        public ResponsePayload() {
        }

        protected ResponsePayload(Parcel in) {
            // Must read what writeToParcel wrote: one typed list of Prediction.
            this.predictions = in.createTypedArrayList(Prediction.CREATOR);
        }

        public static final Parcelable.Creator<ResponsePayload> CREATOR = new Parcelable.Creator<ResponsePayload>() {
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

    public static class Prediction implements Parcelable {
        @SerializedName("ZipCode")
        private String zipCode;
        @SerializedName("Result")
        private String result;
        @SerializedName("PredictionTime")
        private String predictionTime;
        /**
         * Stays 0 when the answer omits Accuracy, since it is a primitive int.
         */
        @SerializedName("Accuracy")
        private int accuracy;

        /**
         * The result values that hasToBuyToday and hasToWait compare against; the match is exact
         * and case-sensitive, so "buy today" or "Buy today" matches neither.
         */
        public final static String WAIT = "Wait";
        public final static String BUY_TODAY = "Buy Today";

        public String getZipCode() {
            return zipCode;
        }

        public void setZipCode(String zipCode) {
            this.zipCode = zipCode;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getPredictionTime() {
            return predictionTime;
        }

        public void setPredictionTime(String predictionTime) {
            this.predictionTime = predictionTime;
        }

        /**
         * result must be non-null here; any text other than the two constants makes both checks
         * return false.
         */
        public boolean hasToBuyToday() {
            if (result.equals(BUY_TODAY)) {
                return true;
            } else {
                return false;
            }
        }

        public boolean hasToWait() {
            if (result.equals(WAIT)) {
                return true;
            } else {
                return false;
            }
        }

        public int getAccuracy() {
            return accuracy;
        }

        public void setAccuracy(int accuracy) {
            this.accuracy = accuracy;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The Parcel constructor reads these in the same order, so a new field must be added
            // at the same position in both.
            dest.writeString(this.zipCode);
            dest.writeString(this.result);
            dest.writeString(this.predictionTime);
            dest.writeInt(this.accuracy);
        }

        public Prediction() {
        }

        /**
         * The order mirrors writeToParcel: zip code, result, prediction time, accuracy.
         */
        protected Prediction(Parcel in) {
            this.zipCode = in.readString();
            this.result = in.readString();
            this.predictionTime = in.readString();
            this.accuracy = in.readInt();
        }

        /**
         * Android looks up this public static CREATOR field to rebuild a Prediction from a Parcel,
         * and the payload's Parcel constructor uses it for its list.
         */
        public static final Parcelable.Creator<Prediction> CREATOR = new Parcelable.Creator<Prediction>() {
            @Override
            public Prediction createFromParcel(Parcel source) {
                return new Prediction(source);
            }

            @Override
            public Prediction[] newArray(int size) {
                return new Prediction[size];
            }
        };
    }

    public static class RequestObject extends BaseRequestObject {
    }
}
