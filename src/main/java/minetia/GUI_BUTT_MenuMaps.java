/*
 * Shows the single-player map list: three map buttons that all carry the hint map, plus a back
 * button. A map click swaps this panel for a loading screen and asks it to load the file named by
 * the button. Back rebuilds the main menu.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_MenuMaps  extends GUI_BUTT
{
    public GUI_BUTT_MenuMaps(int width, int height, String name)
    {
        // The size arguments are ignored; the panel is fixed at 290 by 400.
        super(290,400,name);

        buttons.put("map0.map", new GUI_button(20, 60, 250, 50, "", "map0.map", "map"));

        buttons.put("map1.map", new GUI_button(20, 120, 250, 50, "", "map1.map", "map"));

        buttons.put("map2.map", new GUI_button(20, 180, 250, 50, "", "map2.map", "map"));

        buttons.put("back", new GUI_button(20, 320, 250, 50, "", "back", "Back to main menu."));

        GlobalVars.PAUSE = true;
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick)
    {
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);

        if(gb!=null && gb.active)
        {
            // Matching on the shared hint lets one branch serve all map buttons. The button name
            // is the file, so map1.map loads /data/maps/map1.map.
            if(gb.hint.equals("map"))
            {
                GlobalVars.PLAYER.GUIs.remove(name);
                // The loading screen is registered in the GUI map before the load call starts.
                GUI_BUTT_LoadingScreen scr = new GUI_BUTT_LoadingScreen("loading_screen");
                GlobalVars.PLAYER.GUIs.put("loading_screen", scr);                
                scr.sinleplayerMap("/data/maps/" + gb.name);
            }

            if(gb.name.equals("back"))
            {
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
        g2.drawString("MAPS", box.x + 20, box.y + 20);
    }

}
