package com.solbetor.mobile.common.entities

/** The GasBack amount granted on sign-up in the onboarding flow's gasback variant (e.g. "5.00"). */
data class GasBackGrant(val amount: String?)
