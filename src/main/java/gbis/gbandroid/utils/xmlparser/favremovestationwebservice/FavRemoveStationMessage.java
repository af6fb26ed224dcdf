/*
 * Holds the integer confirmation from a remove-favorite reply; the SAX parser fills it from the
 * root element's text through the String setter.
 */
package gbis.gbandroid.utils.xmlparser.favremovestationwebservice;

import java.io.Serializable;

@SuppressWarnings("serial")
public class FavRemoveStationMessage implements Comparable<FavRemoveStationMessage>, Serializable {

	private int confirmation;

	public int getConfirmation() {
		return confirmation;
	}

	/**
	 * Parses the text as a decimal int, so "1" gives 1; non-numeric text throws
	 * NumberFormatException, which the parser wraps in a RuntimeException.
	 */
	public void setConfirmation(String confirmation) {
		this.confirmation = new Integer(confirmation);
	}

	public FavRemoveStationMessage copy() {
		FavRemoveStationMessage copy = new FavRemoveStationMessage();

		copy.confirmation = this.confirmation;

		return copy;
	}

	@Override
	public String toString() {
		return "Confirmation: " + this.confirmation + "\n";
	}

	public int compareTo(FavRemoveStationMessage another) {
		return 1;
	}
}
