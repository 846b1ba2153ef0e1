/*
 * Maps short nicknames to fully qualified game object class names and builds objects from text
 * lines by reflection. init has to run first, because it is the only code that fills objClasses;
 * it then loads each mapped class and reports each one as found or missing. getObjByLine splits a
 * line into fields, finds the owning player and hands everything to getObjByClassName, which
 * invokes the mapped class's seven-argument constructor. Lookup and construction failures print or
 * log and give null, but a malformed line throws.
 */
package minetia;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Objs
{
    /**
     * Keys are nicknames and values are class names; the LinkedHashMap keeps insertion order, so
     * init reports classes in the order they are put.
     */
    public static LinkedHashMap<String, String> objClasses = new LinkedHashMap<String, String>();
                   
    public static void init()
    {
        // Each key is the first token of a line read by getObjByLine, and it is also passed on as
        // the new object's name.
        objClasses.put("queen", "minetia.playerAnt.objects.Queen");
        objClasses.put("egg", "minetia.playerAnt.objects.Egg");
        objClasses.put("larva", "minetia.playerAnt.objects.Larva");
        objClasses.put("worker", "minetia.playerAnt.objects.Worker");
        objClasses.put("soldier", "minetia.playerAnt.objects.Soldier");
        objClasses.put("supersoldier", "minetia.playerAnt.objects.Supersoldier");
        objClasses.put("thief", "minetia.playerAnt.objects.Thief");
        objClasses.put("spitter", "minetia.playerAnt.objects.Spitter");
        objClasses.put("guard", "minetia.playerAnt.objects.Guard");
        objClasses.put("pupaQueen", "minetia.playerAnt.objects.PupaQueen");
        objClasses.put("pupaWorker", "minetia.playerAnt.objects.PupaWorker");
        objClasses.put("pupaSoldier", "minetia.playerAnt.objects.PupaSoldier");
        objClasses.put("pupaGuard", "minetia.playerAnt.objects.PupaGuard");
        objClasses.put("pupaSpitter", "minetia.playerAnt.objects.PupaSpitter");
        objClasses.put("pupaSupersoldier", "minetia.playerAnt.objects.PupaSupersoldier");
        objClasses.put("pupaThief", "minetia.playerAnt.objects.PupaThief");
        objClasses.put("pupa_Test", "minetia.playerAnt.objects.Pupa_Test");
        objClasses.put("spiderQueen", "minetia.objects.ObjSpiderQueen");
        objClasses.put("spiderEgg", "minetia.objects.ObjSpiderEgg");
        objClasses.put("spiderNymph", "minetia.objects.ObjSpiderNymph");
        objClasses.put("cocon", "minetia.objects.ObjSpiderCocon");
        objClasses.put("grain", "minetia.objects.ObjGrain");
        objClasses.put("parasite", "minetia.objects.ObjParasite");
        objClasses.put("parasiteEgg", "minetia.objects.ObjParasiteEgg");
        objClasses.put("spore", "minetia.objects.ObjSpore"); 
        objClasses.put("aphid", "minetia.objects.ObjAphid"); 
		objClasses.put("centipedeHead", "minetia.objects.ObjCentipedeHead");
		objClasses.put("centipedeBody", "minetia.objects.ObjCentipedeBody");       
                   
        // Class.forName loads and initializes every mapped class at startup, so a misspelled class
        // name shows up here. A missing class is printed and logged, and the loop carries on with
        // the next nickname.
        for(String classNick : objClasses.keySet())
        {
        	try
        	{
        		Class c = Class.forName(objClasses.get(classNick));
        		if(c != null)
        			System.out.println(classNick + "(" + objClasses.get(classNick)+ ")" +" init successfully...");
        	} 
        	catch (ClassNotFoundException ex)
        	{
        		System.out.println("Class " + objClasses.get(classNick) + " (" + classNick + ") does not exist!");
        		Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
        	}
        }
        System.out.println("Object classes were initalised...");
    }

    /**
     * The target class needs a public constructor taking (Soil, Player, String, int, int, int,
     * int) in that order. An unregistered nickname, a missing class or constructor prints an
     * error and returns null.
     */
    private static Obj getObjByClassName(String classNick, Soil ground, Player player, String name, int x, int y, int angle, int space)
    {
        Obj obj = null;
        
        if(objClasses.containsKey(classNick))
        {
        	Class clazz = null;
			try
			{
				// The class is loaded again here rather than taken from init, so a class that
				// failed there fails the same way at creation and null is returned.
				clazz = Class.forName(objClasses.get(classNick));
			} 
			catch (ClassNotFoundException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
				return obj;
			}
        	
        	Constructor constructor = null;
			try
			{
				// The int.class entries must stay primitive, because getConstructor matches exact
				// parameter types.
				Class[] types = { Soil.class,  Player.class, String.class, int.class, int.class, int.class, int.class };
				constructor = clazz.getConstructor(types);
			} 
			catch (NoSuchMethodException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
				return obj;
			} 
			catch (SecurityException ex)
			{
	             Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
	             return obj;
			}
	               
            // The ints are boxed into Integer here and unboxed again by newInstance; the order
            // must match the types array above.
            Object[] parameters = { ground, player, name, x, y, angle,space   };
	              
			try
			{
				obj = (Obj) constructor.newInstance(parameters);
			} 
			catch (InstantiationException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
			} 
			catch (IllegalAccessException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
			} 
			catch (IllegalArgumentException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
			} 
			catch (InvocationTargetException ex)
			{
				Logger.getLogger(Objs.class.getName()).log(Level.SEVERE, null, ex);
			}
        }
        else
        {
            System.out.println("Class " + classNick + " does not exist!");
            System.err.println("Class " + classNick + " does not exist!");
        }
        
        return obj;
    }

    public static Obj getObjByLine(String line, Soil ground, LinkedHashMap<String, Player> players)
    {
    	// Expected line: nickname x y angle playerName [space], separated by any whitespace; the
    	// trim stops a leading space from producing an empty first token. Example: "worker 120 340
    	// 90 p1 5" gives nickname worker, x=120, y=340, angle=90, player p1, space=5.
    	line = line.trim();
        String[] values = line.split("\\s+");
        String name = values[0];
        // A line with fewer than five tokens, or a non-integer field, throws out of this method,
        // because these reads are not caught.
        int x = Integer.parseInt(values[1]);
        int y = Integer.parseInt(values[2]);
        int angle = Integer.parseInt(values[3]);
        String playerName = values[4];
        Player player = players.get(playerName);
        
        if(player != null)
        {
            int space = 0;
           
            // The sixth token is optional; with exactly five tokens space stays 0.
            if(!(values.length <= 5))
                space = Integer.parseInt(values[5]);
            
            Obj o = getObjByClassName(name, ground, player, name, x, y, angle,space);
            
            if(o != null)
                return o;
            else
                System.out.println("error " + name + " is null");
        }
        else
            System.out.println("error: player (" + playerName + ") not exists... line: " + line);
        
        return null;
    }    
}
