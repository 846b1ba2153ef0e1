/*
 * Keeps a current picture of one player's screen as a ready-to-send packet. The constructor builds
 * the first packet, so screenData is set from the start, and run keeps replacing it with fresh
 * bytes for as long as running stays true.
 */
package minetia;

public class NetPlayerPaintThread extends Thread {

    Player player = null;
    boolean bytesReady;
    NetPacketScreenBytes screenData = null;
    public String screenDataType = "TYPE_BYTE_INDEXED";
    public volatile boolean running = false;

    public NetPlayerPaintThread(Player p) {
        bytesReady = false;

        player = p;
        // The packet is built with the field's initial type, because a caller can only change
        // screenDataType after construction; packets built later in run use whatever type was set
        // by then.
        screenData = new NetPacketScreenBytes(player.SCREEN.box.width, player.SCREEN.box.height,
                Images.playerScreenToBytesRaw(player, player.SCREEN.box.width, player.SCREEN.box.height, screenDataType), screenDataType);

        System.out.println("NetPlayerPaintThread was established...");
    }

    public void run() {
        // Each pass reads the current box size, so a size change takes effect on the next packet.
        while (running) {
            screenData = new NetPacketScreenBytes(player.SCREEN.box.width, player.SCREEN.box.height,
                    Images.playerScreenToBytesRaw(player, player.SCREEN.box.width, player.SCREEN.box.height, screenDataType), screenDataType);
        }
    }
}
