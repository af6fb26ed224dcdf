/*
 * Holds one favourite list's id, name and default flag, as filled in by the list feed parser.
 */
package gbis.gbandroid.utils.xmlparser.favlistwebservice;

import java.io.Serializable;

public class FavListMessage implements Comparable<FavListMessage>, Serializable
{
	private int listId;
	private String listName;
	private boolean defaultYn;

	public int getListId()
	{
		return listId;
	}

	public void setListId(String listId)
	{
		// Parsing the text with new Integer throws NumberFormatException for null or non-numeric
		// text, such as "abc".
		this.listId = new Integer(listId);
	}

	public String getListName()
	{
		return listName;
	}

	public void setListName(String listName)
	{
		this.listName = listName;
	}

	public boolean isDefaultYn()
	{
		return defaultYn;
	}

	public void setDefaultYn(String defaultYn)
	{
		// new Boolean gives true only for "true", ignoring case, so "TRUE" is true and "Y" or null
		// are false.
		this.defaultYn = new Boolean(defaultYn);
	}

	/**
	 * Returns a new object carrying the current field values, so later setter calls on this
	 * instance leave the copy unchanged.
	 */
	public FavListMessage copy()
	{
		FavListMessage copy = new FavListMessage();
		copy.defaultYn = defaultYn;
		copy.listId = listId;
		copy.listName = listName;
		return copy;
	}

	@Override
	public String toString()
	{
		return "List Id: " + listId + "\nList Name: " + listName + "\nDefault Yn: " + defaultYn + "\n";
	}

	public int compareTo(FavListMessage another)
	{
		return 1;
	}
}
