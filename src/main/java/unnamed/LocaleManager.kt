package unnamed

import java.util.Locale

/** The device's locale as the configuration names it: [AppLocale.shortName] is the country code its local names use ("USA", "CAN"). */
object LocaleManager {
    class AppLocale(val shortName: String)

    @JvmStatic
    fun getCurrent() = AppLocale(Locale.getDefault().isO3Country)
}
