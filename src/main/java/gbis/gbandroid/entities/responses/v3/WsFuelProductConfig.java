/*
 * Wraps the fuel product list parsed from the FuelProducts key and carries it through Parcels with
 * writeList and readList.
 */
package gbis.gbandroid.entities.responses.v3;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WsFuelProductConfig implements Parcelable {

    @SerializedName("FuelProducts")
    private ArrayList<WsFuelProduct> fuelProducts = new ArrayList<>();

    /**
     * A null left in the field by JSON parsing is replaced once with an empty list and kept.
     * Callers never get null, and repeated calls share the same list.
     */
    public ArrayList<WsFuelProduct> getFuelProducts() {
        if (fuelProducts == null) {
            fuelProducts = new ArrayList<>();
        }
        return fuelProducts;
    }


    /**
     * The field initializer has already run by this point, so readList appends into an empty,
     * non-null list, loading elements with the WsFuelProduct class loader.
     */
    protected WsFuelProductConfig(Parcel in) {
        //noinspection unchecked
        in.readList(this.fuelProducts, WsFuelProduct.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(fuelProducts);
    }

    public static final Parcelable.Creator<WsFuelProductConfig> CREATOR = new Parcelable.Creator<WsFuelProductConfig>() {
        @Override
        public WsFuelProductConfig createFromParcel(Parcel in) {
            return new WsFuelProductConfig(in);
        }

        @Override
        public WsFuelProductConfig[] newArray(int size) {
            return new WsFuelProductConfig[size];
        }
    };
}
