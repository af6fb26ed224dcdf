/*
 * Appends a second Koin module to the base list, adding the permission store plus the moko
 * permissions controller and the receipt cache, the last two as singles built from the Android
 * Context registered with Koin.
 */
package app.bralevo.di2

import android.content.Context
import app.camerapermission.CameraPermissionFeature
import app.receipts.ReceiptCache
import app.receipts.BraleVoCache
import app.bralevo.camera.CameraPermissionStore
import dev.icerock.moko.permissions.PermissionsController
import dev.icerock.moko.permissions.PermissionsControllerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class ExtendedBraleVoModules : BraleVoModules() {
  override fun modules(): List<Module> =
    super.modules() +
      module {
        // Each store wraps a fresh CameraPermissionFeature, since that binding is a factory.
        factory {
          CameraPermissionStore(vm = get<CameraPermissionFeature>())
        }

        single<PermissionsController> {
          PermissionsControllerImpl(
            applicationContext = get<Context>(),
          )
        }

        single<ReceiptCache> {
          BraleVoCache(
            context = get<Context>()
          )
        }
      }
}
