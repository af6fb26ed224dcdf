package com.solbetor.mobile.win.achievements.achievementview

/** An achievement cell, as AchievementPresenter drives it. */
interface FilterSectionView {
    fun setTitle(title: String)
    fun setImage(url: String, imageTransitionId: String?)
    fun setCollected(collected: String)
    fun notifyImageClicked(title: String?, imagePosition: Int)
}
