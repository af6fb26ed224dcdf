/*
 * Keeps at most one socket.io connection for chat. connect builds a websocket-only socket,
 * authenticated with the current access token and the app user id, and registers the new-message
 * and reconnect listeners. disconnect tears the socket down and clears the reference, so a later
 * connect starts fresh. Errors in either call are logged, not thrown.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.utils.Logger
import io.socket.client.IO
import io.socket.client.Socket

internal class ChatSocketManager(
    private val serverUrl: String,
    private val newMessageListener: FetchTicketsListener,
    private val chatReconnectEventListener: FetchTicketsOnRetryCallback
) {

    private var socket: Socket? = null

    fun connect(userId: String) {
        try {
            Logger.logDebug("Connecting chat web socket.")
            // An existing connected socket is reused; one that exists but is not connected is
            // disconnected and replaced below.
            if (socket != null && socket!!.connected()) {
                return
            }

            socket?.disconnect()
            val accessToken = ApiClientFactory.getAccessToken()
            val auth = "Bearer $accessToken"

            val options = IO.Options()
            options.query = "app_user_id=$userId"
            options.extraHeaders = mapOf("Authorization" to listOf(auth))
            options.transports = arrayOf("websocket")
            // The "mobile" path is appended with no separator, so serverUrl must already end with
            // one.
            socket = IO.socket("${serverUrl}mobile", options)
            socket?.on("ticket_chat_added", newMessageListener)
            // The reconnect listener's count is reset before it is attached to the new socket's
            // "connect" event.
            chatReconnectEventListener.resetClickCount()
            socket?.on("connect", chatReconnectEventListener)
            socket?.connect()
            // Logged once connect() is called; the socket.io client completes the connection
            // asynchronously.
            Logger.logDebug("Chat web socket connected.")
        } catch (e: Exception) {
            Logger.logError("Failed to connect chat websocket.", e)
        }
    }

    fun disconnect() {
        try {
            if (socket == null) {
                return
            }

            socket?.disconnect()
            socket = null
            Logger.logDebug("Chat web socket disconnected.")
        } catch (e: Exception) {
            Logger.logError("Failed to disconnect socket server.", e)
        }
    }

}
