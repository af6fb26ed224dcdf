/*
 * Holds a postal address with a phone number, a same-as switch flag and a deliverability token. An
 * instance can come from a comma-separated string, the nested Builder, the setters or an Android
 * Parcel. The string constructor resolves the state text to a Territory through the
 * ServiceLocator's MappingsManager, so that locator must be ready before the constructor runs.
 * equals and equalsWithoutPhoneNumber treat a null string and an empty string as matching. Neither
 * method looks at the switch flag or the token, and only equals compares the phone.
 */
package com.solbetor.mobile.common.entities.wallet;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solbetor.mobile.common.di.MappingsManager;
import com.solbetor.mobile.common.di.ServiceLocator;
import com.solbetor.mobile.common.entities.Territory;
import com.solbetor.mobile.common.utils.StringUtils;

import java.util.Objects;

public class AddressInfo implements Parcelable {
    private boolean sameAsSwitch;
    private String address1;
    private String address2;
    private String city;
    private Territory state;
    private String zip;
    private String phone;
    private String deliverabilityToken;

    /**
     * Parses text shaped as "street, city, STATE ZIP". For example, "12 Main St, Springfield, IL
     * 62701" splits on commas into three parts. The third part, trimmed to "IL 62701", splits on
     * spaces into the state "IL" and the zip "62701". Parts after the third comma are ignored.
     * Only the first two space-separated words of the third part are used. With fewer than three
     * parts, or no space in the third, address1, city, zip and the state name stay null, but the
     * territory lookup still runs. When StringUtils.isEmpty reports the input empty, every field
     * keeps its default.
     */
    public AddressInfo(String fromString) {
        if (!StringUtils.isEmpty(fromString)) {
            String address1 = null;
            String address2 = null;
            String city = null;
            String territoryName = null;
            String zip = null;

            String[] tokenized = fromString.split(",");
            if (tokenized.length >= 3) {
                String[] secondSplit = tokenized[2].trim().split(" ");
                if (secondSplit.length >= 2) {
                    address1 = tokenized[0].trim();
                    address2 = null;
                    city = tokenized[1].trim();
                    territoryName = secondSplit[0].trim();
                    zip = secondSplit[1].trim();
                }
            }
            sameAsSwitch = false;
            this.address1 = address1;
            this.address2 = address2;
            this.city = city;
            this.state = getState(territoryName);
            this.zip = zip;
            this.phone = null;
        }
    }

    public AddressInfo() {

    }

    /**
     * Searches the territory list that getTerritories returns for argument 0. What comes back for
     * a null or unmatched name is decided by MappingsManager.findTerritory.
     */
    private Territory getState(String value) {
        ServiceLocator locator = ServiceLocator.getInstance();
        MappingsManager mapping = locator.getMappingsManager();
        return mapping.findTerritory(mapping.getTerritories(0), value);
    }

    /**
     * Compares the address fields and the phone so that null and "" match each other. For example,
     * address2 null on one side and "" on the other counts as equal. The Territory is compared
     * with its own equals.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AddressInfo data = (AddressInfo) o;

        // empty and missing values count as equal
        boolean address1Bool = (TextUtils.isEmpty(address1) && TextUtils.isEmpty(data.address1)) || Objects.equals(address1, data.address1);
        boolean address2Bool = (TextUtils.isEmpty(address2) && TextUtils.isEmpty(data.address2)) || Objects.equals(address2, data.address2);
        boolean cityBool = (TextUtils.isEmpty(city) && TextUtils.isEmpty(data.city)) || Objects.equals(city, data.city);
        boolean zipBool = (TextUtils.isEmpty(zip) && TextUtils.isEmpty(data.zip)) || Objects.equals(zip, data.zip);
        boolean phoneBool = (TextUtils.isEmpty(phone) && TextUtils.isEmpty(data.phone)) || Objects.equals(phone, data.phone);
        return address1Bool && address2Bool && cityBool && zipBool && phoneBool && Objects.equals(state, data.state);
    }

    /**
     * Combines the six fields that equals compares. The switch flag and the token are left out, as
     * they are in equals.
     */
    @Override
    public int hashCode() {
        return Objects.hash(address1, address2, city, state, zip, phone);
    }

    /**
     * Applies the same empty-or-equal rule as equals but skips the phone. Unlike equals, it does
     * no class check, so a subclass instance can match. A null argument returns false.
     */
    public boolean equalsWithoutPhoneNumber(AddressInfo data) {
        if (data == null) {
            return false;
        }

        boolean address1Bool = false;
        boolean address2Bool = false;
        boolean cityBool = false;
        boolean zipBool = false;
        boolean stateBool = false;

        if ((TextUtils.isEmpty(address1) && TextUtils.isEmpty(data.address1)) || Objects.equals(address1, data.address1)) {
            address1Bool = true;
        }
        if ((TextUtils.isEmpty(address2) && TextUtils.isEmpty(data.address2)) || Objects.equals(address2, data.address2)) {
            address2Bool = true;
        }
        if ((TextUtils.isEmpty(city) && TextUtils.isEmpty(data.city)) || Objects.equals(city, data.city)) {
            cityBool = true;
        }
        if ((TextUtils.isEmpty(zip) && TextUtils.isEmpty(data.zip)) || Objects.equals(zip, data.zip)) {
            zipBool = true;
        }
        if (Objects.equals(state, data.state)) {
            stateBool = true;
        }
        return address1Bool && address2Bool && cityBool && zipBool && stateBool;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getDeliverabilityToken() {
        return deliverabilityToken;
    }

    public String getPhone() {
        return phone;
    }

    public Territory getState() {
        return state;
    }

    public String getZip() {
        return zip;
    }

    public boolean isSameAsSwitch() {
        return sameAsSwitch;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setDeliverabilityToken(String deliverabilityToken) {
        this.deliverabilityToken = deliverabilityToken;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSameAsSwitch(boolean sameAsSwitch) {
        this.sameAsSwitch = sameAsSwitch;
    }

    public void setState(Territory state) {
        this.state = state;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The boolean goes out as one byte, 1 or 0. The Territory is nested as a Parcelable. The order
     * here must match the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.sameAsSwitch ? (byte) 1 : (byte) 0);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeParcelable(this.state, flags);
        dest.writeString(this.zip);
        dest.writeString(this.phone);
        dest.writeString(this.deliverabilityToken);
    }

    protected AddressInfo(Parcel in) {
        this.sameAsSwitch = in.readByte() != 0;
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        // Territory's class loader is needed so the nested Parcelable can be rebuilt when this
        // parcel is read.
        this.state = in.readParcelable(Territory.class.getClassLoader());
        this.zip = in.readString();
        this.phone = in.readString();
        this.deliverabilityToken = in.readString();
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            return new AddressInfo(source);
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };

    /**
     * Fills one AddressInfo through chained setters. build returns that same instance rather than
     * a copy, so setter calls made after build still change it.
     */
    public static class Builder {
        private AddressInfo info;

        public Builder() {
            this.info = new AddressInfo();
        }

        public AddressInfo build() {
            return info;
        }

        public Builder setAddress1(String value) {
            info.setAddress1(value);
            return this;
        }

        public Builder setAddress2(String value) {
            info.setAddress2(value);
            return this;
        }

        public Builder setCity(String value) {
            info.setCity(value);
            return this;
        }

        public Builder setPhone(String value) {
            info.setPhone(value);
            return this;
        }

        public Builder setSameAsSwitch(boolean value) {
            info.setSameAsSwitch(value);
            return this;
        }

        public Builder setState(Territory value) {
            info.setState(value);
            return this;
        }

        public Builder setZip(String value) {
            info.setZip(value);
            return this;
        }
    }
}
