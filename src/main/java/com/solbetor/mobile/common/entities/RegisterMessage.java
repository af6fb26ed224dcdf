/*
 * Holds a member's sign-in status, car details, member ID and suggested member IDs as a mutable
 * value object. Suggestions can only be appended, through addMemberIdSuggestions.
 * getMemberIdSuggestions hands back the live list rather than a snapshot.
 */
package com.solbetor.mobile.common.entities;

import java.util.ArrayList;
import java.util.List;

public class RegisterMessage {
    private boolean signedIn;
    private String car;
    private String memberId;
    private int carIconId;
    private boolean displayFounderAward;
    private List<String> memberIdSuggestions = new ArrayList<>();

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public int getCarIconId() {
        return carIconId;
    }

    /**
     * Takes the icon ID as text and parses it to an int. Input such as "12" stores 12, while null
     * or non-numeric text throws NumberFormatException and leaves the previous value in place.
     */
    public void setCarIconId(String carIconId) {
        this.carIconId = Integer.parseInt(carIconId);
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void addMemberIdSuggestions(String memberIdSuggestions) {
        this.memberIdSuggestions.add(memberIdSuggestions);
    }

    public boolean isDisplayFounderAward() {
        return displayFounderAward;
    }

    public void setDisplayFounderAward(boolean displayFounderAward) {
        this.displayFounderAward = displayFounderAward;
    }

    public List<String> getMemberIdSuggestions() {
        return memberIdSuggestions;
    }

    /**
     * Copies the scalar fields, but the suggestions list is the same object as in this instance,
     * so a suggestion added to either instance shows in both.
     */
    public RegisterMessage copy() {
        RegisterMessage toReturn = new RegisterMessage();
        toReturn.signedIn = signedIn;
        toReturn.car = car;
        toReturn.carIconId = carIconId;
        toReturn.memberId = memberId;
        toReturn.displayFounderAward = displayFounderAward;
        toReturn.memberIdSuggestions = memberIdSuggestions;
        return toReturn;
    }

    @Override
    public String toString() {
        // The founder award flag and the suggestions are left out of this text.
        return "Signed In: " + this.signedIn +
                "\nCar: " + this.car +
                "\nCar Icon Id: " + this.carIconId +
                "\nMember ID: " + this.memberId +
                "\n";

    }
}
