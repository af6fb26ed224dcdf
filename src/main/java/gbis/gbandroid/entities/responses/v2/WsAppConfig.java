/*
 * Carries app configuration from the web service, here only the price reporting settings with
 * their quick report range. Both the outer class and the nested WsPriceReporting can travel as a
 * Parcelable or through Java serialization. The explicit serialVersionUID values keep serialized
 * forms readable as long as the fields stay compatible.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WsAppConfig implements Parcelable, Serializable {

    public static class WsPriceReporting implements Parcelable, Serializable {

        private static final long serialVersionUID = -2997621833899249890L;

        @SerializedName("QuickReportRange")
        double quickReportRange;

        /**
         * Rebuilds the range from the single double that writeToParcel writes.
         */
        protected WsPriceReporting(Parcel in) {
            this.quickReportRange = in.readDouble();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(this.quickReportRange);
        }

        public static final Creator<WsPriceReporting> CREATOR = new Creator<WsPriceReporting>() {
            @Override
            public WsPriceReporting createFromParcel(Parcel source) {
                return new WsPriceReporting(source);
            }

            @Override
            public WsPriceReporting[] newArray(int size) {
                return new WsPriceReporting[size];
            }
        };
    }

    private static final long serialVersionUID = -3766349242822131135L;

    @SerializedName("PriceReporting")
    WsPriceReporting priceReporting;

    protected WsAppConfig(Parcel in) {
        // readValue needs the nested class's loader to find its CREATOR; writeValue stores a type
        // tag first, so a missing PriceReporting section comes back as null.
        this.priceReporting = (WsPriceReporting) in.readValue(WsPriceReporting.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a null marker or the nested parcelable with its class, which is what
        // the constructor's cast expects.
        dest.writeValue(this.priceReporting);
    }

    public static final Creator<WsAppConfig> CREATOR = new Creator<WsAppConfig>() {
        @Override
        public WsAppConfig createFromParcel(Parcel source) {
            return new WsAppConfig(source);
        }

        @Override
        public WsAppConfig[] newArray(int size) {
            return new WsAppConfig[size];
        }
    };
}
