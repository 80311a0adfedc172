// Replacement of the app's API server, which cannot be had: HTTP on 127.0.0.1 at a port chosen when
// it starts, the paths and JSON parameters of app.api.ApiService, replies in the BaseEntity
// envelope. Its state is kept in memory, seeded from stubs/apiserver/seed.json, and every reply is
// computed from that state and the request. It also stores the files the OSS SDK uploads and serves
// them back, and serves the app's web pages. The app reaches it only through BaseLib's server
// setting and the upload domain it hands out: the app puts uploads over HTTPS, so a second listener
// serves TLS with a self-signed certificate for localhost (made by the JDK's keytool), which this
// process is told to trust; the OSS SDK takes that host as a custom domain and puts to /object.
package apiserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.KeyStore
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class ApiServer(seedFile: File = File("stubs/apiserver/seed.json")) {

    class Reply(val code: String, val message: String, val data: Any? = null, val token: String = "")

    private class Session(val account: Account, var vendorId: String = "")

    data class Account(
        val username: String, val password: String, val userId: String, val nickName: String,
        val userAvatar: String, val userType: String, val vendors: List<String>
    )

    data class Live(
        val id: String, var vendorId: String, val anchorId: String, var anchorName: String,
        var name: String, var shortIntroduction: String, var startTime: Long, var endTime: Long,
        var status: String, var type: String, var coverUrl: String = "", var allowAdded: Boolean,
        val recordable: Boolean, var goods: MutableList<String>, var examNumber: String = "",
        val watchSize: String = "0", val msgSize: String = "0", val praiseSize: String = "0",
        val shareSize: String = "0", val orderNum: String = "0", val amountSums: String = "0.00",
        val hint: Map<String, Any?> = emptyMap()
    )

    private val gson: Gson = GsonBuilder().serializeNulls().create()
    internal val seed: JsonObject = gson.fromJson(seedFile.readText(), JsonObject::class.java)
    private val startedAt = System.currentTimeMillis()

    val accounts: List<Account> = list(seed["accounts"], object : TypeToken<List<Account>>() {})
    val vendors: List<Map<String, Any?>> = list(seed["vendors"], object : TypeToken<List<Map<String, Any?>>>() {})
    val goods: List<Map<String, Any?>> = list(seed["goods"], object : TypeToken<List<Map<String, Any?>>>() {})
    val examNumbers: List<Map<String, Any?>> = list(seed["examNumbers"], object : TypeToken<List<Map<String, Any?>>>() {})
    val lives: MutableList<Live> = seed.getAsJsonArray("lives").map { element ->
        val live = element.asJsonObject
        live.addProperty("startTime", startedAt + live["startMinutes"].asLong * MINUTE)
        live.addProperty("endTime", startedAt + live["endMinutes"].asLong * MINUTE)
        gson.fromJson(live, Live::class.java)
    }.toMutableList()
    val messages: MutableMap<String, MutableList<Map<String, Any?>>> = seed.getAsJsonObject("messages").entrySet()
        .associate { (userId, list) ->
            userId to list.asJsonArray.map {
                val message = it.asJsonObject
                mapOf<String, Any?>(
                    "title" to message["title"].asString, "content" to message["content"].asString,
                    "createTime" to startedAt - message["minutesAgo"].asLong * MINUTE
                )
            }.toMutableList()
        }.toMutableMap()
    val errorReports = mutableListOf<Map<String, Any?>>()
    /** Endpoints answered with HTTP 500 while listed, as a failing backend answers them. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Stored files by path: the uploads, and the seeded avatars, which lie beside the seed. */
    val files = ConcurrentHashMap<String, ByteArray>(accounts.associate {
        it.userAvatar.trimStart('/') to File(seedFile.parentFile, it.userAvatar.substringAfterLast('/')).readBytes()
    })

    private val sessions = ConcurrentHashMap<String, Session>()
    private val challenges = ConcurrentHashMap.newKeySet<String>()
    private val stores = ConcurrentHashMap<String, MutableSet<String>>()
    /** Per user, how many messages have been listed (read); the rest count as unread. */
    private val read = ConcurrentHashMap<String, Int>()
    private var server: HttpServer? = null
    private var oss: HttpsServer? = null

    /** The address the app is pointed at, "http://127.0.0.1:PORT/". */
    lateinit var baseUrl: String
        private set
    /** The upload domain, "localhost:PORT" of the TLS listener (the OSS SDK refuses an IP over HTTPS). */
    lateinit var ossDomain: String

    fun start(port: Int = 0): String {
        val http = listen(HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0))
        val tls = HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        tls.httpsConfigurator = HttpsConfigurator(sslContext)
        oss = listen(tls)
        server = http
        baseUrl = "http://127.0.0.1:${http.address.port}/"
        ossDomain = "localhost:${tls.address.port}"
        return baseUrl
    }

    private fun <T : HttpServer> listen(http: T): T {
        http.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
        http.executor = Executors.newFixedThreadPool(4) { Thread(it, "api-server").apply { isDaemon = true } }
        http.start()
        return http
    }

    fun stop() {
        server?.stop(0)
        oss?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimStart('/')
        when (exchange.requestMethod) {
            "PUT" -> {
                files[path] = exchange.requestBody.readBytes()
                send(exchange, 200, ByteArray(0), "text/plain")
            }
            "GET" -> {
                val page = if (path == "appvendor/index.php") {
                    pages[exchange.requestURI.query.orEmpty().split('&').firstOrNull { it.startsWith("id=") }?.removePrefix("id=")]
                } else null
                val bytes = files[path]
                when {
                    page != null -> send(exchange, 200, html(page).toByteArray(), "text/html; charset=utf-8")
                    bytes != null -> send(exchange, 200, bytes, "application/octet-stream")
                    else -> send(exchange, 404, ByteArray(0), "text/plain")
                }
            }
            else -> {
                if (path in failing) return send(exchange, 500, ByteArray(0), "text/plain")
                val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
                val params: Map<String, Any?> = if (body.isBlank()) emptyMap()
                else gson.fromJson(body, object : TypeToken<Map<String, Any?>>() {}.type)
                val reply = route(path, params, exchange.requestHeaders.getFirst("token").orEmpty())
                send(exchange, 200, gson.toJson(reply).toByteArray(), "application/json; charset=utf-8")
            }
        }
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun route(path: String, p: Map<String, Any?>, token: String): Reply {
        when (path) {
            "user/gtApi1" -> {
                val challenge = UUID.randomUUID().toString().replace("-", "")
                challenges.add(challenge)
                return ok(mapOf("success" to 1, "challenge" to challenge, "gt" to GT_ID, "gtServerStatus" to "1"))
            }
            "user/login" -> return login(p)
            "app/version" -> {
                // The package of the current version is served as a file with its MD5.
                val version = seed.getAsJsonObject("appVersion")
                val code = version["versionCode"].asInt
                val name = version["versionName"].asString
                val apk = "apk/live-$name.apk"
                val bytes = files.getOrPut(apk) { "live $name ($code)".repeat(512).toByteArray() }
                val md5 = MessageDigest.getInstance("MD5").digest(bytes).joinToString("") { "%02x".format(it) }
                return ok(mapOf("needUpdate" to (code > p.int("versionCode", 0)),
                    "needForceUpdate" to (p.int("versionCode", 0) < version["forceBelowCode"].asInt),
                    "versionName" to name, "apkUrl" to baseUrl + apk, "apkCode" to md5,
                    "instruction" to version["instruction"].asString))
            }
            "tips" -> return ok(mapOf("msg" to seed.getAsJsonObject("tips")[p.str("code")]?.asString.orEmpty()))
            "report/error" -> {
                errorReports.add(p)
                return ok(null)
            }
        }
        val session = sessions[token] ?: return Reply(FORCE_LOGOUT, "登录已失效，请重新登录")
        val user = session.account
        return when (path) {
            "user/vendors" -> ok(page(vendors.filter { it["vendorId"] in user.vendors }, p.int("pageNum", 1), VENDOR_PAGE))
            "user/chooseVendor" -> {
                val vendorId = p.str("vendorId")
                if (vendorId !in user.vendors) return fail("无权访问该商家")
                session.vendorId = vendorId
                ok(null)
            }
            "user/info" -> ok(userInfo(session))
            "im/userSig" -> ok(userSig(p.str("userId")))
            "live/list" -> ok(page(vendorLives(session).filter { p.str("status").let { s -> s.isEmpty() || it.status == s } }
                .map { listItem(it, user.userId) }, p.int("pageNum", 1), p.int("pageSize", 20)))
            "live/mine" -> ok(page(myLives(session).filter { it.status in setOf("4", "5", "6") && p.str("status").let { s -> s.isEmpty() || it.status == s } }
                .map { listItem(it, user.userId) }, p.int("pageNum", 1), p.int("pageSize", 20)))
            "booking/list" -> ok(page(myLives(session).filter { it.status in setOf("1", "2", "7") && p.str("status").let { s -> s.isEmpty() || it.status == s } }
                .map { listItem(it, user.userId) }, p.int("pageNum", 1), p.int("pageSize", 20)))
            "booking/delete" -> {
                val live = myLives(session).find { it.id == p.str("id") && it.status in setOf("1", "2", "7") }
                    ?: return fail("直播不存在")
                lives.remove(live)
                ok(null)
            }
            "booking/preInfo" -> ok(seed.getAsJsonObject("bookingPreInfo").let {
                mapOf("timeLimit" to it["timeLimit"].asString, "showExamNumber" to it["showExamNumber"].asBoolean)
            })
            "booking/examNumber" -> examNumbers.find { it["examNumber"] == p.str("examNumber") }?.let { ok(it) }
                ?: fail("未查询到该准考证号")
            "booking/save" -> saveBooking(session, p)
            "live/detail" -> findLive(p.str("id"))?.let { ok(detail(it)) } ?: fail("直播不存在")
            "live/hint" -> findLive(p.str("liveId"))?.let { ok(it.hint + ("liveId" to it.id)) } ?: fail("直播不存在")
            "live/playInfo" -> findLive(p.str("id"))?.let {
                ok(mapOf("liverId" to it.anchorId, "liverName" to it.anchorName, "name" to it.name,
                    "goodsNum" to it.goods.size.toString(), "pushUrl" to "${baseUrl.replace("http", "rtmp")}live/${it.id}"))
            } ?: fail("直播不存在")
            "live/statistic", "live/statisticSummary" -> findLive(p.str("id"))?.let { ok(statistic(it)) } ?: fail("直播不存在")
            "live/shareInfo" -> findLive(p.str("id"))?.let {
                val share = seed.getAsJsonObject("share")
                ok(mapOf("userName" to share["userName"].asString, "path" to share["path"].asString + it.id,
                    "miniProgramType" to share["miniProgramType"].asInt,
                    "url" to baseUrl + share["url"].asString.trimStart('/') + it.id, "title" to it.name, "coverUrl" to coverUrl(it)))
            } ?: fail("直播不存在")
            "live/store/add", "live/store/remove" -> findLive(p.str("liveId"))?.takeIf { it.vendorId == session.vendorId }?.let {
                val store = stores.getOrPut(user.userId) { ConcurrentHashMap.newKeySet() }
                if (path.endsWith("add")) {
                    if (!it.allowAdded) return fail("该直播不可加入店铺")
                    store.add(it.id)
                } else {
                    store.remove(it.id)
                }
                ok(it.id)
            } ?: fail("直播不存在")
            "live/status" -> findLive(p.str("id"))?.let { ok(it.status) } ?: fail("直播不存在")
            "goods/list", "live/searchGoods" -> ok(goodsPage(p.str("searchContent"), p.str("lastId")))
            "live/goods" -> findLive(p.str("liveBroadcastId"))?.let { live -> ok(live.goods.mapNotNull { goodsItem(it) }) }
                ?: fail("直播不存在")
            "live/submitGoods" -> findLive(p.str("liveBroadcastId"))?.let { live ->
                live.goods = p.list("vendorSpuIds").toMutableList()
                ok(null)
            } ?: fail("直播不存在")
            "message/list" -> ok(page(
                messages[user.userId].orEmpty().also { read[user.userId] = it.size }.sortedByDescending { it["createTime"] as Long },
                p.int("pageNum", 1), p.int("pageSize", 20)))
            "message/clear" -> {
                messages[user.userId]?.clear()
                read[user.userId] = 0
                ok(null)
            }
            "image/uploadInfo" -> ok(mapOf("bucketName" to BUCKET, "domain" to ossDomain,
                "objectName" to "${p.str("code")}/${UUID.randomUUID()}", "watermarkExt" to ""))
            "image/ossInfo" -> ok(mapOf("accessKeyId" to "local", "accessKeySecret" to digest(token),
                "expiration" to (System.currentTimeMillis() + 3600_000).toString(), "securityToken" to token))
            else -> Reply("404", "接口不存在：$path")
        }
    }

    private fun login(p: Map<String, Any?>): Reply {
        val account = accounts.find { it.username == p.str("username") }
        if (account == null || account.password != p.str("password")) return fail("账号或密码错误")
        val challenge = p.str("challenge")
        if (p.str("validate").isEmpty() || p.str("secCode").isEmpty() || !challenges.remove(challenge)) {
            return fail("请先完成验证")
        }
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(account)
        return Reply(OK, "登录成功", userInfo(sessions.getValue(token)), token)
    }

    private fun saveBooking(session: Session, p: Map<String, Any?>): Reply {
        val name = p.str("name")
        val start = p.long("startTime")
        val end = p.long("endTime")
        val leadMinutes = seed.getAsJsonObject("bookingPreInfo")["leadMinutes"].asLong
        if (name.isEmpty()) return fail("请输入直播标题")
        if (start < System.currentTimeMillis() + leadMinutes * MINUTE) return fail("开始时间需晚于当前时间${leadMinutes}分钟")
        if (end <= start) return fail("结束时间需晚于开始时间")
        val exam = p.str("examNumber")
        if (exam.isNotEmpty() && examNumbers.none { it["examNumber"] == exam }) return fail("未查询到该准考证号")
        val id = p.str("id")
        val live = if (id.isEmpty()) {
            Live(id = (lives.maxOf { it.id.toLong() } + 1).toString(), vendorId = session.vendorId,
                anchorId = session.account.userId, anchorName = "", name = name, shortIntroduction = "",
                startTime = start, endTime = end, status = "1", type = "1", allowAdded = false,
                recordable = true, goods = mutableListOf()).also { lives.add(it) }
        } else {
            myLives(session).find { it.id == id } ?: return fail("直播不存在")
        }
        live.name = name
        live.anchorName = p.str("anchorName")
        live.shortIntroduction = p.str("shortIntroduction")
        live.coverUrl = p.str("coverUrl")
        live.type = p.str("type").ifEmpty { "1" }
        live.startTime = start
        live.endTime = end
        live.allowAdded = p.int("joined", 0) == 1
        live.goods = p.list("vendorSpuIds").toMutableList()
        live.examNumber = exam
        return ok(live.id)
    }

    private fun userInfo(session: Session): Map<String, Any?> {
        val account = session.account
        return mapOf(
            "userId" to account.userId, "nickName" to account.nickName, "userType" to account.userType,
            "userAvatar" to baseUrl + account.userAvatar.trimStart('/'), "vendorId" to session.vendorId,
            "vendorName" to vendors.find { it["vendorId"] == session.vendorId }?.get("vendorName").orEmptyString(),
            "unreadMessageNum" to messages[account.userId].orEmpty().size - (read[account.userId] ?: 0), "imId" to account.userId
        )
    }

    /** The IM signature of a user id: an HMAC of the id under this server's key. */
    fun userSig(userId: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(IM_KEY.toByteArray(), "HmacSHA256"))
        return mac.doFinal(userId.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun vendorLives(session: Session) = lives.filter { it.vendorId == session.vendorId }.sortedBy { it.startTime }

    private fun myLives(session: Session) = vendorLives(session).filter { it.anchorId == session.account.userId }

    private fun findLive(id: String) = lives.find { it.id == id }

    private fun listItem(live: Live, userId: String) = mapOf(
        "id" to live.id, "name" to live.name, "shortIntroduction" to live.shortIntroduction,
        "startTime" to live.startTime, "endTime" to live.endTime, "status" to live.status, "type" to live.type,
        "coverUrl" to coverUrl(live), "allowAdded" to live.allowAdded, "recordable" to live.recordable,
        "has" to (live.id in stores[userId].orEmpty())
    )

    private fun detail(live: Live) = mapOf(
        "id" to live.id, "name" to live.name, "shortIntroduction" to live.shortIntroduction, "startTime" to live.startTime,
        "endTime" to live.endTime, "type" to live.type, "coverUrl" to coverUrl(live), "allowAdded" to live.allowAdded,
        "anchorId" to live.anchorId, "anchorName" to live.anchorName, "goods" to live.goods.mapNotNull { goodsItem(it) },
        "goodsIds" to live.goods, "examNumber" to live.examNumber
    )

    /** A cover the app stored as a path is answered as the URL this server serves it at. */
    private fun coverUrl(live: Live): String? {
        val cover: String? = live.coverUrl // Gson leaves it null for a seeded live without one
        return if (cover.isNullOrEmpty() || cover.startsWith("http")) cover else baseUrl + cover.trimStart('/')
    }

    private fun statistic(live: Live): Map<String, Any?> {
        val ended = live.status == "5" || live.status == "6"
        val duration = ((minOf(System.currentTimeMillis(), live.endTime) - live.startTime) / 1000).coerceAtLeast(0)
        return mapOf(
            "msgSize" to live.msgSize, "shareSize" to live.shareSize, "watchSize" to live.watchSize,
            "praiseSize" to live.praiseSize, "orderNum" to live.orderNum, "amountSums" to live.amountSums,
            "duration" to duration.toString(), "reallyStartTime" to live.startTime.toString(),
            "reallyEndTime" to (if (ended) live.endTime else 0L).toString(),
            "urls" to if (live.status == "6") listOf("${baseUrl}replay/${live.id}.m3u8") else emptyList(),
            "title" to live.name, "name" to live.name, "coverUrl" to coverUrl(live),
            "shareUrl" to "${baseUrl}share/live?id=${live.id}"
        )
    }

    private fun goodsItem(id: String) = goods.find { it["vendorSpuId"] == id }?.let { it + ("lastId" to id) }

    private fun goodsPage(search: String, lastId: String): Map<String, Any?> {
        val matching = goods.filter { search.isEmpty() || (it["name"] as String).contains(search) }
        val from = if (lastId.isEmpty()) 0 else matching.indexOfFirst { it["vendorSpuId"] == lastId } + 1
        val pageItems = matching.drop(from).take(GOODS_PAGE)
        return mapOf("list" to pageItems.map { it + ("lastId" to it["vendorSpuId"]) },
            "hasNext" to (from + pageItems.size < matching.size), "total" to matching.size)
    }

    private fun page(items: List<Any?>, pageNum: Int, pageSize: Int): Map<String, Any?> {
        val from = (pageNum - 1).coerceAtLeast(0) * pageSize
        return mapOf("list" to items.drop(from).take(pageSize), "hasNext" to (from + pageSize < items.size), "total" to items.size)
    }

    private val pages = mapOf(
        "109" to ("用户协议" to "使用本应用即表示您同意遵守本协议。"),
        "115" to ("隐私政策" to "我们仅在提供服务所必需的范围内收集和使用您的信息。")
    )

    private fun html(page: Pair<String, String>) =
        "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${page.first}</title></head>" +
            "<body><h1>${page.first}</h1><p>${page.second}</p></body></html>"

    private fun ok(data: Any?) = Reply(OK, "成功", data)

    private fun fail(message: String) = Reply(FAILED, message)

    private fun digest(text: String) =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun Map<String, Any?>.str(key: String): String = when (val value = this[key]) {
        null -> ""
        is Double -> if (value % 1.0 == 0.0) value.toLong().toString() else value.toString()
        else -> value.toString()
    }

    private fun Map<String, Any?>.int(key: String, default: Int) = str(key).toIntOrNull() ?: default

    private fun Map<String, Any?>.long(key: String) = str(key).toLongOrNull() ?: 0L

    private fun Map<String, Any?>.list(key: String): List<String> = (this[key] as? List<*>).orEmpty().map { it.toString() }

    private fun Any?.orEmptyString() = this?.toString().orEmpty()

    private fun <T> list(json: com.google.gson.JsonElement, type: TypeToken<T>): T = gson.fromJson(json, type.type)

    companion object {
        const val OK = "0000"
        const val FAILED = "1001"
        const val FORCE_LOGOUT = "9002"
        const val BUCKET = "live-assets"
        const val GT_ID = "7f3c0b2e6d1a4c59"
        private const val IM_KEY = "local-im-key"
        private const val MINUTE = 60_000L
        private const val VENDOR_PAGE = 10
        private const val GOODS_PAGE = 10
        private const val STORE_PASS = "local-oss"

        /** One certificate per process (the trust store setting is process-wide), kept across class loaders. */
        private val sslContext: SSLContext by lazy {
            val store = System.getProperty("apiserver.keystore")?.let(::File)?.takeIf { it.exists() } ?: newKeyStore()
            System.setProperty("apiserver.keystore", store.path)
            System.setProperty("javax.net.ssl.trustStore", store.path)
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASS)
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
            val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, STORE_PASS.toCharArray()) } }
            val managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
                .apply { init(keys, STORE_PASS.toCharArray()) }.keyManagers
            SSLContext.getInstance("TLS").apply { init(managers, null, null) }
        }

        private fun newKeyStore(): File {
            val store = File.createTempFile("oss", ".p12").apply { delete(); deleteOnExit() }
            ProcessBuilder(File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "oss",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=localhost", "-ext", "SAN=DNS:localhost,IP:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.path, "-storepass", STORE_PASS)
                .redirectErrorStream(true).start().apply { inputStream.readBytes() }.waitFor()
            return store
        }
    }
}
