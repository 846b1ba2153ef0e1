/*
 * Turns a short class nickname plus a text line into a running player, through a fixed map from
 * nickname to class name that init fills. getPlayerByLine splits a line, builds the player's color
 * and asks getPlayerByClassName for an instance. getPlayerByClassName finds the class by name and
 * calls its public five-argument constructor via reflection. The new player is stored in the
 * shared players map under its own name.
 */
package minetia;

import java.awt.Color;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Players {

    /**
     * Static and shared by every caller; the keys are the first tokens accepted in a player line,
     * and insertion order is kept.
     */
    public static LinkedHashMap<String, String> playerClasses = new LinkedHashMap<>();
    
    public static void init(){
        playerClasses.put("ant", "minetia.playerAnt.PlayerAnt");        
        playerClasses.put("spider", "minetia.playerSpider.PlayerSpider");
        playerClasses.put("env", "minetia.playerEnv.PlayerEnv");
        

        
        //Try to find the tested classes in the list of classes
        
        for(String classNick : playerClasses.keySet()){
            // Only loads each class to report whether it exists; a missing class is logged but its
            // entry stays in the map, so a later lookup by that nickname still reaches
            // getPlayerByClassName.
            try {
                Class c = Class.forName(playerClasses.get(classNick));
                if(c != null)
                System.out.println(classNick + "(" + playerClasses.get(classNick) + ")" + " init successfully...");
            } catch (ClassNotFoundException ex) {
                System.out.println("Class " +playerClasses.get(classNick) + " (" + classNick + ")" + " does not exist!");
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        
        System.out.println("Player classes were initalised...");
    }
    
    /**
     * Returns null when the nickname is not in playerClasses or when constructing the instance
     * throws one of the caught exceptions, which are logged and not rethrown.
     */
    private static Player getPlayerByClassName(String classNick, PlayersAndObjects players, Soil ground, String name, Color color, String mode){
        Player player = null;
        
        if(playerClasses.containsKey(classNick)){
            
            Class clazz = null;

            try {
                clazz = Class.forName(playerClasses.get(classNick));
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            }

            Constructor constructor = null;
            
            try {
                // The parameter types must match the player class's public constructor exactly and
                // in this order; getConstructor finds only public constructors.
                Class[] types = new Class[] {PlayersAndObjects.class, Soil.class, String.class, Color.class, String.class};
                constructor = clazz.getConstructor(types);
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            // Arguments are passed in the same order as the types array above, so both arrays must
            // change together.
            Object[] parameters = new Object[] {players, ground, name, color, mode};

            try {
                player = (Player) constructor.newInstance(parameters);
            } catch (InstantiationException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(Players.class.getName()).log(Level.SEVERE, null, ex);
            }
            
            if(player != null)
                System.out.println("Player nick: " + classNick + " name: " + name + " was established...");
            
        }else{
            System.out.println("Class " + classNick + " does not exist!");
            System.err.println("Class " + classNick + " does not exist!");                    
        } 
      
        return player;
        
    }
    
    public static void getPlayerByLine(String line, PlayersAndObjects playerAndObjs){

        //player {className, name, mode, color}

        line = line.trim();
        String[] values = line.split("\\s+");

        Player p = null;

        // A player whose name is already registered is skipped without any message, so the first
        // line with a given name wins.
        if (!playerAndObjs.players.containsKey(values[1])){
            
                // Drops the first character of the color token and reads the rest as four
                // comma-separated integers in r,g,b,a order; for example a token "x10,20,30,255"
                // gives Color(10,20,30,255).
                values[3] = values[3].substring(1, values[3].length());
                System.out.println("color: " + values[3]);
                
                String[] rgba = values[3].split(",");   
                
                int r = Integer.parseInt(rgba[0]);
                int g = Integer.parseInt(rgba[1]);
                int b = Integer.parseInt(rgba[2]);
                int a = Integer.parseInt(rgba[3]);
                
                Color c = new Color(r,g,b,a);
            
                // Tokens are read by position: class nickname, player name, mode, then color.
                p = Players.getPlayerByClassName(values[0], playerAndObjs, playerAndObjs.ground, values[1], c, values[2]);

            if (p != null)
                playerAndObjs.players.put(values[1], p);
            else   
                System.out.println("Error: Player " + values[0] + " was not established - bad type name or syntax!");
        }
    }     
}
