package com.selrator.appex.core.operators

import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty

/**
 * An AtomicReference class object with getValue and setValue(), this is thread safe.
 */
class Atomic<V> : AtomicReference<V> {
    constructor() : super()
    constructor(value: V) : super(value)

    /**
     * Property delegate: reads and writes of a `by Atomic(x)` property go through get and set.
     */
    operator fun getValue(thisRef: Any?, p: KProperty<*>): V {
        return get()
    }

    operator fun setValue(thisRef: Any?, p: KProperty<*>, value: V) {
        set(value)
    }
}
