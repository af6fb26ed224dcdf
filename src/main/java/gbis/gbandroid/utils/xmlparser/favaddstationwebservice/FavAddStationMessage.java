/*
 * Holds the integer id parsed from a station-add response, with a detached copy available.
 */
package gbis.gbandroid.utils.xmlparser.favaddstationwebservice;

import java.io.Serializable;

public class FavAddStationMessage implements Comparable<FavAddStationMessage>, Serializable
{
	private int listId;

	public int getLisId()
	{
		return listId;
	}

	public void setListId(String listId)
	{
		// Parsing the text with new Integer turns "7" into 7, while null or non-numeric text
		// throws NumberFormatException.
		this.listId = new Integer(listId);
	}

	public FavAddStationMessage copy()
	{
		FavAddStationMessage copy = new FavAddStationMessage();
		copy.listId = listId;
		return copy;
	}

	@Override
	public String toString()
	{
		return "List Id: " + listId + "\n";
	}

	public int compareTo(FavAddStationMessage another)
	{
		return 1;
	}
}
