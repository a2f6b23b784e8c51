/*
 * Saves each /upload body on localhost under a counted name and replies with it; a query lacking
 * source and requestCode names the file, non-word characters underscored.
 */
package roomserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the room's upload server, which can't be had: it takes a photo POSTed to /upload
 * and stores its bytes in a folder as source-requestCode-n.jpg, from the query's source and
 * requestCode. Run: java stubs/roomserver/UploadServer.java [port] [folder]
 */
public class UploadServer {

    public static HttpServer start(int port, File folder) throws IOException {
        folder.mkdirs();
        AtomicInteger count = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/upload", exchange -> {
            String query = String.valueOf(exchange.getRequestURI().getQuery());
            String name = query.replaceAll(".*source=(\\w+).*requestCode=(-?\\d+).*", "$1-$2").replaceAll("[^\\w-]", "_") + "-" + count.incrementAndGet() + ".jpg";
            try (InputStream in = exchange.getRequestBody()) {
                Files.write(new File(folder, name).toPath(), in.readAllBytes());
            }
            byte[] reply = name.getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        File folder = new File(args.length > 1 ? args[1] : "uploads");
        HttpServer server = start(port, folder);
        System.out.println("Upload server on http://127.0.0.1:" + server.getAddress().getPort() + "/upload, storing in " + folder.getAbsolutePath());
    }
}
