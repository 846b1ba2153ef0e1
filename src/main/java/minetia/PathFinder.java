/*
 * Finds routes across SoilBlock neighbours with A*, ordering open nodes by fCost through
 * PathNodeComparator and skipping any block whose active flag is set. The two static searches run
 * to completion in one call. The instance search is split up: setTargetBlock seeds the shared
 * openList, openMap and closedMap, each computePath call expands one node, and getFoundPath walks
 * parent links back once found is set. The remaining static helpers pick one block from a
 * ConcurrentHashMap, by closeness, at random, or with extra filters.
 */
package minetia;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PathFinder {       
    SoilBlock start;
    SoilBlock finish;     
    /**
     * Set both when finish is expanded and when the open set runs dry, so it means only that the
     * search ended; nonreacheable tells the two apart.
     */
    public boolean found = false;
    public boolean searching = false;
    public boolean nonreacheable = false;
    PathNode current;    
    /**
     * Kept in step with openMap and re-sorted on every expansion; computePath holds this list's
     * lock for the whole step.
     */
    final List<PathNode> openList = Collections.synchronizedList(new ArrayList<PathNode>());            
    /**
     * Mirrors openList keyed by tile, so membership checks are map lookups rather than list scans.
     */
    public LinkedHashMap<SoilBlock, PathNode> openMap = new LinkedHashMap<>();
    public Map<SoilBlock, PathNode> closedMap = new HashMap<>();
          
    /**clears the search lists and maps and marks the search as stopped*/
    private void stopSearching(){
        openList.clear(); openMap.clear(); closedMap.clear();
        searching = false;    
    }
    
    /**
     * @param start SoilBlock origin
     * @param finish SoilBlock destination
     * @param blocks the blocks the path may pass through
     * 
     * @return ArrayList<SoilBlock> the path from finish back to start 
     * (start excluded), empty if no path was found. It uses A* 
     * pathfinding algorithm
     */   
    public static ArrayList<SoilBlock> getLocalPathToBlock(SoilBlock start, SoilBlock finish, List<SoilBlock> blocks){        
        PathNode actual = null; 
        boolean accessible = false;
        
        // An active finish can never be entered, so the search is skipped and an empty list comes
        // back.
        if(start != null && finish != null && !finish.active) {
            actual = new PathNode(start, null, 0, Trigonometry.twoPointSquaringDistance(start.position, finish.position));
            // Turns the allowed-block list into a map so each neighbour test is a hash lookup.
            Map<SoilBlock, Boolean> possibleMap = new HashMap<>();
            for(SoilBlock sb: blocks) {
                possibleMap.put(sb, true);
            }

            ArrayList<PathNode> oList = new ArrayList<>();
            LinkedHashMap<SoilBlock, PathNode> openMap = new LinkedHashMap<>();
            Map<SoilBlock, PathNode> closedMap = new HashMap<>();

            oList.add(actual); openMap.put(actual.tile, actual);            

            // Ends when finish has been taken from the open set or no candidates remain; the
            // neighbours of finish are still added before the test stops it.
            while(openMap.size() > 0 && !accessible){
                // A full stable sort each round puts the lowest fCost first, and equal costs keep
                // insertion order.
                Collections.sort(oList, new PathNodeComparator());
                actual = oList.get(0);

                if(actual.tile.equals(finish)) accessible = true;
                openMap.remove(actual.tile); oList.remove(actual); closedMap.put(actual.tile, actual);

                for(int i = 0; i < actual.tile.neighbors.size(); i++){
                    SoilBlock at = actual.tile.neighbors.get(i);
                    // A tile gets a node only the first time it is seen, so its parent stays fixed
                    // even if a cheaper route reaches it later.
                    if(possibleMap.containsKey(at) && !at.active && closedMap.get(at) == null && openMap.get(at) == null){
                        // gCost comes from start's position and this tile's position directly, not
                        // by adding up costs along parent links.
                        PathNode pn = new PathNode(at, actual, Trigonometry.twoPointSquaringDistance(start.position, at.position), Trigonometry.twoPointSquaringDistance(at.position, finish.position));
                        openMap.put(at,pn);
                        oList.add(pn);
                    }
                }
            }
        }
        ArrayList<SoilBlock> targets = new ArrayList<>();
        if(accessible && actual != null) {
            // The start node is the only one with a null parent, so it is left out; when start
            // equals finish the list is empty even though accessible is true.
            while(actual.parent != null){
                targets.add(actual.tile);            
                actual = actual.parent;
            }
        }        
        return targets;         
    }   
    
    /**
     * @param start SoilBlock origin
     * @param finish SoilBlock destination
     * @param blocks the blocks the path may pass through
     * 
     * @return boolean true if the path was found. It uses A* 
     * pathfinding algorithm
     */       
    public static boolean isBlockAccesible(SoilBlock start, SoilBlock finish, List<SoilBlock> blocks){        
        boolean accessible = false;
        if(start != null && finish != null && !finish.active) {
            Map<SoilBlock, Boolean> possibleMap = new HashMap<>();
            // Locks the caller's list while copying, so a synchronized list cannot change during
            // the copy.
            synchronized(blocks) {for (SoilBlock sb: blocks) possibleMap.put(sb, true);}

            PathNode actual = new PathNode(start, null, 0, Trigonometry.twoPointSquaringDistance(start.position, finish.position));

            ArrayList<PathNode> oList = new ArrayList<>();
            LinkedHashMap<SoilBlock, PathNode> openMap = new LinkedHashMap<>();
            Map<SoilBlock, PathNode> closedMap = new HashMap<>();

            oList.add(actual); openMap.put(actual.tile, actual);

            while(openMap.size() > 0 && !accessible){
                Collections.sort(oList, new PathNodeComparator());
                actual = oList.get(0);

                if(actual.tile.equals(finish)) accessible = true;
                openMap.remove(actual.tile); oList.remove(actual); closedMap.put(actual.tile, actual);

                for(int i = 0; i < actual.tile.neighbors.size(); i++){
                    SoilBlock at = actual.tile.neighbors.get(i);
                    if(possibleMap.containsKey(at) && !at.active && closedMap.get(at) == null && openMap.get(at) == null){
                        PathNode pn = new PathNode(at, actual, Trigonometry.twoPointSquaringDistance(start.position, at.position), Trigonometry.twoPointSquaringDistance(at.position, finish.position));
                        openMap.put(at,pn);
                        oList.add(pn);
                    }
                }
            }
        }
        return accessible;          
    }    
    
    /**
     * nonreacheable is cleared even when the arguments are rejected, but the earlier search state
     * then stays as it was.
     */
    public void setTargetBlock(SoilBlock start, SoilBlock finish){
        nonreacheable = false;
        if(start != null && finish != null && !finish.active) {
            this.start = start; this.finish = finish;
            // Clears the collections of any earlier search before the new start node is added.
            stopSearching();
            current = new PathNode(start, null, 0, Trigonometry.twoPointSquaringDistance(start.position, finish.position));
            openList.add(current);
            openMap.put(current.tile, current);          
            this.searching = true;
            this.found = false;
        }       
    }
       
    /** @return ArrayList<SoilBlock> the path found in a search from the 
    * start and finish SoilBlock set by setTargetBlock */
    public ArrayList<SoilBlock> getFoundPath(){      
        ArrayList<SoilBlock> targets = new ArrayList<>();
        // When found was set because the open set emptied, searching is already false, so the
        // state is cleared and an empty list returned.
        if(current != null && this.found){
            if(searching){
                // Moves current back to the start node while collecting tiles, so the path can be
                // read only once; stopSearching then ends the search.
                while(current.parent != null){
                    targets.add(current.tile);            
                    current = current.parent;
                }            
                this.stopSearching();
                return targets;
            } else this.stopSearching();            
        }
        return targets;
    }        
    
    /**
     * Returns false at the first null entry after printing a message, and true for an empty list.
     */
    public boolean isListOk(ArrayList<PathNode> list){
        for(PathNode element : list){
            if(element == null){
                System.err.println("null element of PathFinder.openList");
                return(false);
            }
        }
        return(true);
    }    
    
    /**expands one node of the running search per call*/
    public void computePath(int eyeshot){
        synchronized(openList){            
            // Once found is true this test fails, so a further call takes the else branch and
            // marks the target nonreacheable; getFoundPath must be called before computePath runs
            // again.
            if(openMap.size() > 0 && !this.found && !openList.isEmpty()) {
                Collections.sort(openList, new PathNodeComparator());
                current = openList.get(0);

                if(current.tile.equals(finish)) this.found = true;
                openMap.remove(current.tile); openList.remove(current); closedMap.put(current.tile, current);

                for (int i = 0; i < current.tile.neighbors.size(); i++) {
                    SoilBlock at = current.tile.neighbors.get(i);
                    // Unlike the static searches, any non-null, non-active neighbour may be added
                    // here, with no allowed-block filter.
                    if(at != null) {
                        if(!at.active && closedMap.get(at) == null && openMap.get(at) == null){
                            PathNode pn = new PathNode(at, current, Trigonometry.twoPointSquaringDistance(start.position, at.position), Trigonometry.twoPointSquaringDistance(at.position, finish.position));
                            openMap.put(at,pn); openList.add(pn);
                        }
                    }
                }                                
            } else {
                // Reached when nothing is left to expand or the search has already finished.
                this.searching = false; this.found = true; nonreacheable = true;
            }
        }
    }    

    /**
     * Search node for one tile; parent links form the chain that the path builders walk back to
     * the start.
     */
    public static class PathNode {   
        public SoilBlock tile;
        public PathNode parent;
        public final int fCost;
        public final int gCost;
        public final int hCost;
        
        public PathNode(SoilBlock tile, PathNode parent, int gCost, int hCost) {
            this.tile = tile;
            this.parent = parent;
            // The value the open list is sorted on: distance-based cost from the start plus the
            // estimate to the finish.
            this.fCost = gCost + hCost;
            this.gCost = gCost;
            this.hCost = hCost;             
        }   
    } 
    public static class PathNodeComparator implements Comparator<PathNode>   {
       @Override
       public int compare(PathNode t1, PathNode t2) {
            // Orders nodes by ascending fCost, so after sorting the cheapest node sits at index 0.
            return t2.fCost < t1.fCost ? 1 : t2.fCost > t1.fCost ? -1 : 0;
       }
    } 
    
    public static SoilBlock getClosestSoilBlockFromMap(ConcurrentHashMap<SoilBlock, Boolean> map, Point position){
        SoilBlock closestBl = null;
        // Starts at the largest int so the first block always replaces it; an empty map returns
        // null.
        int minDistance = Integer.MAX_VALUE;
        for(SoilBlock sb: map.keySet()) {
            int distance2 = Trigonometry.twoPointSquaringDistance(sb.position, position);
            // Strict less-than keeps the first block met among equal distances.
            if(distance2 < minDistance) {
                minDistance = distance2;
                closestBl = sb;                
            }
        }
        return closestBl;        
    }
    
    public static SoilBlock getRandomSoilBlockFromMap(ConcurrentHashMap<SoilBlock, Boolean> map){
        int size = map.size();
        SoilBlock closestBl = null;
        if(size > 0) {
            // order is a 1-based position in key iteration order; if it falls outside 1..size, no
            // key matches and null is returned.
            int i = 0; int order = Trigonometry.randInt(1, map.size());
            for(SoilBlock sb: map.keySet()) if(order == ++i) closestBl = sb;
        }
        return closestBl;
    }    
    
    public static SoilBlock getClosestSoilBlockFromMapWithoutObj(ConcurrentHashMap<SoilBlock, Boolean> map, Point position){
        SoilBlock closestBl = null;
        int minDistance = Integer.MAX_VALUE;
        for(SoilBlock sb: map.keySet()) {
            // Only blocks holding no objects are candidates; null is returned if every block holds
            // some.
            if(sb.objects.size() == 0) {
                int distance2 = Trigonometry.twoPointSquaringDistance(sb.position, position);
                if(distance2 < minDistance) {
                    minDistance = distance2;
                    closestBl = sb;                
                }
            }
        }
        return closestBl;        
    }   
    
    public static SoilBlock getClosestAccessibleSoilBlocks(ConcurrentHashMap<SoilBlock, Boolean> map, ConcurrentHashMap<String, SoilBlock> visitedMap, Point position){
        SoilBlock closestBl = null;
        int minDistance = Integer.MAX_VALUE;
        for(SoilBlock sb: map.keySet()) {
            // Only blocks that are active and whose codedPosition key appears in visitedMap
            // compete on distance.
            if(sb.active && visitedMap.containsKey(sb.codedPosition)) {
                int distance2 = Trigonometry.twoPointSquaringDistance(sb.position, position);
                if(distance2 < minDistance) {
                    minDistance = distance2;
                    closestBl = sb;                
                }
            }
        }
        return closestBl;        
    }    
                
}
