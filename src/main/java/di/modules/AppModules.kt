/*
 * Extends the base Koin modules with one lazily created singleton that supplies
 * UnknownHostErrorChecker as the RetryPredicate. The list is rebuilt on each read of modules.
 */
package di.modules

import flow.RetryPredicate
import flow.UnknownHostErrorChecker
import org.koin.core.module.Module
import org.koin.dsl.module

class AppModules : BaseModules() {
    override val modules: List<Module>
        get() = super.modules + module(createdAtStart = false) {
            single<RetryPredicate> {
                UnknownHostErrorChecker()
            }
        }
}
