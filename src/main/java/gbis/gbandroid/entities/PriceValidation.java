/*
 * Carries nine doubles through a Parcel: expected regular and diesel prices, each with its common
 * increase and decrease amounts, plus midgrade and premium offsets and a radius. writeToParcel and
 * readFromParcel share one fixed field order. A default instance has every value at 0.0.
 */
package gbis.gbandroid.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PriceValidation implements Parcelable {

	/**
	 * There are no setters, so with the no-argument constructor every field stays 0.0; only the
	 * Parcel constructor assigns values.
	 */
	private double expectedRegularPrice;
	private double commonIncreaseRegular;
	private double commonDecreaseRegular;
    private double offsetMidgrade;
    private double offsetPremium;
	private double expectedDieselPrice;
	private double commonIncreaseDiesel;
	private double commonDecreaseDiesel;
    private double radius;

    /**
     * Lists all nine values on labelled lines using Java's default double formatting, so 3.5
     * prints as 3.5 and 2 prints as 2.0.
     */
    @Override
    public String toString() {

        return "Expected Regular Price: " + expectedRegularPrice + "\nCommon Increase Regular: " + commonIncreaseRegular +
               "\nCommon Decrease Regular: " + commonDecreaseRegular + "\nOffset Midgrade: " + offsetMidgrade + "\n" +
                "Offset Premium: " + offsetPremium + "\nExpected Diesel Price: " + expectedDieselPrice + "\nCommon Increase Diesel: " +
               commonIncreaseDiesel + "\nCommon Decrease Diesel: " + commonDecreaseDiesel + "\nRadius: " + radius + "\n";
    }

    public PriceValidation() {

    }

	private PriceValidation(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nine doubles of 8 bytes each, 72 bytes of payload, in the order readFromParcel
	 * expects.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeDouble(expectedRegularPrice);
		dest.writeDouble(commonIncreaseRegular);
		dest.writeDouble(commonDecreaseRegular);
		dest.writeDouble(offsetMidgrade);
        dest.writeDouble(offsetPremium);
		dest.writeDouble(expectedDieselPrice);
		dest.writeDouble(commonIncreaseDiesel);
		dest.writeDouble(commonDecreaseDiesel);
        dest.writeDouble(radius);
	}

	/**
	 * Reads back in writeToParcel's order. Because every field is a double, a swapped pair would
	 * exchange values with no error, for example an increase landing in the decrease field.
	 */
	private void readFromParcel(Parcel parcel) {

        expectedRegularPrice = parcel.readDouble();
        commonIncreaseRegular = parcel.readDouble();
        commonDecreaseRegular = parcel.readDouble();
		offsetMidgrade = parcel.readDouble();
		offsetPremium = parcel.readDouble();
		expectedDieselPrice = parcel.readDouble();
        commonIncreaseDiesel = parcel.readDouble();
        commonDecreaseDiesel = parcel.readDouble();
        radius = parcel.readDouble();
	}

	public static final Parcelable.Creator<PriceValidation> CREATOR = new Parcelable.Creator<PriceValidation>() {

		@Override
		public PriceValidation createFromParcel(Parcel source) {
			return new PriceValidation(source);
		}

		@Override
		public PriceValidation[] newArray(int size) {
			return new PriceValidation[size];
		}
	};

	/**
	 * Getters cover eight of the values; radius is reachable only through toString and the Parcel.
	 */
	public double getCommonDecreaseDiesel() {
		return commonDecreaseDiesel;
	}

	public double getCommonDecreaseRegular() {
		return commonDecreaseRegular;
	}

	public double getCommonIncreaseDiesel() {
		return commonIncreaseDiesel;
	}

	public double getCommonIncreaseRegular() {
		return commonIncreaseRegular;
	}

	public double getExpectedDieselPrice() {
		return expectedDieselPrice;
	}

	public double getExpectedRegularPrice() {
		return expectedRegularPrice;
	}

	public double getOffsetMidgrade() {
		return offsetMidgrade;
	}

	public double getOffsetPremium() {
		return offsetPremium;
	}
}
