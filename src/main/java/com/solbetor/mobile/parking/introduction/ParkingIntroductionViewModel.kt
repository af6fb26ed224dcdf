package com.solbetor.mobile.parking.introduction

import androidx.lifecycle.ViewModel

/** The parking introduction's view model (the presenter asks for it; it keeps nothing yet). */
class ParkingIntroductionViewModel : ViewModel()
