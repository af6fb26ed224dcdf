package unnamed

/** Actions a shown message can ask its screen to perform (an action id and its payload). */
interface MessageActionType {
    fun interface MessageAction {
        fun onAction(actionId: Int, payload: Any?)
    }
}
