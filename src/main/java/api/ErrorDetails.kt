package api

/** The fields of a platform service's error answer. */
interface ErrorDetails {
    val data: String
    val desc: String
    val errorCode: Int
    val operation_id: String
    val requestId: String
    val title: String
}
