/*
 * Describes a country with its id, codes, names, price precision and distance units, and builds a
 * number format matching that precision. The format is created on the first call to
 * getDecimalFormat and cached in the object, so later calls share one instance. Parcelling carries
 * the cached format along, so an object read from a Parcel reuses it, while the copy constructor
 * leaves it to be rebuilt on demand.
 */
package gbis.gbandroid.entities.responses.v2;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class WsCountry implements Parcelable {

    /**
     * DECIMAL_FORMAT starts with an optional integer digit and the decimal separator, and each
     * ZERO appended to it adds one required decimal digit.
     */
    private static final String ZERO = "0";
    private static final String DECIMAL_FORMAT = "#.";

    public static final Creator<WsCountry> CREATOR = new Creator<WsCountry>() {
        @Override
        public WsCountry createFromParcel(Parcel source) {
            return new WsCountry(source);
        }

        @Override
        public WsCountry[] newArray(int size) {
            return new WsCountry[size];
        }
    };

    private int id;
    private String twoCharCode;
    private String shortName;
    private String fullName;
    private int precision;
    private String distanceUnits;
    private DecimalFormat decimalFormat;

    public WsCountry(int id, String twoCharCode, String shortName, String fullName, int precision, String distanceUnits) {
        this.id = id;
        this.twoCharCode = twoCharCode;
        this.shortName = shortName;
        this.fullName = fullName;
        this.precision = precision;
        this.distanceUnits = distanceUnits;
    }

    public WsCountry(WsCountry copyFromThis) {
        this.id = copyFromThis.getId();
        this.twoCharCode = copyFromThis.getTwoCharCode();
        this.shortName = copyFromThis.getShortName();
        this.fullName = copyFromThis.getFullName();
        this.precision = copyFromThis.getPrecision();
        this.distanceUnits = copyFromThis.getDistanceUnits();
    }

    public int getId() {
        return id;
    }

    public String getTwoCharCode() {
        return twoCharCode;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public int getPrecision() {
        return precision;
    }

    public String getDistanceUnits() {
        return distanceUnits;
    }

    /**
     * Since precision is only set in the constructors, the format cached here stays in step with
     * it.
     */
    public DecimalFormat getDecimalFormat() {
        if(decimalFormat == null) {
            decimalFormat = buildDecimalFormat();
        }
        return decimalFormat;
    }

    /** Builds a pattern with as many decimal places as the country's precision. */
    private DecimalFormat buildDecimalFormat() {
        // Example: precision 2 gives the pattern "#.00", so 3.5 formats as "3.50"; precision 3
        // gives "#.000".
        StringBuilder sb = new StringBuilder(DECIMAL_FORMAT);
        for(int i = 0; i < precision; i++) {
            sb.append(ZERO);
        }
        return new DecimalFormat(sb.toString());
    }

    /**
     * Must read in the order writeToParcel writes: id, two-character code, short name, full name,
     * precision, cached format, distance units.
     */
    protected WsCountry(Parcel in) {
        this.id = in.readInt();
        this.twoCharCode = in.readString();
        this.shortName = in.readString();
        this.fullName = in.readString();
        this.precision = in.readInt();
        // writeValue serializes the DecimalFormat, or writes a null marker if getDecimalFormat was
        // never called, so this may read null and the format is then rebuilt on first use.
        this.decimalFormat = (DecimalFormat) in.readValue(null);
        this.distanceUnits = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.twoCharCode);
        dest.writeString(this.shortName);
        dest.writeString(this.fullName);
        dest.writeInt(this.precision);
        dest.writeValue(this.decimalFormat);
        dest.writeString(this.distanceUnits);
    }

    /** Returns the country's full name. */
    @Override
    public String toString() {
        return fullName;
    }
}
