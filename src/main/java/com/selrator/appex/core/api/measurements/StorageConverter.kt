/*
 * Holds a byte count, scaling input by 1024 per binary step; e.g. 2 MEGABYTES is 2,097,152 bytes
 * and toKilobytes gives 2048.
 */
package com.selrator.appex.core.api.measurements

/** An amount of storage, kept in bytes. */
class StorageConverter(value: Number, unit: StorageUnit = StorageUnit.BYTES) {

    enum class StorageUnit(val bytes: Double) { BYTES(1.0), KILOBYTES(1024.0), MEGABYTES(1024.0 * 1024) }

    private val bytes: Double = value.toDouble() * unit.bytes

    fun toBytes(): Double = bytes

    fun toKilobytes(): Double = bytes / StorageUnit.KILOBYTES.bytes
}
