/*
 * Reports to a remote database with GET requests. It appends query parameters to
 * GlobalVars.databaseURL and passes the URL to connectToAdress, which opens it and prints each
 * response line. sendErrorLog sends the lines of a local error log, and registerUserPlayer sends
 * the profile stats plus both IP addresses. The public address comes from the first line of
 * publicIPURL's response. Failures are printed or logged; nothing is thrown to callers.
 */
package minetia;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class InternetDatabase {

    // the public address look-up; the system property minetia.publicIPURL points it elsewhere
    static String publicIPURL = System.getProperty("minetia.publicIPURL", "http://checkip.amazonaws.com/");

    private static void connectToAdress(String adress) {
        try {
            URL url = new URL(adress);
            // The request goes out when the input stream is opened. The response is only echoed to
            // standard output and nothing is returned.
            URLConnection conn = url.openConnection();
            // open the stream and put it into BufferedReader
            BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String inputLine;
            while ((inputLine = br.readLine()) != null) {
                System.out.println(inputLine);
            }
            br.close();
            System.out.println("Done");
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL " + adress);
        } catch (IOException e) {
            System.out.println("Open connection failed: " + GlobalVars.databaseURL);
        }
    }

    // makes a user supplied value safe to put into a query parameter
    private static String encodeParam(String value) {
        // A null value is sent as the text "null". Java guarantees UTF-8 support, so the unencoded
        // fallback is not reached in practice.
        if (value == null) {
            return "null";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static void sendErrorLog(String errorLogPath) {
        ArrayList<String> lines = new ArrayList<String>();
        File f = new File(errorLogPath);
        // A missing file, a directory or a failed read leaves lines empty, which leads to the
        // no-errors message and no request.
        if (f.exists() && !f.isDirectory()) {
            try {
                lines = FileSystem.loadLinesFromTextFile(errorLogPath);
            } catch (IOException ex) {
                Logger.getLogger(Minetia.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        if(lines.size()>0){
            String adress = GlobalVars.databaseURL + "?state=error";
            adress += "&version=" + GlobalVars.version;
            adress += "&userId=" + GlobalVars.getProfile().ID + "&error=";
            int i = 0;
            for (String line : lines) {
                line=line.trim();
                // Runs of whitespace become underscores, each line is encoded for the query and
                // lines are joined with <br> markers.
                line = line.replaceAll("\\s+", "_");
                // For example, "a  b" becomes "a_b" before encoding; the <br> marker itself is
                // appended unencoded.
                adress += encodeParam(line) + "<br>";
                // The check runs after appending. When i reaches 100, the 101st line has just been
                // added, so at most 101 lines are sent, followed by the marker.
                if (i > 99) {
                    adress += "File_was_longer_than_100_lines...";
                    break;
                }
                i++;
            }
            connectToAdress(adress);
        } else {
            System.out.println("No errors in error log :)");
        }
    }

    public static void registerUserPlayer() {
        Profile profile = GlobalVars.getProfile();
        String adress = GlobalVars.databaseURL + "?state=insert";

        // Only the nick goes through encodeParam; the ID, version, stats and both IP strings are
        // appended as they are.
        adress += "&userId=" + profile.ID + "";
        adress += "&version=" + GlobalVars.version;
        adress += "&userNick=" + encodeParam(profile.NICK);
        // Both IP lookups run synchronously while the URL is being built. The private value comes
        // from InetAddress.toString, which gives the host name and address joined by '/'.
        adress += "&privateIP=" + getPrivateIPAdress();
        adress += "&publicIP=" + getPublicIPAdress();

        adress += "&wins=" + profile.wins;
        adress += "&loses=" + profile.losses;
        adress += "&games=" + profile.games;
        adress += "&longestPlay=" + profile.longestPlay;

        adress += "&playTime=" + profile.playTime;
        adress += "&level=" + profile.level;

        adress += "&info=beta-test";

        connectToAdress(adress);
    }

    public static String getPublicIPAdress() {
        // Stays empty if the lookup fails. An empty response gives null from readLine, so null is
        // returned.
        String ip = "";
        try {
            URL whatismyip = new URL(publicIPURL);
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    whatismyip.openStream()));

            ip = in.readLine(); //you get the IP as a String
        } catch (MalformedURLException ex) {
            Logger.getLogger(InternetDatabase.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(InternetDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ip;
    }

    public static String getPrivateIPAdress() {
        String ip = "";
        try {
            ip = InetAddress.getLocalHost().toString();
        } catch (UnknownHostException ex) {
            Logger.getLogger(InternetDatabase.class.getName()).log(Level.SEVERE, null, ex);
        }
        return ip;
    }
}
