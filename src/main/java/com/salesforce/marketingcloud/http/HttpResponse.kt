/*
 * Models an HTTP result as status code, body, message, start/end timestamps and multi-valued
 * headers, built either through Builder or the create shortcut and passed between components as a
 * Parcelable. writeToParcel and ParcelCreator must stay in the same field order: status, body,
 * message, start, end, header count, then each key followed by its string list. Success and
 * duration are derived from the stored fields on each access rather than stored.
 */
package com.salesforce.marketingcloud.http

import android.os.Parcel
import android.os.Parcelable

class HttpResponse(
    val statusCode: Int,
    val body: String?,
    val message: String?,
    val startTime: Long,
    val endTime: Long,
    val headers: Map<String, List<String?>>,
) : Parcelable {
    class Builder {
        private var statusCode = 0
        private var body: String? = null
        private var message: String? = null
        private var startTime: Long = 0
        private var endTime: Long = 0
        private var headers: Map<String, List<String?>>? = null
        fun setStatusCode(statusCode: Int) = apply { this.statusCode = statusCode }
        fun setBody(body: String) = apply { this.body = body }
        fun setMessage(message: String) = apply { this.message = message }
        fun setStartTime(timeMillis: Long) = apply { startTime = timeMillis }
        fun setEndTime(timeMillis: Long) = apply { endTime = timeMillis }
        fun setHeaders(headers: Map<String, List<String?>>) = apply {
            this.headers = headers
        }

        /**
         * Headers that were never set become an empty map, so a built response never has null
         * headers; unset numbers stay 0 and unset strings stay null.
         */
        fun build(): HttpResponse {
            return HttpResponse(
                statusCode,
                body, message,
                startTime,
                endTime,
                headers ?: emptyMap(),
            )
        }
    }

    /**
     * Only 2xx codes count, so 204 is successful while 199 and 304 are not.
     */
    val isSuccessful: Boolean
        get() = statusCode in 200..299
    /**
     * Plain difference of the two stamps, e.g. start 1000 and end 1250 give 250; create sets both
     * to the same instant, giving 0.
     */
    val duration: Long
        get() = endTime - startTime

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeInt(statusCode)
            writeString(body)
            writeString(message)
            writeLong(startTime)
            writeLong(endTime)
            // The count goes first so the reader knows how many key/list pairs follow.
            writeInt(headers.size)
            for ((key, value) in headers) {
                writeString(key)
                writeStringList(value)
            }
        }
    }

    class ParcelCreator : Parcelable.Creator<HttpResponse> {
        override fun createFromParcel(parcel: Parcel): HttpResponse {
            return parcel.run {
                val statusCode = readInt()
                val body = readString()
                val message = readString()
                val startTime = readLong()
                val endTime = readLong()
                val headersSize = readInt()
                // Keys and lists are held as nullable because readString and createStringArrayList
                // can return null; the map is then cast to the non-null key type for the
                // constructor.
                val headers = LinkedHashMap<String?, List<String?>?>(headersSize)
                for (i in 0 until headersSize) {
                    val key = readString()
                    val value = createStringArrayList()
                    headers[key] = value
                }
                @Suppress("UNCHECKED_CAST")
                HttpResponse(
                    statusCode = statusCode,
                    body = body,
                    message = message,
                    startTime = startTime,
                    endTime = endTime,
                    headers = headers as Map<String, List<String?>>,
                )
            }
        }

        override fun newArray(size: Int): Array<HttpResponse?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HttpResponse> = ParcelCreator()

        fun newBuilder(): Builder {
            return Builder()
        }

        /**
         * Produces a response with no body or headers and zero duration, stamped with the current
         * time.
         */
        @JvmStatic
        fun create(message: String, statusCode: Int): HttpResponse {
            val currentTimeMillis = System.currentTimeMillis()
            return newBuilder()
                .setStatusCode(statusCode)
                .setMessage(message)
                .setStartTime(currentTimeMillis)
                .setEndTime(currentTimeMillis)
                .build()
        }
    }
}
