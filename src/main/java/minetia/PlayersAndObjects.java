/*
 * Holds the shared game state (players, live and dead objects, rooms and the soil) and moves it
 * forward one tick at a time. runPlayers, runRooms and runObjects each send their items to a fresh
 * fixed thread pool and wait for every result before going on, so each call finishes all of its
 * work before it returns. Removals (players with no objects, empty or flagged rooms, objects with
 * no energy) are gathered during the pass and applied only after the parallel work has finished.
 * setMainPlayer picks the local player held in GlobalVars.PLAYER, and the end-of-game checks in
 * runPlayers update the profile's win and loss counters.
 */
package minetia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

public class PlayersAndObjects {
    /**
     * Wrapped in a synchronized list; code that iterates it, as runObjects does, must hold the
     * list's own lock.
     */
    public final List<Obj> liveObjects = Collections.synchronizedList(new ArrayList<Obj>()); // living objects of all players
    public final List<Obj> deadObjects = Collections.synchronizedList(new ArrayList<Obj>()); // dead objects waiting to decay
    
    
    /**
     * A concurrent set, so rooms can be added while the pool threads are running.
     */
    public final Set<Room> rooms = Collections.newSetFromMap(new ConcurrentHashMap<Room, Boolean>()); //all rooms
    public AtomicInteger roomIndex = new AtomicInteger(0);
    public AtomicInteger objIndex = new AtomicInteger(0);
    /**
     * Keyed by player name; insertion order sets the indexes used by getPlayerByIndex and
     * getIndexByPlayerName.
     */
    public LinkedHashMap<String,Player> players = new LinkedHashMap<>(); // all players
    
    public Soil ground; // ground for players and objects
    
    public NetServers servers = null;
    
    public ArrayList<String> messages = new ArrayList<>();
    /**
     * Counts ticks in runPlayers: it climbs from 0 to 100 and then resets, so the oldest message
     * is dropped once every 101 calls.
     */
    public int messTimer = 0;    

    public PlayersAndObjects(Soil ground){
        this.ground = ground;
    }
    
    public void clean(){
        this.players.clear();
        this.liveObjects.clear();
        this.deadObjects.clear();
        this.rooms.clear();
        System.out.println("all object cleaned");  
    }

    /**
     * GlobalVars.PLAYER ends up as the last matching player in map order: an "editor" player in
     * edit mode or a "human" player otherwise. If none matches, the calls after the loop use
     * whatever GlobalVars.PLAYER already held.
     */
    public void setMainPlayer(){
        
        //set stated of game and variables for a game
        GlobalVars.gameStarts();
        
        //find main human player and set its position and visible
        for(Player p : players.values()){
            
            p.setPlayerScreen();
            
            if(GlobalVars.editMode){
                if(p.mode.equals("editor")){
                    GlobalVars.PLAYER = p;
                    
                    // In edit mode every soil block is marked as visited for the editor, so the
                    // whole map is open to it.
                    for(SoilBlock sb : p.ground.blocksPositionMap.values())
                        GlobalVars.PLAYER.addVisitedSoilBlock(sb);

                }
            }else{
                if(p.mode.equals("human")){
                    GlobalVars.PLAYER = p;
                    GlobalVars.PLAYER.nick = GlobalVars.getNick();
                    System.out.println("main player is " + p.name);
                }                
            }

        }
        
        //set the player information screen components
        GlobalVars.setScreen(); 
        
        //first player screen set up
        GlobalVars.PLAYER.setPlayerScreen();
        
        //set control GUIs for player
        GlobalVars.PLAYER.setControlGUIs();  
    }
    
    public void runPlayers(){

        if(this.messTimer == 100){
            if(this.messages.size() > 0) this.messages.remove(0);
            this.messTimer = 0;
        }else this.messTimer++; 

        Player toRemove = null;
        
            // A new pool of GlobalVars.CPUs threads is made on each call and shut down once every
            // future has been waited on.
            ExecutorService executor = Executors.newFixedThreadPool(GlobalVars.CPUs);
            List<Future<Boolean>> list = new ArrayList<>();

            for(Player p : this.players.values()){

                // Tests the player's name, not its class; the player named "env" is always
                // submitted, even when it has no objects.
                if(!p.name.equals("env") ){

                    // With only two entries left the game is taken as over; this check runs for
                    // each non-env player, so every such player seen triggers the win count and
                    // the restart or game-over handling.
                    if(this.players.size() == 2){ //only one main player besides env is left - the game finished

                        if(p.equals(GlobalVars.PLAYER)) GlobalVars.getProfile().wins++;

                        if(GlobalVars.automaticRestart) this.automaticRestartOfMap();
                        else {
                           p.gameOver(true);
                           GlobalVars.gameEnds();
                        } 
                    }

                    // Only the last player in map order with no objects is held in toRemove, so at
                    // most one player is removed per call.
                    if(p.objects.size() > 0){

                        Future<Boolean> future = executor.submit(p); 
                        list.add(future);

                    }else toRemove = p;

                }else{

                        Future<Boolean> future = executor.submit(p); 
                        list.add(future);

                }
            }

            for(Future<Boolean> fut : list){
                try {
                    // Blocks until each player's task is done; a failure is printed and the loop
                    // goes on to the next future.
                    fut.get();
                } catch (InterruptedException | ExecutionException ex) {
                    ex.printStackTrace();
                    synchronized (ex) {
                        ex.notifyAll();
                    }
                } 
            }
            executor.shutdown();
        
        //remove player whit all objects define in toRemove
        if(toRemove != null){

            System.out.println("strain die out " + toRemove.name + "!");
            
            // Losing the local player counts as a loss for the profile and may restart the map; a
            // server ends the game for any player that dies out.
            if(toRemove.equals(GlobalVars.PLAYER)){
                
                GlobalVars.getProfile().losses++;
                
                GlobalVars.gameEnds();
                
                toRemove.gameOver(false);
                
                if(GlobalVars.automaticRestart) this.automaticRestartOfMap();
            }                        

            if(GlobalVars.SERVER){
                
                toRemove.gameOver(false);
                
                GlobalVars.gameEnds();

            }  
            
            players.remove(toRemove.name);

        }    

    }
          
    /**
     * Walks the map in insertion order; returns null when index is negative or not less than the
     * number of players.
     */
    public Player getPlayerByIndex(int index){
        
        int i = 0;
        for(Player p : this.players.values()) {
            if(i == index) return p;
            i++;
        } 
        return null;
    }
    
    /**
     * Returns 0 both for the first player and for a name that matches no player.
     */
    public int getIndexByPlayerName(String name){
              
        int i = 0;
        for(Player p : players.values()) {
            if(p.name.equals(name)){
                System.out.println("player " + p.name + "**********");
                return i;
            }
            i++;
        }
        return 0;        
    }    
    
    public Obj loadObjLine(String line, Soil ground) {
                        
        // Only objects that Objs.getObjByLine builds are added to the live list; null is returned
        // for the others.
        Obj o = Objs.getObjByLine(line, ground, players);

        if(o != null){                     
            this.liveObjects.add(o);
            return o;
        }
        
        return null;
    }         
     
    /**
     * Each player whose mouse start point lies inside the object's selection box gets it as its
     * pending target; runObjects clears these first and copies them to targetObj at the end.
     */
    public void tryToSelectPlayerTarget(Obj o){
        for(Player p :  players.values()){
            if(o.selectionBox.contains(p.MOUSEANDKEYS.mousePointStart))
                p.pendingTargetObj = o;
        }
    }

    public void runRooms(){       

        ArrayList<Room> toRemoveRooms = new ArrayList<>();
         
            ExecutorService executor = Executors.newFixedThreadPool(GlobalVars.CPUs);
            List<Future<Boolean>> list = new ArrayList<>();
            // Iteration holds the set's lock while tasks are submitted; rooms that are empty or
            // flagged still run this tick and are destroyed only after all their futures are done.
            synchronized (this.rooms) {
                for(Room r : this.rooms) {            

                    //rooms that are empty
                    if(r.getSize() == 0 || r.toRemove) toRemoveRooms.add(r);

                    Future<Boolean> future = executor.submit(r); 
                    list.add(future);
                }
            }
            for(Future<Boolean> fut : list){
                try {
                    fut.get();
                } catch (InterruptedException | ExecutionException ex) {
                    ex.printStackTrace();
                    synchronized (ex) {
                        ex.notifyAll();
                    }
                }
            }
            executor.shutdown();
            
        for(Room r : toRemoveRooms){
            r.destroy();
            this.rooms.remove(r);
        }        
    }
    
    public void runObjects(){       

        // Pending targets are reset each tick so targetObj reflects only selections made during
        // this pass.
        for(Player p : players.values()) p.pendingTargetObj = null;
        
        ArrayList<Obj> toRemoveObjs = new ArrayList<>();

            // Each dead object's decay time drops by one until the first one reaches zero; that
            // one leaves its block and the list, and the break ends the loop so the list is not
            // iterated after it changed. At most one dead object is removed per call, and those
            // after it are not counted down that tick.
            synchronized(deadObjects){
                for(Obj o : deadObjects){
                    
                        o.opar.decayTime--;
                        if(o.opar.decayTime <= 0){
                            o.positionBlock.objects.remove(o);
                            deadObjects.remove(o);
                            break;
                        } 
                }
            }            
            
            ExecutorService executor = Executors.newFixedThreadPool(GlobalVars.CPUs);
            List<Future<Boolean>> list = new ArrayList<>();

            synchronized(liveObjects){
                for(Obj o : liveObjects){        

                    // Objects with no energy die at once and are queued; they leave the live list
                    // only after the pool is done, since the live list is still being iterated
                    // here.
                    if(o.opar.energy <= 0) {
                        o.die();
                        toRemoveObjs.add(o);
                        
                    }else{
                        // Held objects are not run on their own; when the holder has no energy
                        // left, HandyFunctions.putObj is called on the held object.
                        if(o.opar.holder == null){

                            Future<Boolean> future = executor.submit(o); 
                            list.add(future);

                        }else{ 
                            
                            if(o.opar.holder.opar.energy <= 0){
                                System.out.println("WARNING: Should be released " + o.ID + " player " + o.player.name + " !!!");
                                HandyFunctions.putObj(o);

                            }
                        }                    
                    }
                }
            }

            for(Future<Boolean> fut : list){
                try {
                    fut.get();
                } catch (InterruptedException | ExecutionException ex) {
                    ex.printStackTrace();
                    synchronized (ex) {
                        ex.notifyAll();
                    }
                }
            }

            executor.shutdown();  

            //move dead objects from the live list to the dead list
            for(Obj o : toRemoveObjs){
                
                if(o != null){
                   
                    if(o.player.objects.size() == 0) players.remove(o.player);
                    
                    this.deadObjects.add(o);
                    this.liveObjects.remove(o); 
                }
            }
            
            // Applies the targets gathered during this pass only after every object task has
            // finished.
            for(Player p : players.values()){
                p.targetObj = p.pendingTargetObj;
            }
    }           
            
    /**
     * Only players in "client" or "human" mode count; a point is visible if it lies inside any of
     * their screen boxes.
     */
    public boolean isPossibleToSeeObj(Point pos){
        for(Player p : players.values()){
            if((p.mode.equals("client")) && (p.SCREEN.box.contains(pos))) return true; 
            if((p.mode.equals("human")) && (p.SCREEN.box.contains(pos))) return true; 
        }           
        return false;
    }
    
    /**
     * Game speed and the automatic flag are read before the map is rebuilt from its file and set
     * again afterwards, on whatever GlobalVars.PLAYER holds after the reload.
     */
    public void automaticRestartOfMap(){

        int speed = GlobalVars.GAME_SPEED;
        boolean automatic = GlobalVars.PLAYER.automatic;

        GlobalVars.form.game.map = new Map(GlobalVars.form.game.map.mapFilePath);

        GlobalVars.GAME_SPEED = speed;
        GlobalVars.PLAYER.automatic = automatic;

        GlobalVars.gameCount++;
        System.out.println("GAME # " + GlobalVars.gameCount);

        GlobalVars.PAUSE = false;        
    }

    
}
