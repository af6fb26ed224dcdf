package com.solbetor.mobile.station.ui.experience

/** Which of its two views the station experience shows. */
enum class StationExperienceStep { ONBOARDING, TASK_LIST }
