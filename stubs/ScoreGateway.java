// A stand-in for the game's score server, which is not part of this project: a small HTTP server
// on 127.0.0.1 that answers GET /sanjie/f/game.aspx with 200 and prints what it received (the
// number, name and score in the query, and the X-Online-Host header).
// Start it with: java stubs/ScoreGateway.java [port]   (port 8080 when none is given)
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;

public class ScoreGateway {
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sanjie/f/game.aspx", exchange -> {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getQuery()
                + " X-Online-Host: " + exchange.getRequestHeaders().getFirst("X-Online-Host"));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }
}
