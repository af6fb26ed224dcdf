package app.config

/**
 * The version is broken up into three
 * int's: major, minor and patch. Patch is set
 * to zero if it is not given when parsing.
 */
class AppVersion(val major:Int, val minor:Int, val patch:Int) : Comparable<AppVersion> {

    /**
     * Compares major, then minor, then patch, so 2.0.0 is greater than 1.9.9.
     */
    override fun compareTo(other: AppVersion): Int {
        if (major > other.major) return +1;
        if (major < other.major) return -1;
        if (minor > other.minor) return +1;
        if (minor < other.minor) return -1;
        if (patch > other.patch) return +1;
        if (patch < other.patch) return -1;
        return 0;
    }

    /**
     * Matches compareTo: equal only when all three parts match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppVersion) return false

        if (major != other.major) return false
        if (minor != other.minor) return false
        if (patch != other.patch) return false

        return true
    }

    /**
     * Int hash is the value itself, so 1.2.3 gives (1 * 31 + 2) * 31 + 3 = 1026.
     */
    override fun hashCode(): Int {
        var result = major.hashCode()
        result = 31 * result + minor.hashCode()
        result = 31 * result + patch.hashCode()
        return result
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }


    /**
     * An empty companion lets extension functions be called as AppVersion.something().
     */
    companion object
}
