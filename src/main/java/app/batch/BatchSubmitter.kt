package app.batch

import com.caltano.platform.objects.KmpList
import outcome.Outcome

/** Kotlin form of BatchSubmitter.java (its continuation parameter is a suspend function): loads a batch of images. */
interface BatchSubmitter {
    /** The images of [images], each under its id, or the error that stopped the batch. */
    suspend fun submitBatch(images: KmpList<IdentifiableURLString>): Outcome<ResolvedImages, Error>
}
