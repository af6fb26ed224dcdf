package com.solbetor.mobile.profile.points

/** The points screen as its [PointsPresenter] holds it (the presenter fills the sections' view models and asks it nothing). */
interface PointsDelegate
