/*
 * A working replacement of the POS backend, for running and testing the app here: an HTTP server
 * (JDK HttpServer + kotlinx.serialization) on 127.0.0.1 serving exactly the paths ApiService
 * declares, in the `{success, data, error{code, message}}` envelope, with state kept in memory and
 * seeded from stubs/backend/seed.json. The payment terminal behind it is a plain stand-in.
 */
package `is`.spatula.pos.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import `is`.spatula.pos.core.network.models.*
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.temporal.ChronoUnit
import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.put

/** `main(arrayOf("8080"))` serves on 127.0.0.1:8080 until the process ends. */
fun main(args: Array<String>) {
    val port = Backend().start(args.firstOrNull()?.toInt() ?: 8080)
    println("Backend replacement on http://127.0.0.1:$port/ (set -Dpos.apiBaseUrl to this)")
    Thread.currentThread().join()
}

val json = Json { ignoreUnknownKeys = true; encodeDefaults = true }

class ApiFail(val status: Int, val code: String, message: String) : Exception(message)

fun fail(status: Int, code: String, message: String): Nothing = throw ApiFail(status, code, message)

inline fun <reified T> ok(value: T): JsonElement = json.encodeToJsonElement(value)

fun now(): String = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()

fun newId(prefix: String) = prefix + "-" + UUID.randomUUID().toString().take(8)

@Serializable data class StaffSeed(val id: String, val name: String, val role: String, val pin: String, val appAccess: Boolean = true)
@Serializable data class TaxSeed(val rateBp: Int, val label: String, val inclusive: Boolean = true)
@Serializable data class CustomerSeed(val id: String, val name: String, val phone: String? = null, val email: String? = null,
    val code: String? = null, val points: Int = 0, val tier: String? = null, val notes: String? = null)
@Serializable data class GiftCard(val id: String, val pin: String, val recipientName: String, val recipientEmail: String,
    val originalAmount: Int, var balance: Int, var status: String = "active", val createdAt: String? = null, val expiresAt: String? = null)

@Serializable
data class Seed(
    val store: PairedStore,
    val branding: PairedBranding,
    val pairingCodes: List<String>,
    val staff: List<StaffSeed>,
    val settings: PosSettings,
    val tax: TaxSeed,
    val protectedActions: ProtectedActionsPos,
    val menus: List<MenuInfo>,
    val categories: List<Category>,
    val products: List<Product>,
    val deals: List<Deal>,
    val halfHalfConfigs: List<HalfHalfConfig>,
    val tables: List<DiningTable>,
    val bookings: List<TableBooking> = emptyList(),
    val customers: List<CustomerSeed>,
    val giftCards: List<GiftCard>,
    val printers: List<PrinterDto>,
)

class Device(val id: String, val token: String, var staffId: String? = null)

class Call(val ex: HttpExchange, val params: List<String>, val device: Device?) {
    val text: String = ex.requestBody.readBytes().decodeToString()
    fun query(name: String): String? = ex.requestURI.rawQuery?.split('&')
        ?.map { it.split('=', limit = 2) }?.firstOrNull { it[0] == name }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, Charsets.UTF_8) }
    inline fun <reified T> body(): T =
        try { json.decodeFromString<T>(text.ifBlank { "{}" }) } catch (e: IllegalArgumentException) {
            fail(400, "BAD_REQUEST", e.message ?: "Malformed request body")
        }
}

class Route(val method: String, path: String, val open: Boolean, val handler: Call.() -> JsonElement) {
    val regex = Regex(path.replace(Regex("\\{\\w+}"), "([^/]+)"))
}

/** The server and its in-memory state. Requests run one at a time on the server's dispatcher thread. */
class Backend(seedFile: File = File(System.getProperty("pos.backendSeed") ?: "stubs/backend/seed.json")) {
    val seed: Seed = json.decodeFromString(seedFile.readText())
    var settings = seed.settings
    var categories = seed.categories
    var products = seed.products
    val staff = seed.staff
    val devices = mutableMapOf<String, Device>()
    /** Manager PIN tokens from authorizeAction, each good for one protected action. */
    val pinTokens = mutableSetOf<String>()
    val shifts = mutableListOf<ShiftDto>()
    val tables = seed.tables
    val bookings = seed.bookings.toMutableList()
    val giftCards = seed.giftCards.toMutableList()
    val printers = seed.printers.toMutableList()
    val orders = mutableListOf<Order>()
    var terminal = TerminalSettings(provider = "linkly")
    val terminalSessions = mutableMapOf<String, TerminalSession>()

    private val routes: List<Route> = authRoutes() + menuRoutes() + orderRoutes() + storeRoutes()
    private var server: HttpServer? = null

    /** Binds 127.0.0.1:[port] (0 picks a free port) and returns the bound port. */
    fun start(port: Int = 0): Int {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return s.address.port
    }

    fun stop() { server?.stop(0) }

    fun Call.signedIn(): StaffSeed = staff.find { it.id == device?.staffId }
        ?: fail(401, "STAFF_SIGNED_OUT", "Sign in with your staff PIN first")

    fun managerPin(pin: String): StaffSeed {
        val s = staff.find { it.pin == pin } ?: fail(401, "INVALID_PIN", "Invalid PIN")
        if (s.role != "manager" && s.role != "owner") fail(403, "INSUFFICIENT_ROLE", "Only a manager or owner can do this")
        return s
    }

    /** A protected action goes ahead only with a manager token from authorizeAction (used up here). */
    fun guard(protected: Boolean, token: String?) {
        if (protected && (token == null || !pinTokens.remove(token))) fail(403, "PIN_REQUIRED", "A manager PIN is required")
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.trim('/')
        var status = 200
        val body = try {
            val (route, match) = routes.firstNotNullOfOrNull { r ->
                r.regex.matchEntire(path)?.takeIf { r.method == ex.requestMethod }?.let { r to it }
            } ?: fail(404, "NOT_FOUND", "No route for ${ex.requestMethod} /$path")
            val device = if (route.open) null else ex.requestHeaders.getFirst("Authorization")
                ?.removePrefix("Bearer ")?.let { devices[it] }
                ?: fail(401, "UNAUTHORIZED", "This device is not paired")
            buildJsonObject { put("success", true); put("data", route.handler(Call(ex, match.groupValues.drop(1), device))) }
        } catch (e: Exception) {
            val f = e as? ApiFail ?: ApiFail(500, "INTERNAL", e.toString())
            status = f.status
            buildJsonObject {
                put("success", false)
                put("error", buildJsonObject { put("code", f.code); put("message", f.message) })
            }
        }
        val bytes = body.toString().encodeToByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }
}

fun GET(path: String, h: Call.() -> JsonElement) = Route("GET", path, false, h)
fun POST(path: String, open: Boolean = false, h: Call.() -> JsonElement) = Route("POST", path, open, h)
fun PUT(path: String, h: Call.() -> JsonElement) = Route("PUT", path, false, h)
fun PATCH(path: String, h: Call.() -> JsonElement) = Route("PATCH", path, false, h)
fun DELETE(path: String, h: Call.() -> JsonElement) = Route("DELETE", path, false, h)

/** Pairing, staff PIN, lock, manager authorisation, staff list and shifts. */
fun Backend.authRoutes() = listOf(
    POST("pos/pair", open = true) {
        val code = body<PairRequest>().pairingCode
        if (code !in seed.pairingCodes) fail(400, "INVALID_CODE", "Invalid or expired pairing code")
        val d = Device(newId("dev"), "tok-" + UUID.randomUUID())
        devices[d.token] = d
        ok(PairResponse(d.token, d.id, "POS ${devices.size}", seed.store, seed.branding))
    },
    POST("pos/unpair") {
        managerPin(body<UnpairRequest>().pin)
        devices.remove(device!!.token)
        ok(OkResponse(true))
    },
    POST("pos/verify-pin") {
        val s = staff.find { it.pin == body<VerifyPinRequest>().pin } ?: fail(401, "INVALID_PIN", "Invalid PIN")
        if (!s.appAccess) fail(403, "NO_APP_ACCESS", "${s.name} can't use this app")
        device!!.staffId = s.id
        ok(VerifyPinResponse(s.id, s.name, s.role))
    },
    POST("pos/lock") { device!!.staffId = null; ok(OkResponse(true)) },
    POST("pos/authorize-action") {
        val r = body<AuthorizeActionRequest>()
        val s = managerPin(r.pin)
        val token = "pin-" + UUID.randomUUID()
        pinTokens += token
        ok(AuthorizeActionResponse(true, s.id, s.name, s.role, r.action, token))
    },
    GET("pos/protected-actions") { ok(ProtectedActionsResponse(ProtectedActionsByApp(seed.protectedActions))) },
    GET("staff") { ok(staff.map { StaffListItem(it.id, it.name, it.role) }) },
    GET("shifts/me") {
        val open = shifts.find { it.staffId == signedIn().id && it.clockOutAt == null }
        ok(MyShiftStatus(open != null, open?.clockInAt))
    },
    GET("shifts/current") {
        ok(shifts.filter { it.clockOutAt == null }.map { sh ->
            CurrentShiftEntry(sh.id, sh.staffId, staff.first { it.id == sh.staffId }.name, sh.clockInAt)
        })
    },
    POST("shifts/clock-in") {
        val s = signedIn()
        if (shifts.any { it.staffId == s.id && it.clockOutAt == null }) fail(409, "ALREADY_CLOCKED_IN", "${s.name} is already clocked in")
        ok(ShiftDto(newId("shift"), seed.store.id, s.id, now()).also { shifts += it })
    },
    POST("shifts/clock-out") {
        val s = signedIn()
        val i = shifts.indexOfFirst { it.staffId == s.id && it.clockOutAt == null }
        if (i < 0) fail(409, "NOT_CLOCKED_IN", "${s.name} is not clocked in")
        shifts[i] = shifts[i].copy(clockOutAt = now())
        ok(shifts[i])
    },
)
