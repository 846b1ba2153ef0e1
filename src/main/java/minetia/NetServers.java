package minetia;

import com.esotericsoftware.kryonet.Server;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class NetServers {

    PlayersAndObjects players;

    ArrayList<NetPlayerServerThread> serverThreads = new ArrayList<NetPlayerServerThread>();

    public NetServers(PlayersAndObjects players) {
        this.players = players;


    }

    public void setupServer() {


        Server server = new Server(8048000, 8048000);

        //find a right player:
        for (Player p : players.players.values()) {

            System.out.println("pl mode: " + p.mode + " pl type: " + p.type);

            if (p.mode.equals("pc")) {
                System.out.println("free player found (" + p.name + ")...");

                try {
                    serverThreads.add(new NetPlayerServerThread(p, server));

                } catch (IOException ex) {
                    Logger.getLogger(NetServers.class.getName()).log(Level.SEVERE, null, ex);
                    // the server could not bind: its started thread is stopped again
                    server.stop();
                }

                break;

            }
        }


    }

    /**
     * Stops every server that setupServer started, with its paint thread, so its ports are free
     * again.
     */
    public void closeConections() {
        for (NetPlayerServerThread t : serverThreads) {
            if (t.paintThread != null) {
                t.paintThread.running = false;
            }
            t.server.stop();
        }
        serverThreads.clear();
        System.out.println("Server connections closed...");
    }
}
