// Stand-in plumbing: the base of the local servers that replace the hosts the app talks to (the
// app's backend and the source sites; see the README's "Stand-ins"). A small HTTP server on
// 127.0.0.1 built on the JDK's com.sun.net.httpserver; it serves the placeholder images of
// stubs/images under /images/ and hands every other request to handle().
package com.gartevik.stubs

import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

abstract class StubServer {
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null

    /** The port it listens on, -1 while stopped. */
    val port: Int get() = server?.address?.port ?: -1

    val baseUrl: String get() = "http://$HOST:$port"

    /** Listens on 127.0.0.1:[port] (0 picks a free port). */
    fun start(port: Int): StubServer {
        check(server == null) { "already started" }
        val http = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), port), 0)
        http.createContext("/") { exchange -> exchange.use { dispatch(it) } }
        executor = Executors.newCachedThreadPool().also { http.executor = it }
        http.start()
        server = http
        return this
    }

    fun stop() {
        server?.stop(0)
        executor?.shutdownNow()
        server = null
        executor = null
    }

    protected abstract fun handle(call: Call): Reply

    private fun dispatch(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath.replace(Regex("/{2,}"), "/")
        val reply = try {
            if (exchange.requestMethod == "GET" && path.startsWith("/images/")) {
                image(path.removePrefix("/images/"))
            } else {
                val body = exchange.requestBody.readBytes().decodeToString()
                handle(Call(exchange.requestMethod, decode(path), parseQuery(exchange.requestURI.rawQuery), exchange.requestHeaders, body))
            }
        } catch (e: Exception) {
            Reply.text(500, "stand-in error: $e")
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        if (reply.body.isNotEmpty()) exchange.responseBody.write(reply.body)
    }

    /** Placeholder images; a "_small" or "_large" suffix (thumbnail names of some sites) names the same file. */
    protected fun image(name: String): Reply {
        val file = name.substringAfterLast('/').replace(Regex("_(small|large)(?=\\.png$)"), "")
        val bytes = StubServer::class.java.getResourceAsStream("/stubs/images/$file")?.use { it.readBytes() }
            ?: return Reply.text(404, "no image $file")
        return Reply(200, "image/png", bytes)
    }

    class Call(
        val method: String,
        val path: String,
        val query: Map<String, List<String>>,
        val headers: Headers,
        val body: String,
    ) {
        fun param(name: String): String? = query[name]?.firstOrNull()

        fun params(name: String): List<String> = query[name].orEmpty()

        /** Path segments after [prefix], e.g. "/api/v1/stories/7/1" less "/api/v1" gives [stories, 7, 1]. */
        fun segments(prefix: String = ""): List<String> =
            path.removePrefix(prefix).split('/').filter { it.isNotEmpty() }
    }

    class Reply(val status: Int, val contentType: String, val body: ByteArray) {
        companion object {
            fun text(status: Int, text: String) = Reply(status, "text/plain; charset=utf-8", text.toByteArray())

            fun html(text: String, status: Int = 200) = Reply(status, "text/html; charset=utf-8", text.toByteArray())

            fun json(text: String, status: Int = 200) = Reply(status, "application/json; charset=utf-8", text.toByteArray())
        }
    }

    companion object {
        const val HOST = "127.0.0.1"

        /** Text or attribute value made safe for HTML. */
        fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;")

        private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

        fun parseQuery(raw: String?): Map<String, List<String>> {
            if (raw.isNullOrEmpty()) return emptyMap()
            return raw.split('&').filter { it.isNotEmpty() }.map {
                val name = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                name to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }.groupBy({ it.first }, { it.second })
        }
    }
}
