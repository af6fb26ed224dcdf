/*
 * Holds one login result; setters take raw XML text and convert it, so bad text fails at set time,
 * and copy duplicates each field.
 */
package gbis.gbandroid.utils.xmlparser.loginwebservice;

import java.io.Serializable;

public class LoginMessage implements Comparable<LoginMessage>, Serializable
{
	private boolean signedIn;
	private String car;
	private int carIconId;
	private String memberId;

	public boolean isSignedIn()
	{
		return signedIn;
	}

	public void setSignedIn(String signedIn)
	{
		// new Boolean(String) gives true only for "true" in any letter case; any other text, null
		// included, leaves signedIn false.
		this.signedIn = new Boolean(signedIn);
	}

	public String getCar()
	{
		return car;
	}

	public void setCar(String car)
	{
		this.car = car;
	}

	public int getCarIconId()
	{
		return carIconId;
	}

	public void setCarIconId(String carIconId)
	{
		// Integer.parseInt throws NumberFormatException on empty or non-numeric text, e.g. "7"
		// gives 7 but " 7" fails.
		this.carIconId = Integer.parseInt(carIconId);
	}

	public String getMemberId()
	{
		return memberId;
	}

	public void setMemberId(String memberId)
	{
		this.memberId = memberId;
	}

	public LoginMessage copy()
	{
		LoginMessage loginMessage = new LoginMessage();
		loginMessage.signedIn = this.signedIn;
		loginMessage.car = this.car;
		loginMessage.carIconId = this.carIconId;
		loginMessage.memberId = this.memberId;
		return loginMessage;
	}

	@Override
	public String toString() 
	{

		StringBuilder tag = new StringBuilder();
		tag.append("Signed In: ");
		tag.append(signedIn);  
		tag.append("\nCar: ");
		tag.append(car);
		tag.append("\nCar Icon Id: ");
		tag.append(carIconId);
		tag.append("\nMember ID: ");
		tag.append(memberId);
		tag.append("\n");

		return tag.toString();
	}

	@Override
	public int compareTo(LoginMessage another) 
	{
		return 1;
	}
}
