package com.solbetor.mobile.loyalty.ui.programs.list

import androidx.lifecycle.ViewModel

/** The loyalty programmes list's screen-scoped state holder. */
class LoyaltyProgramsListViewModel : ViewModel()
