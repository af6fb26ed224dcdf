package com.solbetor.mobile.wallet.mobilepay.flow.help

import androidx.lifecycle.ViewModel

/** The help modal's view model: the modal keeps nothing beyond its intent. */
class PayFlowHelpModalViewModel : ViewModel()
