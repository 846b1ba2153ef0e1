/*
 * Multiplayer hub menu with server, client and back buttons. Each choice puts the next panel into
 * GlobalVars.PLAYER.GUIs and then removes this one by its own name. Paint centers the panel and
 * labels it.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_MenuMultiplayer extends GUI_BUTT
{

    public GUI_BUTT_MenuMultiplayer(int width, int height, String name)
    {
        // Unlike the other menus, this passes the requested size through, so the callers' 400 by
        // 400 sets the panel size.
        super(width,height,name);

        GlobalVars.PAUSE = true;

        buttons.put("server", new GUI_button(20, 50, 250, 50, "", "server", "Establish server."));

        buttons.put("client", new GUI_button(20, 120, 250, 50, "", "client", "Establish client."));

        buttons.put("back", new GUI_button(20, 320, 250, 50, "", "back", "Back to main menu."));
        
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick)
    {
        // The clicked button is returned even when it is inactive or unhandled, matching what the
        // base class returns.
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);

        if(gb!=null && gb.active)
        {
            if(gb.name.equals("server"))
            {
                GlobalVars.PLAYER.GUIs.put("ServerMenu", new GUI_BUTT_MenuMultiServer(400,400,"ServerMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("client"))
            {
                GlobalVars.PLAYER.GUIs.put("ClientMenu", new GUI_BUTT_MenuMultiClient(400,400,"ClientMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("back"))
            {
                // The new main menu's constructor clears all GUIs before it is put in, so the
                // remove that follows finds nothing left under this name.
                GlobalVars.PLAYER.GUIs.put("MainMenu", new GUI_BUTT_MenuMain(400,400,"MainMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }
        }

        return gb;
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
        g2.drawString("MULTIPLAYER", box.x + 20, box.y + 20);
    }
}
