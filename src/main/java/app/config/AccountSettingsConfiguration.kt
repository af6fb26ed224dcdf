package app.config

import app.config.NavigationDestination.ExternalUrl
import com.caltano.platform.framework.config.AccountSettingsSectionKey
import com.caltano.platform.objects.KmpList
import kmp.kmpListOf

/**
 * Configuration of account settings.
 *
 * @property deleteAccountAssistanceContact Email address or phone number to provide assistance for deleting user account.
 * @property contactUsUrl Configuration of Contact us URL.
 * @property manageMyAccountUrl Configuration of Manage my account URL.
 * @property myBrandHistoryUrl Configuration of My brand HistoryUrl.
 * @property savedAddressesUrl Configuration of Saved Addresses URL.
 * @property ordersUrl Configuration of Orders URL.
 * @property paymentMethodsUrl Configuration of Payment Methods URL.
 * @property otherUrls Configurations of other unified URLs.
 * @property itemsOrder Order of account settings items.
 * @property legalUrlsCount Number of Legal URLs.
 * @property showLoyaltyId Whether to show loyalty id on account settings page.
 * @property showDeleteAccount Whether to show the option to delete the user account.
 *
 * @see ExternalUrl
 */
public data class AccountSettingsConfiguration(
    val contactUsUrl: ExternalUrl? = null,
    val deleteAccountAssistanceContact: String? = null,
    val manageMyAccountUrl: ExternalUrl? = null,
    val myBrandHistoryUrl: ExternalUrl? = null,
    val savedAddressesUrl: ExternalUrl? = null,
    val ordersUrl: ExternalUrl? = null,
    val paymentMethodsUrl: ExternalUrl? = null,
    val otherUrls: KmpList<ExternalUrl> = kmpListOf(),
    val itemsOrder: KmpList<AccountSettingsSectionKey> = kmpListOf(
        AccountSettingsSectionKey.YourInformation,
        AccountSettingsSectionKey.YourOrders,
        AccountSettingsSectionKey.Preferences,
        AccountSettingsSectionKey.Support,
        AccountSettingsSectionKey.Legal,
        AccountSettingsSectionKey.OtherUrls,
    ),
    val legalUrlsCount: Int = 0,
    val showLoyaltyId: Boolean = true,
    val showDeleteAccount: Boolean = true,
) {
    /**
     * Building with no arguments gives null for every single URL and for the assistance contact,
     * an empty otherUrls, a zero legalUrlsCount, and both the loyalty id and delete account shown.
     */
    public companion object {
        /**
         * Every call returns a new instance, and itemsOrder lists all six sections from
         * YourInformation through OtherUrls in declared order.
         */
        public fun createDefault(): AccountSettingsConfiguration = AccountSettingsConfiguration()
    }
}
