/*
 * Holds a member photo record made of five strings: caption, upload date, member id, photo key and
 * title. It moves between components as a Parcelable, and the public constructor can also make an
 * empty instance.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

public class WsPhoto implements Parcelable{

    private String caption;
    private String dateUploaded;
    private String memberId;
    private String photoKey;
    private String title;
    
    public static final Creator<WsPhoto> CREATOR = new Creator<WsPhoto>() {
        @Override
        public WsPhoto createFromParcel(Parcel source) {
            return new WsPhoto(source);
        }

        @Override
        public WsPhoto[] newArray(int size) {
            return new WsPhoto[size];
        }
    };
    
    /**
     * Reads the five strings in the order writeToParcel writes them; any of them may be null.
     */
    protected WsPhoto(Parcel in) {
        this.caption = in.readString();
        this.dateUploaded = in.readString();
        this.memberId = in.readString();
        this.photoKey = in.readString();
        this.title = in.readString();
    }
    
    /**
     * Leaves all five fields null.
     */
    public WsPhoto(){
        
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.caption);
        dest.writeString(this.dateUploaded);
        dest.writeString(this.memberId);
        dest.writeString(this.photoKey);
        dest.writeString(this.title);        
    }
}
