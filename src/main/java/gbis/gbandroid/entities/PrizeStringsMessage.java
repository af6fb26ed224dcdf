package gbis.gbandroid.entities;

/**
 * Class that represent various strings associated with the prize.
 */
public class PrizeStringsMessage implements java.io.Serializable {
	/**
	 * The title of the prize.
	 */
	private String title;
	/**
	 * The date the prize will expire.
	 */
	private String date;
	/**
	 * The amount of units an item costs.
	 */
	private String limit;
	/**
	 * What the prize entitles the user to.
	 */
	private String explanation;
	/**
	 * How many points does the user have.
	 */
	private String totalPoints;

	/**
	 * Gets the prize title.
	 * @return Prize title.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the title of the prize.
	 * 
	 * @param title
	 *            Title of the prize.
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * Gets the date in which the prize will expire.
	 * 
	 * @return Date that the prize will expire.
	 */
	public String getDate() {
		return date;
	}

	/**
	 * Sets the date in which the prize will no longer be available.
	 * 
	 * @param date
	 *            The date in which the prize will expire.
	 */
	public void setDate(final String date) {
		// The date is kept as plain text and never parsed, so its format is whatever the sender
		// supplied.
		this.date = date;
	}

	/**
	 * Gets the amount of units a prize cost.
	 * 
	 * @return The amount of units a prize cost.
	 */
	public String getLimit() {
		return limit;
	}

	/**
	 * Sets the unit cost of the prize.
	 * 
	 * @param limit
	 *            The unit cost of the prize.
	 */
	public void setLimit(final String limit) {
		// The unit cost stays text and is not validated. Callers doing arithmetic must parse it
		// themselves.
		this.limit = limit;
	}

	/**
	 * Gets the explanation for what the prize will provide to the user.
	 * 
	 * @return The explanation for what the prize will provide to the user.
	 */
	public String getExplanation() {
		return explanation;
	}

	/**
	 * Sets the explanation for what the prize will provide to the user.
	 * 
	 * @param explanation
	 *            The explanation for what the prize will provide to the user.
	 */
	public void setExplanation(final String explanation) {
		this.explanation = explanation;
	}

	/**
	 * Gets the total amount of points a user has.
	 * 
	 * @return The total amount of points a user has.
	 */
	public String getTotalPoints() {
		return totalPoints;
	}

	/**
	 * Sets the total amount of points that a user has.
	 * 
	 * @param totalPoints
	 *            The total amount of points that a user has.
	 */
	public void setTotalPoints(final String totalPoints) {
		// Kept as a string here, while ProfileMessage parses its totalPoints into an int.
		this.totalPoints = totalPoints;
	}

	/**
	 * Creates a copy of the object.
	 * 
	 * @return Copy of this object.
	 */
	public PrizeStringsMessage copy() {
		// All fields are immutable strings, so this field-by-field copy is fully independent of
		// the original.
		final PrizeStringsMessage copy = new PrizeStringsMessage();
		copy.date = date;
		copy.explanation = explanation;
		copy.limit = limit;
		copy.title = title;
		copy.totalPoints = totalPoints;
		return copy;
	}

	/**
	 * Generates a string representation of the message.
	 * 
	 * @return String of the object.
	 */
	public String toString() {
		// Unset fields print as "null".
		return "Title: " + title + "\nDate: " + date + "\nExplanation: "
				+ explanation + "\nLimit: " + limit + "\nTotal Points: "
				+ totalPoints + "\n";
	}

}
