package app.bralevo.di2

import app.camerapermission.CameraPermissionFeature
import app.di.IODispatcher
import app.di.ViewModelDispatcher
import app.events.ViewModelDependencies
import app.files.storage.DefaultImageProcessor
import app.files.storage.ImageProcessor
import app.network.NetworkClient
import app.receipts.ReceiptCache
import app.bralevo.capture.CameraViewModel
import app.bralevo.upload.UploadBraleVoContract
import com.caltano.platform.feature.bralevo.presentation.camera.DefaultCameraViewModel
import com.caltano.platform.feature.bralevo.presentation.gallery.GalleryViewModel
import com.caltano.platform.feature.bralevo.presentation.permission.DefaultCameraPermissionViewModel
import com.caltano.platform.feature.bralevo.presentation.upload.DefaultUploadBraleVoViewModel
import com.caltano.platform.resources.SwiftlyPermissionController
import dev.icerock.moko.permissions.PermissionsController
import gallery.state.GalleryStore
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Open so a subclass can append modules binding PermissionsController and ReceiptCache, which
 * definitions below request but never declare; without them get fails when the view model is
 * created.
 */
open class BraleVoModules {
  open fun modules(): List<Module> = listOf(
    module {
      // Factory: each get builds a new instance, so CameraViewModel and every
      // CameraPermissionStore receive separate permission view models.
      factory<CameraPermissionFeature> {
        DefaultCameraPermissionViewModel(
          viewModelDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          swiftlyPermissionController = get<SwiftlyPermissionController>(),
          permissionsController = get<PermissionsController>(),
        )
      }

      factory<CameraViewModel> {
        DefaultCameraViewModel(
          viewModelDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          cameraPermissionFeature = get<CameraPermissionFeature>(),
          imageProcessor = get<ImageProcessor>(),
          receiptCache = get<ReceiptCache>(),
        )
      }

      factory<GalleryStore> {
        GalleryViewModel(
          viewModelDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          imageProcessor = get<ImageProcessor>(),
          receiptCache = get<ReceiptCache>(),
        )
      }

      // Single, so the camera, gallery and upload view models share one processor, which runs on
      // the IO dispatcher rather than the view-model dispatcher.
      single<ImageProcessor> {
        DefaultImageProcessor(
          ioDispatcher = get<CoroutineDispatcher>(IODispatcher),
        )
      }

      factory<UploadBraleVoContract> {
        DefaultUploadBraleVoViewModel(
          viewModelDispatcher = get<CoroutineDispatcher>(ViewModelDispatcher),
          viewModelDependencies = get<ViewModelDependencies>(),
          imageProcessor = get<ImageProcessor>(),
          receiptCache = get<ReceiptCache>(),
          networkClient = get<NetworkClient>(),
        )
      }
    },
  )
}
