/*
 * Models a server broadcast (general message, gas price hike or advertisement) that Gson fills
 * from JSON keys. It can pass between Android components as a Parcelable or be stored through
 * Serializable. Display content lives in the Banner, Modal and Sponsor parts and an optional list
 * of Share entries. writeToParcel and the Parcel constructor must keep the same field order, and
 * GasPriceHikeBroadcast appends its own fields after this class's.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Broadcast extends BaseBroadcast implements Parcelable, Serializable {

    /**
     * Values stored in broadcastType; the beacon constructor always sets GENERAL_BROADCAST.
     */
    public static final int GENERAL_BROADCAST = 1;
    public static final int GAS_PRICE_HIKE = 2;
    public static final int ADVERTISEMENT = 4;

    /**
     * Marker that isInstantWin searches for inside the sponsor click URL.
     */
    public static final String INSTANT_WIN_CONSTANT = "instantwin";

    @SuppressWarnings("UnusedDeclaration")
    private static final long serialVersionUID = 6940019147178040371L;

    @SuppressWarnings("UnusedDeclaration")
    public static final Parcelable.Creator<Broadcast> CREATOR = new Parcelable.Creator<Broadcast>() {
        @Override
        public Broadcast createFromParcel(Parcel source) {
            return new Broadcast(source);
        }

        @Override
        public Broadcast[] newArray(int size) {
            return new Broadcast[size];
        }
    };

    @SerializedName("Id")
    int id;

    @SerializedName("BroadcastType")
    int broadcastType;

    @SerializedName("IsActive")
    boolean isActive;

    @SerializedName("ExpiryDate")
    String expiryDate;

    @SerializedName("Banner")
    Banner banner;

    @SerializedName("Modal")
    Modal modal;

    @SerializedName("Sponsor")
    Sponsor sponsor;

    /**
     * The initializer runs for every constructor, so getShares has a list until Gson, setShares or
     * the Parcel constructor replaces it.
     */
    @SuppressWarnings("FieldCanBeLocal")
    @SerializedName("Sharing")
    private ArrayList<Share> shares = new ArrayList<>();

    public Broadcast() {
        super();
    }

    /** the broadcast of a beacon's message (BeaconsDetectorService): its banner and its modal's link, active. */
    public Broadcast(gbis.gbandroid.entities.responses.v2.WsBeaconMessage message) {
        banner = new Banner();
        banner.setBackgroundColor(message.getBannerBackgroundColor());
        banner.setClickUrl(message.getBannerClickUrl());
        banner.setSymbolImageUrl(message.getBannerSymbolImageUrl());
        banner.setText(message.getBannerText());
        banner.setTextColor(message.getBannerTextColor());
        modal = new Modal();
        modal.setClickUrl(message.getModalClickUrl());
        broadcastType = GENERAL_BROADCAST;
        isActive = true;
    }

    public Banner getBanner() {
        return banner;
    }

    public int getBroadcastType() {
        return broadcastType;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public int getId() {
        return id;
    }

    public Modal getModal() {
        return modal;
    }

    public ArrayList<Share> getShares() {
        return shares;
    }

    public Sponsor getSponsor() {
        return sponsor;
    }

    public boolean isActive() {
        return isActive;
    }

    /**
     * True only when a sponsor exists and its click URL contains INSTANT_WIN_CONSTANT, so a click
     * URL ending in "?type=instantwin" gives true. A null sponsor gives false without reading any
     * URL.
     */
    public boolean isInstantWin() {
        return sponsor != null && sponsor.getClickUrl().contains(INSTANT_WIN_CONSTANT);
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public void setBanner(Banner banner) {
        this.banner = banner;
    }

    public void setBroadcastType(int broadcastType) {
        this.broadcastType = broadcastType;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModal(Modal modal) {
        this.modal = modal;
    }

    public void setShares(ArrayList<Share> shares) {
        this.shares = shares;
    }

    public void setSponsor(Sponsor sponsor) {
        this.sponsor = sponsor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back; the boolean goes as
     * one byte (1 or 0) and the nested parts as Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.broadcastType);
        dest.writeByte(isActive ? (byte) 1 : (byte) 0);
        dest.writeString(this.expiryDate);
        dest.writeParcelable(this.banner, flags);
        dest.writeParcelable(this.modal, flags);
        dest.writeParcelable(this.sponsor, flags);
        dest.writeList(this.shares);
    }

    /**
     * Protected so GasPriceHikeBroadcast can call it to read the base fields before reading its
     * own.
     */
    protected Broadcast(Parcel in) {
        this.id = in.readInt();
        this.broadcastType = in.readInt();
        this.isActive = in.readByte() != 0;
        this.expiryDate = in.readString();
        this.banner = in.readParcelable(Banner.class.getClassLoader());
        this.modal = in.readParcelable(Modal.class.getClassLoader());
        this.sponsor = in.readParcelable(Sponsor.class.getClassLoader());
        // readList appends into an existing list, so a fresh list is created first; Share's class
        // loader lets the elements be rebuilt.
        this.shares = new ArrayList<>();
        in.readList(this.shares, Share.class.getClassLoader());
    }
}
