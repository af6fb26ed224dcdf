/*
 * Holds the five prize text strings, each stored exactly as given with no conversion, so date and
 * totalPoints stay raw text. copy duplicates each field by reference, which is enough because
 * String is immutable.
 */
package gbis.gbandroid.utils.xmlparser.prizewebservice;

import java.io.Serializable;

public class PrizeStringsMessage implements Comparable<PrizeStringsMessage>, Serializable
{
	private String title;
	private String date;
	private String limit;
	private String explanation;
	/**
	 * Kept as a String, so any text from the feed is accepted without a parse failure.
	 */
	private String totalPoints;
	

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getDate()
	{
		return date;
	}

	public void setDate(String date)
	{
		this.date = date;
	}

	public String getLimit()
	{
		return limit;
	}

	public void setLimit(String limit)
	{
		this.limit = limit;
	}

	public String getExplanation()
	{
		return explanation;
	}

	public void setExplanation(String explanation)
	{
		this.explanation = explanation;
	}

	public String getTotalPoints()
	{
		return totalPoints;
	}

	public void setTotalPoints(String totalPoints)
	{
		this.totalPoints = totalPoints;
	}

	public PrizeStringsMessage copy()
	{
		PrizeStringsMessage prizeStringsMessage = new PrizeStringsMessage();
		prizeStringsMessage.date = this.date;
		prizeStringsMessage.explanation = this.explanation;
		prizeStringsMessage.limit = this.limit;
		prizeStringsMessage. title = this.title;
		prizeStringsMessage. totalPoints = this.totalPoints;
		return prizeStringsMessage;
	}

	/**
	 * Prints fields in a fixed order that differs from their feed positions, e.g. the explanation,
	 * first in the feed, prints third.
	 */
	@Override
	public String toString() 
	{

		StringBuilder tag = new StringBuilder();
		tag.append("Title: ");
		tag.append(title);  
		tag.append("\nDate: ");
		tag.append(date);
		tag.append("\nExplanation: ");
		tag.append(explanation);
		tag.append("\nLimit: ");
		tag.append(limit);
		tag.append("\nTotal Points: ");
		tag.append(totalPoints);
		tag.append("\n");

		return tag.toString();
	}

	@Override
	public int compareTo(PrizeStringsMessage another) 
	{
		return 1;
	}
}
