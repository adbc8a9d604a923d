// Stand-in for the mini-app settings server: serves <dir>/<appId>.json over HTTP on 127.0.0.1.
package com.garmevia.stubs

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class SettingsServer(private val dir: File, private val port: Int = 0) {

    private var server: HttpServer? = null

    fun start(): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange ->
            val appId = exchange.requestURI.path.removePrefix("/")
            val file = File(dir, "$appId.json")
            if (file.isFile) {
                val bytes = file.readBytes()
                exchange.responseHeaders.set("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            } else {
                exchange.sendResponseHeaders(404, -1)
                exchange.close()
            }
        }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }
}
