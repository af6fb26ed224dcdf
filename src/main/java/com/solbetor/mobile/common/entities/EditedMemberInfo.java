package com.solbetor.mobile.common.entities;

import com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo;

/** A copy of a member's address info as the edit-profile screen sends it (members/profiles). */
public class EditedMemberInfo extends WsMemberAddressInfo {
    public EditedMemberInfo(WsMemberAddressInfo info) {
        super(info.getFirstName(), info.getLastName(), info.getEmail(), info.getAddress(), info.getAddress2(),
                info.getPostalCode(), info.getCity(), info.getState(), info.getCountry());
        setEmailOptIn(info.isEmailOptIn());
        setPriceHikeOptIn(info.isPriceHikeOptIn());
    }

    /** The first address line, under the name the profile request gives it. */
    public String getAddress1() {
        return getAddress();
    }
}
