/*
 * Wraps a NavigationDrawerManager as a no-argument function that calls its onSignupClick when
 * invoked, and reports that method's name, signature and owning class.
 */
package com.solbetor.mobile.main.ui.drawer

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

internal class SignupClickFunction(manager: NavigationDrawerManager) : FunctionReference(0, manager), Function0<Unit> {
    override fun getOwner(): KDeclarationContainer {
        return Reflection.b(NavigationDrawerManager::class.java)
    }

    override fun getName(): String {
        return "onSignupClick"
    }

    override fun getSignature(): String {
        return "onSignupClick()V"
    }

    /**
     * The cast relies on the bound receiver being the manager given to the constructor.
     */
    override fun invoke() {
        (receiver as NavigationDrawerManager).onSignupClick()
    }
}
