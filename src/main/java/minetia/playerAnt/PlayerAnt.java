/*
 * Adapts the generic Player to an ant colony. It declares six castes bred in garden rooms, turns
 * larvae into caste larvae, keeps an alarm stage that decays over time and derives colony progress
 * from adult counts. In automatic mode, notifications, visited soil blocks, new objects and each
 * run step are passed to the AI_Ant_Basic robot; otherwise the player raises alarms itself and
 * shows a notice when workers idle. Room changes register or remove a per-room panel and keep
 * selRoom on a colony room, and losing the last queen puts a random life timer on every remaining
 * object.
 */
package minetia.playerAnt;

import minetia.GUI_BUTT;
import minetia.GUI_BUTT_MenuGameOver;
import minetia.GUI_BUTT_PanelRoom;
import minetia.GUI_BUTT_PanelSelection;
import minetia.GUI_BUTT_PanelSkills;
import minetia.GlobalVars;
import minetia.NotificationPoint;
import minetia.Obj;
import minetia.Player;
import minetia.PlayersAndObjects;
import minetia.Room;
import minetia.Soil;
import minetia.SoilBlock;
import minetia.Trigonometry;

import java.awt.Color;

public class PlayerAnt extends Player
{
    /**
     * Counts run steps since the last alarm change; every alarm event and every stage drop resets
     * it to 0.
     */
    public int timerAlarmStageDown = 0;
    /**
     * Number of run steps the alarm waits before dropping one stage; run compares with ==, so the
     * timer has to start at or below this value.
     */
    public int timeToAlarmStageDown = 300;
    /**
     * Sum of adult caste members, recomputed in run to derive colonyProgress.
     */
    int colonySize = 0;
    
    AI_Ant_Basic robot;
    
    public PlayerAnt(PlayersAndObjects players,Soil ground,String name,Color color,String mode)
    {
        super(players,ground,name,color,mode);
        type = "ant";
        // The robot is created for every player but is consulted only while automatic is set.
        this.robot = new AI_Ant_Basic(this);        
                
        // Each caste is declared as one text line: a name, the room it is bred in and three
        // numbers that castes.addCaste interprets. The panel's isPossibleToShow and
        // isPossibleToCreate checks go through these declarations.
        castes.addCaste("worker garden 0 0 0");
        castes.addCaste("soldier garden 36 6 0");
        castes.addCaste("supersoldier garden 144 12 0");
        castes.addCaste("spitter garden 324 18 0");        
        castes.addCaste("thief garden 576 24 0");
        castes.addCaste("queen garden 250 15 15");        
    }    
 
    @Override
    public void processNotificationPoint(NotificationPoint np)
    {
        // In manual mode alarms are set here; in automatic mode the robot receives the point
        // instead and the alarm stage is not touched.
        if(automatic==false){            
            if(np.type.equals("attack")){
                // An attack on a queen jumps straight to stage 2, and the later Math.max keeps it
                // there even when the attacker is not a worker.
                if(np.target.opar.name.equals("queen")){
                    alarmStage = 2;
                    timerAlarmStageDown = 0;
                }              
                // Worker attackers raise no alarm unless a queen is hit; any other attacker raises
                // at least stage 1 without lowering stage 2.
                if(np.source.opar.name.equals("worker")==false){
                    alarmStage = Math.max(alarmStage, 1);
                    timerAlarmStageDown = 0;
                }
            }
            if(np.type.equals("kill")){
                alarmStage = Math.max(alarmStage, 1);
                timerAlarmStageDown = 0;
            }
            if(np.type.equals("invasion")){
                alarmStage = Math.max(alarmStage, 1);
                timerAlarmStageDown = 0;
            }
        }else{
            robot.newNotificationPoint(np);
        }
    }    
    
    @Override
    public void setControlGUIs()
    {
        super.setControlGUIs();
        TOOLS.selectRightTool("dig");
        GUIs.put("Selected",new GUI_BUTT_PanelSelection(400,180,"Selected",this));
        if(GlobalVars.getDevMode()) GUIs.put("Skills",new GUI_BUTT_PanelSkills(400,180,"Skills",this));
        // The overview panel is stored under the key "Overwiev" spelled exactly as written, so
        // lookups must match that spelling.
        GUIs.put("Overwiev",new GUI_BUTT_PanelPlayerAnt(400,180,"Overwiev",this));
    }
    
    @Override
    public void setRoomByTargetBlock(SoilBlock targetBlock,Obj o)
    {
        // Objects join only a garden owned by this player; a null block, a block without a room or
        // any other room leaves the object's room unchanged.
        if(targetBlock!=null)if(targetBlock.room!=null){
            if(targetBlock.room.name.equals("garden")
                    && targetBlock.room.player.equals(this)){
                o.setRoom(targetBlock.room);
            }
        }
    }

    @Override
    public void playerEffect(Obj o)
    {
        
    }
    
    @Override
    public void newVisitedSoilBlock(SoilBlock sb)
    {
        if(automatic) robot.newVisitedSoilBlock(sb);
    }
    
    @Override
    public void increaseDecreseCounts(String name,Obj o,boolean add)
    {
        // The superclass updates the counts first, so the queen check below sees the count after
        // this removal.
        super.increaseDecreseCounts(name,o,add);
        if(add){
            if(automatic)robot.newPlayerObject(o);
        }else{
            // Losing the last queen, for example a removal that takes the queen count from 1 to 0,
            // strips every object's skills and gives each one a life skill with a random timer
            // between 150 and 400.
            if(o.opar.name.equals("queen") && colonyCreatures.getCreaturesSize("queen")==0){
                // The loop runs under the list's monitor, so any code that changes objects at the
                // same time must lock the same list.
                synchronized(this.objects){ 
                    for (Obj ob : this.objects) {
                        if(ob!=null){
                            ob.skills.cleanAndReleaseSkills();                            
                            ob.skills.addSkill("life t"+Trigonometry.randInt(150,400));                                
                        }
                    }   
                }
            }
        }        
    }
    
    @Override
    public void transformation(String trName,Room room)
    {
        // Uses the first plain larva of the room; if there is none, or the name matches no branch,
        // nothing changes.
        Obj o = room.inhabitants.getFirstCreature("larva");
        if(o!=null){
            // Each branch disables the larva, sets its caste's maximum energy, queues a transform
            // skill to the matching pupa and moves it in the counts from its current name to
            // larva<Caste>. For example, "soldier" gives maxEnergy 400, one fewer "larva" and one
            // more "larvaSoldier", which getCastSize already counts as a soldier.
            if(trName.equals("worker")){
                o.opar.disabled = true;   
                o.opar.maxEnergy = 300;
                o.skills.addSkill("transform t0 d0 +pupaWorker");                
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaWorker",o,true);    
                return;
            }
            if(trName.equals("supersoldier")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 900;
                o.skills.addSkill("transform t0 d0 +pupaSupersoldier");                
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaSupersoldier",o,true);                        
                return;            
            }
            if(trName.equals("soldier")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 400;
                o.skills.addSkill("transform t0 d0 +pupaSoldier");               
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaSoldier",o,true);  
                return;            
            }
            if(trName.equals("guard")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 550;
                o.skills.addSkill("transform t0 d0 +pupaGuard");
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaGuard",o,true);      
                return;            
            }
            if(trName.equals("spitter")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 500;
                o.skills.addSkill("transform t0 d0 +pupaSpitter");                
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaSpitter",o,true);      
                return;            
            }
            if(trName.equals("thief")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 350;
                o.skills.addSkill("transform t0 d0 +pupaThief");                
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaThief",o,true);      
                return;            
            }   
            if(trName.equals("queen")){
                o.opar.disabled = true;
                o.opar.maxEnergy = 1000;
                o.skills.addSkill("transform t0 d0 +pupaQueen");                
                increaseDecreseCounts(o.opar.name,o,false);                
                increaseDecreseCounts("larvaQueen",o,true);      
                return;            
            }            
        }
    }

    @Override
    public void showPlayerOverview()
    {
        System.out.println("showPlayerOverview");
        // Toggles the inspector: while it is shown every other GUI is inactive, and removing it
        // sets every GUI active again.
        if(GUIs.containsKey("IspectorForm")==false){
            for(GUI_BUTT g : GUIs.values()) g.active = false;
            GUIs.put("IspectorForm",new GUI_BUTT_FormPlayerAntInspector(400,400,"IspectorForm",this));
        }else{
            GUIs.remove("IspectorForm");
            for(GUI_BUTT g : GUIs.values()) g.active = true;
        }
    } 
    
    @Override
    public void run()
    {
        super.run();
        if(automatic==false){
            // Manual players get a notice while any worker's messAround exceeds 50, and the notice
            // is removed again once none does.
            boolean workersMooch = false;
            for (Obj o : colonyCreatures.getAllCreaturesOfType("worker")) {
                if( o.skills.messAround > 50){
                    workersMooch = true;                    
                }
            }            
            if(workersMooch){                
                addOrRemoveInfoGUI(true,"noDigging","Workers mess around!","/data/pics/infoNoDigging.png",-1);            
            }else{
                addOrRemoveInfoGUI(false,"noDigging","Workers mess around!","/data/pics/infoNoDigging.png",-1);            
            }            
        }
        // With the default of 300, the timer counts up over 300 runs and the 301st run lowers the
        // stage, so stage 2 falls to 0 after 602 runs without new events.
        if(alarmStage>0){
            if(timeToAlarmStageDown==timerAlarmStageDown){
                alarmStage--;
                timerAlarmStageDown = 0;
            }else{
                timerAlarmStageDown++;
            }
        }
        // Only adult castes count here; eggs, larvae and pupae are left out.
        colonySize =    colonyCreatures.getCreaturesSize("queen")+
                        colonyCreatures.getCreaturesSize("worker")+
                        colonyCreatures.getCreaturesSize("soldier")+
                        colonyCreatures.getCreaturesSize("supersoldier")+
                        colonyCreatures.getCreaturesSize("spitter")+
                        colonyCreatures.getCreaturesSize("thief");
        // Uses integer division by the six castes, so 13 adults give colonyProgress 2.
        colonyProgress =  colonySize/6;
        if(automatic)robot.run();
    }

    @Override
    public void addColonyRoom(Room r)
    {	super.addColonyRoom(r);
        // Each room's panel is stored under "room" plus the room id, the same key removeColonyRoom
        // deletes, and the new room becomes the selected one.
        String idName = "room"+r.id;
        GUI_BUTT_PanelRoom panelRoom  = new GUI_BUTT_PanelRoom(idName,r,this);
	GUIs.put(idName,panelRoom);
	selRoom = r;
	System.out.println("room added "+r.name+" ("+idName+") "+name+" id "+r.id); 
    }
    @Override
    public void removeColonyRoom(Room r)
    {	super.removeColonyRoom(r);
        String idName = "room"+r.id;
	GUIs.remove(idName);
	// Keeps selRoom off a removed room by falling back to the first colony room.
	if(r.equals(selRoom)){ selRoom = getFirstColonyRoom(); }
        System.out.println("room removed "+r.name+" ("+idName+") "+name+" id "+r.id);	
    }
    
    @Override
    public int getPopulationSize()
    {
        // Counts every object except plain larvae and eggs, so caste larvae and pupae stay in; for
        // example, 20 objects with 3 larvae and 2 eggs give 15.
        return objects.size()-colonyCreatures.getCreaturesSize("larva")-colonyCreatures.getCreaturesSize("egg");
    }
    
    @Override
    public int getCastSize(String cName)
    {
        // For the six castes, the size includes members still developing as caste larvae or pupae;
        // any other name returns its plain count.
        if(cName.equals("queen")){
            return colonyCreatures.getCreaturesSize("queen")+colonyCreatures.getCreaturesSize("larvaQueen")+colonyCreatures.getCreaturesSize("pupaQueen");
        }
        if(cName.equals("worker")){
            return colonyCreatures.getCreaturesSize("worker")+colonyCreatures.getCreaturesSize("larvaWorker")+colonyCreatures.getCreaturesSize("pupaWorker");
        }
        if(cName.equals("soldier")){
            return colonyCreatures.getCreaturesSize("soldier")+colonyCreatures.getCreaturesSize("larvaSoldier")+colonyCreatures.getCreaturesSize("pupaSoldier");
        }
        if(cName.equals("supersoldier")){
            return colonyCreatures.getCreaturesSize("supersoldier")+colonyCreatures.getCreaturesSize("larvaSupersoldier")+colonyCreatures.getCreaturesSize("pupaSupersoldier");
        }
        if(cName.equals("spitter")){
            return colonyCreatures.getCreaturesSize("spitter")+colonyCreatures.getCreaturesSize("larvaSpitter")+colonyCreatures.getCreaturesSize("pupaSpitter");
        }
        if(cName.equals("thief")){
            return colonyCreatures.getCreaturesSize("thief")+colonyCreatures.getCreaturesSize("larvaThief")+colonyCreatures.getCreaturesSize("pupaThief");
        }
        return colonyCreatures.getCreaturesSize(cName);
    }
    
    @Override
    public boolean getRoomNotification(Room room)
    {
        // Flags a garden holding at least one plain larva, the same room condition the overview
        // panel checks before enabling caste buttons.
        if(room.name.equals("garden") && room.inhabitants.getCreaturesSize("larva")>0){
            return true;
        }
        return false;
    }
    
    @Override
    public void gameOver(boolean win)
    {
        // Adds a Win or Lose menu to the GUIs map without removing the GUIs already there.
        if(win){
            GUIs.put("Win",new GUI_BUTT_MenuGameOver(300,200,"Win",true,true,this));
        }else{
            GUIs.put("Lose",new GUI_BUTT_MenuGameOver(300,200,"Lose",false,true,this));
        }
    }    
}
