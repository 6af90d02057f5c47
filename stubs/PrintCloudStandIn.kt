/*
 * Serves every request through handle, which picks a route by path. authorize stores a Grant under
 * a fresh code. token removes that code and checks the PKCE verifier's SHA-256 against the stored
 * challenge. Only then does tokens mint the JWTs and record a one-use refresh token. The /api/
 * routes accept only a bearer token that verify finds signed here, unexpired and marked as an
 * access token. The jobs list is shared between the API and the test-side calls addJob, print and
 * markFavorite. The refuse and throttle flags are read on each request, so a test can flip them
 * while the server runs. start must run before any request is made.
 */
package stubs

import java.net.InetAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.Json
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MultipartReader
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate

/**
 * Stand-in for the print cloud, which can't be had here: its OpenID Connect sign-in service
 * (discovery, authorization with PKCE, tokens, refresh, end of session) and its print API (health,
 * job lists per folder, uploads), as one HTTPS server on this machine with a self-signed certificate
 * made at start. The configured user is signed in without a login page. Tokens are JWTs signed with
 * HMAC-SHA256 under a key made at start.
 */
class PrintCloudStandIn(
    val clientId: String = "print-client",
    val redirectUris: Set<String> = setOf(
        "com.bridalio.safeq.bridalio_safeq:/oauth2redirect",
        "com.bridalio.safeq.bridalio_safeq:/logout"
    ),
    val user: User = User("jdoe", "Jane", "Doe"),
    var accessTokenSeconds: Long = 3600,
) {
    data class User(val username: String, val givenName: String, val familyName: String)

    class StoredJob(val id: UUID, val title: String, val content: ByteArray) {
        @Volatile var printed = false
        @Volatile var favorite = false
    }

    private class Grant(val clientId: String, val redirectUri: String, val codeChallenge: String, val nonce: String?, val scope: String?)

    /** The authorization answers with an error redirect while this is set. */
    @Volatile var refuseSignIn = false
    /** The end of session answers with an error redirect while this is set. */
    @Volatile var refuseSignOut = false
    /** Uploads are answered 503 while this is set. */
    @Volatile var refuseUploads = false
    /** Request bodies are read at this rate while it is set, so an upload can be cut off midway. */
    @Volatile var uploadBytesPerSecond: Long? = null
    /** Job lists are answered with this status instead of their jobs while it is set. */
    @Volatile var jobListStatus: Int? = null

    val jobs = CopyOnWriteArrayList<StoredJob>()

    private val server = MockWebServer()
    private val signingKey = SecretKeySpec(UUID.randomUUID().toString().toByteArray(), "HmacSHA256")
    private val codes = ConcurrentHashMap<String, Grant>()
    private val refreshTokens = ConcurrentHashMap<String, String>()

    val issuer: String get() = server.url("/").toString()

    /** How many requests the server has received. */
    val requestCount: Int get() = server.requestCount

    fun start(port: Int = DEFAULT_PORT): PrintCloudStandIn {
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("localhost").build()
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false)
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = handle(request)

            override fun peek(): MockResponse =
                uploadBytesPerSecond?.let { MockResponse().throttleBody(it, 1, TimeUnit.SECONDS) } ?: super.peek()
        }
        server.start(InetAddress.getByName("localhost"), port)
        return this
    }

    fun shutdown() = server.shutdown()

    /** What the user does elsewhere: a job uploaded from another device. */
    fun addJob(title: String, content: ByteArray = ByteArray(0)) =
        StoredJob(UUID.randomUUID(), title, content).also { jobs.add(it) }

    /** What a printer does: the job leaves Waiting for Printed. */
    fun print(title: String) = jobs.filter { it.title == title }.forEach { it.printed = true }

    /** What the user's favourites do. */
    fun markFavorite(title: String) = jobs.filter { it.title == title }.forEach { it.favorite = true }

    private fun handle(request: RecordedRequest): MockResponse {
        val url = request.requestUrl!!
        return when {
            url.encodedPath == "/.well-known/openid-configuration" -> json(discovery())
            url.encodedPath == "/authorize" -> authorize(url)
            url.encodedPath == "/token" && request.method == "POST" -> token(form(request.body.readUtf8()))
            url.encodedPath == "/logout" -> endSession(url)
            url.encodedPath == "/api/health" -> MockResponse().setResponseCode(200)
            url.encodedPath.startsWith("/api/") -> api(request, url)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun discovery() = buildJsonObject {
        put("issuer", issuer)
        put("authorization_endpoint", "${issuer}authorize")
        put("token_endpoint", "${issuer}token")
        put("end_session_endpoint", "${issuer}logout")
        // No route answers this address, so fetching it gets 404, unlike an OpenID Connect
        // provider, which serves its signing keys at its jwks_uri.
        put("jwks_uri", "${issuer}jwks")
        put("response_types_supported", buildJsonArray { add("code") })
        put("subject_types_supported", buildJsonArray { add("public") })
        put("id_token_signing_alg_values_supported", buildJsonArray { add("HS256") })
        put("code_challenge_methods_supported", buildJsonArray { add("S256") })
    }

    private fun authorize(url: HttpUrl): MockResponse {
        val redirectUri = url.queryParameter("redirect_uri")
        // Unknown clients and redirect addresses are refused without a redirect.
        if (url.queryParameter("client_id") != clientId || redirectUri !in redirectUris) {
            return MockResponse().setResponseCode(400).setBody("unknown client or redirect URI")
        }
        val state = url.queryParameter("state")
        val challenge = url.queryParameter("code_challenge")
        if (refuseSignIn || url.queryParameter("response_type") != "code" || challenge == null ||
            url.queryParameter("code_challenge_method") != "S256"
        ) {
            return redirect(redirectUri!!, "error" to if (refuseSignIn) "access_denied" else "invalid_request", "state" to state)
        }
        val code = UUID.randomUUID().toString()
        codes[code] = Grant(clientId, redirectUri!!, challenge, url.queryParameter("nonce"), url.queryParameter("scope"))
        return redirect(redirectUri, "code" to code, "state" to state)
    }

    private fun token(form: Map<String, String>): MockResponse {
        if (form["client_id"] != clientId) return tokenError("invalid_client", 401)
        return when (form["grant_type"]) {
            "authorization_code" -> {
                // A code is single-use whatever the outcome.
                val grant = codes.remove(form["code"] ?: "") ?: return tokenError("invalid_grant")
                val verifier = form["code_verifier"] ?: return tokenError("invalid_grant")
                if (grant.clientId != form["client_id"] || grant.redirectUri != form["redirect_uri"] ||
                    base64Url(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())) != grant.codeChallenge
                ) {
                    return tokenError("invalid_grant")
                }
                tokens(grant.nonce, grant.scope)
            }
            "refresh_token" -> {
                if (refreshTokens.remove(form["refresh_token"] ?: "") != clientId) return tokenError("invalid_grant")
                tokens(null, form["scope"])
            }
            else -> tokenError("unsupported_grant_type")
        }
    }

    private fun tokens(nonce: String?, scope: String?): MockResponse {
        val refreshToken = UUID.randomUUID().toString()
        refreshTokens[refreshToken] = clientId
        return json(buildJsonObject {
            put("access_token", jwt("access", null))
            put("id_token", jwt("id", nonce))
            put("refresh_token", refreshToken)
            put("token_type", "Bearer")
            put("expires_in", accessTokenSeconds)
            scope?.let { put("scope", it) }
        })
    }

    private fun endSession(url: HttpUrl): MockResponse {
        val redirectUri = url.queryParameter("post_logout_redirect_uri")
        if (redirectUri !in redirectUris) return MockResponse().setResponseCode(400)
        val state = url.queryParameter("state")
        val hint = url.queryParameter("id_token_hint")
        // Any hint that verify rejects gets an error redirect, an expired one included. ID tokens
        // here expire after accessTokenSeconds. OpenID Connect RP-Initiated Logout, by contrast,
        // says a provider should still accept a hint whose exp has passed.
        if (refuseSignOut || (hint != null && verify(hint) == null)) {
            return redirect(redirectUri!!, "error" to "invalid_request", "state" to state)
        }
        refreshTokens.clear()
        return redirect(redirectUri!!, "state" to state)
    }

    private fun api(request: RecordedRequest, url: HttpUrl): MockResponse {
        val claims = request.getHeader("Authorization")?.removePrefix("Bearer ")?.let { verify(it) }
        if (claims == null || claims["token_use"]?.jsonPrimitive?.content != "access") {
            return MockResponse().setResponseCode(401)
        }
        val path = url.pathSegments
        return when {
            request.method == "GET" && path.size == 3 && path[1] == "jobs" -> {
                jobListStatus?.let { return MockResponse().setResponseCode(it) }
                val folder = when (path[2]) {
                    "waiting" -> jobs.filter { !it.printed }
                    "printed" -> jobs.filter { it.printed }
                    "favorite" -> jobs.filter { it.favorite }
                    else -> return MockResponse().setResponseCode(404)
                }
                MockResponse().setHeader("Content-Type", "application/json")
                    .setBody(Json.encodeToString(buildJsonArray { folder.forEach { add(buildJsonObject { put("jobTitle", it.title) }) } }))
            }
            request.method == "POST" && path.size == 2 && path[1] == "jobs" -> upload(request)
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun upload(request: RecordedRequest): MockResponse {
        if (refuseUploads) return MockResponse().setStatus("HTTP/1.1 503 Uploads refused")
        val boundary = request.getHeader("Content-Type")?.substringAfter("boundary=", "")
        if (boundary.isNullOrEmpty()) return MockResponse().setResponseCode(400)
        MultipartReader(request.body, boundary).use { reader ->
            while (true) {
                val part = reader.nextPart() ?: break
                val title = part.headers["Content-Disposition"]?.substringAfter("filename=\"", "")?.substringBefore('"')
                if (title.isNullOrEmpty()) continue
                val job = addJob(title, part.body.readByteArray())
                return json(buildJsonObject {
                    put("spoolerId", SPOOLER_ID.toString())
                    put("jobId", job.id.toString())
                    put("jobTitle", job.title)
                })
            }
        }
        return MockResponse().setResponseCode(400)
    }

    private fun jwt(use: String, nonce: String?): String {
        val now = System.currentTimeMillis() / 1000
        val claims = buildJsonObject {
            put("iss", issuer)
            put("sub", user.username)
            put("aud", clientId)
            put("iat", now)
            put("exp", now + accessTokenSeconds)
            put("token_use", use)
            put("username", user.username)
            put("given_name", user.givenName)
            put("family_name", user.familyName)
            nonce?.let { put("nonce", it) }
        }
        val body = base64Url("""{"alg":"HS256","typ":"JWT"}""".toByteArray()) + "." + base64Url(claims.toString().toByteArray())
        return body + "." + base64Url(sign(body))
    }

    /** The claims of a token this server signed and that has not expired, else null. */
    private fun verify(token: String): JsonObject? {
        val parts = token.split('.')
        if (parts.size != 3 || base64Url(sign(parts[0] + "." + parts[1])) != parts[2]) return null
        val claims = Json.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1]))).jsonObject
        return claims.takeIf { it["exp"]!!.jsonPrimitive.long > System.currentTimeMillis() / 1000 }
    }

    private fun sign(data: String) = Mac.getInstance("HmacSHA256").apply { init(signingKey) }.doFinal(data.toByteArray())

    private fun base64Url(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

    private fun form(body: String) = body.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }

    private fun redirect(uri: String, vararg parameters: Pair<String, String?>): MockResponse {
        val query = parameters.filter { it.second != null }
            .joinToString("&") { "${it.first}=${java.net.URLEncoder.encode(it.second, "UTF-8")}" }
        return MockResponse().setResponseCode(302).setHeader("Location", "$uri?$query")
    }

    private fun tokenError(error: String, code: Int = 400) = json(buildJsonObject { put("error", error) }).setResponseCode(code)

    private fun json(body: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString())

    companion object {
        /** The port that the developer-only environment of res/raw/environments.json names. */
        const val DEFAULT_PORT = 18443
        private val SPOOLER_ID: UUID = UUID.nameUUIDFromBytes("stand-in spooler".toByteArray())
    }
}

/** Runs the stand-in on its own until the process is stopped. */
fun main() {
    val standIn = PrintCloudStandIn().start()
    println("Print cloud stand-in at ${standIn.issuer} (API ${standIn.issuer}api/), user ${standIn.user.username}")
    Thread.currentThread().join()
}
