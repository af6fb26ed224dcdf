/*
 * Resolves ad image URLs in a single batch and wraps each returned image as raw image data keyed
 * by its id.
 */
package ads3

import app.batch.BatchSubmitter
import app.batch.IdentifiableURLString
import kmp.ListFactory
import com.caltano.platform.objects.KmpList
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import outcome.Outcome

class DefaultAdImpressor(
   private val imageResolver: BatchSubmitter
) : AdImpressor {
    override suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Error> {
        // A failed batch passes its error through unchanged. On success, onImageFetched runs once
        // for each returned image, in order, before the list is built.
        return imageResolver.submitBatch(images = list).map { workloadResponse ->
            ListFactory.fromList(
                workloadResponse.images.map {
                    onImageFetched(it.id)
                    IdentifiableImageSource(
                        it.id,
                        SwiftlyImageSource.Raw(it.data)
                    )
                }
            )
        }
    }
}
