/*
 * Property delegate for a Scope on a LifecycleOwner. Both its getter and its setter throw
 * NullPointerException, so any read or write through it fails.
 */
package app.scope

import androidx.lifecycle.LifecycleOwner
import org.koin.core.scope.Scope
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class ScopeDelegate : ReadWriteProperty<LifecycleOwner, Scope> {

    override fun getValue(thisRef: LifecycleOwner, property: KProperty<*>): Scope = throw NullPointerException()

    override fun setValue(thisRef: LifecycleOwner, property: KProperty<*>, value: Scope) {
        throw NullPointerException()
    }
}
