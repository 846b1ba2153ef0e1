/*
 * Acts as a Player that shows a screen streamed from a KryoNet server and sends back this side's
 * input. When the connection opens, it sends CLIENT_ID and CONECTION. ID_ACCEPTED switches on
 * client mode, sets the name and screen offset, and replies CLIENT_IS_SET with the wanted pixel
 * format. WAITING_FOR_OTHERS gets CLIENT_READY, and START unpauses and makes this the global
 * player. Each screen packet sets gamePlay, replaces screenData and asks for the next frame with
 * CLIENT_RUN. run sends the collected controls, paint draws the latest frame, and until a frame
 * arrives paint falls back to normal Player drawing.
 */
package minetia;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryonet.Client;
import com.esotericsoftware.kryonet.Connection;
import com.esotericsoftware.kryonet.Listener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class  NetPlayerClient extends Player {

  private Client client;
  BufferedImage imgScreen = null;
  NetPacketScreenBytes screenData = null;
  public String screenDataType="TYPE_BYTE_INDEXED";
  Player player = null; // this player
  boolean gamePlay=false;
  
  public NetPlayerClient(PlayersAndObjects players, Soil ground, String name, Color color, String mode) throws IOException {
    super(players, ground, name, color, mode);
    client = new Client(8048000, 8048000); // buffers must hold at least a whole screen
    Kryo kryo = client.getKryo();
    
    kryo.register(NetPacketMessage.class);
    kryo.register(NetPacketScreenBytes.class);
    
    kryo.register(byte[].class);

    this.player = this;
    client.addListener(new Listener() {
      public void connected(Connection connection) {
        // PLAYER ID
        connection.sendTCP(new NetPacketMessage("CLIENT_ID", GlobalVars.getProfile().ID));
        // the remote player takes this nick
        connection.sendTCP(new NetPacketMessage("CONECTION", GlobalVars.getNick()));
        System.out.println("Client connected ...");
      }

      public void received(Connection connection, Object object) {
        if (object instanceof NetPacketScreenBytes) {
          gamePlay = true;
          screenData = (NetPacketScreenBytes) object;
          connection.sendTCP(new NetPacketMessage("CLIENT_RUN", ""));
        }
        if (object instanceof NetPacketMessage) {
          NetPacketMessage message = ((NetPacketMessage) object);
          System.out.println("Server say: " + message.getName() + " mess " + message.getMessage());
          if (message.getName().equals("ID_ACCEPTED")) {
            GlobalVars.CLIENT = true;
            // The message text is "name x y" split on whitespace. For example, "Red 640 320" gives
            // the name Red and screen origin (640, 320). Fewer parts or non-numeric values throw
            // here.
            String[] clLines = message.getMessage().split("\\s+");
            player.name = clLines[0];
            player.SCREEN.box.x = Integer.parseInt(clLines[1]);
            player.SCREEN.box.y = Integer.parseInt(clLines[2]);

            System.out.println("CLIENT IS READY!!!!");
            connection.sendTCP(new NetPacketMessage("CLIENT_IS_SET", screenDataType));
          } else if (message.getName().equals("WAITING_FOR_OTHERS")) {
            connection.sendTCP(new NetPacketMessage("CLIENT_READY", "Client is ready..."));
          } else if (message.getName().equals("START")) {

            GlobalVars.GAME_SPEED=10;
            
            if (GlobalVars.PLAYER.GUIs.containsKey("ClientMenu")) {
              GlobalVars.PLAYER.GUIs.remove("ClientMenu");
            }

            GlobalVars.audio.ResetMusic(5);
            GlobalVars.PAUSE = false;
            GlobalVars.PLAYER = player; // because of on screen scene and clicking gui
            GlobalVars.setScreen(); // Newest screen size
            System.out.println("GAME STARTED!!!!");
            connection.sendTCP(new NetPacketMessage("CLIENT_RUN", ""));
          }
        }
      }

      public void disconnected(Connection connection) {
        System.out.println("Server disconnected.");
          
        
          // On loss of the server, this shows an info GUI, drops the last frame and leaves client
          // mode, so paint goes back to local drawing.
          GlobalVars.PLAYER.GUIs.put("Disconnection", new GUI_BUTT_MenuInfo(400, 300, "Disconnection", "Server disconnected.", true));

        screenData = null;

        GlobalVars.CLIENT = false;
        
        gamePlay=false;
      }
    });
    new Thread(client).start();

    String serverAddress = DialogWindows.inputDialog("Enter IP Address of the Server:","Welcome", GlobalVars.getLastIP());
    

    try {
      // Connects with a 5000 ms timeout on TCP port 2305 and UDP port 2306. lastIP is stored only
      // after this succeeds, since a failure rethrows.
      client.connect(5000, serverAddress, 2305, 2306);
    } catch (IOException ex) {
      // no server: the client's thread started above ends here
      client.stop();
      throw ex;
    }
    GlobalVars.getProfile().lastIP=serverAddress;
  }

  public NetPacketMessage getUsedControls() {
    // screen dimensions and collected events
    String controls = "s"  + player.SCREEN.box.width + " " +
            player.SCREEN.box.height + "|" +
            player.MOUSEANDKEYS.eventScript;
    if(player.TOOLS.activeToolLeft!=null){
     controls += "L" + player.TOOLS.activeToolLeft.circle + "|";
    }
    if(player.TOOLS.activeToolRight!=null){
     controls += "R" + player.TOOLS.activeToolRight.circle + "|";
    }
    player.MOUSEANDKEYS.eventScript = ""; // erase

    return new NetPacketMessage("CONTROLS", controls);
  }

  public void paint(Graphics2D g2) {

    if(gamePlay){
    if (screenData != null) {
      // The frame is decompressed and rebuilt on every paint call, even when no new packet has
      // arrived.
      imgScreen = Images.bytes2Buffered(screenData.getBytes(), screenData.xsize, screenData.ysize, screenData.dataType);
    } else {
      System.out.println("Error empty picture!");
    }
    if (imgScreen != null) {
      g2.drawImage(imgScreen, 0, 0, null);
    }
    if (!GlobalVars.hideGuis) {
      for (GUI_BUTT gui : GUIs.values()) {
        if (gui.active) {
          gui.paint(g2);
        }
      }
    }
    }else{
      super.paint(g2); // local client
    }
  }

  public void run() {
    // Sends one CONTROLS packet over TCP per call, which also empties eventScript.
    client.sendTCP(getUsedControls());
  }

  public void setControlGUIs() {
  }



  //---------------------------------------------------------
} // end class
