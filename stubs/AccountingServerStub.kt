// Stand-in for the accounting server ("the dashboard"), used by the app's tests and by the README's
// start command. It serves the calls of MobileApi from the data in stubs/seed.json and from the
// vouchers created through it; every answer is computed, nothing is canned.
package stubs

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale
import java.util.UUID

/** A voucher line in the shape of the app's VoucherLineSummary. */
data class VoucherLine(
    val chartAccountId: Long,
    val accountCode: String,
    val accountName: String,
    val subsidiaryAccountId: Long?,
    val subsidiaryName: String?,
    val narration: String?,
    val debit: Double,
    val credit: Double,
)

/** An attachment in the shape of the app's VoucherAttachmentInfo. */
data class Attachment(val id: Long, val fileName: String, val url: String, val contentType: String, val sizeKb: Double)

/** A voucher in the shape of the app's VoucherSummary. */
data class Voucher(
    val id: Long,
    val voucherNumber: String,
    val voucherType: String,
    val voucherDate: String,
    val referenceNo: String?,
    val remarks: String?,
    val totalDebit: Double,
    val totalCredit: Double,
    val createdByName: String,
    val lines: List<VoucherLine>,
    val attachments: List<Attachment> = emptyList(),
)

/** The bytes of an uploaded attachment, kept with the voucher they belong to. */
class StoredAttachment(val voucherId: Long, val info: Attachment, val contentType: String, val bytes: ByteArray)

// Seed and request shapes, read by Gson.
private class SeedFile(
    val appName: String?, val apiVersion: String?, val company: JsonObject, val users: List<SeedUser>,
    val heads: List<SeedHead>, val subsidiaries: List<Subsidiary>, val vouchers: List<SeedVoucher>?,
)
private class SeedUser(val id: Long, val username: String, val password: String, val fullName: String, val roleName: String)
private class SeedHead(val key: String, val name: String, val subHeads: List<SeedSubHead>)
private class SeedSubHead(val code: String, val name: String, val accounts: List<SeedAccount>)
private class SeedAccount(
    val id: Long, val code: String, val name: String, val openingBalance: Double, val openingSide: String?,
    val supportsSubsidiary: Boolean, val subsidiaryControlled: Boolean,
)
private class Subsidiary(
    val id: Long, val chartAccountId: Long, val subsidiaryCode: String, val subsidiaryName: String, val openingBalance: Double,
    val openingSide: String?,
) {
    /** Debit-positive opening balance; part of its chart account's opening balance. */
    val opening get() = if (openingSide.equals("Cr", true)) -openingBalance else openingBalance
}
private class SeedVoucher(
    val voucherType: String?, val voucherDate: String?, val daysAgo: Long?, val referenceNo: String?,
    val remarks: String?, val createdBy: String?, val lines: List<LineRequest>?,
)
private class LoginRequest(val login: String?, val password: String?)
private class LineRequest(
    val chartOfAccountId: Long?, val subsidiaryAccountId: Long?, val narration: String?, val debit: Double?,
    val credit: Double?,
)
private class CreateRequest(
    val voucherType: String?, val voucherDate: String?, val referenceNo: String?, val remarks: String?,
    val lines: List<LineRequest>?,
)

/** A chart account; [opening] is signed debit-positive. */
private class Account(
    val id: Long, val code: String, val name: String, val head: String, val headName: String,
    val subHeadCode: String, val subHeadName: String, val opening: Double, val supportsSubsidiary: Boolean,
    val subsidiaryControlled: Boolean,
) {
    val debitNatured get() = head == "assets" || head == "expenses"

    /** Turns a debit-positive amount into one positive on the account's natural side. */
    fun natural(amount: Double) = if (debitNatured) amount else -amount
}

private class HttpError(val status: Int, message: String, val errors: Map<String, List<String>>? = null) :
    Exception(message)
private class Reply(val status: Int, val body: Any)
private class Raw(val contentType: String, val bytes: ByteArray)
private class Call(val ex: HttpExchange, val query: Map<String, String>, val ids: List<String>, val user: SeedUser?, val token: String?) {
    fun param(name: String) = query[name]?.trim()?.takeIf { it.isNotEmpty() }
    fun long(name: String) = param(name)?.let { it.toLongOrNull() ?: throw invalid(name, "The ${label(name)} must be a number.") }
    fun int(name: String) = long(name)?.toInt()
    fun date(name: String, required: Boolean = false): LocalDate? {
        val value = param(name) ?: if (required) throw invalid(name, "The ${label(name)} field is required.") else return null
        return runCatching { LocalDate.parse(value) }.getOrNull()
            ?: throw invalid(name, "The ${label(name)} is not a valid date (yyyy-MM-dd).")
    }
}

private class Route(val method: String, val pattern: Regex, val auth: Boolean, val handle: (Call) -> Any)

private val VOUCHER_TYPES = listOf("JV", "CPV", "CRV", "BPV", "BRV")
private val GROUP_HEADS = listOf("assets", "liabilities", "equity", "revenue", "expenses")

private fun label(field: String) = field.replace('_', ' ').removeSuffix(" id")
private fun invalid(field: String, message: String) = HttpError(422, message, mapOf(field to listOf(message)))
private fun r2(x: Double) = Math.round(x * 100) / 100.0 + 0.0
private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)
private fun month(d: LocalDate) = d.month.getDisplayName(TextStyle.SHORT, Locale.US)

class AccountingServerStub(seedPath: String = "stubs/seed.json") {
    private val gson: Gson = GsonBuilder().serializeNulls().create()
    private val seed: SeedFile = File(seedPath).also { require(it.isFile) { "Seed file not found: ${it.absolutePath}" } }
        .reader(Charsets.UTF_8).use { gson.fromJson(it, SeedFile::class.java) }
    private val company = seed.company
    private val accounts = seed.heads.flatMap { h ->
        h.subHeads.flatMap { s ->
            s.accounts.map { a ->
                val signed = if (a.openingSide.equals("Cr", true)) -a.openingBalance else a.openingBalance
                Account(a.id, a.code, a.name, h.key, h.name, s.code, s.name, signed, a.supportsSubsidiary, a.subsidiaryControlled)
            }
        }
    }
    private val subsidiaries = seed.subsidiaries
    private val tokens = mutableMapOf<String, SeedUser>()
    private val store = mutableListOf<Voucher>()
    private val files = mutableListOf<StoredAttachment>()
    private val numbers = mutableMapOf<String, Int>()
    private var nextVoucherId = 1L
    private var nextAttachmentId = 1L
    private var server: HttpServer? = null

    /** "http://127.0.0.1:<port>/", once started. */
    val baseUrl: String get() = "http://127.0.0.1:${checkNotNull(server) { "The stand-in is not started." }.address.port}/"

    /** A snapshot of the vouchers, in the order they were stored. */
    val vouchers: List<Voucher> get() = synchronized(this) { store.toList() }

    /** A snapshot of the uploaded attachments with their bytes. */
    val attachments: List<StoredAttachment> get() = synchronized(this) { files.toList() }

    init {
        require(accounts.all { it.head in GROUP_HEADS }) { "Each head's key must be one of $GROUP_HEADS." }
        val today = LocalDate.now()
        val users = seed.users.associateBy { it.username }
        seed.vouchers.orEmpty()
            .map { it to (it.daysAgo?.let(today::minusDays)?.toString() ?: it.voucherDate) }
            .sortedBy { it.second }
            .forEach { (v, date) ->
                val by = users[v.createdBy] ?: seed.users.first()
                store += buildVoucher(CreateRequest(v.voucherType, date, v.referenceNo, v.remarks, v.lines), by.fullName)
            }
    }

    fun start(port: Int = 0): AccountingServerStub {
        check(server == null) { "The stand-in is already started." }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private val routes = listOf(
        Route("GET", Regex("api/mobile/system/handshake"), false) { handshake() },
        Route("POST", Regex("api/mobile/auth/login"), false) { login(it) },
        Route("POST", Regex("api/mobile/auth/logout"), true) { tokens.remove(it.token); mapOf("message" to "Logged out.") },
        Route("GET", Regex("api/mobile/dashboard"), true) { dashboard() },
        Route("GET", Regex("api/mobile/dashboard/revenue-trend"), true) { trend(it, "revenue") },
        Route("GET", Regex("api/mobile/dashboard/expense-trend"), true) { trend(it, "expenses") },
        Route("GET", Regex("api/mobile/reports/trial-balance"), true) { trialBalance(it) },
        Route("GET", Regex("api/mobile/reports/income-statement"), true) { incomeStatement(it) },
        Route("GET", Regex("api/mobile/reports/balance-sheet"), true) { balanceSheet(it) },
        Route("GET", Regex("api/mobile/reports/ledger"), true) { ledger(it) },
        Route("GET", Regex("api/mobile/reports/ledger/meta"), true) { meta() },
        Route("GET", Regex("api/mobile/vouchers"), true) { listVouchers(it) },
        Route("POST", Regex("api/mobile/vouchers"), true) { createVoucher(it) },
        Route("GET", Regex("api/mobile/vouchers/meta"), true) { meta() },
        Route("DELETE", Regex("api/mobile/vouchers/(\\d+)"), true) { deleteVoucher(it) },
        Route("POST", Regex("api/mobile/vouchers/(\\d+)/attachments"), true) { upload(it) },
        Route("GET", Regex("storage/voucher-attachments/(\\d+)/[^/]+"), false) { download(it) },
    )

    // ---- HTTP plumbing ----

    private fun handle(ex: HttpExchange) {
        val result = try {
            synchronized(this) { dispatch(ex) }
        } catch (e: HttpError) {
            Reply(e.status, if (e.errors == null) mapOf("message" to e.message) else mapOf("message" to e.message, "errors" to e.errors))
        } catch (e: Exception) {
            Reply(500, mapOf("message" to "Server error: ${e.message ?: e.javaClass.simpleName}"))
        }
        val (status, type, bytes) = when (result) {
            is Raw -> Triple(200, result.contentType, result.bytes)
            is Reply -> Triple(result.status, "application/json; charset=utf-8", gson.toJson(result.body).toByteArray())
            else -> Triple(200, "application/json; charset=utf-8", gson.toJson(result).toByteArray())
        }
        ex.responseHeaders.set("Content-Type", type)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun dispatch(ex: HttpExchange): Any {
        val path = ex.requestURI.path.trim('/')
        val matches = routes.mapNotNull { r -> r.pattern.matchEntire(path)?.let { r to it } }
        if (matches.isEmpty()) throw HttpError(404, "The requested endpoint /$path was not found.")
        val (route, match) = matches.firstOrNull { it.first.method == ex.requestMethod }
            ?: throw HttpError(405, "The ${ex.requestMethod} method is not supported for /$path.")
        val token = ex.requestHeaders.getFirst("Authorization")?.trim()
            ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
        val user = token?.let { tokens[it] }
        if (route.auth && user == null) throw HttpError(401, "Unauthenticated.")
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val i = it.indexOf('=')
            if (i < 0) decode(it) to "" else decode(it.substring(0, i)) to decode(it.substring(i + 1))
        }
        return route.handle(Call(ex, query, match.groupValues.drop(1), user, token))
    }

    private fun <T> readJson(c: Call, type: Class<T>): T {
        val text = c.ex.requestBody.readBytes().toString(Charsets.UTF_8)
        return runCatching { gson.fromJson(text, type) }.getOrNull()
            ?: throw HttpError(400, "The request body must be a JSON object.")
    }

    // ---- auth ----

    private fun handshake() = mapOf(
        "appName" to (seed.appName ?: "Web Account"),
        "companyName" to company["businessName"].asString,
        "apiVersion" to (seed.apiVersion ?: "1.0"),
        "status" to "ok",
    )

    private fun login(c: Call): Any {
        val r = readJson(c, LoginRequest::class.java)
        val errors = linkedMapOf<String, List<String>>()
        if (r.login.isNullOrBlank()) errors["login"] = listOf("The login field is required.")
        if (r.password.isNullOrEmpty()) errors["password"] = listOf("The password field is required.")
        if (errors.isNotEmpty()) throw HttpError(422, errors.values.first().first(), errors)
        val user = seed.users.firstOrNull { it.username.equals(r.login!!.trim(), true) && it.password == r.password }
            ?: throw invalid("login", "These credentials do not match our records.")
        val token = "${user.id}|" + UUID.randomUUID().toString().replace("-", "")
        tokens[token] = user
        return mapOf(
            "token" to token,
            "user" to mapOf("id" to user.id, "fullName" to user.fullName, "username" to user.username, "roleName" to user.roleName),
            "company" to company,
        )
    }

    // ---- vouchers ----

    private fun sortedVouchers() = store.sortedWith(compareByDescending<Voucher> { it.voucherDate }.thenByDescending { it.id })

    private fun listVouchers(c: Call): Any {
        val limit = c.int("limit")
        return if (limit != null && limit > 0) sortedVouchers().take(limit) else sortedVouchers()
    }

    private fun meta() = mapOf(
        "chartAccounts" to accounts.map {
            mapOf(
                "id" to it.id, "accountCode" to it.code, "accountName" to it.name,
                "supportsSubsidiary" to it.supportsSubsidiary, "subsidiaryControlled" to it.subsidiaryControlled,
                "subHeadName" to it.subHeadName, "headName" to it.headName,
            )
        },
        "subsidiaries" to subsidiaries.map {
            mapOf("id" to it.id, "chartAccountId" to it.chartAccountId, "subsidiaryCode" to it.subsidiaryCode, "subsidiaryName" to it.subsidiaryName)
        },
    )

    private fun createVoucher(c: Call): Any {
        val v = buildVoucher(readJson(c, CreateRequest::class.java), c.user!!.fullName)
        store += v
        return Reply(201, mapOf("message" to "Voucher ${v.voucherNumber} created.", "voucher" to v))
    }

    /** Checks a voucher request and numbers it; failures are a 422 with the errors per field. */
    private fun buildVoucher(r: CreateRequest, createdByName: String): Voucher {
        val errors = linkedMapOf<String, MutableList<String>>()
        fun err(field: String, message: String) = errors.getOrPut(field) { mutableListOf() }.add(message)
        val type = r.voucherType?.trim()?.uppercase().orEmpty()
        if (type.isEmpty()) err("voucherType", "The voucher type field is required.")
        else if (type !in VOUCHER_TYPES) err("voucherType", "The voucher type must be one of ${VOUCHER_TYPES.joinToString()}.")
        val date = r.voucherDate?.trim()?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
        if (r.voucherDate.isNullOrBlank()) err("voucherDate", "The voucher date field is required.")
        else if (date == null) err("voucherDate", "The voucher date is not a valid date (yyyy-MM-dd).")
        val requested = r.lines.orEmpty()
        if (requested.isEmpty()) err("lines", "Add at least one voucher line.")
        val lines = requested.mapIndexedNotNull { i, l ->
            val account = accounts.firstOrNull { it.id == l.chartOfAccountId }
            if (account == null) err("lines.$i.chartOfAccountId", "Line ${i + 1}: the selected account is invalid.")
            val sub = l.subsidiaryAccountId?.let { id -> subsidiaries.firstOrNull { it.id == id } }
            if (l.subsidiaryAccountId != null && (sub == null || sub.chartAccountId != l.chartOfAccountId)) {
                err("lines.$i.subsidiaryAccountId", "Line ${i + 1}: the selected subsidiary does not belong to the account.")
            }
            val debit = l.debit ?: 0.0
            val credit = l.credit ?: 0.0
            if (debit < 0 || credit < 0 || (debit > 0) == (credit > 0)) {
                err("lines.$i.debit", "Line ${i + 1}: enter either a debit or a credit amount, not both.")
            }
            account?.let {
                VoucherLine(it.id, it.code, it.name, sub?.id, sub?.subsidiaryName, l.narration?.takeIf(String::isNotBlank), r2(debit), r2(credit))
            }
        }
        val totalDebit = r2(lines.sumOf { it.debit })
        val totalCredit = r2(lines.sumOf { it.credit })
        if (requested.isNotEmpty() && (totalDebit != totalCredit || totalDebit <= 0)) {
            err("lines", "The voucher is not balanced: total debit %.2f must equal total credit %.2f.".format(Locale.US, totalDebit, totalCredit))
        }
        if (errors.isNotEmpty()) throw HttpError(422, errors.values.first().first(), errors)
        val number = (numbers[type] ?: 0) + 1
        numbers[type] = number
        return Voucher(
            nextVoucherId++, "%s-%04d".format(type, number), type, date.toString(), r.referenceNo?.takeIf(String::isNotBlank),
            r.remarks?.takeIf(String::isNotBlank), totalDebit, totalCredit, createdByName, lines,
        )
    }

    private fun voucherIndex(id: String): Int =
        store.indexOfFirst { it.id == id.toLong() }.takeIf { it >= 0 } ?: throw HttpError(404, "Voucher not found.")

    private fun deleteVoucher(c: Call): Any {
        val removed = store.removeAt(voucherIndex(c.ids[0]))
        files.removeAll { it.voucherId == removed.id }
        return mapOf("message" to "Voucher deleted.")
    }

    private fun upload(c: Call): Any {
        val index = voucherIndex(c.ids[0])
        val boundary = Regex("boundary=\"?([^\";]+)\"?").find(c.ex.requestHeaders.getFirst("Content-Type").orEmpty())
            ?.groupValues?.get(1) ?: throw invalid("image", "The image field is required (multipart/form-data).")
        var fileName: String? = null
        var contentType: String? = null
        var bytes: ByteArray? = null
        MultipartReader(Buffer().write(c.ex.requestBody.readBytes()), boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val disposition = part.headers["Content-Disposition"].orEmpty()
                if (Regex("""\bname="image"""").containsMatchIn(disposition)) {
                    fileName = Regex("""filename="([^"]*)"""").find(disposition)?.groupValues?.get(1)
                    contentType = part.headers["Content-Type"]
                    bytes = part.body.readByteArray()
                }
            }
        }
        val data = bytes?.takeIf { it.isNotEmpty() } ?: throw invalid("image", "The image field is required.")
        val id = nextAttachmentId++
        val name = fileName?.substringAfterLast('/')?.replace(Regex("[^A-Za-z0-9._-]"), "_")?.takeIf { it.isNotBlank() } ?: "attachment.jpg"
        val type = contentType ?: "application/octet-stream"
        val info = Attachment(id, name, "${baseUrl}storage/voucher-attachments/$id/$name", type, r2(data.size / 1024.0))
        val voucher = store[index]
        store[index] = voucher.copy(attachments = voucher.attachments + info)
        files += StoredAttachment(voucher.id, info, type, data)
        return Reply(201, info)
    }

    private fun download(c: Call): Any {
        val file = files.firstOrNull { it.info.id == c.ids[0].toLong() } ?: throw HttpError(404, "Attachment not found.")
        return Raw(file.contentType, file.bytes)
    }

    // ---- figures ----

    /** Lines dated within [from]..[to] (either bound may be open). */
    private fun lines(from: LocalDate? = null, to: LocalDate? = null): List<Pair<Voucher, VoucherLine>> =
        store.filter { v ->
            val d = LocalDate.parse(v.voucherDate)
            (from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))
        }.sortedWith(compareBy<Voucher> { it.voucherDate }.thenBy { it.id }).flatMap { v -> v.lines.map { v to it } }

    /** Debit-positive movement of an account within [from]..[to]. */
    private fun movement(a: Account, from: LocalDate? = null, to: LocalDate? = null) =
        lines(from, to).filter { it.second.chartAccountId == a.id }.sumOf { it.second.debit - it.second.credit }

    /** Debit-positive balance of an account (opening balance included) at the end of [date]. */
    private fun balance(a: Account, date: LocalDate) = a.opening + movement(a, to = date)

    /** Total of a head's accounts, positive on the head's natural side. */
    private fun headTotal(head: String, amount: (Account) -> Double) =
        accounts.filter { it.head == head }.sumOf { it.natural(amount(it)) }

    /** One StatementGroup per sub-head of [head], with the non-zero accounts as rows. */
    private fun groups(head: String, amount: (Account) -> Double) =
        accounts.filter { it.head == head }.groupBy { it.subHeadCode }.mapNotNull { (code, list) ->
            val rows = list.map { it to r2(it.natural(amount(it))) }.filter { it.second != 0.0 }
            if (rows.isEmpty()) null else mapOf(
                "groupCode" to code,
                "title" to list.first().subHeadName,
                "total" to r2(rows.sumOf { it.second }),
                "rows" to rows.map { (a, v) -> mapOf("accountCode" to a.code, "accountName" to a.name, "presentationAmount" to v) },
            )
        }

    private fun total(groups: List<Map<String, Any>>) = r2(groups.sumOf { it["total"] as Double })

    private fun dashboard() = mapOf(
        "stats" to mapOf("totalChartAccounts" to accounts.size, "totalVouchers" to store.size),
        "recentVouchers" to sortedVouchers().take(5),
        // The expense trend's default (weekly) items, which the app shows until its trend loads.
        "expenseItems" to trendAmounts("expenses", "weekly", LocalDate.now().year)
            .map { (label, amount) -> mapOf("label" to label, "amount" to amount) },
    )

    /**
     * weekly: the last 7 days up to today ("Mon"...); monthly: the last 30 days up to today
     * ("17 Nov"..."16 Dec"); yearly: January to December of `year` (default: this year). A year of 0
     * counts as none.
     */
    private fun trend(c: Call, head: String): Any {
        val today = LocalDate.now()
        val period = c.param("period") ?: "weekly"
        val amounts = trendAmounts(head, period, c.int("year")?.takeIf { it > 0 } ?: today.year)
        val years = (store.map { LocalDate.parse(it.voucherDate).year } + today.year).distinct().sortedDescending()
        return if (head == "revenue") mapOf(
            "period" to period,
            "points" to amounts.map { (label, total) -> mapOf("label" to label, "total" to total) },
            "totalRevenue" to r2(amounts.sumOf { it.second }),
            "availableYears" to years,
        ) else mapOf(
            "period" to period,
            "items" to amounts.map { (label, amount) -> mapOf("label" to label, "amount" to amount) },
            "availableYears" to years,
        )
    }

    /** A head's total per bucket of [period], labelled as the trend labels them. */
    private fun trendAmounts(head: String, period: String, year: Int): List<Pair<String, Double>> {
        val today = LocalDate.now()
        val buckets = when (period) {
            "weekly" -> (6L downTo 0L).map { today.minusDays(it) }
                .map { Triple(it.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.US), it, it) }
            "monthly" -> (29L downTo 0L).map { today.minusDays(it) }.map { Triple("${it.dayOfMonth} ${month(it)}", it, it) }
            "yearly" -> (1..12).map { LocalDate.of(year, it, 1) }.map { Triple(month(it), it, it.plusMonths(1).minusDays(1)) }
            else -> throw invalid("period", "The period must be weekly, monthly or yearly.")
        }
        return buckets.map { (label, from, to) -> label to r2(headTotal(head) { movement(it, from, to) }) }
    }

    // ---- reports ----

    private fun checkOrder(from: LocalDate, to: LocalDate) {
        if (from.isAfter(to)) throw invalid("to_date", "The to date must be a date after or equal to the from date.")
    }

    /** The date range of a report: from_date/to_date, else derived from period_mode with year/month/quarter. */
    private fun range(c: Call): Pair<LocalDate, LocalDate> {
        val from = c.date("from_date")
        val to = c.date("to_date")
        val mode = c.param("period_mode")
        if (from != null && to != null) return (from to to).also { checkOrder(from, to) }
        if (mode == null || mode == "custom") {
            throw invalid(if (from == null) "from_date" else "to_date", "The ${if (from == null) "from" else "to"} date field is required.")
        }
        val year = c.int("year") ?: throw invalid("year", "The year field is required.")
        val start = when (mode) {
            "year" -> LocalDate.of(year, 1, 1)
            "month" -> LocalDate.of(year, c.int("month")?.takeIf { it in 1..12 } ?: throw invalid("month", "The month must be between 1 and 12."), 1)
            "quarter" -> LocalDate.of(year, (c.int("quarter")?.takeIf { it in 1..4 } ?: throw invalid("quarter", "The quarter must be between 1 and 4.")) * 3 - 2, 1)
            else -> throw invalid("period_mode", "The period mode must be month, quarter, year or custom.")
        }
        return start to start.plusMonths(if (mode == "year") 12 else if (mode == "quarter") 3 else 1).minusDays(1)
    }

    /** Checks the section; every group is answered whatever it is, and the app shows the chosen ones. */
    private fun section(c: Call, allowed: List<String>) = (c.param("section") ?: "all").also {
        if (it !in allowed) throw invalid("section", "The section must be one of ${allowed.joinToString()}.")
    }

    private fun trialBalance(c: Call): Any {
        val from = c.date("from_date", required = true)!!
        val to = c.date("to_date", required = true)!!
        checkOrder(from, to)
        val columns = listOf("openingDr", "openingCr", "runningDebit", "runningCredit", "closingDr", "closingCr")
        val data = accounts.map { a ->
            val opening = balance(a, from.minusDays(1))
            val period = lines(from, to).filter { it.second.chartAccountId == a.id }.map { it.second }
            val debit = period.sumOf { it.debit }
            val credit = period.sumOf { it.credit }
            val closing = opening + debit - credit
            a to listOf(maxOf(opening, 0.0), maxOf(-opening, 0.0), debit, credit, maxOf(closing, 0.0), maxOf(-closing, 0.0)).map(::r2)
        }.filter { (_, values) -> values.any { it != 0.0 } }
        val rows = data.map { (a, values) ->
            mapOf("accountCode" to a.code, "accountName" to a.name, "headName" to a.headName, "subHeadName" to a.subHeadName) +
                columns.zip(values)
        }
        return mapOf(
            "periodLabel" to "$from to $to",
            "rows" to rows,
            "totals" to columns.mapIndexed { i, k -> k to r2(data.sumOf { it.second[i] }) }.toMap(),
            "company" to company,
        )
    }

    private fun incomeStatement(c: Call): Any {
        val (from, to) = range(c)
        section(c, listOf("all", "revenue", "expenses"))
        val amount = { a: Account -> movement(a, from, to) }
        val revenue = groups("revenue", amount)
        val expenses = groups("expenses", amount)
        val net = r2(total(revenue) - total(expenses))
        return mapOf(
            "periodLabel" to "$from to $to",
            "totalRevenue" to total(revenue),
            "totalExpenses" to total(expenses),
            "netProfitOrLoss" to net,
            "netResultLabel" to if (net >= 0) "Net Profit" else "Net Loss",
            "revenueGroups" to revenue,
            "expenseGroups" to expenses,
        )
    }

    private fun balanceSheet(c: Call): Any {
        section(c, listOf("all", "assets", "right"))
        val from = c.date("from_date")
        val to = c.date("to_date")
        val asOf = c.date("as_of_date")
        val mode = c.param("period_mode")
        val (date, periodLabel) = when {
            mode != null && from != null && to != null -> to.also { checkOrder(from, to) } to "$from to $to"
            asOf != null -> asOf to "As of $asOf"
            to != null && mode == null -> to to "As of $to"
            mode != null -> range(c).let { (f, t) -> t to "$f to $t" }
            else -> throw invalid("as_of_date", "The as of date field is required.")
        }
        val amount = { a: Account -> balance(a, date) }
        val assets = groups("assets", amount)
        val liabilities = groups("liabilities", amount)
        val equity = groups("equity", amount)
        val earnings = r2(headTotal("revenue", amount) - headTotal("expenses", amount))
        return mapOf(
            "periodLabel" to periodLabel,
            "currentEarnings" to earnings,
            "currentEarningsLabel" to "Current Year Earnings",
            "totalAssets" to total(assets),
            "totalLiabilities" to total(liabilities),
            "totalEquity" to total(equity),
            "totalLiabilitiesAndEquity" to r2(total(liabilities) + total(equity) + earnings),
            "assetGroups" to assets,
            "liabilityGroups" to liabilities,
            "equityGroups" to equity,
        )
    }

    /**
     * selection_type "chart" (also "chart_account") with chart_of_account_id, optionally narrowed by
     * subsidiary_account_id; or "subsidiary" with subsidiary_account_id. Without selection_type it
     * follows the ids given. Absent dates run from the first voucher's date to today. Balances are
     * signed positive on the account's natural side, which balanceSide names ("Dr" or "Cr").
     */
    private fun ledger(c: Call): Any {
        val type = c.param("selection_type") ?: if (c.param("subsidiary_account_id") != null) "subsidiary" else "chart"
        if (type !in listOf("chart", "chart_account", "subsidiary")) {
            throw invalid("selection_type", "The selection type must be chart or subsidiary.")
        }
        val subId = c.long("subsidiary_account_id")
        if (type == "subsidiary" && subId == null) throw invalid("subsidiary_account_id", "The subsidiary account field is required.")
        val sub = subId?.let { id -> subsidiaries.firstOrNull { it.id == id } ?: throw invalid("subsidiary_account_id", "The selected subsidiary account is invalid.") }
        val chartId = c.long("chart_of_account_id") ?: sub?.chartAccountId
            ?: throw invalid("chart_of_account_id", "The chart of account field is required.")
        val account = accounts.firstOrNull { it.id == chartId } ?: throw invalid("chart_of_account_id", "The selected chart account is invalid.")
        if (sub != null && sub.chartAccountId != account.id) {
            throw invalid("subsidiary_account_id", "The selected subsidiary does not belong to the chart account.")
        }
        val today = LocalDate.now()
        val from = c.date("from_date") ?: store.minOfOrNull { LocalDate.parse(it.voucherDate) }?.takeIf { it.isBefore(today) } ?: today
        val to = c.date("to_date") ?: maxOf(today, from)
        checkOrder(from, to)
        val mine = { l: VoucherLine -> l.chartAccountId == account.id && (sub == null || l.subsidiaryAccountId == sub.id) }
        val configured = r2(account.natural(sub?.opening ?: account.opening))
        val opening = r2(configured + account.natural(lines(to = from.minusDays(1)).map { it.second }.filter(mine).sumOf { it.debit - it.credit }))
        var running = opening
        val entries = lines(from, to).filter { mine(it.second) }.map { (v, l) ->
            running = r2(running + account.natural(l.debit - l.credit))
            val s = subsidiaries.firstOrNull { it.id == l.subsidiaryAccountId }
            mapOf(
                "voucherDate" to v.voucherDate, "voucherId" to v.id, "voucherNumber" to v.voucherNumber,
                "voucherType" to v.voucherType, "referenceNo" to v.referenceNo, "voucherRemarks" to v.remarks,
                "narration" to l.narration, "debit" to l.debit, "credit" to l.credit,
                "subsidiaryAccountId" to s?.id, "subsidiaryName" to s?.subsidiaryName, "subsidiaryCode" to s?.subsidiaryCode,
                "runningBalanceSigned" to running,
            )
        }
        return mapOf(
            "company" to company,
            "selectionType" to type,
            "fromDate" to from.toString(),
            "toDate" to to.toString(),
            "chartAccountId" to account.id,
            "subsidiaryAccountId" to sub?.id,
            "displayName" to (sub?.subsidiaryName ?: account.name),
            "displayCode" to (sub?.subsidiaryCode ?: account.code),
            "parentAccountName" to if (sub != null) account.name else account.subHeadName,
            "parentAccountCode" to if (sub != null) account.code else account.subHeadCode,
            "configuredOpeningBalance" to configured,
            "balanceSide" to if (account.debitNatured) "Dr" else "Cr",
            "openingBalanceSigned" to opening,
            "periodDebit" to r2(entries.sumOf { it["debit"] as Double }),
            "periodCredit" to r2(entries.sumOf { it["credit"] as Double }),
            "closingBalanceSigned" to running,
            "entries" to entries,
        )
    }
}

/** Runs the stand-in alone: port from args[0] (default 8080), seed file from args[1]. */
fun main(args: Array<String>) {
    val stub = AccountingServerStub(args.getOrNull(1) ?: "stubs/seed.json").start(args.getOrNull(0)?.toInt() ?: 8080)
    println("Accounting server stand-in listening on ${stub.baseUrl}")
    Thread.currentThread().join()
}
