package unnamed

/** The host of the drives permission panels: what their one action button asks for, by the panel's state. */
interface ResumeClickListener {
    /** Join drives (the default panel). */
    fun onActionClicked()

    /** Grant the missing permission. */
    fun onGrantClicked()

    /** Enable drives (also the sign-in panel's and the locked score card's button). */
    fun onEnableClicked()

    /** Turn on the permissions the locked score card waits for. */
    fun onTurnOnPermissionsClicked()
}
