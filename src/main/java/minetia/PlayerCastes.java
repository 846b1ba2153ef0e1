package minetia;

import java.util.concurrent.ConcurrentHashMap;

public class PlayerCastes {
    public ConcurrentHashMap<String, PlayerCaste> castes = new ConcurrentHashMap<>();
            
    /**
     * One caste's requirements, as read from a single definition line by addCaste.
     */
    public class PlayerCaste{
        String name;
        String roomRequired;        
        int roomSizeRequired;
        int populationSizeRequired;
        int limitPerPopulation;  //one member of the caste allowed per this many of the population, 0 means no limit
    

        public PlayerCaste(String name, String roomName, int roomSize, int popSize, int popLimit){
            this.name = name;
            this.roomRequired = roomName;
            this.roomSizeRequired = roomSize;
            this.populationSizeRequired = popSize;
            this.limitPerPopulation = popLimit;
        }
    }
    
    public PlayerCastes(){
        castes.clear();
    }
    
    /**
     * Expects five whitespace-separated tokens: name, room name, room size, population size,
     * population limit. Fewer tokens or a non-number throws. A repeated name replaces the earlier
     * caste. The line is not trimmed, so leading spaces give an empty first token.
     */
    public void addCaste(String line){
        String[] values = line.split("\\s+");
        PlayerCaste pc;
        
        pc = new PlayerCaste(values[0], values[1], Integer.parseInt(values[2]), Integer.parseInt(values[3]), Integer.parseInt(values[4]));
        
        castes.put(values[0], pc);
        
    }
    
    public boolean isPossibleToCreate(String cName, Player player, Room room){
        
        if(castes.containsKey(cName)){

            PlayerCaste pc = castes.get(cName);

            if(!room.name.equals(pc.roomRequired)) return false; //has to be in proper type of room
            if(room.getSize() < pc.roomSizeRequired) return false; //the room has to be filled with representatives
            if(player.getPopulationSize() < pc.populationSizeRequired) return false;  //player has to have the required minimum of population

            if(pc.limitPerPopulation > 0){ //we have to take handle with max size of some castes
                int totCasteSize = player.getCastSize(cName);
                // Integer division, plus one so that a small population still allows one member.
                // Example: population 25, limit 10 gives 25 / 10 + 1 = 3, so a fourth member is
                // refused.
                int possibleSize = (player.getPopulationSize() / pc.limitPerPopulation) + 1; //if some special caste can be just one per some amount of the population
                
                
                if(totCasteSize >= possibleSize) return false;    
            }

            return true;
            
        }else{
            System.out.println("Caste not exists " + cName + " !");
            return false;
        }
    }  
    
    /**
     * Same room checks as isPossibleToCreate but without the population checks, so a caste can be
     * shown while its creation is still refused.
     */
    public boolean isPossibleToShow(String cName, Player player, Room room){
        
        if(castes.containsKey(cName)){

            PlayerCaste pc = castes.get(cName);

            if(!room.name.equals(pc.roomRequired)) return false; //has to be in proper type of room
            if(room.getSize() < pc.roomSizeRequired) return false; //the room has to be filled with representatives

                return true;
            
        }else{
            System.out.println("Caste not exists " + cName + " !");
            return false;
        }
    }     
}
