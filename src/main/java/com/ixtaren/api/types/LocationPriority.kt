package com.ixtaren.api.types

/**
 * How hard the location service works for a fix; systemValue is the platform request priority.
 */
enum class LocationPriority(val systemValue: Int) {
    HIGH_ACCURACY(100), BALANCED(102), LOW_POWER(104), NO_POWER(105)
}
