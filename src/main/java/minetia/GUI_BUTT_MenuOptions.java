/*
 * Options dialog that toggles sound, music, fullscreen and antialiasing and steps the two volumes,
 * showing each setting as ON/OFF text or a 150-pixel bar. The sound, music and antialiasing
 * toggles write straight into the shared Profile, volume steps go through GlobalVars.audio, and
 * fullscreen goes through GlobalVars.setFullscreen. paintInfo reads the same Profile on every
 * frame, so the display shows whatever those calls leave stored. Building the dialog sets
 * GlobalVars.PAUSE, and Back replaces the dialog with a fresh Game or Main menu chosen by
 * parentMenuName.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;

public class GUI_BUTT_MenuOptions extends GUI_BUTT {

    /**
     * Shared profile fetched once at construction; the sound, music and antialiasing toggles flip
     * its fields in place and paintInfo reads them back.
     */
    Profile profile = GlobalVars.getProfile();

    public GUI_BUTT_MenuOptions(int width, int height, String name) {
        // The width and height arguments are ignored; the dialog is always 290 by 400.
        super(290, 400, name);

        // Clicks are matched on the name given as the sixth argument, such as "SOUNDS ON/OFF", not
        // on the map key such as "SOUNDS".
        buttons.put("SOUNDS", new GUI_button(40, 35, 120, 30, "", "SOUNDS ON/OFF", ""));
        buttons.put("sound_minus", new GUI_button(45, 70, 18, 18, "/data/pics/buttons/minus_simple.png", "s-", "") );
        buttons.put("sound_plus", new GUI_button(227, 70, 18, 18, "/data/pics/buttons/plus_simple.png", "s+", "") );

        buttons.put("MUSIC", new GUI_button(40, 100, 120, 30, "", "MUSIC ON/OFF", ""));
        buttons.put("music_minus", new GUI_button(45, 135, 18, 18, "/data/pics/buttons/minus_simple.png", "m-", "") );
        buttons.put("music_plus", new GUI_button(227, 135, 18, 18, "/data/pics/buttons/plus_simple.png", "m+", "") );

        buttons.put("FULLSCREEN", new GUI_button(40, 170, 150, 35, "", "FULLSCREEN ON/OFF", ""));
        buttons.put("ANTIALIASING", new GUI_button(40, 225, 150, 35, "", "ANTIALIASING ON/OFF", ""));

        buttons.put("back", new GUI_button(20, 320, 250, 50, "", "back", "Back."));
        // Constructing the dialog is enough to pause the game; nothing in this class clears the
        // flag again.
        GlobalVars.PAUSE=true;
    }
    
    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {                  
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if( (gb!=null) && (gb.active) ) {
            if(gb.name.equals("back")) {
                // The menu to restore is picked by parentMenuName; for any other value no menu is
                // put back and Back only closes this dialog.
                if(parentMenuName.equals("GameMenu"))
                GlobalVars.PLAYER.GUIs.put("GameMenu", new GUI_BUTT_MenuGame(400, 400, "GameMenu"));
                if(parentMenuName.equals("MainMenu"))
                GlobalVars.PLAYER.GUIs.put("MainMenu", new GUI_BUTT_MenuMain(400, 400, "MainMenu"));                
                GlobalVars.PLAYER.GUIs.remove(name);
            }
            //SOUNDS CHANGE
            if(gb.name.equals("SOUNDS ON/OFF")) {               
                if(profile.soundsOn) profile.soundsOn=false;
                else profile.soundsOn=true;
            }
            // The signs are the reverse of the music buttons: the sound bar is drawn from
            // INT_SOUND_VOLUME_MAX minus soundVolume, so it grows as soundVolume falls.
            if(gb.name.equals("s-")) {
                GlobalVars.audio.updateSoundVolume(5);
            }
            if(gb.name.equals("s+")) {                
                GlobalVars.audio.updateSoundVolume(-5);
            }

            //MUSIC CHANGE
            if(gb.name.equals("MUSIC ON/OFF")) {
                if(profile.musicOn) profile.musicOn=false;
                else profile.musicOn=true;               
            }
            if(gb.name.equals("m-")) {
                GlobalVars.audio.updateMusicVolume(-5);
            }
            if(gb.name.equals("m+")) {
                GlobalVars.audio.updateMusicVolume(+5);
            }
            //FULLSCREEN CHANGE
             if(gb.name.equals("FULLSCREEN ON/OFF")) {
                // profile.fullscreen is not flipped here; its opposite is handed to
                // GlobalVars.setFullscreen, and the label then shows whatever profile.fullscreen
                // holds afterwards.
                if(profile.fullscreen) {
                    GlobalVars.setFullscreen(false);
                }
                else  {
                    GlobalVars.setFullscreen(true);
                }
           }
             //ANTIALIASING
             if(gb.name.equals("ANTIALIASING ON/OFF")) {
                if(profile.antialiasing) profile.antialiasing=false;
                else profile.antialiasing=true;               
             }
        }
        // The clicked button, or null, is returned whatever action ran.
        return gb;
    }

    @Override
    public void paint(Graphics2D g2) {
        // Recentred on every paint so the dialog stays in the middle of the screen after a size
        // change.
        box.x = GlobalVars.PLAYER.SCREEN.box.width/2 - box.width/2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height/2 - box.height/2;
        
        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);
        // Labels and bars are drawn before super.paint so the buttons sit on top of them.
        paintInfo(g2);
        super.paint(g2);
        
    }

    private void paintInfo(Graphics2D g2) {
        g2.setColor(Color.YELLOW);

        g2.drawString("OPTIONS", box.x + 20, box.y+20);

        g2.setColor(Color.WHITE);
        String sounds = "OFF";
        if(profile.soundsOn) sounds="ON";
        g2.drawString(sounds, box.x + 210, box.y+55);
        g2.setColor(Color.GRAY);
        // Fill is 150 times the share of the sound range left above soundVolume, truncated to int:
        // with soundVolume halfway between MIN and MAX the bar is 75 pixels, and at MIN it is
        // full.
        g2.fillRect(box.x + 70, box.y+70,
                (int) (150.0 * ( (double) (GlobalVars.audio.INT_SOUND_VOLUME_MAX - profile.soundVolume) /
                (GlobalVars.audio.INT_SOUND_VOLUME_MAX - GlobalVars.audio.INT_SOUND_VOLUME_MIN  )  )),
                18);
        g2.setColor(Color.black);
        g2.drawRect(box.x + 70, box.y+70, 150, 18);

        g2.setColor(Color.WHITE);
        String music = "OFF";
        if(profile.musicOn) music="ON";
        g2.drawString(music, box.x + 210, box.y+120);
        g2.setColor(Color.GRAY);
        // Music uses a fixed 0..100 scale instead of the audio constants: musicVolume 40 gives 150
        // * 0.4 = 60 pixels.
        g2.fillRect(box.x + 70, box.y+135, (int) (150*( (double) (profile.musicVolume) / 100)) ,18);
        g2.setColor(Color.black);
        g2.drawRect(box.x + 70, box.y+135, 150, 18);

        g2.setColor(Color.WHITE);
        String full = "OFF";
        
        if(profile.fullscreen) full="ON";
        g2.drawString(full, box.x + 210, box.y+190);

        g2.setColor(Color.WHITE);
        String anti = "OFF";
        if(profile.antialiasing) anti="ON";
        g2.drawString(anti, box.x + 210, box.y+240);
    }

}
