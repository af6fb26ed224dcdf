package com.solbetor.mobile.savings

/** The savings tab's debug menu (debug builds): canned wallet answers and an injected access token. */
interface SavingsDebugDelegate {
    fun showDebugOptions(options: List<String>)
    fun showAccessTokenInput()
    fun loadDebugWalletStatus(name: String)
}
