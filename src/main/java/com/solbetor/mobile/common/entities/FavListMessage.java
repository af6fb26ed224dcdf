/*
 * Describes one favorites list as Gson reads it (id, name, default flag) and carries it across
 * components as a Parcelable. getListName swaps the server's default-list name for a display name.
 * toString builds a multi-line text of all three fields.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FavListMessage implements Comparable<FavListMessage>, Parcelable {
    public static final Parcelable.Creator<FavListMessage> CREATOR = new Parcelable.Creator<FavListMessage>() {
        @Override
        public FavListMessage createFromParcel(Parcel source) {
            return new FavListMessage(source);
        }

        @Override
        public FavListMessage[] newArray(int size) {
            return new FavListMessage[size];
        }
    };

    // The default list's name is "Default Mobile Favorites", but we want it to display
    // as "Default List".
    @SuppressWarnings("WeakerAccess")
    public static final String SERVER_DEFAULT_LIST_STRING = "Default Mobile Favorites";
    private static final String DEFAULT_LIST_STRING = "Default List";

    @SerializedName("ListId")
    private int listId;

    @SerializedName("ListName")
    private String listName;

    @SerializedName("DefaultYn")
    private boolean defaultYn;

    /**
     * Leaves every field at its default: id 0, a null name, and not default.
     */
    public FavListMessage() {

    }

    public int getListId() {
        return listId;
    }

    /**
     * The swap is stored in the field, so after the first call toString and writeToParcel also
     * carry "Default List" instead of the server name. Any other name is returned unchanged.
     */
    public String getListName() {
        if (listName.equals(SERVER_DEFAULT_LIST_STRING)) {
            listName = DEFAULT_LIST_STRING;
        }
        return listName;
    }

    public boolean isDefaultYn() {
        return defaultYn;
    }

    public void setDefaultYn(boolean defaultYn) {
        this.defaultYn = defaultYn;
    }

    public void setListId(int listId) {
        this.listId = listId;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    /**
     * Produces three lines such as "List Id: 5", "List Name: Work" and "Default Yn: false", each
     * ending with a newline. It reads the field directly, so no name swap happens here.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("List Id: ");
        builder.append(listId);
        builder.append("\n");

        builder.append("List Name: ");
        builder.append(listName);
        builder.append("\n");

        builder.append("Default Yn: ");
        builder.append(defaultYn);
        builder.append("\n");

        return builder.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor; the flag travels as one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.listId);
        dest.writeString(this.listName);
        dest.writeByte(defaultYn ? (byte) 1 : (byte) 0);
    }

    protected FavListMessage(Parcel in) {
        this.listId = in.readInt();
        this.listName = in.readString();
        this.defaultYn = in.readByte() != 0;
    }

    @Override
    public int compareTo(FavListMessage o) {
        return 1;
    }
}
