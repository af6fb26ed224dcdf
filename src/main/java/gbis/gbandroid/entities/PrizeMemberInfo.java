/*
 * Combines a member's name, email and country with a nested address, point record and ticket
 * record, and flattens these into single-value accessors. The address getters create an empty
 * PrizeDrawAddress when none is set. The ticket and point getters return 0 when their record is
 * missing, and their setters create one first. The nested objects move through a Parcel with
 * writeValue and readValue, which record each value's type, so a null nested object survives the
 * round trip.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;
import com.solbetor.mobile.common.entities.PrizeDrawAddress;

public class PrizeMemberInfo implements Parcelable {
	
	private PrizeDrawAddress address;
	private String email;
	private String firstName;
	private String lastName;
	private String country;
	private PrizeDrawPoints points;
	private PrizeDrawTickets tickets;

	/**
	 * Starts with empty nested records and empty name and email strings; only country stays null
	 * until set.
	 */
	public PrizeMemberInfo() { 
		address = new PrizeDrawAddress();
		points = new PrizeDrawPoints();
		tickets = new PrizeDrawTickets();
		email = "";
		firstName = "";
		lastName = "";
	}
	
	protected PrizeMemberInfo(Parcel in) {
		// readValue needs the nested class's loader to find its CREATOR. The order of reads must
		// match writeToParcel exactly.
		address = (PrizeDrawAddress) in.readValue(PrizeDrawAddress.class.getClassLoader());
		email = in.readString();
		firstName = in.readString();
		lastName = in.readString();
		country = in.readString();
		points = (PrizeDrawPoints) in.readValue(PrizeDrawPoints.class.getClassLoader());
		tickets = (PrizeDrawTickets) in.readValue(PrizeDrawTickets.class.getClassLoader());
	}
	
	public PrizeDrawAddress getAddress() {
		return address;
	}
	
	private PrizeDrawPoints getPoints() {
		return points;
	}
	
	private PrizeDrawTickets getTickets() {
		return tickets;
	}
	
	/**
	 * A missing ticket record counts as 0 tickets instead of throwing.
	 */
	public int getAvailableTickets() {
		return getTickets() == null ? 0 : getTickets().getAvailable();
	}
	
	public int getPurchasedTickets() {
		return getTickets() == null ? 0 : getTickets().getPurchased();
	}
	
	/**
	 * Creates a ticket record on demand, so one count can be set without the other. In a newly
	 * created record, available stays 0.
	 */
	public void setPurchasedTickets(int purchasedTickets) {
		if(getTickets() == null) {
			setTickets(new PrizeDrawTickets());
		}
		
		getTickets().setPurchased(purchasedTickets);
	}
	
	public void setAvailableTickets(int availableTickets) {
		if(getTickets() == null) {
			setTickets(new PrizeDrawTickets());
		}
		
		getTickets().setAvailable(availableTickets);
	}
	
	public int getPointBalance() {
		return getPoints() == null ? 0 : getPoints().getBalance();
	}
	
	public void setPointBalance(int pointBalance) {
		if(getPoints() == null) {
			setPoints(new PrizeDrawPoints());
		}
		
		getPoints().setBalance(pointBalance);
	}
	
	public String getEmail() {
		return email;
	}
	
	/**
	 * Each address getter assigns an empty address if none exists. So the call can change state,
	 * but it returns null for an unset field instead of throwing.
	 */
	public String getState() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getState();
	}
	
	public String getPostalCode() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getPostalCode();
	}
	
	public String getCountry() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getCountry();
	}

	public String getCity() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getCity();
	}
	
	public String getAddress2() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getAddress2();
	}
	
	public String getAddress1() {
		if(getAddress() == null) {
			setAddress(new PrizeDrawAddress());
		}
		
		return getAddress().getAddress1();
	}
	
	public String getLastName() {
		return lastName;
	}
	
	public String getFirstName() {
		return firstName;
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
	
	public void setAddress(PrizeDrawAddress address) {
		this.address = address;
	}

	/**
	 * Stores the country both here and in the address. Unlike the address getters, this does not
	 * create an address, so one must already be set, as the no-argument constructor does.
	 */
	public void setCountry(String country) {
		this.country = country;
		getAddress().setCountry(country);
	}
	
	public void setPoints(PrizeDrawPoints points) {
		this.points = points;
	}
	
	public void setTickets(PrizeDrawTickets tickets) {
		this.tickets = tickets;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(address);
		dest.writeString(email);
		dest.writeString(firstName);
		dest.writeString(lastName);
		dest.writeString(country);
		dest.writeValue(points);
		dest.writeValue(tickets);
	}
	
    public static final Parcelable.Creator<PrizeMemberInfo> CREATOR = new Parcelable.Creator<PrizeMemberInfo>() {
        
    	@Override
        public PrizeMemberInfo createFromParcel(Parcel source) {
            return new PrizeMemberInfo(source);
        }
        
    	@Override
        public PrizeMemberInfo[] newArray(int size) {
            return new PrizeMemberInfo[size];
        }
    };
}
