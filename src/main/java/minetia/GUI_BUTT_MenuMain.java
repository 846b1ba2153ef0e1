/*
 * Builds and runs the main menu panel: the constructor resets the player's GUI map and game flags,
 * loads the images and registers the buttons; the click handler swaps this panel for the chosen
 * submenu or enters the editor; paint centers the panel and draws the background, profile summary
 * and buttons. Every submenu switch puts the new panel into GlobalVars.PLAYER.GUIs before removing
 * this one by its name. Because the constructor clears that map, callers must build this menu
 * before putting it in, as the other menus do.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;

public class GUI_BUTT_MenuMain extends GUI_BUTT
{
    BufferedImage titleImg =  FileSystem.tryToGetImage("/data/pics/goa_title2.png");
    BufferedImage titlebgImg;
    /**
     * Assigned in the constructor, then replaced on every paint by its transparent version.
     */
    BufferedImage avatarImg;
    BufferedImage logoImg = FileSystem.tryToGetImage("/data/pics/ws_logo_small.png");

    public GUI_BUTT_MenuMain(int width, int height, String name)
    {
        // The width and height arguments are ignored. The panel is always 602 by 600, which the
        // fixed button and drawing offsets below are laid out for.
        super(602,600, name);

        // images
        titlebgImg = FileSystem.tryToGetImage("/data/pics/main.png");
        avatarImg = FileSystem.tryToGetImage("/data/pics/ant/queen.png");

        // buttons
        GlobalVars.PLAYER.GUIs.clear();
        GlobalVars.editMode = false;
        GlobalVars.mapShow = false;

        buttons.put("singleplayer", new GUI_button(20, 271, 250, 50, "/data/pics/single_player.png", "singleplayer", "Run single player"));
        // Single player is clickable only in dev mode. The click handler skips inactive buttons,
        // so outside dev mode the maps menu cannot be opened from here.
        buttons.get("singleplayer").active = GlobalVars.isInDevMode();

        buttons.put("multiplayer", new GUI_button(20, 331, 250, 50, "/data/pics/lan_game.png", "multiplayer", "Multiplayer."));

        buttons.put("options", new GUI_button(20, 450, 251, 50, "/data/pics/options.png", "options", "Game options"));

        buttons.put("run random map", new GUI_button(20, 391, 250, 50, "/data/pics/random_map_green.png", "run random map", "Run random map"));

        buttons.put("exit", new GUI_button(20, 529, 250, 50, "/data/pics/exit.png", "exit", "Exit"));


        // editor
        if(GlobalVars.isInDevMode())
            buttons.put("editor", new GUI_button(290, 529, 150, 50, "", "editor", "Rum map editor"));

        // Opening the main menu pauses the game and sets the speed to 40.
        GlobalVars.PAUSE = true;
        GlobalVars.GAME_SPEED = 40;
    }

    
    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick)
    {
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);

        // A null result means the click hit no button; an inactive button is still returned but
        // triggers nothing.
        if(gb!=null && gb.active)
        {
            if(gb.name.equals("singleplayer"))
            {
               GlobalVars.PLAYER.GUIs.put("MapsMenu", new GUI_BUTT_MenuMaps(400,400,"MapsMenu"));
               GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("multiplayer"))
            {
                GlobalVars.PLAYER.GUIs.put("MultiMenu", new GUI_BUTT_MenuMultiplayer(400,400,"MultiMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("run random map"))
            {
                GlobalVars.PLAYER.GUIs.put("RandomMenu", new GUI_BUTT_MenuRandomMap(400,400,"RandomMenu"));
                GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("options"))
            {
                GUI_BUTT_MenuOptions options = new GUI_BUTT_MenuOptions(400, 400, "Options");
                // The options menu receives this menu's name in parentMenuName before it replaces
                // this panel.
                options.parentMenuName = name;
                GlobalVars.PLAYER.GUIs.put("Options", options);
                GlobalVars.PLAYER.GUIs.remove(name);
            }

            if(gb.name.equals("editor"))
            {
                // Unlike the other branches this removes the fixed key MainMenu, then turns on map
                // display and edit mode and gives the game a new Map built from an empty name.
                GlobalVars.PLAYER.GUIs.remove("MainMenu");
                GlobalVars.mapShow = true;
                GlobalVars.editMode = true;
                GlobalVars.form.game.map = new Map("");
            }

            if(gb.name.equals("exit"))
                GlobalVars.exit();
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
        // bg
        g2.drawImage(titlebgImg,  box.x+1, box.y+1, null);
      
        // title
        g2.drawImage(titleImg,  box.x+13, box.y+10, null);

        // board
        g2.setColor(new Color(100, 100, 100, 255)); 
        g2.fillRect(box.x + 280, box.y + 270, 300, 310);

        // avatar
        avatarImg = Images.getTransparentImage(avatarImg);
        g2.drawImage(avatarImg,  box.x + 290, box.y + 280, null);

        g2.setColor(Color.BLACK);
        g2.drawString("user:", box.x + 290, box.y + 290);
        g2.setColor(Color.WHITE);
        g2.drawString(GlobalVars.getNick(), box.x + 326, box.y + 290);

        // profil summary        
        g2.setColor(Color.BLACK);
        // Profile counters are read on every paint, so the summary follows any change to the
        // profile.
        g2.drawString("GAMES TOTAL: " + GlobalVars.getProfile().games, box.x + 300, box.y + 380);
        g2.setColor(Color.lightGray);
        g2.drawString("WINS: " + GlobalVars.getProfile().wins, box.x + 300, box.y + 400);
        g2.drawString("LOSSES: " + GlobalVars.getProfile().losses, box.x + 300, box.y + 420);

        g2.setColor(Color.BLACK);       
        g2.drawString("Play time: " + GlobalVars.getProfile().playTime + " s", box.x + 300, box.y + 440);
        g2.drawString("Longest game: " + GlobalVars.getProfile().longestPlay + " s", box.x + 300, box.y + 460);

        // logo
        g2.drawImage(logoImg, box.x + 448, box.y + 535, null);

        g2.setColor(Color.WHITE);
        g2.drawString("beta-demo " + GlobalVars.version, box.x + 470, box.y + 220);
    }

}
