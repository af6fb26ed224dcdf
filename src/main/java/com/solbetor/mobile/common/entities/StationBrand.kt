/*
 * Describes a station's brand. Gson maps it from JSON under the SerializedName keys, and it passes
 * between components as a Parcelable. In JSON the brand type goes through StationBrandTypeAdapter;
 * in parcels it is stored as an enum ordinal.
 */
package com.solbetor.mobile.common.entities

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StationBrand(@SerializedName("BrandType")
                  @JsonAdapter(StationBrandTypeAdapter::class)
                  var brandType: StationBrandType,
                  @SerializedName("BrandId")
                  var brandId: Int,
                  @SerializedName("BrandDisplayName")
                  var brandDisplayName: String?) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. The ordinal indexes
     * StationBrandType.values(), so a reordered enum misreads old parcels and an out-of-range
     * value throws.
     */
    private constructor(`in`: Parcel) : this(StationBrandType.values()[`in`.readInt()], `in`
            .readValue(Int::class.javaPrimitiveType!!.classLoader) as Int, `in`.readValue(String::class.java.classLoader) as String?)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(brandType.ordinal)
        dest.writeValue(brandId)
        dest.writeValue(brandDisplayName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField makes CREATOR a plain static field, which Parcelable lookup needs.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StationBrand> = object : Parcelable.Creator<StationBrand> {
            override fun createFromParcel(source: Parcel): StationBrand {
                return StationBrand(source)
            }

            override fun newArray(size: Int): Array<StationBrand?> {
                return arrayOfNulls(size)
            }
        }
    }
}
