package unnamed

import com.solbetor.mobile.common.di.AppComponent

/** The wallet's checks as static calls (invite friends): the app graph's WalletUtilsDelegate. */
object WalletUtils {
    /** The member pays through the partner program, Shop Your Way. */
    @JvmStatic fun isPartnerProgram() = AppComponent.getInstance().walletUtilsDelegate.isShopYourWayEnabled()

    @JvmStatic fun getPayProgram() = AppComponent.getInstance().walletUtilsDelegate.getPayProgram()
}
