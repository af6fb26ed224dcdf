package app.receiptupload

import com.caltano.platform.resources.MobileSwiftlyPermissionController
import com.caltano.platform.resources.SwiftlyPermissionController
import dev.icerock.moko.permissions.PermissionsController
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The receipt upload's list of the SDK entry (written from the entry and the receipt screens): the permission
 * controller the receipt camera's permission child asks, over the device's controller the receipt modules
 * (`app.bralevo.di2.ExtendedBraleVoModules`) bind.
 */
class ReceiptUploadModules {
    fun modules(): List<Module> = listOf(
        module {
            single<SwiftlyPermissionController> { MobileSwiftlyPermissionController(get<PermissionsController>()) }
        },
    )
}
