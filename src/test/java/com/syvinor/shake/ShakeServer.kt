package com.syvinor.shake

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Local stand-in for the SDK's server on 127.0.0.1: signs apps in, keeps users, takes files and reports
 * (each report opens a ticket), answers ticket syncs and replies. Its answers come from what it was sent.
 */
class ShakeServer(private val clientId: String, private val clientSecret: String) : Dispatcher() {
    val server = MockWebServer()
    val tokens = CopyOnWriteArrayList<String>()
    val apps = CopyOnWriteArrayList<String>()
    val users = LinkedHashMap<String, JsonObject>()
    val files = CopyOnWriteArrayList<String>()
    val reports = CopyOnWriteArrayList<JsonObject>()
    val crashReports = CopyOnWriteArrayList<JsonObject>()
    val tickets = CopyOnWriteArrayList<JsonObject>()
    val messages = CopyOnWriteArrayList<JsonObject>()
    var archived = false
    /** Numbers users for the whole JVM, so that an earlier test's reconnecting socket never takes a later user's id. */
    private var userSerial = 0
    /** The chat sockets that joined the "/mobile" namespace, by app user id. */
    val sockets = LinkedHashMap<String, WebSocket>()

    /** An agent writes in the user's ticket (opened if needed); the user's chat socket hears of it. */
    fun agentWrites(userId: String, title: String, text: String): String = synchronized(this) {
        val ticket = tickets.firstOrNull { it["user_id"]?.asString == userId && it["title"]?.asString == title }
            ?: JsonObject().apply {
                addProperty("id", "ticket-${tickets.size + 1}"); addProperty("user_id", userId); addProperty("title", title)
                addProperty("type", "feedback"); addProperty("time", "2026-12-15T09:00:00.000000+0000")
                tickets.add(this)
            }
        messages.add(JsonObject().apply {
            addProperty("id", "message-${messages.size + 1}"); addProperty("ticket_id", ticket["id"].asString)
            addProperty("message", text); addProperty("user_id", "agent-1")
            addProperty("created", "2026-12-15T09:30:0${messages.size}.000000+0000"); addProperty("is_read", false)
        })
        sockets[userId]?.send("42/mobile,[\"ticket_chat_added\",{\"ticket_id\":\"${ticket["id"].asString}\"}]")
        ticket["id"].asString
    }

    /** Engine.IO 4 / Socket.IO 5 over a websocket: open, join the namespace, answer pings. */
    private fun chatSocket(userId: String) = MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            webSocket.send("0{\"sid\":\"$userId\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000,\"maxPayload\":1000000}")
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            when {
                text.startsWith("40/mobile") -> {
                    webSocket.send("40/mobile,{\"sid\":\"mobile-$userId\"}")
                    synchronized(this@ShakeServer) { sockets[userId] = webSocket }
                }
                text == "2" -> webSocket.send("3")
            }
        }
    })

    /** Forgets what tests sent (the signed-in tokens stay, as the SDK keeps its token for the process). */
    fun reset() = synchronized(this) {
        listOf(apps, files, reports, crashReports, tickets, messages).forEach { it.clear() }
        users.clear()
        sockets.values.forEach { it.close(1000, null) }
        sockets.clear()
        archived = false
    }

    companion object {
        private val started: Pair<ShakeServer, String> by lazy { ShakeServer("client-1", "secret-1").let { it to it.start() } }

        /**
         * One stand-in per Robolectric sandbox: a test class run in another sandbox (another graphics mode, say) loads
         * this class anew and starts a server of its own, while "syvinor.api.url" is one setting for the JVM. The SDK's
         * requests keep the URL they first read in their sandbox, but each new start reads it again for the chat socket,
         * so every use points the setting back at this sandbox's server.
         */
        val shared: ShakeServer
            get() = started.let { (server, url) -> System.setProperty("syvinor.api.url", url); server }
    }

    fun start(): String {
        server.dispatcher = this
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0)
        return server.url("/").toString()
    }

    private fun json(body: Any, code: Int = 200) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(Gson().toJson(body))

    private fun form(body: String) = body.split("&").associate {
        val (k, v) = it.split("=", limit = 2) + ""
        java.net.URLDecoder.decode(k, "UTF-8") to java.net.URLDecoder.decode(v, "UTF-8")
    }

    override fun dispatch(request: RecordedRequest): MockResponse {
        val path = request.requestUrl!!.encodedPath
        val body = request.body.readUtf8()
        if (path == "/auth/oauth2/token") {
            val f = form(body)
            if (f["client_id"] != clientId || f["client_secret"] != clientSecret) return json(mapOf("error" to "invalid_client"), 401)
            val token = "token-${tokens.size + 1}"
            tokens.add(token)
            return json(mapOf("access_token" to token, "expires_in" to 3600))
        }
        val bearer = request.getHeader("Authorization")?.removePrefix("Bearer ")
        if (bearer !in tokens) return json(mapOf("error" to "unauthorized"), 401)
        if (path.startsWith("/socket.io/")) return chatSocket(request.requestUrl!!.queryParameter("app_user_id").orEmpty())
        val obj = { JsonParser.parseString(body).asJsonObject }
        return synchronized(this) {
            when {
                path == "/api/1.0/issue_tracking/apps" ->
                    if (archived) json(mapOf("error" to "archived"), 404)
                    else { apps.add(obj()["bundle_id"].asString); json(emptyMap<String, String>()) }
                path == "/api/1.0/user_model/app_user" && request.method == "POST" -> {
                    val user = obj(); val id = "user-${++userSerial}"
                    user.addProperty("id", id); users[id] = user; json(user)
                }
                path == "/api/1.0/user_model/app_user" && request.method == "DELETE" -> json(emptyMap<String, String>())
                path.matches(Regex("/api/1.0/user_model/app_user/[^/]+")) -> {
                    val id = path.substringAfterLast('/')
                    val user = obj(); user.addProperty("id", id); users[id] = user; json(user)
                }
                path.endsWith("/tickets_sync") -> {
                    val userId = path.split('/')[5]
                    val mine = tickets.filter { it["user_id"]?.asString == userId }.map { t ->
                        t.deepCopy().also { c -> c.add("messages", Gson().toJsonTree(messages.filter { it["ticket_id"].asString == t["id"].asString })) }
                    }
                    json(mapOf("tickets" to mine, "users" to listOf(mapOf("id" to "agent-1", "name" to "Support", "role" to "AGENT"),
                        mapOf("id" to "sdk-$userId", "name" to "You", "role" to "MOBILE_SDK"))))
                }
                path.endsWith("/tickets/reply") -> {
                    val reply = obj(); val userId = path.split('/')[5]
                    val message = JsonObject().apply {
                        addProperty("id", "message-${messages.size + 1}"); addProperty("ticket_id", reply["ticket_id"].asString)
                        addProperty("message", reply["message"].asString); addProperty("user_id", "sdk-$userId")
                        addProperty("created", "2026-12-15T10:00:0${messages.size}.000000+0000"); addProperty("is_read", true)
                    }
                    messages.add(message); json(message)
                }
                path.endsWith("/tickets/read") -> json(mapOf("ticket_id" to obj()["ticket_id"].asString))
                path.startsWith("/api/1.0/files") -> {
                    val name = Regex("filename=\"([^\"]+)\"").find(body)?.groupValues?.get(1) ?: "file"
                    files.add(name); json(mapOf("url" to server.url("/files/$name").toString()))
                }
                path.startsWith("/api/1.0/issue_tracking/apps/") -> {
                    val report = obj(); reports.add(report)
                    val ticket = JsonObject().apply {
                        addProperty("id", "ticket-${tickets.size + 1}"); addProperty("user_id", report["user_id"]?.asString)
                        addProperty("title", report["custom_fields"]?.asJsonArray?.firstOrNull()?.asJsonObject?.get("value")?.asString)
                        addProperty("type", "feedback"); addProperty("time", report["issue_reported_time"]?.asString)
                    }
                    tickets.add(ticket); json(mapOf("id" to ticket["id"].asString))
                }
                path.startsWith("/api/1.0/crash_reporting/apps/") -> { crashReports.add(obj()); json(mapOf("id" to "crash-${crashReports.size}")) }
                else -> json(mapOf("error" to "not found"), 404)
            }
        }
    }

}
