/*
 * Makes an editable copy of a WsMemberAddressInfo. The constructor copies eleven values, nine
 * strings and two opt-in flags, through setters this class overrides to assign the inherited
 * fields directly.
 */
package gbis.gbandroid.entities;

import gbis.gbandroid.entities.responses.v3.WsMemberAddressInfo;

public class EditedMemberInfo extends WsMemberAddressInfo {
    /**
     * Runs after the superclass no-arg constructor, and the argument must be non-null. The setter
     * calls dispatch to the overrides below, so the copy does not depend on the superclass setter
     * bodies.
     */
    public EditedMemberInfo(WsMemberAddressInfo memberInfo) {
        setAddress(memberInfo.getAddress());
        setAddress2(memberInfo.getAddress2());
        setCity(memberInfo.getCity());
        setCountry(memberInfo.getCountry());
        setEmail(memberInfo.getEmail());
        setFirstName(memberInfo.getFirstName());
        setLastName(memberInfo.getLastName());
        setPostalCode(memberInfo.getPostalCode());
        setState(memberInfo.getState());
        setIsEmailOptIn(memberInfo.isEmailOptIn());
        setIsPriceHikeOptIn(memberInfo.isPriceHikeOptIn());
    }

    /**
     * Each override writes the inherited field without calling the superclass version.
     */
    @Override
    public void setAddress(String address) {
        this.address = address;
    }

    @Override
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    @Override
    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    @Override
    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    @Override
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @Override
    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void setIsEmailOptIn(boolean isEmailOptIn) {
        this.isEmailOptIn = isEmailOptIn;
    }

    @Override
    public void setIsPriceHikeOptIn(boolean isPriceHikeOptIn) {
        this.isPriceHikeOptIn = isPriceHikeOptIn;
    }
}
