package com.dramevik.chuanyidaban

import com.sun.net.httpserver.HttpServer

import java.net.InetSocketAddress

/**
 * A server on this machine that answers every request with the body that [reply] gives for its
 * path. The JDK's HttpURLConnection reaches it through the http.proxyHost/http.proxyPort system
 * properties, whatever host the app's code names.
 */
class LocalServer(private val reply: (String) -> ByteArray) : AutoCloseable {
    val requests = mutableListOf<String>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { exchange ->
            synchronized(requests) { requests += exchange.requestURI.toString() }
            val body = reply(exchange.requestURI.toString())
            exchange.sendResponseHeaders(200, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    init {
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    override fun close() {
        server.stop(0)
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }
}
