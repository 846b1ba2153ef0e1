/*
 * Groups creature objects by type name, with one ColonyCreature per name. A type is created on its
 * first add, and removeCreature drops it once its last creature is gone. The size and lookup
 * methods therefore treat an absent name as zero or empty. The readers that take no lock, such as
 * getAllCreatures and the size methods, see whatever the concurrent map holds at that moment.
 */
package minetia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ColonyCreatures {

    private ConcurrentHashMap<String, ColonyCreature> creatures = new ConcurrentHashMap<String, ColonyCreature>();

    /**
     * Swaps in a new map instead of emptying the old one, so a map obtained earlier from
     * getCreaturesMap keeps its entries.
     */
    public void clear() {
        creatures = new ConcurrentHashMap<String, ColonyCreature>();

    }

    public ConcurrentHashMap<String, ColonyCreature> getCreaturesMap() {
        return creatures;
    }

    // Adding, removing and the reads that check a type before they take from it share the lock,
    // so a type cannot be created twice or emptied in between.
    public synchronized void addCreature(String creatureName, Obj creatureObj) {
        if (creatures.containsKey(creatureName)) {
            creatures.get(creatureName).addCreature(creatureObj);
        } else {
            ColonyCreature creature = new ColonyCreature(creatureName);
            creature.addCreature(creatureObj);
            creatures.put(creatureName, creature);
        }
    }


    /**
     * Removes the object from every type that holds it and drops any type left with no creatures.
     * Removing while iterating is allowed because the map's iterators are weakly consistent.
     */
    public synchronized void removeCreature(Obj creatureObj) {
        for(ColonyCreature c:creatures.values()){
            if(c.removeCreature(creatureObj)){
                if(c.getSize() == 0){
                    creatures.remove(c.name);
                }
            }

        }
    }

    public synchronized Obj getFirstCreature(String creatureName) {
        if (creatures.containsKey(creatureName) && creatures.get(creatureName).getSize() > 0)
            return creatures.get(creatureName).getCreatures().iterator().next();
        return null;
    }

    public synchronized Obj getRandomCreatureOfType(String creatureName) {
        if (creatures.containsKey(creatureName) && creatures.get(creatureName).getSize() > 0) {
            return creatures.get(creatureName).getRandomCreature();
        }
        return null;
    }

    /**
     * A known name gives the live set. An unknown name gives a new empty HashSet that is detached
     * from the colony, so adding to it has no effect.
     */
    public Set<Obj> getAllCreaturesOfType(String creatureName) {
        if (creatures.containsKey(creatureName)) {
            return creatures.get(creatureName).getCreatures();
        }
        return new HashSet<Obj>();
    }

    /**
     * Builds a new list on each call, making it a snapshot: later adds or removals do not appear
     * in it.
     */
    public List<Obj> getAllCreatures() {
        List<Obj> allCreatures = Collections.synchronizedList(new ArrayList<Obj>());

        for (String s : creatures.keySet()) {
            allCreatures.addAll(creatures.get(s).getCreatures());
        }
        return allCreatures;
    }


    public int getCreaturesSize(String creatureName) {
        if (creatures.containsKey(creatureName)) {
            return creatures.get(creatureName).getSize();
        }
        return 0;
    }

    /**
     * Adds up the group sizes, so groups of 3 and 2 give 5.
     */
    public int getAllCreaturesSize() {
        int size = 0;
        for (ColonyCreature c : creatures.values()) {
            size += c.getSize();
        }
        return size;
    }

    /**
     * Removes every creature owned by the named player and calls removeFromRoom on each one.
     * Matches are collected first and removed after each group's walk. Unlike removeCreature, this
     * leaves emptied groups in the map with size zero.
     */
    public void clearAllPlayerCreaturesFromRoom(String playerName) {

        for (ColonyCreature c : creatures.values()) {
            ArrayList<Obj> toRemove = new ArrayList<Obj>();
            for (Obj o : c.getCreatures()) {
                if (o.player.name.equals(playerName)) {
                    System.out.println("clear from inhabitants: " + o.opar.name);
                    o.removeFromRoom();
                    toRemove.add(o);
                }
            }
            for (Obj o : toRemove) {
                c.removeCreature(o);
            }
        }


    }

    public boolean containsObjInAllTypes(Obj o) {
        for(ColonyCreature c: creatures.values()){
            if(c.containsObj(o))
                return true;
        }
        return false;
    }
}
