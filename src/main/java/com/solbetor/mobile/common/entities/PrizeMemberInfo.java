/*
 * Holds a prize-draw member's profile of name, email, postal address, point totals and ticket
 * counts, and exposes the nested address, points and tickets objects through flat getters and
 * setters. Address getters replace a null address with an empty one before reading. Point and
 * ticket getters return 0 for a null holder, and their setters create the holder on first write.
 * isValid decides whether the profile is complete, and the Parcel constructor and writeToParcel
 * use one fixed field order so CREATOR can rebuild an instance.
 */
package com.solbetor.mobile.common.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.solbetor.mobile.common.utils.StringUtils;

public class PrizeMemberInfo implements Parcelable {
    /**
     * Kept alongside the address's own country. setCountry writes both, but getCountry reads only
     * the address, so this copy is otherwise only carried through parceling.
     */
    private String country;
    /**
     * Starts non-null so the flat address accessors work on a fresh instance; it can still become
     * null through setAddress or unparceling.
     */
    private PrizeDrawAddress address = new PrizeDrawAddress();
    private String email = "";
    private String firstName = "";
    private String lastName = "";
    private PrizeDrawPoints points = new PrizeDrawPoints();
    private PrizeDrawTickets tickets = new PrizeDrawTickets();

    public PrizeMemberInfo() {
    }

    private PrizeDrawPoints getPoints() {
        return points;
    }

    private PrizeDrawTickets getTickets() {
        return tickets;
    }

    public PrizeDrawAddress getAddress() {
        return address;
    }

    public String getAddress1() {
        // Reading has a side effect here: a null address is replaced by an empty one, so a later
        // getAddress returns that empty object instead of null.
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getAddress1();

    }

    public String getAddress2() {
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getAddress2();
    }

    public String getCity() {
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getCity();
    }

    public String getCountry() {
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getCountry();
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public int getPointBalance() {
        // A missing points holder reads as a zero balance rather than throwing; unlike the address
        // getters, nothing is created here.
        if (getPoints() == null) {
            return 0;
        }
        return getPoints().getBalance();
    }

    public String getPostalCode() {
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getPostalCode();
    }

    public String getState() {
        if (getAddress() == null) {
            setAddress(new PrizeDrawAddress());
        }
        return getAddress().getState();
    }

    public int getTicketsAvailable() {
        if (getTickets() == null) {
            return 0;
        }
        return getTickets().getAvailable();
    }

    public int getTicketsPurchased() {
        if (getTickets() == null) {
            return 0;
        }
        return getTickets().getPurchased();
    }

    public int getTotalPoints() {
        if (getPoints() == null) {
            return 0;
        }
        return getPoints().getTotal();
    }

    public boolean isValid() {
        if (StringUtils.isEmpty(firstName)) {
            return false;
        }
        if (StringUtils.isEmpty(lastName)) {
            return false;
        }
        if (StringUtils.isEmpty(email)) {
            return false;
        }

        // getAddress itself does not create a missing address, so a null address fails validation
        // instead of being replaced.
        PrizeDrawAddress address = getAddress();
        if (address == null) {
            return false;
        }
        if (StringUtils.isEmpty(address.getAddress1())) {
            return false;
        }
        if (StringUtils.isEmpty(address.getCity())) {
            return false;
        }
        if (StringUtils.isEmpty(address.getState())) {
            return false;
        }
        if (StringUtils.isEmpty(address.getPostalCode())) {
            return false;
        }

        return true;
    }

    public void setAddress(PrizeDrawAddress address) {
        this.address = address;
    }

    public void setCountry(String country) {
        // Updates both copies of the country so that getCountry, which reads the address, reflects
        // the new value.
        this.country = country;
        getAddress().setCountry(country);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setPointBalance(int balance) {
        // Creates the points holder on first write, so setting a balance works even after
        // setPoints(null) or a null read from a parcel.
        if (getPoints() == null) {
            setPoints(new PrizeDrawPoints());
        }
        getPoints().setBalance(balance);
    }

    public void setPoints(PrizeDrawPoints points) {
        this.points = points;
    }

    public void setPostalCode(String postalCode) {
        getAddress().setPostalCode(postalCode);
    }

    public void setTickets(PrizeDrawTickets tickets) {
        this.tickets = tickets;
    }

    public void setTicketsAvailable(int ticketsAvailable) {
        // Uses the same lazy creation as setPointBalance, for the tickets holder.
        if (getTickets() == null) {
            setTickets(new PrizeDrawTickets());
        }
        getTickets().setAvailable(ticketsAvailable);
    }

    public void setTicketsPurchased(int ticketsPurchased) {
        if (getTickets() == null) {
            setTickets(new PrizeDrawTickets());
        }
        getTickets().setPurchased(ticketsPurchased);
    }

    /*
        --Parcels Start Here--
     */


    protected PrizeMemberInfo(Parcel in) {
        // The read order must match writeToParcel exactly: address, email, first name, last name,
        // points, tickets, then country. Each nested object is read with its own class loader so
        // that its CREATOR can be found.
        this.address = in.readParcelable(PrizeDrawAddress.class.getClassLoader());
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.points = in.readParcelable(PrizeDrawPoints.class.getClassLoader());
        this.tickets = in.readParcelable(PrizeDrawTickets.class.getClassLoader());
        this.country = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.address, flags);
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeParcelable(this.points, flags);
        dest.writeParcelable(this.tickets, flags);
        dest.writeString(this.country);
    }

    public static final Parcelable.Creator<PrizeMemberInfo> CREATOR = new Parcelable.Creator<PrizeMemberInfo>() {
        public PrizeMemberInfo createFromParcel(Parcel source) {
            return new PrizeMemberInfo(source);
        }

        public PrizeMemberInfo[] newArray(int size) {
            return new PrizeMemberInfo[size];
        }
    };
}
