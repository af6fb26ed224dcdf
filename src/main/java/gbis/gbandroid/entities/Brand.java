/*
 * Holds a gas brand id and version, read by Gson from GasBrandId and GasBrandVersion; there are no
 * setters.
 */
package gbis.gbandroid.entities;

import com.google.gson.annotations.SerializedName;

public class Brand {
    @SerializedName("GasBrandId")
    private int gasBrandId;
    @SerializedName("GasBrandVersion")
    private int gasBrandVersion;

    public int getGasBrandId() {
        return this.gasBrandId;
    }

    public int getGasBrandVersion() {
        return this.gasBrandVersion;
    }
}
