/*
 * A mutable holder of one member's prize data, filled one field at a time through its setters and
 * read back through its getters. Nothing is checked, trimmed or converted, so each field holds
 * exactly the string last passed in, or null if its setter was never called. All fields are
 * Strings, so the whole object serialises as it stands.
 */
package gbis.gbandroid.utils.xmlparser.prizewebservice;

import java.io.Serializable;

/** The member's prize-draw details as the prize feed gives them, every value as received (written from its parser and readers). */
public class PrizeMemberMessage implements Serializable
{
	private String email;
	private String firstName;
	private String lastName;
	private String address1;
	private String address2;
	private String city;
	private String state;
	private String country;
	private String postalCode;
	/**
	 * Points and ticket counts are stored as text rather than numbers, so a reader that needs
	 * arithmetic must parse them and handle null or non-numeric values.
	 */
	private String totalPoints;
	private String pointBalance;
	private String ticketsPurchased;
	private String ticketsAvailable;

	public void setEmail(String email)
	{
		this.email = email;
	}

	public String getEmail()
	{
		return email;
	}

	public void setFirstName(String firstName)
	{
		this.firstName = firstName;
	}

	public String getFirstName()
	{
		return firstName;
	}

	public void setLastName(String lastName)
	{
		this.lastName = lastName;
	}

	public String getLastName()
	{
		return lastName;
	}

	public void setAddress1(String address1)
	{
		this.address1 = address1;
	}

	public void setAddress2(String address2)
	{
		this.address2 = address2;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getCity()
	{
		return city;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public String getState()
	{
		return state;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public void setPostalCode(String postalCode)
	{
		this.postalCode = postalCode;
	}

	public String getPostalCode()
	{
		return postalCode;
	}

	public void setTotalPoints(String totalPoints)
	{
		this.totalPoints = totalPoints;
	}

	public void setPointBalance(String pointBalance)
	{
		this.pointBalance = pointBalance;
	}

	public void setTicketsPurchased(String ticketsPurchased)
	{
		this.ticketsPurchased = ticketsPurchased;
	}

	public void setTicketsAvailable(String ticketsAvailable)
	{
		this.ticketsAvailable = ticketsAvailable;
	}

	/**
	 * Returns the raw string last set, such as "3", or null, so a caller comparing it to zero must
	 * parse it first.
	 */
	public String getTicketsAvailable()
	{
		return ticketsAvailable;
	}
}
