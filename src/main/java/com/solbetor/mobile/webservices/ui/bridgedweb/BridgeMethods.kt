/*
 * Maps each bridge method to the exact string the web side sends, and resolves incoming strings
 * back to constants.
 */
package com.solbetor.mobile.webservices.ui.bridgedweb

/**
 * Names mix styles (for example "call-roadside", "Membership_Success", "ids"), and matching is
 * exact and case-sensitive, so these strings must match the web side character for character.
 */
enum class BridgeMethods(val nameForJs: String) {
    READY("ready"),
    UNREADY("unready"),
    REAUTH("reauth"),
    ANALYTICS("analytics"),
    DONE("done"),
    CANCEL("cancel"),
    DELETE_COOKIES("deleteCookies"),
    OPEN_BROWSER("openBrowser"),
    CALL("call"),
    CALL_ROADSIDE("call-roadside"),
    GET("get"),
    GET_IDS("ids"),
    ADD_VEHICLE("add_vehicle"),
    REFRESH_WALLET("refresh_wallet"),
    LINK_CARD("link_card"),
    DISCOUNT_PERMISSION("dismissAndGetNotificationPermission"),
    MEMBERSHIP_SUCCESS("Membership_Success"),
    SHOW_APP_RATING_DIALOG("Show_App_Rating_Dialog"),
    DIRECTIONS("directions"),
    UPGRADE_MEMBERSHIP("Membership_Migration_Scheduled"),
    REFRESH_FEATURES("refresh_features"),
    RESOLVE_NOW("resolveNow"),
    LEARN_MORE("learnMore");
    companion object {

        // Returns null when no method matches the given JavaScript name.
        @JvmStatic
        fun from(nameForJs: String): BridgeMethods? {
            // Scans constants in declaration order and returns the first match, so if two shared a
            // name the earlier would win.
            BridgeMethods.values().forEach { value ->
                if (value.nameForJs == nameForJs) {
                    return value
                }
            }
            return null
        }
    }
}
