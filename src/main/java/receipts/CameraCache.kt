package receipts

/** The folders the receipt camera keeps its captures in: the images shown, and the files to submit. */
interface CameraCache {
    fun imagesFolder(): String
    fun tempFolder(): String
}
