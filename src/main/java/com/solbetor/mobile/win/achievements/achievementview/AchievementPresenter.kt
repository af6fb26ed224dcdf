package com.solbetor.mobile.win.achievements.achievementview

import com.solbetor.mobile.common.entities.Achievement

/** An achievement cell: shows the row's achievement, and a tap on its image names it and its row to the screen. */
class AchievementPresenter(private val view: FilterSectionView) {
    private var achievement: Achievement? = null
    private var position = 0

    fun onRowSelected(achievement: Achievement?, imageTransitionId: String?, imagePosition: Int) {
        this.achievement = achievement
        position = imagePosition
        view.setTitle(achievement?.title.orEmpty())
        view.setCollected(achievement?.collected.orEmpty())
        view.setImage(achievement?.imageUrl.orEmpty(), imageTransitionId)
    }

    fun onImageClicked() = view.notifyImageClicked(achievement?.title, position)
}
