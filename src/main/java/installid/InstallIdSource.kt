package installid

/** Gives the id of this app installation. */
interface InstallIdSource {
    fun getInstallId(): String
}
