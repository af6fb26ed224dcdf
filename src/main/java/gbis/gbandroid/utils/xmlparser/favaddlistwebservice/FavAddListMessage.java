/*
 * Holds the single integer list id parsed from a list-add response.
 */
package gbis.gbandroid.utils.xmlparser.favaddlistwebservice;

import java.io.Serializable;

public class FavAddListMessage implements Comparable<FavAddListMessage>, Serializable
{
	private int listId;

	public int getLisId()
	{
		return listId;
	}

	public void setListId(String listId)
	{
		// Parsing the text with new Integer turns "42" into 42, while null or non-numeric text
		// throws NumberFormatException.
		this.listId = new Integer(listId);
	}

	public FavAddListMessage copy()
	{
		FavAddListMessage copy = new FavAddListMessage();
		copy.listId = listId;
		return copy;
	}

	@Override
	public String toString()
	{
		return "List Id: " + listId + "\n";
	}

	public int compareTo(FavAddListMessage another)
	{
		return 1;
	}
}
