/*
 * Checks the GET requests the statistics code sends. Both URLs are pointed at a local socket
 * server that records each request line and answers every call with one address line. The test
 * first registers the profile, then sends an error log, and inspects the requests in the order
 * they arrived.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class InternetDatabaseTest {

    /** Records the request line of every call and answers each with a line. */
    private static List<String> listen(ServerSocket server) {
        // The list is synchronized because the server thread appends to it while the test thread
        // reads it.
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                    requests.add(in.readLine());
                    // The headers are read up to the blank line before answering, so the client's
                    // request is fully consumed.
                    for (String h = in.readLine(); h != null && !h.isEmpty(); h = in.readLine()) {
                    }
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 10\r\nConnection: close\r\n\r\n127.0.0.9\n".getBytes(StandardCharsets.US_ASCII));
                    out.flush();
                } catch (Exception e) {
                    // Any failure, including accept throwing once the socket closes at the end of
                    // the test, ends the thread.
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return requests;
    }

    @Test
    void profileAndErrorLogReachTheStatisticsServer() throws Exception {
        // The nick x&y checks escaping: the & must arrive as %26 and not split the query.
        GameFixture.start("NICK x&y", "wins 3", "losses 2", "games 7", "playTime 41");
        // Port 0 lets the system pick a free port, which the URLs then use.
        try (ServerSocket server = new ServerSocket(0)) {
            List<String> requests = listen(server);
            GlobalVars.databaseURL = "http://127.0.0.1:" + server.getLocalPort() + "/goa_insert.php";
            InternetDatabase.publicIPURL = "http://127.0.0.1:" + server.getLocalPort() + "/ip";

            InternetDatabase.registerUserPlayer();
            assertEquals("GET /ip HTTP/1.1", requests.get(0));
            String insert = requests.get(1);
            assertTrue(insert.startsWith("GET /goa_insert.php?state=insert&userId=" + GlobalVars.getProfile().ID + "&version="), insert);
            assertTrue(insert.contains("&userNick=x%26y&"), insert);
            assertTrue(insert.contains("&publicIP=127.0.0.9&wins=3&loses=2&games=7&longestPlay=0&playTime=41&"), insert);

            java.io.File log = new java.io.File(System.getProperty("user.dir"), "old-outerr.log");
            ArrayList<String> lines = new ArrayList<>(List.of("java.lang.Error: one&two=#3 50%?", "  at two(Two.java:2)"));
            FileSystem.saveStringsAsTextFile(log.getPath(), lines);
            InternetDatabase.sendErrorLog(log.getPath());
            String error = requests.get(2);
            String start = "GET /goa_insert.php?state=error&version=" + GlobalVars.version + "&userId=" + GlobalVars.getProfile().ID + "&error=";
            // Once decoded, the parameter shows spaces turned into underscores, the line's leading
            // blanks dropped, and "<br>" after each line. The &, =, #, % and ? characters survive
            // the encoding.
            assertTrue(error.startsWith(start) && error.endsWith(" HTTP/1.1"), error);
            // the server reads the whole log back as one parameter
            assertEquals("java.lang.Error:_one&two=#3_50%?<br>at_two(Two.java:2)<br>",
                    java.net.URLDecoder.decode(error.substring(start.length(), error.length() - " HTTP/1.1".length()), StandardCharsets.UTF_8));
        }
    }
}
