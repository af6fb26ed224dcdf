package gbis.gbandroid.entities;

import java.math.BigInteger;

/**
 * Report response whose setters take typed values directly, unlike FavReportMessage, whose setters
 * parse strings.
 */
public class ReportMessage {
    /*
     * Where each gas type will go if price is reported 
     */
    private BigInteger regPriceId;
    /**
     * Id fields default to null until set.
     */
    private BigInteger midPriceId;
    private BigInteger premPriceId;
    private BigInteger dieselPriceId;
    /*
     * Where each gas type price will go if price is reported 
     */
    private double regPrice;
    /**
     * Price fields default to 0.0, so an unset price reads the same as a price of zero.
     */
    private double midPrice;
    private double premPrice;
    private double dieselPrice;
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
    /**
     * Defaults to 0 until set.
     */
    private int carIconId;

    public ReportMessage() {

    }

    /**
     * @return the regPriceId
     */
    public BigInteger getRegPriceId() {
            return regPriceId;
    }
    /**
     * @param regPriceId the regPriceId to set
     */
    public void setRegPriceId(BigInteger regPriceId) {
            // BigInteger is immutable, so keeping the caller's instance cannot expose this field
            // to later changes.
            this.regPriceId = regPriceId;
    }
    /**
     * @return the midPriceId
     */
    public BigInteger getMidPriceId() {
            return midPriceId;
    }
    /**
     * @param midPriceId the midPriceId to set
     */
    public void setMidPriceId(BigInteger midPriceId) {
            this.midPriceId = midPriceId;
    }

    /**
     * @return the premPriceId
     */
    public BigInteger getPremPriceId() {
            return premPriceId;
    }
    /**
     * @param premPriceId the premPriceId to set
     */
    public void setPremPriceId(BigInteger premPriceId) {
            this.premPriceId = premPriceId;
    }
    /**
     * @return the dieselPriceId
     */
    public BigInteger getDieselPriceId() {
            return dieselPriceId;
    }
    /**
     * @param dieselPriceId the dieselPriceId to set
     */
    public void setDieselPriceId(BigInteger dieselPriceId) {
            this.dieselPriceId = dieselPriceId;
    }
    /**
     * @return the reg price
     */
    public double getRegPrice() {
            return regPrice;
    }
    /**
     * @param regPrice the regPrice to set
     */
    public void setRegPrice(double regPrice) {
            // Stored as a double. Decimal prices such as 3.19 are binary approximations, so format
            // them before display.
            this.regPrice = regPrice;
    }	
    /**
     * @return the mid price
     */
    public double getMidPrice() {
            return midPrice;
    }
    /**
     * @param midPrice the midPrice to set
     */
    public void setMidPrice(double midPrice) {
            this.midPrice = midPrice;
    }
    /**
     * @return the prem price
     */
    public double getPremPrice() {
            return premPrice;
    }
    /**
     * @param premPrice the premPrice to set
     */
    public void setPremPrice(double premPrice) {
            this.premPrice = premPrice;
    }
    /**
     * @return the diesel price
     */
    public double getDieselPrice() {
            return dieselPrice;
    }
    /**
     * @param dieselPrice the dieselPrice to set
     */
    public void setDieselPrice(double dieselPrice) {
            this.dieselPrice = dieselPrice;
    }
    /**
     * @param totalPointsAwarded the totalPointsAwarded to set
     */
    public void setTotalPointsAwarded(int totalPointsAwarded) {
            // Not range-checked. Negative values are stored as given.
            this.totalPointsAwarded = totalPointsAwarded;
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
    public void setPointBalance(int pointBalance) {
            this.pointBalance = pointBalance;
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
    public void setCarIconId(int carIconId) {
            this.carIconId = carIconId;
    }
    /**
     * Creates a copy of the object.
     * 
     * @return Copy of this object.
     */
    public ReportMessage copy() {
            // Shallow copy. Every field is a primitive or an immutable object, so the copy is
            // independent.
            ReportMessage copy = new ReportMessage();

            copy.carIcon = this.carIcon;
            copy.carIconId = this.carIconId;
            copy.dieselPriceId = this.dieselPriceId;
            copy.midPriceId = this.midPriceId;
            copy.premPriceId = this.premPriceId;
            copy.regPriceId = this.regPriceId;
            copy.regPrice = this.regPrice;
            copy.midPrice = this.midPrice;
            copy.premPrice = this.premPrice;
            copy.dieselPrice = this.dieselPrice;
            copy.totalPointsAwarded = this.totalPointsAwarded;
            copy.pointBalance = this.pointBalance;	
            return copy;
    }
    /**
     * Generates a string representation of the message.
     * 
     * @return String of the object.
     */
    public String toString() {
        // Unset id fields print as "null".
        return 	
            "Regular price: " + regPriceId + 
            "\nMidgrade price: " + midPriceId + 
            "\nPremium price: " + premPriceId + 
            "\nDiesel price: " + dieselPriceId + 
            "\nTotal Points Awarded: " + totalPointsAwarded + 
            "\nPoint Balance: " + pointBalance + 
            "\nCar Icon: " + carIcon + 
            "\nCar Icon Id: " + carIconId + "\n";
    }

}
