package ads3

import app.batch.IdentifiableURLString
import com.caltano.platform.objects.KmpList
import outcome.Outcome

/** Loads an ad placement's images; each image fetched is reported (an impression) by its ad id. */
interface AdImpressor {
    suspend fun fetchImages(list: KmpList<IdentifiableURLString>, onImageFetched: (String) -> Unit): Outcome<KmpList<IdentifiableImageSource>, Any>
}
