/*
 * Holds one favorites list's id, name and default flag, and is Comparable and Parcelable.
 * getListName returns the display form of the name. toString and writeToParcel use the stored
 * field as it is.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class FavListMessage implements Parcelable, Comparable {
    private static final String SERVER_DEFAULT_LIST_STRING = "Default Mobile Favorites";
    private static final String DEFAULT_LIST_STRING = "Default List";
    private int listId;
    private String listName;
    private boolean defaultYn;

    public FavListMessage() {
    }

    @Override
    public int compareTo(Object another) {
        // Casts its argument, so comparing with anything other than a FavListMessage throws
        // ClassCastException.
        return this.compareToMessage((FavListMessage) another);
    }

    public int getListId() {
        return this.listId;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public String getListName() {
        // The first read rewrites the server's default list name to "Default List" and stores it.
        // After that call, toString and writeToParcel also carry the display name. listName must
        // be set before this is called.
        if (this.listName.equals("Default Mobile Favorites")) {
            this.listName = "Default List";
        }

        return this.listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    @Override
    public String toString() {
        return "List Id: " + this.listId + '\n' + "List Name: " + this.listName + '\n' + "Default Yn: " + this.defaultYn + '\n';
    }

    public int compareToMessage(FavListMessage other) {
        return 1;
    }

    /**
     * Reads the id, the name, then the flag byte, the order writeToParcel uses.
     */
    protected FavListMessage(Parcel in) {
        this.listId = in.readInt();
        this.listName = in.readString();
        this.defaultYn = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.listId);
        dest.writeString(this.listName);
        dest.writeByte((byte) (this.defaultYn ? 1 : 0));
    }

    public static final Creator<FavListMessage> CREATOR = new Creator<FavListMessage>() {
        @Override
        public FavListMessage createFromParcel(Parcel in) {
            return parseFavListMessage(in);
        }

        @Override
        public FavListMessage[] newArray(int size) {
            return newFavListMessageArray(size);
        }

        public FavListMessage parseFavListMessage(Parcel in) {
            return new FavListMessage(in);
        }

        public FavListMessage[] newFavListMessageArray(int size) {
            return new FavListMessage[size];
        }
    };
}
