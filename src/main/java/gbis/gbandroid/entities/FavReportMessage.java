package gbis.gbandroid.entities;

import java.math.BigInteger;

/**
 * Response to a favourite price report. Its setters take strings and parse them, unlike
 * ReportMessage, which takes typed values.
 */
public class FavReportMessage {
	/*
	 * Where each gas type will go if price is reported 
	 */
	private BigInteger minPriceId;
	private BigInteger maxPriceId;
	/*
	 * How many points were rewarded to the user for reporting prices
	 */
	private int totalPointsAwarded;
	/*
	 * The point balance for the user
	 */
	private int pointBalance;
	/*
	 * The urls  to display in the view if prices were reported
	 */
	private String carIcon;
	private int carIconId;
	
	public FavReportMessage() { }
	
	/**
	 * @return the minPriceId
	 */
	public BigInteger getMinPriceId() {
		return minPriceId;
	}
	/**
	 * @param minPriceId the minPriceId to set
	 */
	public void setMinPriceId(String minPriceId) {
		// BigInteger holds ids of any length. A null argument throws NullPointerException, and
		// non-numeric text throws NumberFormatException.
		this.minPriceId = new BigInteger(minPriceId);
	}
	/**
	 * @return the maxPriceId
	 */
	public BigInteger getMaxPriceId() {
		return maxPriceId;
	}
	/**
	 * @param maxPriceId the maxPriceId to set
	 */
	public void setMaxPriceId(String maxPriceId) {
		this.maxPriceId = new BigInteger(maxPriceId);
	}
	/**
	 * @param totalPointsAwarded the totalPointsAwarded to set
	 */
	public void setTotalPointsAwarded(String totalPointsAwarded) {
		// parseInt throws NumberFormatException on null, empty or non-digit text, or a value
		// outside the int range. The field then keeps its previous value.
		this.totalPointsAwarded = Integer.parseInt(totalPointsAwarded);
	}
	/**
	 * @return the totalPointsAwarded
	 */
	public int getTotalPointsAwarded() {
		return totalPointsAwarded;
	}
	/**
	 * @param pointBalance the pointBalance to set
	 */
	public void setPointBalance(String pointBalance) {
		this.pointBalance = Integer.parseInt(pointBalance);
	}
	/**
	 * @return the pointBalance
	 */
	public int getPointBalance() {
		return pointBalance;
	}
	/**
	 * @return the carIcon
	 */
	public String getCarIcon() {
		return carIcon;
	}
	/**
	 * @param carIcon the carIcon to set
	 */
	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}
	/**
	 * @return the carIconId
	 */
	public int getCarIconId() {
		return carIconId;
	}
	/**
	 * @param carIconId the carIconId to set
	 */
	public void setCarIconId(String carIconId) {
		// Parsed the same way as the point fields, so non-numeric text throws.
		this.carIconId = Integer.parseInt(carIconId);
	}
	/**
	 * Creates a copy of the object.
	 * 
	 * @return Copy of this object.
	 */
	public FavReportMessage copy() {
		// Shallow copy. BigInteger and String are immutable, so the two objects cannot affect each
		// other through these fields.
		FavReportMessage copiedReport= new FavReportMessage();
			copiedReport.carIcon = this.carIcon;
			copiedReport.carIconId = this.carIconId;
			copiedReport.minPriceId = this.minPriceId;
			copiedReport.maxPriceId = this.maxPriceId;
			copiedReport.totalPointsAwarded = this.totalPointsAwarded;
			copiedReport.pointBalance = this.pointBalance;
		return copiedReport;
	}
	/**
	 * Generates a string representation of the message.
	 * 
	 * @return String of the object.
	 */
	public String toString() {
		return 	"Min Price: "	  		 			+ this.minPriceId + 
				"\nMidgrade Price: " 				+ this.maxPriceId + 
				"\nTotal Points Awarded: " 			+ this.totalPointsAwarded + 
				"\nPoint Balance: " 					+ this.pointBalance + 
				"\nCar Icon: " 						+ this.carIcon + 
				"\nCar Icon Id: " 					+ this.carIconId + "\n";				
	}

}
