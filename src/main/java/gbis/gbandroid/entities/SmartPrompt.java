/*
 * Pairs a prompt's text with its numeric id. Gson reads them from the key PromptID and, because
 * that field has no annotation, the key prompt. As a Parcel, the text is written before the id;
 * readFromParcel, called by the private constructor through CREATOR, reads them back in that
 * order.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SmartPrompt implements Parcelable {

    @SerializedName("PromptID")private int promptId;
    private String prompt;


    public SmartPrompt() {

    }

    private SmartPrompt(Parcel parcel){
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        // The text is written before the id even though the fields are declared the other way
        // round; readFromParcel must keep this order.
        dest.writeString(prompt);
        dest.writeInt(promptId);
    }

    protected void readFromParcel(android.os.Parcel parcel){
        prompt = parcel.readString();
        promptId = parcel.readInt();
    }

    public static final Parcelable.Creator<SmartPrompt> CREATOR = new Parcelable.Creator<SmartPrompt>() {

        public SmartPrompt createFromParcel(android.os.Parcel in) {
            return new SmartPrompt(in);
        }

        public SmartPrompt[] newArray(int size) {
            return new SmartPrompt[size];
        }
    };
}
