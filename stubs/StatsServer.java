/*
 * Stand-in for the game's online statistics server and for the public-address look-up service,
 * neither of which can be reached from here. Run it with Java 17: java stubs/StatsServer.java [port]
 * (port 8099 by default). It keeps every row it receives in stats-server.log in the working
 * directory, prints it, and answers the game with a plain line made from the request.
 *   /goa_insert.php?state=insert&userId=..&userNick=..&wins=..   profile registration
 *   /goa_insert.php?state=error&version=..&userId=..&error=..    previous error log
 *   /ip                                                         the caller's address
 */

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class StatsServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8099;
        // A plain socket: the game sends its log lines unencoded ("<br>" and all), which a strict
        // HTTP parser refuses.
        try (ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))) {
            System.out.println("statistics stand-in listening on 127.0.0.1:" + port);
            while (true) {
                try (Socket socket = server.accept()) {
                    serve(socket);
                } catch (IOException e) {
                    System.out.println("request failed: " + e.getMessage());
                }
            }
        }
    }

    private static void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        String requestLine = in.readLine();
        String header = requestLine;
        while (header != null && !header.isEmpty()) {
            header = in.readLine();
        }
        // "GET /path?query HTTP/1.1"
        String[] parts = requestLine == null ? new String[0] : requestLine.split(" ");
        String target = parts.length > 1 ? parts[1] : "/";
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        String reply;
        if (path.equals("/ip")) {
            reply = socket.getInetAddress().getHostAddress();
        } else {
            reply = database(parse(q < 0 ? null : target.substring(q + 1)));
        }
        byte[] body = (reply + "\n").getBytes(StandardCharsets.UTF_8);
        OutputStream out = socket.getOutputStream();
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: text/plain; charset=utf-8\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private static String database(Map<String, String> row) throws IOException {
        String state = row.getOrDefault("state", "");
        String reply;
        if (state.equals("insert")) {
            reply = "inserted " + row.get("userNick") + " (" + row.get("userId") + "): games " + row.get("games")
                    + ", wins " + row.get("wins") + ", loses " + row.get("loses") + ", play time " + row.get("playTime");
        } else if (state.equals("error")) {
            String error = row.getOrDefault("error", "");
            reply = "error log of " + row.get("userId") + " stored: " + error.split("<br>").length + " lines";
        } else {
            reply = "unknown state: " + state;
        }
        try (PrintWriter log = new PrintWriter(new FileWriter("stats-server.log", true))) {
            log.println(row);
        }
        System.out.println(row);
        return reply;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> row = new LinkedHashMap<>();
        if (query == null) {
            return row;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                // a log line that is not encoded is kept as it came
            }
            row.put(key, value);
        }
        return row;
    }
}
