package unnamed

import android.content.Context
import androidx.core.content.ContextCompat
import com.solbetor.mobile.common.utils.Link
import gbis.gbandroid.R

/** The wallet's help links and the member facts its screens show. */
object FaqNavigator {
    @JvmStatic
    fun isNotEmpty(list: Collection<*>?) = !list.isNullOrEmpty()

    /** The member's first and last name from the wallet status. */
    @JvmStatic
    fun getMemberName(): String {
        val name = AppComponent.getInstance().walletStatusProvider.walletStatus?.status?.name
        return listOfNotNull(name?.firstName, name?.lastName).joinToString(" ")
    }

    /** The "customer support" words of a message, as a bold link. */
    @JvmStatic
    fun createSupportLink(context: Context, listener: Link.OnClickListener): Link =
        Link(context.getString(R.string.wallet_customer_support_link))
            .setTextColor(ContextCompat.getColor(context, R.color.blue_primary))
            .setUnderlined(false)
            .setBold(true)
            .setOnClickListener(listener)

    /** The help centre's questions and answers in the app's web screen (the GasBack FAQ's help centre). */
    @JvmStatic
    fun openFaq(activity: android.app.Activity) = activity.startActivity(
        com.solbetor.mobile.common.ui.WebViewActivity.createIntentWithMeta(activity, android.net.Uri.parse("https://help.example/hc/en-us"),
            activity.getString(R.string.help_faq), "Pay_FAQ", "Pay"))
}
