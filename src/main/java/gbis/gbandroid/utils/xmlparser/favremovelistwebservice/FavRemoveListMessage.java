/*
 * Holds the integer list id parsed from a list-remove response, with a detached copy available.
 */
package gbis.gbandroid.utils.xmlparser.favremovelistwebservice;

import java.io.Serializable;

public class FavRemoveListMessage implements Comparable<FavRemoveListMessage>, Serializable
{
	private int listId;

	public int getLisId()
	{
		return listId;
	}

	public void setListId(String listId)
	{
		// Parsing the text with new Integer turns "15" into 15, while null or non-numeric text
		// throws NumberFormatException.
		this.listId = new Integer(listId);
	}

	public FavRemoveListMessage copy()
	{
		FavRemoveListMessage copy = new FavRemoveListMessage();
		copy.listId = listId;
		return copy;
	}

	@Override
	public String toString()
	{
		return "List Id: " + listId + "\n";
	}

	public int compareTo(FavRemoveListMessage another)
	{
		return 1;
	}
}
