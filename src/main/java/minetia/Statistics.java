/*
 * Counts how often each name is reported, keeping the tallies in the killed map; a name seen for
 * the first time starts at 1.
 */
package minetia;

import java.util.HashMap;

public class Statistics {
    
    private HashMap<String,Integer> killed=new HashMap<String, Integer>();
    private HashMap<String,Integer> transformed=new HashMap<String, Integer>();

    public void processNotificationPoint(String name) {
        Integer size=killed.get(name);                
        if(size==null){killed.put(name, 1);}                
        else{
            size++;
            killed.put(name, size);
        }
        
    }



}
