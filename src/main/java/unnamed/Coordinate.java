package unnamed;

import com.google.gson.annotations.SerializedName;

/** A point of a territory's outline. */
public class Coordinate {
    @SerializedName("Latitude")
    public double latitude;
    @SerializedName("Longitude")
    public double longitude;
}
