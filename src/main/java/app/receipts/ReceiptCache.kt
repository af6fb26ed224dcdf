package app.receipts

/** Where the receipt camera keeps its scans: the folder, the captured originals and their uploadable copies. */
interface ReceiptCache {
    val scanDirectory: String
    val originalScanDirectory: String
    val uploadableDirectory: String
}
