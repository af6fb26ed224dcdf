/*
 * Wraps a server text string read from the SignupWinGas JSON field and carries it between
 * components either as a Parcelable or through Java serialization. There is no getter, so the
 * value leaves the object only through parceling or serialization.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;

public class WsInitialStrings implements Parcelable, Serializable {
    /**
     * Fixed serialization version, so serialized instances still deserialize after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 3751281733031792147L;
    
    /**
     * Reflected type to pass to Gson when parsing this class; the anonymous TypeToken subclass
     * captures the type.
     */
    public static final Type GSON_TYPE = new TypeToken<WsInitialStrings>() {
    }.getType();
    
    public static final Creator<WsInitialStrings> CREATOR = new Creator<WsInitialStrings>() {
        @Override
        public WsInitialStrings createFromParcel(Parcel source) {
            return new WsInitialStrings(source);
        }

        @Override
        public WsInitialStrings[] newArray(int size) {
            return new WsInitialStrings[size];
        }
    };
            
    @SerializedName("SignupWinGas") private String signupWinGasString;

    /**
     * Reads the single string written by writeToParcel; it may be null.
     */
    protected WsInitialStrings(Parcel in) {
        this.signupWinGasString = in.readString();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.signupWinGasString);
    }
}
