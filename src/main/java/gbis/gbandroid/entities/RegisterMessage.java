/*
 * Holds registration state: a signed-in flag, car text and icon id, member id, member id
 * suggestions and a founder award flag, with a debug toString.
 */
package gbis.gbandroid.entities;

import java.util.ArrayList;
import java.util.List;

public class RegisterMessage {

    private boolean signedIn;
    private String car;
    /**
     * Starts as an empty list, and getMemberIdSuggestions returns this same list object, so a
     * caller's changes to it show up here.
     */
    private List<String> memberIdSuggestions = new ArrayList<>();
    private String memberId;
    private boolean displayFounderAward;
    private int carIconId;

    public RegisterMessage() {

    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setDisplayFounderAward(boolean displayFounderAward) {
        this.displayFounderAward = displayFounderAward;
    }

    /**
     * Leaves out the suggestions and the founder award flag.
     */
    @Override
    public String toString() {

        return "Signed In: " + signedIn + "\nCar: " + car + "\nCar Icon Id: " + carIconId + "\nMember ID: " + memberId + "\n";
    }

	public String getCar() {
		return car;
	}

	public int getCarIconId() {
		return carIconId;
	}

	public List<String> getMemberIdSuggestions() {
		return memberIdSuggestions;
	}
}
