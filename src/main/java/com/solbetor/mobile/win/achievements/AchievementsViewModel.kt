/*
 * Holds the achievements screen's request, the groups it loaded and the rows built from them in a
 * ViewModel, so they outlive activity recreation. Each getter returns exactly what its setter last
 * stored, or null before any set.
 */
package com.solbetor.mobile.win.achievements

import androidx.lifecycle.ViewModel
import com.solbetor.mobile.common.entities.AchievementGroup
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.AchievementsQuery
import com.solbetor.mobile.win.achievements.details.AchievementsDetailsInfo
import io.reactivex.rxjava3.core.Single

/** The achievements screen's state across recreation: the request in flight, the groups loaded and the rows built of them. */
class AchievementsViewModel : ViewModel() {
    /**
     * The request itself, as a Single that can be subscribed to again. It is null when none is
     * stored.
     */
    private var single: Single<ResponseMessage<AchievementsQuery.ResponsePayload>>? = null
    private var achievementGroups: List<AchievementGroup>? = null
    /**
     * The grid's rows, built from achievementGroups and kept so they need not be rebuilt.
     */
    private var detailsInfo: AchievementsDetailsInfo? = null

    fun getSingle() = single
    fun setSingle(single: Single<ResponseMessage<AchievementsQuery.ResponsePayload>>?) { this.single = single }
    fun getAchievementGroups() = achievementGroups
    fun setAchievementGroups(groups: List<AchievementGroup>?) { achievementGroups = groups }
    fun getDetailsInfo() = detailsInfo
    fun setDetailsInfo(info: AchievementsDetailsInfo?) { detailsInfo = info }
}
