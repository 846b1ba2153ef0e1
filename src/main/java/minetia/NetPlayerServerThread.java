/*
 * Sets up one player's network server, which does not run on its own thread. The constructor
 * registers the packet classes, starts and binds the Kryonet server, and adds a listener that
 * reacts to message names. A client is expected to send CLIENT_ID, then CONECTION, then
 * CLIENT_IS_SET, which creates the paint thread. After that come repeated CLIENT_RUN requests for
 * screen packets and CONTROLS lines that parseLine turns into input calls on the player.
 * Disconnecting hands the player back to automatic play and stops the paint thread.
 */
package minetia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;
import com.esotericsoftware.kryonet.Server;

import java.awt.Point;
import java.io.IOException;

public class NetPlayerServerThread {

    Server server;
    Player player;
    /**
     * Stays null until CLIENT_IS_SET arrives, and CLIENT_RUN dereferences it, so that message must
     * come first.
     */
    NetPlayerPaintThread paintThread;
    /**
     * Whether this connection has already re-applied the player screen after its first CONTROLS
     * line; disconnected resets it for the next client.
     */
    boolean firstStart = false;
    /**
     * Last client ID seen; it is kept across disconnects, so a client that returns with the same
     * ID takes the re-start branch.
     */
    public String ID = "";

    public NetPlayerServerThread(Player p, Server playerServer) throws IOException {

        server = playerServer;

        player = p;
        
        // Kryo numbers registered classes in registration order, so the client has to register
        // these three classes in the same order for packets to decode.
        Kryo kryo = server.getKryo();
        kryo.register(NetPacketMessage.class);
        kryo.register(NetPacketScreenBytes.class);
        kryo.register(byte[].class);

        System.out.println("player (" + p.name + ") server thread established...");

        // start runs the server's update thread, and bind opens TCP port 2305 and UDP port 2306; a
        // bind failure throws IOException out of this constructor.
        server.start();
        server.bind(2305, 2306);

        server.addListener(new Listener() {

            // A connected client takes over the player, so automatic play is switched off and the
            // screen and control GUIs are set for client mode.
            public void connected(Connection connection) {
                System.out.println("connected: ("+player.name+") server thread connected...");
                
                player.mode = "client";

                player.setPlayerScreen();

                player.setControlGUIs();

                player.automatic = false;

            }

            public void received(Connection connection, Object object) {


                if (object instanceof NetPacketMessage) {
                    NetPacketMessage message = (NetPacketMessage) object;

                    if (message.getName().equals("CLIENT_ID")) {

                        String newID = message.getMessage();

                        // An equal ID means a known client is reconnecting; both branches reply
                        // ID_ACCEPTED with "name x y", for example "p1 120 40" for a player named
                        // p1 whose box is at (120, 40).
                        if (ID.equals(newID)) {
                            System.out.println("ID==newID");
                            player.mode = "client";
                            player.automatic = false;

                            connection.sendTCP(new NetPacketMessage("ID_ACCEPTED", player.name + " " + player.SCREEN.box.x + " " + player.SCREEN.box.y));

                            System.out.println("Server re-starts the game...");
                        } else {
                            ID = newID;

                            System.out.println("Client ID was set up: " + ID);
                            connection.sendTCP(new NetPacketMessage("ID_ACCEPTED", player.name + " " + player.SCREEN.box.x + " " + player.SCREEN.box.y));
                        }

                    } else if (message.getName().equals("CONTROLS")) {
                        //all info is gathered here include mouse, keyboard and others.
                        String line = message.getMessage();

                        // Applies every input entry in the line before the screen may be reset
                        // below, so a size sent in an 's' entry is already stored.
                        parseLine(line);

                        // Runs once per connection, on the first CONTROLS line only.
                        if (firstStart == false) {
                            player.setPlayerScreen();
                            firstStart = true;
                        }




                    } else if (message.getName().equals("CLIENT_RUN")) {

                        // Each request gets whatever packet the paint thread last finished, so the
                        // client pulls one frame per request.
                        if (paintThread.screenData != null) {
                            connection.sendTCP(paintThread.screenData);
                        } else {
                            System.out.println("Error: no screen data...");
                        }




                    } else if (message.getName().equals("CONECTION")) {

                        // Names are matched exactly as spelled, so the client must send
                        // "CONECTION" with this spelling.
                        player.nick = message.getMessage();

                        connection.sendTCP(new NetPacketMessage("CONECTION", "OK"));




                    } else if (message.getName().equals("CLIENT_IS_SET")) {

                        //client's screen data type is setup - let's start thread:
                        paintThread = new NetPlayerPaintThread(player);
                        // The client's type is set after construction, so only packets built by
                        // the loop use it. running must be true before start, or run exits at
                        // once.
                        paintThread.screenDataType = message.getMessage();
                        paintThread.running = true;
                        paintThread.start();

                        // While the global pause is off, the client starts at once; otherwise it
                        // is told to wait.
                        if (GlobalVars.PAUSE == false) {
                            connection.sendTCP(new NetPacketMessage("START", "OK"));
                            System.out.println("Server starts the game...");
                        } else {
                            connection.sendTCP(new NetPacketMessage("WAITING_FOR_OTHERS", "OK"));
                        }

                        System.out.println("Server screenDataType is setup - waiting for the others clients...");


                    } else if (message.getName().equals("CLIENT_READY")) {

                        if (GlobalVars.PAUSE == false) {
                            connection.sendTCP(new NetPacketMessage("START", "OK"));
                            System.out.println("Server starts the game...");
                        } else {

                            // In a paused game, a ready client activates the host's START button
                            // in the ServerMenu GUI; each lookup is checked first, so a missing
                            // menu or button is skipped.
                            if (GlobalVars.PLAYER.GUIs.containsKey("ServerMenu")) {
                                GUI_BUTT gui = GlobalVars.PLAYER.GUIs.get("ServerMenu");

                                if (gui.buttons.containsKey("START")) {
                                    GUI_button button = gui.buttons.get("START");
                                    button.active = true;
                                }
                            }

                            connection.sendTCP(new NetPacketMessage("WAITING_FOR_OTHERS", "OK"));

                        }




                    }


                }
            }

            public void disconnected(Connection connection) {
                System.out.println("Client disconnected. ID: " + ID);

                // The player falls back to automatic play; ID is kept for a possible reconnect.
                player.automatic = true;

                // A client that leaves before its screen data type came has no paint thread.
                if (paintThread != null) {
                    // Ends the paint loop after its current pass.
                    paintThread.running = false;
                }
                firstStart = false;
            }
        });
    }

    /**
     * Splits the line on '|'; each entry's first character picks the action and the rest is its
     * argument. For example, "d65|m10 20" calls keyPressed(65) and then mouseMoved at (10, 20).
     * Empty entries and unknown codes are ignored, and a non-numeric argument throws
     * NumberFormatException.
     */
    private void parseLine(String line) throws NumberFormatException {
        if (!line.isEmpty()) {


            String[] con = line.split("\\|");
            for (String c : con) {

                if (c.length() > 0) {
                    char ch = c.charAt(0);

                    if (ch == '~') {

                        // A '~' entry is chat text; resetting messTimer restarts the message
                        // display timing.
                        String text = c.substring(1, c.length());

                        player.players.messages.add(text);
                        player.players.messTimer = 0;

                    } else if (ch == 'd') {

                        String text = c.substring(1, c.length());
                        // 'd' and 'i' carry an integer key code for press and release.
                        player.MOUSEANDKEYS.keyPressed(Integer.parseInt(text));

                    } else if (ch == 'i') {

                        String text = c.substring(1, c.length());
                        player.MOUSEANDKEYS.keyReleased(Integer.parseInt(text));


                    } else if (ch == 's') {

                        String text = c.substring(1, c.length());

                        // Coordinate pairs are split on whitespace, so "s800 600" gives width 800
                        // and height 600.
                        String[] values = text.split("\\s+");

                        player.SCREEN.box.width = Integer.parseInt(values[0]);
                        player.SCREEN.box.height = Integer.parseInt(values[1]);



                    } else if (ch == 'r') {

                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        // Each mouse entry is built from two integers, x then y.
                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseRightClick(p1);



                    } else if (ch == 'l') {

                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseLeftClick(p1);


                    } else if (ch == 'm') {

                        //  m = mouse moved
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseMoved(p1);


                    } else if (ch == 'a') {

                        //   a = absolute mouse locaction
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        // Stores the absolute pointer position without firing any mouse event.
                        player.MOUSEANDKEYS.absoluteMousePoint = p1;


                    } else if (ch == 'p') {

                        //   p = window position
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        // Stores the client's window position on the player.
                        player.windowPosition = p1;


                    } else if (ch == '<') {

                        //   <  mouse left is dragged
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseDraggedLeft(p1);


                    } else if (ch == '>') {

                        //  > mouse right is dragged
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseDraggedRight(p1);


                    } else if (ch == 'u') {

                        //  u = mouse is unpressed
                        String text = c.substring(1, c.length());

                        String[] values = text.split("\\s+");

                        Point p1 = new Point(Integer.parseInt(values[0]), Integer.parseInt(values[1]));

                        player.MOUSEANDKEYS.mouseReleased(p1);


                    } else if (ch == 'w') {

                        String text = c.substring(1, c.length());

                        // The argument is an integer wheel rotation, as in "w-1".
                        int rot = Integer.parseInt(text);

                        player.MOUSEANDKEYS.mouseWheelMoved(rot);


                    } else if (ch == 'L') {

                        // 'L' and 'R' set the circle value of the active left or right tool; if no
                        // tool is active, the entry is skipped without parsing.
                        if (player.TOOLS.activeToolLeft != null) {
                            String text = c.substring(1, c.length());
                            player.TOOLS.activeToolLeft.circle = Integer.parseInt(text);
                        }


                    } else if (ch == 'R') {

                        if (player.TOOLS.activeToolRight != null) {
                            String text = c.substring(1, c.length());

                            player.TOOLS.activeToolRight.circle = Integer.parseInt(text);
                        }

                    }

                }
            }
        }
    }
}
