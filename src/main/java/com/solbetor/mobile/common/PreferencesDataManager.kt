package com.solbetor.mobile.common

import android.content.Context
import com.solbetor.mobile.common.entities.CuebiqConsent
import com.solbetor.mobile.common.entities.responses.v3.ConfigStrings
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v3.WsInstantWinContest
import javax.inject.Inject
import javax.inject.Singleton

/** DataManagerDelegate over the app's shared preferences. */
@Singleton
class PreferencesDataManager @Inject constructor(context: Context) : DataManager {
    private val prefs = context.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
    private var production = prefs.getBoolean(PRODUCTION, true)

    override fun getHostRecords() = prefs.getStringSet(HOST_RECORDS, emptySet())!!.sorted()

    override fun getCountry(): String? = prefs.getString(COUNTRY, null)

    override fun setCountry(country: String?) = prefs.edit().putString(COUNTRY, country).apply()

    override fun isProduction() = production

    override fun isProduction(production: Boolean) {
        this.production = production
    }

    override fun commitEnvironment() {
        prefs.edit().putBoolean(PRODUCTION, production).apply()
    }

    override fun shouldShowOnboarding() = prefs.getBoolean(SHOW_ONBOARDING, false)

    override fun canShowFavorites() = prefs.getBoolean(SIGNED_IN, false)

    override fun getInfoModalShown() = prefs.getBoolean(INFO_MODAL_SHOWN, false)

    override fun setInfoModalShown(shown: Boolean) = prefs.edit().putBoolean(INFO_MODAL_SHOWN, shown).apply()

    override fun getApiHost() = prefs.getString(API_HOST, "")!!

    override fun getAuthId(): String? = prefs.getString(AUTH_ID, null)

    override fun getMemberId(): String? = prefs.getString(MEMBER_ID, null)

    override fun isLoggedIn() = prefs.getBoolean(SIGNED_IN, false)

    override fun getDistanceUnit(defaultValue: String?): String? = prefs.getString(DISTANCE_UNIT, defaultValue)

    override fun isFakeServerEnabled() = prefs.getBoolean(FAKE_SERVER, false)

    override fun setFakeServerEnabled(enabled: Boolean) = prefs.edit().putBoolean(FAKE_SERVER, enabled).apply()

    override fun useProductionDomain() = production

    override fun getCuebiqConsent() = CuebiqConsent.valueOf(prefs.getString(CUEBIQ_CONSENT, null) ?: CuebiqConsent.NO_ACTION.name)

    override fun setCuebiqConsent(consent: CuebiqConsent) = prefs.edit().putString(CUEBIQ_CONSENT, consent.name).apply()

    override fun setWinGasFirstTimeModalShown(shown: Boolean) =
        prefs.edit().putBoolean(WIN_GAS_FIRST_TIME_MODAL_SHOWN, shown).apply()

    override fun getConfigStrings(): ConfigStrings =
        Gson().fromJson(prefs.getString(CONFIG_STRINGS, null), ConfigStrings::class.java) ?: ConfigStrings()

    override fun getPayStatus() = prefs.getInt(PAY_STATUS, 0)

    override fun getInstantWinContest(): WsInstantWinContest? =
        Gson().fromJson(prefs.getString(INSTANT_WIN_CONTEST, null), WsInstantWinContest::class.java)

    override fun saveContest(contest: WsInstantWinContest?) =
        prefs.edit().putString(INSTANT_WIN_CONTEST, Gson().toJson(contest)).apply()

    override fun clearContest() = prefs.edit().remove(INSTANT_WIN_CONTEST).apply()

    override fun clearEntryState() = prefs.edit().remove(CONTEST_ENTRY_STATE).apply()

    override fun isUpsideEligible() = prefs.getBoolean(UPSIDE_ELIGIBLE, false)

    private companion object {
        const val INSTANT_WIN_CONTEST = "instant_win_contest"
        const val CONTEST_ENTRY_STATE = "contest_entry_state"
        const val UPSIDE_ELIGIBLE = "upside_eligible"
        const val CONFIG_STRINGS = "config_strings"
        const val PAY_STATUS = "pay_status"
        const val CUEBIQ_CONSENT = "cuebiq_consent"
        const val WIN_GAS_FIRST_TIME_MODAL_SHOWN = "win_gas_first_time_modal_shown"
        const val INFO_MODAL_SHOWN = "garage_info_modal_shown"
        const val PRODUCTION = "production"
        const val HOST_RECORDS = "host_records"
        const val COUNTRY = "country"
        const val SHOW_ONBOARDING = "show_onboarding"
        const val SIGNED_IN = "signed_in"
        const val API_HOST = "api_host"
        const val AUTH_ID = "auth_id"
        const val MEMBER_ID = "member_id"
        const val DISTANCE_UNIT = "distance_unit"
        const val FAKE_SERVER = "fake_server"
    }
}
