/*
 * Stand-in for the maker's web service (Glob.WEB_SERVICE_URL, Glob._Start): a small HTTP server on
 * 127.0.0.1 that serves the files under stubs/server/data by their URL path (a folder serves its
 * "index" file; "{base}" in a text file reads as the server's own URL). start() sets the system property web.service.url, which points the app's service
 * URLs at it.
 */
package com.valrerex.birthdayvideomaker;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class WebServiceStub {
    public static final String URL_PROPERTY = "web.service.url";

    /** Starts the server once per JVM; the property tells later callers it runs. */
    public static synchronized String start() throws Exception {
        if (System.getProperty(URL_PROPERTY) == null) {
            final File root = new File("stubs/server/data");
            final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                File file = new File(root, exchange.getRequestURI().getPath());
                if (file.isDirectory()) file = new File(file, "index");
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                String name = file.getName();
                if (!name.endsWith(".png")) {
                    body = new String(body, "UTF-8").replace("{base}", System.getProperty(URL_PROPERTY)).getBytes("UTF-8");
                }
                exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                        : body.length > 0 && body[0] == '<' ? "text/html" : "application/json");
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            });
            // Each request on its own thread, so a client that stops reading holds up no other.
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
            System.setProperty(URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
        }
        return System.getProperty(URL_PROPERTY);
    }
}
