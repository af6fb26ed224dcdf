/*
 * List row carrying one Achievement, parcelled after the base row type so both parts read back in
 * the order they were written.
 */
package com.solbetor.mobile.win.achievements.achievementview

import android.os.Parcel
import android.os.Parcelable
import com.solbetor.mobile.common.entities.Achievement
import com.solbetor.mobile.win.achievements.BaseAchievementRow
import com.solbetor.mobile.win.achievements.BaseAchievementRow.RowType

class AchievementRow : BaseAchievementRow
{
    val achievement: Achievement

    constructor(achievement: Achievement) : super(RowType.Achievement)
    {
        this.achievement = achievement
    }

    constructor(parcel: Parcel) : super(parcel)
    {
        // super(parcel) has already consumed the row type, so this read lines up with the
        // achievement written second.
        this.achievement = parcel.readParcelable(Achievement::class.java.classLoader)
    }

    override fun writeToParcel(dest: Parcel?, flags: Int) {
        super.writeToParcel(dest, flags)
        dest!!.writeParcelable(achievement, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AchievementRow> {
            // Recreates the subclass so unparcelled rows keep their achievement.
            override fun createFromParcel(parcel: Parcel) = AchievementRow(parcel)
            override fun newArray(size: Int) = arrayOfNulls<AchievementRow>(size)
        }
    }
}
