package apiserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/**
 * Stand-in for the app's HTTP API server, which can't be had here; the real one is not rebuilt.
 * On a loopback port it answers the six requests of ApiPlaceHolder from its own small data file
 * (api-data.json beside this file), shaped as MainDashboard parses them, and serves banner.png as
 * the banners' image. The caller is looked up by apikey, userid and (but for bannertext) appkey.
 */
class ApiServer(dataFile: File) {

    private val data = JsonParser.parseString(dataFile.readText()).asJsonObject
    private val bannerImage = File(dataFile.parentFile, "banner.png").readBytes()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    val url: String get() = "http://localhost:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.removePrefix("/")
            val body = if (path == "banner.png") bannerImage else
                answer(path, JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject).toString().toByteArray()
            exchange.responseHeaders.add("Content-Type", if (path == "banner.png") "image/png" else "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun answer(path: String, request: JsonObject): JsonObject {
        fun field(name: String) = request[name]?.asString
        val users = data.getAsJsonArray("users")
        val user = users.map { it.asJsonObject }.firstOrNull { it["userid"].asString == field("userid") }
        if (field("apikey") != data["apikey"].asString || user == null ||
            (path != "bannertext" && user["appkey"].asString != field("appkey"))) {
            return status("failure", "Invalid session")
        }
        return when (path) {
            "GameList" -> success(data["games"])
            "checkUserAccount" -> success(keyedZero(user).apply { add("appsetting", keyedZero(data["appsetting"])) })
            "marketBanners" -> success(JsonArray().apply {
                data.getAsJsonArray("banners").forEach { banner ->
                    add(banner.deepCopy().asJsonObject.apply { addProperty("banner", url + this["banner"].asString) })
                }
            }).apply { add("display_time", data["display_time"]) }
            "contactus" -> success(keyedZero(data["contact"]))
            "bannertext" -> success(keyedZero(data["bannertext"]))
            "deleteUserAccount" -> {
                users.remove(user)
                status("success", "Account deleted")
            }
            else -> status("failure", "Unknown request")
        }
    }

    private fun status(status: String, message: String) =
        JsonObject().apply { addProperty("status", status); addProperty("message", message) }

    private fun success(data: JsonElement) = JsonObject().apply { addProperty("status", "success"); add("data", data) }

    /** The server's way of sending one row: an object whose key "0" holds it. */
    private fun keyedZero(row: JsonElement) = JsonObject().apply { add("0", row) }
}
