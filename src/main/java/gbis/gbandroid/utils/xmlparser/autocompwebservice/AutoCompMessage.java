package gbis.gbandroid.utils.xmlparser.autocompwebservice;

import java.io.Serializable;

/** One city suggestion of the autocomplete feed (written from its parser and SearchBar, which shows "city, state"). */
public class AutoCompMessage implements Serializable
{
	private String city;
	private String state;

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getState()
	{
		return state;
	}

	public void setState(String state)
	{
		this.state = state;
	}

	public AutoCompMessage copy()
	{
		final AutoCompMessage copy = new AutoCompMessage();
		copy.city = city;
		copy.state = state;
		return copy;
	}
}
