/*
 * Holds one price-report reply: two price ids, point totals and a car icon, each set from XML text
 * by the SAX parser. Setters take the raw string and convert it, so bad text fails when it is set
 * rather than when it is read.
 */
package gbis.gbandroid.utils.xmlparser.favreportwebservice;

import java.io.Serializable;
import java.math.BigInteger;

@SuppressWarnings("serial")
public class FavReportMessage implements Comparable<FavReportMessage>, Serializable {

	private String carIcon;
	private int carIconId;
	private BigInteger minPriceId;
	private BigInteger maxPriceId;
	private int totalPointsAwarded;
	private int pointBalance;

	public BigInteger getMinPriceId() {
		return minPriceId;
	}

	/**
	 * BigInteger takes ids of any length, e.g. "12345678901234567890", which would overflow an
	 * int; text with spaces or a decimal point throws NumberFormatException.
	 */
	public void setMinPriceId(String source) {
		this.minPriceId = new BigInteger(source);
	}

	public BigInteger getMaxPriceId() {
		return maxPriceId;
	}

	public void setMaxPriceId(String source) {
		this.maxPriceId = new BigInteger(source);
	}

	/**
	 * Integer.parseInt does not trim, so text such as " 5" throws NumberFormatException, which the
	 * parser wraps in a RuntimeException.
	 */
	public void setTotalPointsAwarded(String totalPointsAwarded) {
		this.totalPointsAwarded = Integer.parseInt(totalPointsAwarded);
	}

	public int getTotalPointsAwarded() {
		return totalPointsAwarded;
	}

	public void setPointBalance(String pointBalance) {
		this.pointBalance = Integer.parseInt(pointBalance);
	}

	public int getPointBalance() {
		return pointBalance;
	}

	public String getCarIcon() {
		return carIcon;
	}

	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}

	public int getCarIconId() {
		return carIconId;
	}

	public void setCarIconId(String carIconId) {
		this.carIconId = Integer.parseInt(carIconId);
	}

	/**
	 * Field-by-field copy; sharing the BigInteger and String references is harmless because both
	 * types are immutable.
	 */
	public FavReportMessage copy() {
		FavReportMessage copy = new FavReportMessage();

		copy.carIcon = this.carIcon;
		copy.carIconId = this.carIconId;

		copy.minPriceId = this.minPriceId;
		copy.maxPriceId = this.maxPriceId;

		copy.totalPointsAwarded = this.totalPointsAwarded;
		copy.pointBalance = this.pointBalance;

		return copy;
	}

	@Override
	public String toString() {
		return "Min Price: " + minPriceId + "\n" + "Midgrade Price: " + maxPriceId + "\n" + "Total Points Awarded: "
				+ totalPointsAwarded + "\n" + "Point Balance: " + pointBalance + "\n" + "Car Icon: " + carIcon + "\n"
				+ "Car Icon Id: " + carIconId + "\n";
	}

	public int compareTo(FavReportMessage another) {
		return 1;
	}
}
