/*
 * Holds three message strings that Gson maps from JSON keys, and passes them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor must handle the fields in
 * the same order: winMessage, then winGasRegistrationDialogMessage, then reducedWinMessage.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ConfigStrings implements Parcelable {

    @SerializedName("WinMessage")
    private String winMessage;
    @SerializedName("WinGasRegistrationDialogMessage")
    private String winGasRegistrationDialogMessage;
    @SerializedName("ReducedWinMessage")
    private String reducedWinMessage;

    public String getWinMessage() {
        return winMessage;
    }

    public String getWinGasRegistrationDialogMessage() {
        return winGasRegistrationDialogMessage;
    }

    public String getReducedWinMessage() {
        return reducedWinMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format; reordering these writes without changing the Parcel
        // constructor would put each string into the wrong field.
        dest.writeString(this.winMessage);
        dest.writeString(this.winGasRegistrationDialogMessage);
        dest.writeString(this.reducedWinMessage);
    }

    /**
     * Leaves every field null until Gson or a caller fills it.
     */
    public ConfigStrings() {
    }

    protected ConfigStrings(Parcel in) {
        this.winMessage = in.readString();
        this.winGasRegistrationDialogMessage = in.readString();
        this.reducedWinMessage = in.readString();
    }

    /**
     * Parcel uses this to rebuild instances; createFromParcel hands off to the Parcel constructor.
     */
    public static final Creator<ConfigStrings> CREATOR = new Creator<ConfigStrings>() {
        @Override
        public ConfigStrings createFromParcel(Parcel source) {
            return new ConfigStrings(source);
        }

        @Override
        public ConfigStrings[] newArray(int size) {
            return new ConfigStrings[size];
        }
    };
}
