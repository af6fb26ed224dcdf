/*
 * Describes content to share (text, subject, image URL and share URL) together with the receiver
 * it targets, as a Gson-mapped object that is both Parcelable and Serializable. The content
 * setters are protected, so code outside the package and subclasses fills an instance through
 * Builder. Builder mutates a single Share and hands it back from build.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Share implements Parcelable, Serializable {
    /**
     * Fixes the serialized form's version so that Java deserialization accepts streams written
     * with this same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constants for receiverId; DEFAULT matches the 0 that the no-argument constructor assigns.
     */
    public class Receiver {
        public static final int DEFAULT = 0;
        public static final int FACEBOOK = 1;
        public static final int TWITTER = 2;
    }

    @SerializedName("Id")
    private int receiverId;

    @SerializedName("Name")
    private String receiverName;

    @SerializedName("Text")
    private String text;

    @SerializedName("Subject")
    private String subject;

    @SerializedName("ImageUrl")
    private String imageUrl;

    @SerializedName("ShareUrl")
    private String shareUrl;


    public Share() {
        // Sets Receiver.DEFAULT explicitly, the same value an int field would hold by default.
        receiverId = 0;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getReceiverId() {
        return receiverId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }

    protected void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    protected void setReceiverId(int receiverId) {
        this.receiverId = receiverId;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    protected void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    protected void setSubject(String subject) {
        this.subject = subject;
    }

    protected void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; receiverId is formatted with %d because it is an
        // int.
        return String.format("id:%d, name:%s, text:%s, subject:%s, ImageUrl:%s, ShareUrl:%s", getReceiverId(), getReceiverName(), getText(), getSubject(), getImageUrl(), getShareUrl());
    }

    /**
     * Used for creating Share objects.
     */
    public static class Builder {
        /**
         * Created once per Builder, so build returns the same instance each time, and setter calls
         * made after build still change a Share already handed out.
         */
        private Share share;

        public Builder() {
            share = new Share();
        }

        public Share build() {
            return share;
        }

        public Builder setImageUrl(String imageSubject) {
            // The argument is stored as the image URL.
            share.setImageUrl(imageSubject);
            return this;
        }

        public Builder setReceiverId(int receiverId) {
            share.setReceiverId(receiverId);
            return this;
        }

        public Builder setReceiverName(String receiverName) {
            share.setReceiverName(receiverName);
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            share.setShareUrl(shareUrl);
            return this;
        }

        public Builder setSubject(String subject) {
            share.setSubject(subject);
            return this;
        }

        public Builder setText(String text) {
            share.setText(text);
            return this;
        }

    }

    /*
        --Parcels Start Here--
     */

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order of receiver id, name, text, subject, image URL and share URL must match
        // the Parcel constructor's read order.
        dest.writeInt(this.receiverId);
        dest.writeString(this.receiverName);
        dest.writeString(this.text);
        dest.writeString(this.subject);
        dest.writeString(this.imageUrl);
        dest.writeString(this.shareUrl);
    }

    protected Share(Parcel in) {
        this.receiverId = in.readInt();
        this.receiverName = in.readString();
        this.text = in.readString();
        this.subject = in.readString();
        this.imageUrl = in.readString();
        this.shareUrl = in.readString();
    }

    public static final Parcelable.Creator<Share> CREATOR = new Parcelable.Creator<Share>() {
        @Override
        public Share createFromParcel(Parcel source) {
            return new Share(source);
        }

        @Override
        public Share[] newArray(int size) {
            return new Share[size];
        }
    };
}
