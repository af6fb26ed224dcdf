package app.haptics

/**
 * Getters, not stored values: each access reads the current platform value.
 */
@JvmInline
value class HapticTypes(val value: Int) {
    companion object {
        // Actual values are supplied by the platform
        val baseType: HapticTypes get() = PlatformHapticTypes.baseType
        val altType: HapticTypes get() = PlatformHapticTypes.altType
    }
}
