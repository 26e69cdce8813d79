// Stand-in for the remote config server that SplashActivity asks for its ad settings.
// Run: java stubs/ConfigServer.java PORT DIR. GET /api/app_config/application-online-ads-data/<package>
// answers {"isSuccess":true,"data":[<DIR/<package>.json>]}, or {"isSuccess":false} without that file.
import com.sun.net.httpserver.HttpServer;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class ConfigServer {
    public static void main(String[] args) throws Exception {
        String prefix = "/api/app_config/application-online-ads-data/";
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext(prefix, exchange -> {
            Path file = Path.of(args[1], exchange.getRequestURI().getPath().substring(prefix.length()) + ".json");
            String body = Files.isRegularFile(file)
                    ? "{\"isSuccess\":true,\"data\":[" + Files.readString(file).trim() + "]}"
                    : "{\"isSuccess\":false}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
            System.out.println(exchange.getRequestURI() + " -> " + body);
        });
        server.start();
        System.out.println("Config server on http://127.0.0.1:" + args[0]);
    }
}
