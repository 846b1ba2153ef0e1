/*
 * Draws the colony overview panel for an ant player and turns clicks on its caste buttons into
 * larva transformations. run rebuilds the caste pictures and buttons for the selected room. paint
 * redraws them each frame, refreshes which buttons are active and repeats the click on a checked
 * button. paintInfo writes room and caste counts. castesPics and the inherited buttons map are
 * filled and emptied together under the same caste names, so a key in castesPics also marks that
 * its button exists; the panel reads and writes the player's selRoom, including its
 * selectedAction.
 */
package minetia.playerAnt;

import minetia.FileSystem;
import minetia.GUI_BUTT;
import minetia.GUI_button;
import minetia.Images;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.concurrent.ConcurrentHashMap;

public class GUI_BUTT_PanelPlayerAnt extends GUI_BUTT
{
    /**
     * Owning player; its selRoom decides what the panel shows, and a null selRoom makes paint draw
     * only an empty translucent box.
     */
    PlayerAnt player;
    BufferedImage indicatorImg;
    /**
     * Frame counter for the blinking outline around active buttons; paint advances it once per
     * frame, and only while the selected room holds larvae.
     */
    int timeToShow = 0;
    int highestColonyProgress = 0;
    
    /**
     * Overlay pictures keyed by caste name, the same keys used in buttons; paintInfo prints a
     * caste's counts only when its key is present here.
     */
    public ConcurrentHashMap<String,BufferedImage> castesPics = new ConcurrentHashMap<String,BufferedImage>();
    
    public GUI_BUTT_PanelPlayerAnt(int width,int height,String name,PlayerAnt player)
    {
        // The width and height arguments are ignored, so the panel is always 220 by 410.
        super(220,410,name);
        this.player = player;
    }
    
    @Override    
    public GUI_button clickOnGUIbutton(Point p,boolean leftClick)
    {
        // The superclass decides which button, if any, lies under p; null means no button was hit,
        // and nothing else happens.
        GUI_button gb = super.clickOnGUIbutton(p,leftClick);
        if(gb!=null){
            // The larva check uses colonyCreatures, so a larva anywhere in the colony is enough
            // here, while PlayerAnt.transformation then takes the first larva of selRoom itself.
            if(gb.active && player.colonyCreatures.getCreaturesSize("larva")>0) {
                player.transformation(gb.name,player.selRoom);
            }            
            // This tests the button's own leftClick field, not the parameter. It toggles the
            // button as the room's standing order, and checking one button unchecks every other,
            // so selectedAction holds at most one caste name.
            if(gb.leftClick==false){
                if(gb.onCheck){
                    gb.onCheck = false;
                    player.selRoom.selectedAction = "";
                }else{
                    uncheckButtons();
                    gb.onCheck = true;
                    player.selRoom.selectedAction = gb.name;
                }
            }            
        }
        return gb;
    }
    
    @Override
    public void paint(Graphics2D g2)
    {
        // Anchors the panel 30 pixels from the left and 120 pixels above the screen bottom; for
        // example, a screen 800 high gives y = 800 - 411 - 120 = 269.
        box.x = 30;box.y = (player.SCREEN.box.height-(box.height+1)-120);
        if(player.selRoom==null){
            g2.setColor(new Color(player.color.getRed(),player.color.getGreen(),player.color.getBlue(),50));
            g2.fillRect(box.x,box.y,box.width,box.height);
            g2.setColor(Color.LIGHT_GRAY);
            g2.drawRect(box.x,box.y,box.width,box.height);            
        }else{
            g2.setColor(player.color);
            g2.fillRect(box.x+1,box.y+1,box.width-1,box.height-1);
            // CASTE PICS
            for (String casteName : castesPics.keySet()) {
                BufferedImage castePic = castesPics.get(casteName);
                g2.drawImage(castePic,box.x+5,box.y+30, null);
            }
            if(player.selRoom.inhabitants.getCreaturesSize("larva")>0){
                g2.setColor(Color.WHITE);
                // The outline shows while the counter is 16 to 31 and is hidden below that; at 31
                // the counter resets to 0 and is incremented to 1, so the blink period is 31
                // frames.
                if(timeToShow>15){
                    for (GUI_button b : buttons.values()) {
                        if(b.active) g2.drawRect(box.x+b.box.x-2,box.y+b.box.y-2,51,51);                    
                    }          
                    if(timeToShow>30) timeToShow = 0;
                }
                timeToShow++;            
            
                for (String bName : buttons.keySet()) {
                    GUI_button b = buttons.get(bName);
                    // Active state is recomputed on every frame from the caste rules, so
                    // clickOnGUIbutton sees the state from the last paint.
                    b.active = player.castes.isPossibleToCreate(bName,player,player.selRoom);
                    if(b.active){
                        if(b.onCheck){
                            // Button boxes are relative to the panel, so the panel origin is added
                            // to build the screen point for the click.
                            Point p = new Point(b.box.x+box.x,b.box.y+box.y);
                            // Re-sends a click on the checked button, so that clickOnGUIbutton can
                            // transform another larva on each frame while the caste can be created
                            // and larvae remain.
                            clickOnGUIbutton(p,true);
                        }                        
                    }else{
                        // When a checked caste can no longer be created, every check is cleared,
                        // which stops the repeated clicks.
                        if(b.onCheck) uncheckButtons();
                    }
                }
            }else{
                // Without larvae in the selected room no button is active, so clicks do not
                // transform anything.
                for (GUI_button b : buttons.values()) b.active = false;
            }
            paintInfo(g2);
            // Called after the panel's own drawing, so whatever the superclass draws lies on top
            // of the background and text.
            super.paint(g2);
        }
    }
    
    @Override
    public void run()
    {
        // With no room selected there is nothing to rebuild, and the current pictures and buttons
        // stay as they are.
        if(player.selRoom!=null){
            setRoomButtons();
        }
    }
    
    private void setRoomButtons()
    {
        // Restores the check mark from the room's stored selectedAction, so each room keeps its
        // own standing order; a stored name that has no button is cleared.
        uncheckButtons();
        if(buttons.containsKey(player.selRoom.selectedAction)){
            buttons.get(player.selRoom.selectedAction).onCheck = true;
        }else{
            player.selRoom.selectedAction = "";
        }
        
        // Only a garden room adds or removes caste entries; for any other room both maps are left
        // unchanged.
        if(player.selRoom.name.equals("garden")){
            // The queen entry is added once, without an isPossibleToShow check, and this method
            // never removes it.
            if(!castesPics.containsKey("queen")){
                BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_queen.png"));
                castesPics.put("queen",p);
                buttons.put("queen",new GUI_button(142,348, 48,48, "/data/pics/ant/buttLarvaToQueen.png", "queen", "Transform larva to queen"));
            }
            // The other castes follow one pattern: they are added when isPossibleToShow first
            // allows them and removed from both maps when it later denies them, so the panel
            // follows the player's progress.
            if(!castesPics.containsKey("worker")){
                if(player.castes.isPossibleToShow("worker",player,player.selRoom)){
                    BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_worker.png"));
                    castesPics.put("worker",p);                
                    buttons.put("worker",new GUI_button(96,149, 48,48, "/data/pics/ant/buttLarvaToWorker.png", "worker", "Transform larva to worker"));
                }
            }else{
                if(player.castes.isPossibleToShow("worker",player,player.selRoom) == false){
                    castesPics.remove("worker");
                    buttons.remove("worker");
                }
            }
            if(!castesPics.containsKey("soldier")){
                if(player.castes.isPossibleToShow("soldier",player,player.selRoom)){
                    BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_soldier.png"));
                    castesPics.put("soldier",p);                                
                    buttons.put("soldier",new GUI_button(163,208, 48,48, "/data/pics/ant/buttLarvaToSoldier.png", "soldier", "Transform larva to soldier"));
                }
            }else{
                if(player.castes.isPossibleToShow("soldier",player,player.selRoom) == false){
                    castesPics.remove("soldier");
                    buttons.remove("soldier");
                }
            }
            if(!castesPics.containsKey("supersoldier")){
                if(player.castes.isPossibleToShow("supersoldier",player,player.selRoom)){
                    BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_supersoldier.png"));
                    castesPics.put("supersoldier",p);
                    buttons.put("supersoldier",new GUI_button(160,279, 48,48, "/data/pics/ant/buttLarvaToSupersoldier.png", "supersoldier", "Transform larva to supersoldier"));
                }
            }else{
                if(player.castes.isPossibleToShow("supersoldier",player,player.selRoom) == false){
                    castesPics.remove("supersoldier");
                    buttons.remove("supersoldier");
                }
            }
            if(!castesPics.containsKey("spitter")){
                if(player.castes.isPossibleToShow("spitter",player,player.selRoom)){
                    BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_spitter.png"));
                    castesPics.put("spitter",p);
                    buttons.put("spitter",new GUI_button(163,92, 48,48, "/data/pics/ant/buttLarvaToSpitter.png", "spitter", "Transform larva to acid-spitter"));
                }
            }else{
                if(player.castes.isPossibleToShow("spitter",player,player.selRoom) == false){
                    castesPics.remove("spitter");
                    buttons.remove("spitter");
                }
            }
            if(!castesPics.containsKey("thief")){
                if(player.castes.isPossibleToShow("thief",player,player.selRoom)){
                    BufferedImage p = Images.getTransparentImage(FileSystem.tryToGetImage("/data/pics/ant/garden_thief.png"));
                    castesPics.put("thief",p);
                    buttons.put("thief",new GUI_button(150,32, 48,48, "/data/pics/ant/buttLarvaToThief.png", "thief", "Transform larva to thief"));
                }
            }else{
                if(player.castes.isPossibleToShow("thief",player,player.selRoom) == false){
                    castesPics.remove("thief");
                    buttons.remove("thief");
                }
            }
        }
    }
    private void paintInfo(Graphics2D g2)
    {
        g2.setColor(Color.WHITE);
        g2.drawString(player.selRoom.info,box.x+5,box.y+20);
        g2.setColor(Color.BLACK);
        g2.drawString("Size "+player.selRoom.getSize(),box.x+5,box.y+60);
        g2.drawString("Population "+player.selRoom.activePopulation,box.x+5,box.y+40);
        g2.setColor(Color.WHITE);
        // The plain larva count appears only once the queen entry exists, which for a garden is
        // after the first run.
        if(castesPics.containsKey("queen")){
            g2.drawString("#larvae "+player.colonyCreatures.getCreaturesSize("larva"),box.x+4,box.y+360);            
            g2.drawString("#queens "+player.colonyCreatures.getCreaturesSize("queen")+'('+(player.colonyCreatures.getCreaturesSize("pupaQueen")+player.colonyCreatures.getCreaturesSize("larvaQueen"))+')',box.x+60,box.y+400);    
        }
        // All counts are colony-wide. The number in parentheses adds the pupae and the larvae
        // already assigned to the caste, so 3 workers, 1 pupaWorker and 2 larvaWorker print
        // "#workers 3(3)".
        if(castesPics.containsKey("worker")){
            g2.drawString("#workers "+player.colonyCreatures.getCreaturesSize("worker")+'('+(player.colonyCreatures.getCreaturesSize("pupaWorker")+player.colonyCreatures.getCreaturesSize("larvaWorker"))+')',box.x+15,box.y+215);
        }
        if(castesPics.containsKey("soldier")){
            g2.drawString("#soldiers "+player.colonyCreatures.getCreaturesSize("soldier")+'('+(player.colonyCreatures.getCreaturesSize("pupaSoldier")+player.colonyCreatures.getCreaturesSize("larvaSoldier"))+')',box.x+78,box.y+260);
        }
        if(castesPics.containsKey("supersoldier")){
            g2.drawString("#major-soldiers "+player.colonyCreatures.getCreaturesSize("supersoldier")+'('+(player.colonyCreatures.getCreaturesSize("pupaSupersoldier")+player.colonyCreatures.getCreaturesSize("larvaSupersoldier"))+')',box.x+40,box.y+327);
        }
        if(castesPics.containsKey("spitter")){
            g2.drawString("#acid-spitters "+player.colonyCreatures.getCreaturesSize("spitter")+'('+(player.colonyCreatures.getCreaturesSize("pupaSpitter")+player.colonyCreatures.getCreaturesSize("larvaSpitter"))+')',box.x+58,box.y+140);
        }
        if(castesPics.containsKey("thief")){            
            g2.drawString("#thieves "+player.colonyCreatures.getCreaturesSize("thief")+'('+(player.colonyCreatures.getCreaturesSize("pupaThief")+player.colonyCreatures.getCreaturesSize("larvaThief"))+')',box.x+72,box.y+86);
        }           
    }    
}
