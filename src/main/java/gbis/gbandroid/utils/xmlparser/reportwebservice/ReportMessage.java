/*
 * Stores one parsed price report: four ids as BigInteger, the point totals and car icon id as int,
 * and the car icon as text. Setters take raw element text and convert it, so a malformed number
 * fails when it is set. copy and toString cover every field.
 */
package gbis.gbandroid.utils.xmlparser.reportwebservice;

import java.io.Serializable;
import java.math.BigInteger;

public class ReportMessage implements Comparable<ReportMessage>, Serializable {

    /**
     * These stay null until set, unlike the int fields below, which read as 0 when their element
     * was missing.
     */
    private BigInteger regPriceId;
    private BigInteger midPriceId;
    private BigInteger premPriceId;
    private BigInteger dieselPriceId;
    private int totalPointsAwarded;
    private int pointBalance;
    private String carIcon;
    private int carIconId;

    public ReportMessage() {
    }

    public BigInteger getRegPriceId() {
        return regPriceId;
    }

    /**
     * new BigInteger parses an optional sign and decimal digits, e.g. "4521" becomes 4521; null
     * raises NullPointerException, and empty or non-digit text raises NumberFormatException.
     */
    public void setRegPriceId(String regPriceId) {
        this.regPriceId = new BigInteger(regPriceId);
    }

    public BigInteger getMidPriceId() {
        return midPriceId;
    }

    public void setMidPriceId(String midPriceId) {
        this.midPriceId = new BigInteger(midPriceId);
    }

    public BigInteger getPremPriceId() {
        return premPriceId;
    }

    public void setPremPriceId(String premPriceId) {
        this.premPriceId = new BigInteger(premPriceId);
    }

    public BigInteger getDieselPriceId() {
        return dieselPriceId;
    }

    public void setDieselPriceId(String dieselPriceId) {
        this.dieselPriceId = new BigInteger(dieselPriceId);
    }

    public void setTotalPointsAwarded(String totalPointsAwarded) {
        // Integer.parseInt limits these to the int range; a larger number throws
        // NumberFormatException instead of wrapping around.
        this.totalPointsAwarded = Integer.parseInt(totalPointsAwarded); 
    }

    public int getTotalPointsAwarded() {
        return this.totalPointsAwarded;
    }

    public void setPointBalance(String pointBalance) {
        this.pointBalance = Integer.parseInt(pointBalance); 
    }

    public int getPointBalance() {
        return this.pointBalance;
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
     * Each field is copied by value or reference. BigInteger and String cannot change, and setters
     * replace references, so the two objects then change independently. New fields must be added
     * here too.
     */
    public ReportMessage copy() {
        ReportMessage msg = new ReportMessage();

        msg.carIcon = carIcon;
        msg.carIconId = carIconId;
        msg.dieselPriceId = dieselPriceId;
        msg.midPriceId = midPriceId;
        msg.premPriceId = premPriceId;
        msg.regPriceId = regPriceId;
        msg.totalPointsAwarded = totalPointsAwarded;
        msg.pointBalance = pointBalance;

        return msg;
    }

    public String toString() {
        // Renders one "Label: value" line per field; an unset id prints as "null", e.g. "Regular
        // price: null", and unset ints print as 0.
        return "Regular price: " + regPriceId
                + "\nMidgrade price: " + midPriceId
                + "\nPremium price: " + premPriceId
                + "\nDiesel price: " + dieselPriceId
                + "\nTotal Points Awarded: " + totalPointsAwarded
                + "\nPoint Balance: " + pointBalance
                + "\nCar Icon: " + carIcon
                + "\nCar Icon Id: " + carIconId
                + "\n";
    }

    public int compareTo(ReportMessage c) {
        return 1;
    }
}
