package app.batch

import com.caltano.platform.objects.KmpList
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import java.io.IOException
import java.net.URL

/**
 * The ad slots' image loader (the ad impressor's `imageResolver`): each image of a batch read from its URL on
 * [dispatcher], in the batch's order; an image that can't be read fails the batch.
 */
class UrlBatchSubmitter(private val dispatcher: CoroutineDispatcher) : BatchSubmitter {
    override suspend fun submitBatch(images: KmpList<IdentifiableURLString>): Outcome<ResolvedImages, Error> = withContext(dispatcher) {
        try {
            Outcome.Success(ResolvedImages(images.map { IdentifiableByteArray(it.id, URL(it.urlString).readBytes()) }.toKmpList()))
        } catch (e: IOException) {
            Outcome.Failure(Error("Could not load an ad image", e))
        }
    }
}
