/*
 * Stand-in for the ad servers, a small Java SE program (not the real servers). It answers the
 * ads-status POST (path /vAppAdsController) with the header VservAppAdsEnabled, and any other
 * request (the STATS URL) with the ON/OFF status, each as told on its command line, and counts
 * the requests by path. Runs reach it as an HTTP proxy: -Dhttp.proxyHost=127.0.0.1
 * -Dhttp.proxyPort=PORT.
 *
 *   java stubs/server/adserver/AdServer.java PORT ADS_ENABLED STATUS
 *
 * ADS_ENABLED "-" leaves the header out.
 */
package adserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class AdServer {

    private final Map<String, AtomicInteger> requests = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AdServer(int port, String adsEnabled, String status) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
            exchange.getRequestBody().readAllBytes();
            byte[] body = new byte[0];
            if (path.endsWith("/vAppAdsController")) {
                if (!adsEnabled.equals("-")) {
                    exchange.getResponseHeaders().set("VservAppAdsEnabled", adsEnabled);
                }
            } else {
                body = status.getBytes("UTF-8");
            }
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int requests(String pathEnd) {
        int count = 0;
        for (Map.Entry<String, AtomicInteger> entry : requests.entrySet()) {
            if (entry.getKey().endsWith(pathEnd)) {
                count += entry.getValue().get();
            }
        }
        return count;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        AdServer server = new AdServer(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("ad server on 127.0.0.1:" + server.port() + ", VservAppAdsEnabled " + args[1]
                + ", status " + args[2]);
    }
}
