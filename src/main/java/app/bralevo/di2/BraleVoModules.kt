/*
 * Declares the Koin bindings for the camera, permission, gallery and upload view models and the
 * image storage they use. Each view model is a factory, so every injection builds a new instance
 * on the dispatcher qualified as ViewModelDispatcher. ImageProcessor is a single shared by all of
 * them and runs on the IO dispatcher. Types such as ReceiptCache, ViewModelDependencies and
 * NetworkClient are looked up only when an instance is created, so some module loaded alongside
 * this list has to provide them.
 */
package app.bralevo.di2

import app.camerapermission.CameraPermissionFeature
import app.di9.Qualifiers.ioDispatcherQualifier as IODispatcher
import app.di9.Qualifiers.viewModelDispatcherQualifier as ViewModelDispatcher
import app.events.ViewModelDependencies
import app.files.storage.DefaultImageProcessor
import app.files.storage.FileStorage as ImageProcessor
import app.receiptdomain.BraleVoInteractor as NetworkClient
import app.receipts.ReceiptCache
import cameramodel.CameraViewModel
import app.bralevo.upload.UploadBraleVoContract
import com.caltano.platform.feature.bralevo.presentation.camera.DefaultCameraViewModel
import com.caltano.platform.feature.bralevo.presentation.gallery.DefaultGalleryViewModel as GalleryViewModel
import com.caltano.platform.feature.bralevo.presentation.permission.DefaultCameraPermissionViewModel
import com.caltano.platform.feature.bralevo.presentation.upload.DefaultUploadBraleVoViewModel
import com.caltano.platform.resources.SwiftlyPermissionController
import dev.icerock.moko.permissions.PermissionsController
import gallery.state.GalleryStore
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Open so a subclass can override modules() and append its own bindings to this list.
 */
open class BraleVoModules {
  open fun modules(): List<Module> = listOf(
    module {
      factory<CameraPermissionFeature> {
        DefaultCameraPermissionViewModel(
          singleThreadDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          permissionController = get<SwiftlyPermissionController>(),
          permissionControllerIcerock = get<PermissionsController>(),
        )
      }

      // Because CameraPermissionFeature is also a factory, each camera view model receives its own
      // permission view model rather than sharing one with the permission screen.
      factory<CameraViewModel> {
        DefaultCameraViewModel(
          singleThreadDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          cameraPermissionViewModel = get<CameraPermissionFeature>(),
          imageProcessor = get<ImageProcessor>(),
          cameraCache = get<ReceiptCache>(),
        )
      }

      factory<GalleryStore> {
        GalleryViewModel(
          singleThreadDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          imageProcessor = get<ImageProcessor>(),
          cameraCache = get<ReceiptCache>(),
        )
      }

      // A single, so the camera, gallery and upload view models all get the same ImageProcessor
      // instance, created on first request.
      single<ImageProcessor> {
        DefaultImageProcessor(
          coroutineDispatcher = get<CoroutineDispatcher>(IODispatcher),
        )
      }

      // NetworkClient is resolved only when an upload view model is requested, so a missing
      // binding fails at that get rather than at startup.
      factory<UploadBraleVoContract> {
        DefaultUploadBraleVoViewModel(
          singleThreadDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          imageProcessor = get<ImageProcessor>(),
          cameraCache = get<ReceiptCache>(),
          braleVoInteractor = get<NetworkClient>(),
        )
      }
    },
  )
}
