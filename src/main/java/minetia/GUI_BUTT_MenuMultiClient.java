/*
 * Client setup screen for a network game: the player picks a graphics transfer quality with the
 * arrow buttons and then connects. imgDataTransferIndex selects a label from the label list, and
 * the label-to-type map turns that label into the image type name given to the new
 * NetPlayerClient. Paint shows the client port and the chosen quality. Once GlobalVars.CLIENT is
 * set, it also shows a waiting message.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GUI_BUTT_MenuMultiClient extends GUI_BUTT
{
    String status;

    /**
     * Labels in the map's insertion order, so index 0 is the slow option, 1 the fast one and 2 the
     * black-and-white one.
     */
    ArrayList<String> imgDataTransferTypes = new ArrayList<String>();
    LinkedHashMap<String,String> imgDataTransferValues = new LinkedHashMap<String,String>();
    int imgDataTransferIndex = 0;    

    public GUI_BUTT_MenuMultiClient(int width, int height, String name)
    {
        // Width is fixed at 800; only the height argument is used.
        super(800, height, name);


        GlobalVars.PAUSE = true;

        imgDataTransferValues.put("Slow connection (256 colors)", "TYPE_BYTE_INDEXED"); // 8bit color index - 1/3
        imgDataTransferValues.put("Fast connection (RGB)", "TYPE_3BYTE_BGR"); // RGB 24bit color - 100%
        imgDataTransferValues.put("Experimental (B&W)", "TYPE_BYTE_BINARY"); // 1bit color for B&W images - 1/24

        // LinkedHashMap keeps insertion order, so the list built here matches the order of the
        // puts above.
        for(String typeName: imgDataTransferValues.keySet())
            imgDataTransferTypes.add(typeName);

        buttons.put("<", new GUI_button(20, 170, 24, 24, "", "<", ""));

        buttons.put(">", new GUI_button(236, 170, 24, 24, "", ">", ""));

        buttons.put("try_to_connect", new GUI_button(20, 50, 250, 50, "", "try_to_connect", "Try to connect to he server server."));

        buttons.put("back", new GUI_button(20, 320, 100, 50, "", "back", "Back to main menu."));
    }

    @Override    
    public void paint(Graphics2D g2)
    {
        // box
        box.x = GlobalVars.PLAYER.SCREEN.box.width/2 - box.width/2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height/2 - box.height/2;

        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x,box.y,box.width,box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);

        // my paint
        paintInfo(g2);

        // buttons
        super.paint(g2); 
    }

    private void paintInfo(Graphics2D g2) 
    {
        g2.setColor(Color.YELLOW);
        g2.drawString("CLIENT PORT: " + GlobalVars.getPort(), box.x + 20, box.y + 20);

        g2.setColor(Color.LIGHT_GRAY);
        g2.drawString("LAN speed (graphics transfer quality):", box.x + 20, box.y + 160);

        g2.setColor(Color.WHITE);
        g2.drawString(imgDataTransferTypes.get(imgDataTransferIndex), box.x + 50, box.y + 186);

        if(GlobalVars.CLIENT)
        {
            g2.setColor(Color.WHITE);
            g2.drawString("STATUS CONNECTED: Waiting for server to START! Please wait...", box.x + 300, box.y + 50);
        }
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick)
    {
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);

        if(gb!=null && gb.active)
        {
            if(gb.name.equals("try_to_connect"))
            {
                NetPlayerClient player = null;
                try
                {
                    // The client player is built on the current map's roster and ground, so a map
                    // must already exist in GlobalVars.form.game.
                    player = new NetPlayerClient (
                            GlobalVars.form.game.map.players,
                            GlobalVars.form.game.map.ground ,
                            "default",
                             Color.RED,
                             "client");

                    // The player is registered under its own name only after construction
                    // succeeds. If the constructor throws IOException, nothing is added and the
                    // error is only logged.
                    GlobalVars.form.game.map.players.players.put(player.name, player);

                    // Stores the image type name, such as TYPE_3BYTE_BGR for the fast option, not
                    // the label shown on screen.
                    player.screenDataType = imgDataTransferValues.get(imgDataTransferTypes.get(imgDataTransferIndex));
                }                
                catch (IOException ex)
                {
                    Logger.getLogger(GUI_BUTT_MenuMultiClient.class.getName()).log(Level.SEVERE, null, ex);
                }
            }


            if(gb.name.equals("<"))
            {
                // The index is clamped at both ends: at index 0 the left arrow leaves it at 0, and
                // at index 2 the right arrow leaves it at 2.
                if(imgDataTransferIndex > 0)
                    imgDataTransferIndex--;

                System.out.println("<");
            }

            if(gb.name.equals(">"))
            {
                if(imgDataTransferIndex < imgDataTransferTypes.size() - 1)
                    imgDataTransferIndex++;

                System.out.println(">");
            }

            if(gb.name.equals("back"))
            {
                // Back returns to the multiplayer menu, not the main menu.
                GlobalVars.PLAYER.GUIs.put("MultiMenu", new GUI_BUTT_MenuMultiplayer(400,400,"MultiMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }
        }

        return gb;
    }

}
