/*
 * Inbox flags, both false by default, so inbox and message deletion start disabled.
 */
package app.config

data class InboxConfiguration(
    val isInboxEnabled: Boolean = false,
    val isMessageDeleteEnabled: Boolean = false,
) {
    companion object {
        fun defaultConfiguration(): InboxConfiguration {
            return InboxConfiguration()
        }
    }
}
