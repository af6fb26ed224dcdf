package app.config

/**
 * Performs a parse attempt on this string to a [AppVersion] object
 *
 * @return Non-null [AppVersion] object if the parse is successful, null otherwise.
 *
 */
fun String.parseAppVersion(): AppVersion? {

    try {
        val parts = this.split(".")


        val major = parts[0].toInt()
        val minor = parts[1].toInt()
        var patch = 0

        // Only a missing third part is tolerated. "1.2." yields an empty third part, and its
        // NumberFormatException reaches the outer catch, so the whole parse returns null.
        try {
            patch = parts[2].toInt()
        } catch (e: IndexOutOfBoundsException ) {
            // perform no action
        }

        return AppVersion(major, minor, patch)
    } catch (e: Exception ) {
        return null
    }



}
