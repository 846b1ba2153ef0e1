/*
 * Drives the game's multiplayer server through a kryonet client on the loopback address, using TCP
 * port 2305 and UDP port 2306. offer clicks from the main menu through to the server menu and
 * offers a server. connect starts a client that registers the same packet classes and queues every
 * message or frame it receives, and next takes the following message from that queue. One test
 * walks the handshake from CLIENT_ID to START, sends controls, waits for a frame of the new size
 * and checks that the colony returns to the AI when the client leaves. The other checks that back
 * frees both ports so the server can be offered again.
 */
package minetia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

class MultiplayerTest {

    /** A client that speaks the game's messages, as NetPlayerClient does. */
    private static Client connect(BlockingQueue<Object> received) throws Exception {
        // Kryonet's Client takes the write buffer size and the object buffer size; both are
        // 8048000 bytes, well above the 640 x 480 = 307200 bytes of the frame asked for below.
        Client client = new Client(8048000, 8048000);
        Kryo kryo = client.getKryo();
        // Kryo numbers classes in the order they are registered, so this order has to match the
        // other end's for packets to decode.
        kryo.register(NetPacketMessage.class);
        kryo.register(NetPacketScreenBytes.class);
        kryo.register(byte[].class);
        client.addListener(new Listener() {
            public void received(Connection connection, Object object) {
                // Any other object the connection delivers, such as kryonet's own framework
                // messages, is dropped, so next sees only game packets.
                if (object instanceof NetPacketMessage || object instanceof NetPacketScreenBytes) {
                    received.add(object);
                }
            }
        });
        client.start();
        // A 5000 ms connect timeout, followed by the TCP and UDP ports that the offered server
        // listens on.
        client.connect(5000, "127.0.0.1", 2305, 2306);
        return client;
    }

    private static NetPacketMessage next(BlockingQueue<Object> received) throws InterruptedException {
        // poll returns null after 10 seconds with nothing queued, which fails the check below with
        // "a message, not null".
        Object o = received.poll(10, TimeUnit.SECONDS);
        assertTrue(o instanceof NetPacketMessage, "a message, not " + o);
        return (NetPacketMessage) o;
    }

    private static GUI_BUTT_MenuMultiServer offer() {
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MainMenu"), "multiplayer", true);
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MultiMenu"), "server", true);
        GUI_BUTT_MenuMultiServer menu = (GUI_BUTT_MenuMultiServer) GlobalVars.PLAYER.GUIs.get("ServerMenu");
        GameFixture.click(menu, "offer", true);
        return menu;
    }

    private static boolean portsFree() {
        // Binds both ports and closes them right away through try-with-resources; if either bind
        // fails, something still holds that port.
        try (ServerSocket tcp = new ServerSocket(2305); DatagramSocket udp = new DatagramSocket(2306)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void clientJoinsPlaysItsColonyAndGetsFrames() throws Exception {
        GameFixture.start();
        GUI_BUTT_MenuMultiServer menu = offer();
        Player remote = menu.players.players.get("player2");
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        Client client = connect(received);
        // The handshake order: CLIENT_ID is answered by ID_ACCEPTED, then CONECTION with the nick
        // is echoed back, and player2 takes that nick and the client mode.
        client.sendTCP(new NetPacketMessage("CLIENT_ID", "client-id"));
        client.sendTCP(new NetPacketMessage("CONECTION", "joiner"));
        assertEquals("ID_ACCEPTED", next(received).getName());
        assertEquals("CONECTION", next(received).getName());
        assertEquals("joiner", remote.nick);
        assertEquals("client", remote.mode);

        // Once the frame data type is set, each CLIENT_READY sent before the game starts is
        // answered by WAITING_FOR_OTHERS, and the START button becomes active.
        client.sendTCP(new NetPacketMessage("CLIENT_IS_SET", "TYPE_BYTE_INDEXED"));
        assertEquals("WAITING_FOR_OTHERS", next(received).getName());
        client.sendTCP(new NetPacketMessage("CLIENT_READY", ""));
        assertEquals("WAITING_FOR_OTHERS", next(received).getName());
        assertTrue(menu.buttons.get("START").active);

        GameFixture.click(menu, "START", true);
        GameFixture.waitFor(() -> !GlobalVars.PAUSE, 30000);
        assertTrue(GlobalVars.SERVER);
        // After START is clicked the client reports ready again; any WAITING_FOR_OTHERS still
        // queued is skipped until the START message arrives.
        client.sendTCP(new NetPacketMessage("CLIENT_READY", ""));
        NetPacketMessage m = next(received);
        while (m.getName().equals("WAITING_FOR_OTHERS")) {
            m = next(received);
        }
        assertEquals("START", m.getName());

        // the client's screen size and a key press (Q: the queens) reach the remote player
        remote.selObjects.removeSelectedObjects();
        // In the controls string, "s640 480" gives the screen size and "d81" the key press, each
        // field ending in "|". The selection is cleared first, so a non-empty selection shows that
        // the key press made it.
        client.sendTCP(new NetPacketMessage("CONTROLS", "s640 480|d81|"));
        GameFixture.waitFor(() -> remote.SCREEN.box.width == 640 && !remote.selObjects.objects.isEmpty(), 5000);
        assertEquals(480, remote.SCREEN.box.height);
        assertEquals("queen", remote.selObjects.getFirstObj().opar.name);

        received.clear();
        NetPacketScreenBytes frame = null;
        // the paint thread renders the view anew all the time; a frame of the new size comes soon
        for (int i = 0; i < 200 && (frame == null || frame.xsize != 640); i++) {
            Thread.sleep(100);
            client.sendTCP(new NetPacketMessage("CLIENT_RUN", ""));
            Object o = received.poll(10, TimeUnit.SECONDS);
            if (o instanceof NetPacketScreenBytes) {
                frame = (NetPacketScreenBytes) o;
            }
        }
        assertEquals(640, frame.xsize);
        assertEquals(480, frame.ysize);
        // The frame holds one byte per pixel, as TYPE_BYTE_INDEXED asks: 640 x 480 = 307200 bytes.
        // getSize is expected to report less than that count.
        assertEquals(640 * 480, frame.getBytes().length);
        assertTrue(frame.getSize() < 640 * 480);

        client.stop();
        // Stopping the client ends the connection, and within 5 seconds player2 is expected to be
        // automatic again.
        GameFixture.waitFor(() -> remote.automatic, 5000);
        assertTrue(remote.automatic, "the colony goes back to the AI");
        // Closing the server's connections has to release both ports, or the next offer of a
        // server could not bind them.
        menu.players.servers.closeConections();
        assertTrue(portsFree());
    }

    @Test
    void backClosesTheOfferedServerSoItCanBeOfferedAgain() throws Exception {
        GameFixture.start();
        GUI_BUTT_MenuMultiServer menu = offer();
        // While a server is offered, both ports are held.
        assertFalse(portsFree());
        GameFixture.click(menu, "back", true);
        assertTrue(portsFree());
        GameFixture.click(GlobalVars.PLAYER.GUIs.get("MultiMenu"), "server", true);
        menu = (GUI_BUTT_MenuMultiServer) GlobalVars.PLAYER.GUIs.get("ServerMenu");
        GameFixture.click(menu, "offer", true);
        BlockingQueue<Object> received = new LinkedBlockingQueue<>();
        // a client that leaves before it has set its screen data type: the server forgets it
        NetPlayerServerThread thread = menu.players.servers.serverThreads.get(0);
        Client early = connect(received);
        early.sendTCP(new NetPacketMessage("CONTROLS", "s640 480|"));
        GameFixture.waitFor(() -> thread.firstStart, 5000);
        assertTrue(thread.firstStart);
        early.stop();
        GameFixture.waitFor(() -> !thread.firstStart, 5000);
        assertFalse(thread.firstStart);

        // A new client then completes the handshake on the same offered server, so the place the
        // early client left is usable again.
        Client client = connect(received);
        client.sendTCP(new NetPacketMessage("CLIENT_ID", "again"));
        assertEquals("ID_ACCEPTED", next(received).getName());
        client.sendTCP(new NetPacketMessage("CLIENT_IS_SET", "TYPE_BYTE_INDEXED"));
        assertEquals("WAITING_FOR_OTHERS", next(received).getName());
        client.stop();
        // back closes the offered server, leaving the ports free for the next test.
        GameFixture.click(menu, "back", true);
    }
}
