package minetia;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Rooms {

    // collection of rooms grouped by room types (room.name e.g. "grass")
    public ConcurrentHashMap<String, RoomsType> rooms = new ConcurrentHashMap<String, RoomsType>();
    // static classes of rooms
    public static LinkedHashMap<String, String> roomClasses = new LinkedHashMap<String, String>();

    /**
     * Initialize rooms classes
     */
    public static void init() {
        // Keys are the nicks that become room.name and group rooms in the rooms map, and insertion
        // order is kept. A class added here needs a public (String, Player) constructor.
        roomClasses.put("garden", "minetia.rooms.FungalGarden");
        roomClasses.put("nest", "minetia.rooms.SpiderNest");
        roomClasses.put("grass", "minetia.rooms.Grass");
        roomClasses.put("water", "minetia.rooms.Water");
        roomClasses.put("hole", "minetia.rooms.Hole");

        for (String classNick : roomClasses.keySet()) {
            try {
                // Only checks that each class can be loaded. A missing class is logged and the
                // other classes are still checked.
                Class c = Class.forName(roomClasses.get(classNick));
                if (c != null) {
                    System.out.println(classNick + "(" + roomClasses.get(classNick) + ")" + " init successfully...");
                }
            } catch (ClassNotFoundException ex) {
                System.out.println("Class " + roomClasses.get(classNick) + " (" + classNick + ") does not exist!");
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        System.out.println("Room classes were initalised...");
    }

    /**
     * Create room from class nick
     *
     * @param classNick nick of the class of new room
     * @param player owner of new room
     * @return new room based on chosen class nick, null if it cannot be created
     */
    private static Room getRoomByClassName(String classNick, Player player) {
        // Returns null for a nick that is not registered.
        Room room = null;
        if (roomClasses.containsKey(classNick)) {
            Class clazz = null;
            try {
                clazz = Class.forName(Rooms.roomClasses.get(classNick));
            } catch (ClassNotFoundException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            }
            Constructor constructor = null;
            try {
                Class[] types = {String.class, Player.class};
                constructor = clazz.getConstructor(types);
            } catch (NoSuchMethodException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            } catch (SecurityException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            }
            // The nick is passed as the room's name, so rooms built here are grouped under their
            // nick.
            Object[] parameters = {classNick, player};
            try {
                room = (Room) constructor.newInstance(parameters);
            } catch (InstantiationException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalArgumentException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            } catch (InvocationTargetException ex) {
                Logger.getLogger(Rooms.class.getName()).log(Level.SEVERE, null, ex);
            }
        } else {
            System.out.println("Class " + classNick + " does not exist!");
            System.err.println("Class " + classNick + " does not exist!");
        }
        return room;
    }

    /**
     * create new room of given class nick and add it to the player's colony
     * and to all rooms
     *
     * @param roomName class nick of new room
     * @param player owner of new room
     * @return new room
     */
    public static Room addRoom(String roomName, Player player) {
        // roomName must be a registered nick. The room is added both to the owner's colony and to
        // the shared room list.
        Room room = getRoomByClassName(roomName, player);
        player.addColonyRoom(room);
        player.players.rooms.add(room);
        return room;
    }

    /**
     * get room based on line - get the whole room string and parse it
     * to obtain room parameters
     *
     * @param line whitespace separated room's parameters (player classNick sources id)
     * @return room with given parameters
     */
    public static Room getRoomByLine(String line, PlayersAndObjects playerAndObjs) {
        // Expects at least four whitespace-separated tokens: player name, class nick, sources and
        // id. For example, "p1 grass 3 7" gives sources 3 and id 7. The id from the line replaces
        // the counter value assigned by the constructor, except -1 ("no id"), which keeps it. A
        // non-numeric token throws NumberFormatException.
        System.out.println("room_line: " + line);
        line = line.trim();
        String values[] = line.split("\\s+");
        Player player = playerAndObjs.players.get(values[0]);
        Room room = getRoomByClassName(values[1], player);
        room.sources = Integer.parseInt(values[2]);
        int id = Integer.parseInt(values[3]);
        if (id != -1) {
            room.id = id;
        }
        // If the player name is unknown, the room joins no colony but is still added to the shared
        // room list. The id is set first: a colony registers the room's panel under it.
        if (player != null) {
            player.addColonyRoom(room);
        }
        playerAndObjs.rooms.add(room);
        return room;
    }

    /**
     * Finds room in collection of rooms and return its' index
     *
     * @param room room to find
     * @return index of room when found, -1 otherwise
     */
    public int getRoomIndex(Room room) {
        if (rooms.containsKey(room.name)) {
            // This index is the position within the room's own type list, not across all rooms.
            return rooms.get(room.name).roomsOfType.indexOf(room);
        }
        return -1;
    }

    /**
     * Check if room is in the rooms collection
     *
     * @param room room to check
     * @return true if room is included, false otherwise
     */
    public boolean isInRooms(Room room) {
        if (rooms.containsKey(room.name)) {
            return rooms.get(room.name).roomsOfType.contains(room);
        }
        return false;
    }

    /**
     * Add existing room to the rooms collection
     *
     * @param room room to add
     */
    public void addExistingRoom(Room room) {
        if (rooms.containsKey(room.name)) {
            rooms.get(room.name).addRoom(room);
        } else {
            // A type group is created the first time a room of that name is added.
            RoomsType roomType = new RoomsType(room.name);
            roomType.addRoom(room);
            rooms.put(room.name, roomType);
        }
    }

    /**
     * remove chosen room from rooms
     *
     * @param room room to be removed
     */
    public void removeRoom(Room room) {
        if (rooms.containsKey(room.name)) {
            // An emptied group stays in the map, which is why getFirstRoom has to handle a size of
            // 0.
            rooms.get(room.name).roomsOfType.remove(room);
        }
    }

    /**
     * get number of chosen roomName from existing rooms
     *
     * @param roomName
     * @return
     */
    public int getRoomsSize(String roomName) {
        if (rooms.containsKey(roomName)) {
            return rooms.get(roomName).roomsOfType.size();
        }
        return 0;
    }

    /**
     * Returns total number of existing rooms - cycles trough all roomTypes of
     * rooms struct
     *
     * @return number of all rooms of all roomTypes
     */
    public int getAllRoomsSize() {
        int sum = 0;
        for (String name : rooms.keySet()) {
            // Guards against a type being removed between reading the keys and reading its group.
            if (rooms.containsKey(name)) {
                sum += rooms.get(name).roomsOfType.size();
            }
        }
        return sum;
    }

    /**
     * Returns first room of chosen room.name
     *
     * @param roomName name of room type
     * @return first room of the type, null if there is none
     */
    public Room getFirstRoom(String roomName) {
        if (rooms.containsKey(roomName)) {
            if (rooms.get(roomName).roomsOfType.size() > 0) {
                return rooms.get(roomName).roomsOfType.get(0);
            } else {
                System.out.println("rooms.get(roomName).roomsOfType.size() == 0 " + roomName);
            }
        }
        return null;
    }

    /**
     * Returns all rooms of chosen room.name
     *
     * @param roomName name of room (room.name) to return rooms from
     * @return rooms from choosen room type ("grass", "flag"...)
     */
    public List<Room> getAllRoomsOfType(String roomName) {
        if (rooms.containsKey(roomName)) {
            // Returns the group's live synchronized list. Callers that iterate over it must
            // synchronize on the list.
            return rooms.get(roomName).roomsOfType;
        }
        return new ArrayList<Room>();
    }

    /**
     * Returns all rooms
     *
     * @return rooms of all room types
     */
    public List<Room> getAllRooms() {
        // Builds a new list on each call, so later changes to the groups do not show in it.
        List<Room> allRooms = new ArrayList<Room>();
        for (String roomName : rooms.keySet()) {
            allRooms.addAll(rooms.get(roomName).roomsOfType);
        }
        return allRooms;
    }

    /**
     * Room type
     */
    public class RoomsType {

        // list of rooms

        List<Room> roomsOfType = Collections.synchronizedList(new ArrayList<Room>());
        // room type name

        String name;

        /**
         * Room type constructor
         *
         * @param name initial room type name
         */
        public RoomsType(String name) {
            this.name = name;
        }

        public void addRoom(Room room) {
            roomsOfType.add(room);
        }
    }
}
