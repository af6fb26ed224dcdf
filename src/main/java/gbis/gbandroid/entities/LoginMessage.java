/*
 * Holds a sign-in result exposed only through getters: signed-in state, car, car icon id and
 * member id, which toString prints one per line.
 */
package gbis.gbandroid.entities;

public class LoginMessage {
	
	private boolean signedIn;
	private String car;
	private int carIconId;
	private String memberId;
	
	public boolean isSignedIn() {
		return signedIn;
	}
	
	public String getCar() {
		return car;
	}

	public int getCarIconId() {
		return carIconId;
	}

	public String getMemberId() {
		return memberId;
	}
	
	public String toString() {
		return "Signed In: " + signedIn + "\nCar: " + car + "\nCar Icon Id: " + carIconId +
			   "\nMember ID: " + memberId + "\n";
	}
}
