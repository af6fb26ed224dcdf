/*
 * Serves as the shared abstract base for wallet screens, pairing BaseActivity with an analytics
 * context provider.
 */
package com.solbetor.mobile.wallet

import com.solbetor.mobile.common.interfaces.AnalyticsContextProvider
import com.solbetor.mobile.common.ui.BaseActivity

abstract class WalletActivity: BaseActivity(), AnalyticsContextProvider
