/*
 * Plays positional sound effects. Each object keeps a map from action names to sound resource
 * paths, and runSounds looks up an action and plays its file, attenuated and panned by where the
 * object sits relative to the player's screen. runSoundsOutOfObj does the same for a few fixed
 * actions not tied to an object. Both go through playSoundOnScreen, which turns distance and
 * horizontal offset into attenuation and balance for SoundAndMusic.tryToPlayClip.
 */
package minetia;

import java.awt.Point;
import java.util.LinkedHashMap;

public class Sounds {

    Obj owner;
    public LinkedHashMap<String, String> sounds = new LinkedHashMap<String, String>();

    public Sounds(Obj owner) {
        this.owner = owner;
    }

    public boolean addSound(String soundLine) {
        // Expects an action name and a path separated by whitespace; tokens after the second are
        // ignored, and a repeated action replaces the earlier path.
        String[] values = soundLine.split("\\s+");
        if (values.length > 1) {
            sounds.put(values[0], values[1]);
            return true;
        } else {
            System.out.println("bad sound: " + soundLine);
            return false;
        }
    }

    public void runSounds(String action) {
        if (GlobalVars.isSoundsOn()) {
            if (this.owner.visible) {
                if (!action.isEmpty()) {
                    String soundPath = sounds.get(action);
                    if (soundPath != null) {
                        if(action.equals("die")){System.out.println("sound "+soundPath);}
                        playSoundOnScreen(soundPath, owner.opar.position, true);
                    }
                }
            }
        }
    }

    public static void runSoundsOutOfObj(String action, Point position, boolean computePosition) {
        String soundPath = "";
        if (GlobalVars.isSoundsOn()) {
            if (!action.isEmpty()) {
                if (action.equals("click")) {
                    soundPath = "/data/sounds/click.wav";
                }
                if (action.equals("larvaReady")) {
                    soundPath = "/data/sounds/larvaReady.wav";
                }
                if (!soundPath.isEmpty()) {
                    playSoundOnScreen(soundPath, position, computePosition);
                }
            }
        }
    }

    public static void playSoundOnScreen(String soundPath, Point position, boolean computePosition) {
        float dist = 0f; //means no changes in soundVolume
        float balance = 0f;
        if (computePosition) {//try to compute sound volume variation and balance
            int w2 = Math.round(GlobalVars.PLAYER.SCREEN.box.width / 2);
            int h2 = Math.round(GlobalVars.PLAYER.SCREEN.box.height / 2);
            Point screenCentre = new Point(GlobalVars.PLAYER.SCREEN.box.x + w2, GlobalVars.PLAYER.SCREEN.box.y + h2);
            dist = Trigonometry.twoPointDistance(screenCentre, position);
            // Attenuation grows linearly with distance up to 80 dB at one screen width. Example:
            // width 800 and distance 200 gives 20.
            if(dist>GlobalVars.PLAYER.SCREEN.box.width){
               dist =  80f;
            }else{
            dist=80f*(dist/GlobalVars.PLAYER.SCREEN.box.width);}
            
            // Positive when the source is left of centre, scaled by half the width to -1..1 and
            // negated when passed on, so a source on the left gets negative balance.
            balance = screenCentre.x-position.x;
            if(balance>0){
                if(balance>w2){balance=1;}else{balance=balance/w2;}                
            }else{
                if(balance<-w2){balance=-1;}else{balance=balance/w2;}
            }           
        }
        dist = dist+GlobalVars.getProfile().soundVolume;
        if(dist>80f){dist=80f;}
        SoundAndMusic.tryToPlayClip(soundPath, dist, -balance);
    }
}
