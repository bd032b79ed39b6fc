// Stand-in for the app's web API, which can't be had here. It serves the paths of
// app/remote/RemoteService.kt under /v1/ on 127.0.0.1: participants and their tokens, the profile,
// the configuration, the events and their zones from a data file, and one open help request per
// participant ("too_far_away" past the data file's radius from the participant's event).
// Errors are {"code": "..."}. Start it alone with the README's command, or from a test or the start.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.TreeMap
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ApiStandIn(dataFile: File = File("stubs/api/api-data.json"), port: Int = 0) : AutoCloseable {
    /** One request as it arrived: its headers are looked up without regard to case. */
    class Received(val method: String, val path: String, val headers: Map<String, String>, val body: JsonObject)

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val participants = HashMap<Int, JsonObject>()
    private val tokens = HashMap<String, Int>()
    private val helpRequests = HashMap<Int, JsonObject>()
    private var nextParticipantId = 1
    private var nextHelpRequestId = 1
    val received = CopyOnWriteArrayList<Received>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val url: String

    init {
        server.createContext("/v1/") { exchange -> handle(exchange) }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/v1/"
    }

    override fun close() = server.stop(0)

    /** The help staff ends every open request; the app learns it when its next update gets 404. */
    @Synchronized
    fun endHelpRequests() = helpRequests.clear()

    private fun handle(exchange: HttpExchange) {
        val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
        exchange.requestHeaders.forEach { (name, values) -> headers[name] = values.first() }
        val path = exchange.requestURI.path.removePrefix("/v1/").trimEnd('/')
        val text = exchange.requestBody.readBytes().decodeToString()
        val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        received += Received(exchange.requestMethod, path, headers, body)
        // Requests are answered under this object's lock, so a test that holds it holds back the replies.
        val (status, reply) = try {
            synchronized(this) { route(exchange.requestMethod, path, headers["X-Safer-Token"], body) }
        } catch (e: RuntimeException) {
            400 to error("bad_request")
        }
        val bytes = Gson().toJson(reply).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, token: String?, body: JsonObject): Pair<Int, JsonElement> {
        val zonesPath = Regex("events/(\\d+)/safe_zones").matchEntire(path)
        return when {
            method == "POST" && path == "participant/auth" -> signIn(body.getAsJsonObject("participant"))
            method == "GET" && path == "participant/configuration" -> 200 to wrap("app", data["configuration"])
            method == "GET" && path == "events" -> 200 to wrap("events", data["events"])
            method == "GET" && zonesPath != null ->
                data.getAsJsonObject("safe_zones")[zonesPath.groupValues[1]]
                    ?.let { 200 to wrap("safe_zones", it) } ?: (404 to error("not_found"))
            path == "participant/profile" || path == "participant/help_requests" -> {
                val id = tokens[token] ?: return 401 to error("invalid_token")
                if (path == "participant/profile") profile(method, id, body) else helpRequest(method, id, body)
            }
            else -> 404 to error("not_found")
        }
    }

    private fun signIn(sent: JsonObject): Pair<Int, JsonElement> {
        val id = nextParticipantId++
        val participant = JsonObject()
        participant.addProperty("id", id)
        for (key in listOf("username", "phone", "profile_image")) participant.addProperty(key, sent.string(key) ?: "")
        participant.add("muted_at", JsonNull.INSTANCE)
        participant.addProperty("current_event_id", sent["current_event_id"]?.asInt ?: 0)
        participants[id] = participant
        val token = UUID.randomUUID().toString()
        tokens[token] = id
        val reply = wrap("participant", participant)
        reply.addProperty("token", token)
        return 200 to reply
    }

    private fun profile(method: String, id: Int, body: JsonObject): Pair<Int, JsonElement> {
        val participant = participants.getValue(id)
        when (method) {
            "GET" -> {}
            "PUT" -> {
                val sent = body.getAsJsonObject("participant")
                for (key in listOf("username", "phone", "profile_image", "current_event_id")) {
                    sent[key]?.takeUnless { it.isJsonNull }?.let { participant.add(key, it) }
                }
            }
            else -> return 404 to error("not_found")
        }
        return 200 to wrap("participant", participant)
    }

    private fun helpRequest(method: String, id: Int, body: JsonObject): Pair<Int, JsonElement> {
        val sent = body.getAsJsonObject("help_request") ?: JsonObject()
        val open = helpRequests[id]
        val request = when (method) {
            "POST" -> {
                if (tooFarAway(participants.getValue(id), sent)) return 422 to error("too_far_away")
                JsonObject().also {
                    it.addProperty("id", nextHelpRequestId++)
                    it.addProperty("status", "open")
                    helpRequests[id] = it
                }
            }
            "PUT" -> open ?: return 404 to error("not_found")
            "DELETE" -> {
                val closed = helpRequests.remove(id) ?: return 404 to error("not_found")
                closed.addProperty("status", "closed")
                return 200 to wrap("help_request", closed)
            }
            else -> return 404 to error("not_found")
        }
        for (key in listOf("alert_level", "latitude", "longitude", "safe_zone_id", "requested_for")) {
            sent[key]?.let { request.add(key, it) }
        }
        return 200 to wrap("help_request", request)
    }

    /** A position farther than help_radius_km from the participant's event; a zone alert has none. */
    private fun tooFarAway(participant: JsonObject, sent: JsonObject): Boolean {
        val latitude = sent["latitude"]?.asDouble ?: return false
        val longitude = sent["longitude"]?.asDouble ?: return false
        val event = data.getAsJsonArray("events").map { it.asJsonObject }
            .firstOrNull { it["id"].asInt == participant["current_event_id"].asInt } ?: return true
        val eventLatitude = event.string("latitude")?.toDoubleOrNull() ?: return true
        val eventLongitude = event.string("longitude")?.toDoubleOrNull() ?: return true
        return distanceKm(latitude, longitude, eventLatitude, eventLongitude) > data["help_radius_km"].asDouble
    }

    private fun distanceKm(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(a))
    }

    private fun JsonObject.string(key: String) = this[key]?.takeUnless { it.isJsonNull }?.asString

    private fun wrap(key: String, value: JsonElement?) = JsonObject().also { it.add(key, value ?: JsonArray()) }

    private fun error(code: String) = JsonObject().also { it.addProperty("code", code) }

    companion object {
        /** Arguments: the port (0 for any free one) and the data file. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIn = ApiStandIn(File(args.getOrElse(1) { "stubs/api/api-data.json" }), args.getOrElse(0) { "8080" }.toInt())
            println("API stand-in listening at ${standIn.url}")
            Thread.currentThread().join()
        }
    }
}
