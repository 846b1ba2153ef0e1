/*
 * Keeps one named group of creature objects in a concurrent set and offers random picking,
 * membership tests and removal.
 */
package minetia;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ColonyCreature {

    /**
     * The set is backed by a ConcurrentHashMap, so it can be iterated while other threads add or
     * remove without a ConcurrentModificationException.
     */
    public Set<Obj> creatures = Collections.newSetFromMap(new ConcurrentHashMap<Obj, Boolean>());
    String name;

    public ColonyCreature(String name) {
        this.name = name;
    }

    /**
     * Draws an index below the current size and walks the set's iteration order up to it; an empty
     * set gives null.
     */
    public Obj getRandomCreature(){
        if(creatures.size()>0){
            int index = Trigonometry.randInt(0, creatures.size() - 1);
            int i = 0;
            for(Obj o: creatures){
                if(i == index){
                    return o;
                }
                ++i;
            }
        }
        return null;
    }

    public void addCreature(Obj creature){
        creatures.add(creature);
    }

    public boolean removeCreature(Obj creature){
        if(creatures.contains(creature)){
            creatures.remove(creature);
            return true;
        }
        return false;
    }

    public boolean containsObj(Obj o){
        return creatures.contains(o);
    }

    public int getSize(){
        return creatures.size();
    }

    public void cleanCreatures() {
        creatures.clear();
    }

    /**
     * Returns the live set, so any change a caller makes alters this group.
     */
    public Set<Obj> getCreatures() {
        return creatures;
    }
}
