/*
 * Holds one player's state and draws that player's view of the soil. The state includes owned
 * objects, the selection and numbered groups, GUI panels keyed by name, the visited blocks with
 * their fog, and enemy and colony rooms. paint builds each frame from the blocks around the view
 * centre: blocks go onto the frame and punch holes in a black mask, and fog, tools, panels and the
 * player list go on top. run, reached directly or through call, is the per-tick update. It ticks
 * panels, prunes enemy rooms, ages notification points and drops empty groups. addVisitedSoilBlock
 * grows the explored map and the minimap bounds that setCentreOfTheMap uses.
 */
package minetia;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callable lets run be submitted to an executor; call only delegates to run and returns TRUE.
 */
public class Player implements Serializable, Callable<Boolean> {

    /**
     * Soil whose blocksPositionMap is drawn when GlobalVars.mapShow is set, and from which
     * rectangle selection takes its blocks.
     */
    public Soil ground;

    /**
     * Shared registry: run checks its rooms, paint lists its players and messages, and the spore,
     * grain and egg methods pass lines to its loadObjLine.
     */
    public PlayersAndObjects players;
    boolean trySelectOne = false;
    //*For testing low fps
    public int paintTimeMs = 0;
    /**
     * Timestamps from System.nanoTime taken at the start of paint and near its end, used for
     * paintTimeMs.
     */
    private long paintTimeStart = 0;
    private long paintTimeEnd = 0;



    /*GUIS*/
    public ConcurrentHashMap<String, GUI_BUTT> GUIs = new ConcurrentHashMap<String, GUI_BUTT>();
    /**
     * Panels made by addOrRemoveInfoGUI; each one is also stored in GUIs under its name, and
     * removal takes it out of both.
     */
    public ArrayList<GUI_BUTT> infoGUIs = new ArrayList<GUI_BUTT>();   

    /*controlers*/
    public MouseAndKeysProcessing MOUSEANDKEYS;
    /**
     * View box in world coordinates; paint subtracts box.x and box.y from world positions to get
     * pixel positions on the frame.
     */
    public GUI SCREEN;
    public Point windowPosition = new Point(0, 0);
    /**
     * Pending scroll amounts; paint applies them once through SCREEN.moveObj after the frame is
     * drawn and then resets both to zero.
     */
    public int screenShiftX = 0;
    public int screenShiftY = 0;
    public Tools TOOLS;
    /**
     * Stays true unless the constructor receives the mode "human".
     */
    public boolean automatic = true;
    public String name = "";
    public String nick = "";
    public String type = "";
    public Color color = Color.BLUE;
    public int colonyProgress = 0;
    //*waiting for queen in fortress or next alarm stage switch
    public int alarmStage = 0;
    //all players have own castes but they havent always all attributes
    //When create new class - create new container
    public PlayerCastes castes = new PlayerCastes();

    //ists only visited space...
    public final List<SoilBlock> visitedSoilArray = Collections.synchronizedList(new ArrayList<SoilBlock>());
    /**
     * Keyed by each block's codedPosition; visitedSoilArray gets the same blocks in insertion
     * order, and its size of 1 marks the first recorded block.
     */
    public ConcurrentHashMap<String, SoilBlock> visitedSoilMap = new ConcurrentHashMap<String, SoilBlock>();
    /**
     * Fog value per visited block: 5 when recorded, plus 3 per later visit, and the entry is
     * dropped once it reaches 252. paint overlays black with alpha 255 minus fog, so a new block
     * shows at alpha 250 and a block without an entry gets no overlay.
     */
    public ConcurrentHashMap<SoilBlock,Integer> visitedSoilFog = new ConcurrentHashMap<SoilBlock,Integer>();
    
    //all rooms (garden...,)
    public ConcurrentHashMap<Room, String> enemyRooms = new ConcurrentHashMap<Room, String>();
    
    //*not final what type is visible player... (if blockBox is very large, these lists could be fragmentated because of synchronized(visObject) in paint)
    final List<SoilBlock> visBlocks;
    /**
     * Both lists are cleared and refilled by getBlocksAndObjectsInRectangle on every paint; the
     * object list is read under its own lock.
     */
    final List<Obj> visObjects;
    /**
     * Creatures owned by this player; increaseDecreseCounts changes it under its lock, and
     * setPlayerScreen centres the view on its first element.
     */
    public final List<Obj> objects = Collections.synchronizedList(new ArrayList<Obj>());

    //ists selected objects and situation after mouse rightclick... (creatuer - select, object - attak)
    public ObjsGroupPlayerSelection selObjects = new ObjsGroupPlayerSelection(this);
    public Room selRoom = null;
    public AtomicInteger groupIndex = new AtomicInteger(0);
    //player groups of objects
    public ArrayList<ObjsGroup> groups = new ArrayList<ObjsGroup>();
    public Obj targetObj = null;
    public Obj pendingTargetObj = null;
    //*if is OTHER lay OBJECT on OBJECT, is necessary swipe categories to search list of selected objects...
    public int selObjIndex = 0;
    //two point cordinates of whole lands (for minimap building...) - max cant be get new cordinates from soilBlocks, because is searching by blocks around starting position!
    public Point min = new Point(0, 0);
    /**
     * Bounding box of recorded visited blocks; max lies one blockSize past the furthest block
     * position.
     */
    public Point max = new Point(0, 0);

    //CONTAINER class for all your rooms (gardens,barracks...)
    private Rooms colonyRooms = new Rooms();
    //This class containes creatures of each caste and their constructors and other attributes
    public ColonyCreatures colonyCreatures = new ColonyCreatures();
    /**
     * Each point's time is lowered by one per run, and the point is removed once time is 0 or
     * less.
     */
    public final List<NotificationPoint> notificationPoints = Collections.synchronizedList(new ArrayList<NotificationPoint>());
    public String mode = "pc";

    /**
     * nick starts equal to name and SCREEN starts 800 by 600; mode must not be null, since equals
     * is called on it.
     */
    public Player(PlayersAndObjects pl, Soil s, String name, Color col, String mode) {
        this.visObjects = Collections.synchronizedList(new ArrayList<Obj>());
        this.visBlocks = Collections.synchronizedList(new ArrayList<SoilBlock>());
        this.players = pl;
        this.ground = s;
        this.name = name;
        this.nick = name;
        this.color = col;
        this.TOOLS = new Tools(s, this);
        this.SCREEN = new GUI(800, 600);
        this.MOUSEANDKEYS = new MouseAndKeysProcessing(this);
        this.mode = mode;
        if (mode.equals("human")) {
            this.automatic = false;
        }

    }

    /**
     * Centres the view on the first owned object, leaving it unchanged when there are none. An
     * object at (1000, 700) with an 800 by 600 box gives box.x 600 and box.y 400.
     */
    public void setPlayerScreen() {
        //set screen...
        if (this.objects.size() > 0) {
            this.SCREEN.box.x = this.objects.get(0).positionBlock.position.x - Math.round(this.SCREEN.box.width / 2);
            this.SCREEN.box.y = this.objects.get(0).positionBlock.position.y - Math.round(this.SCREEN.box.height / 2);
        }
    }

    /**
     * Resets mouseOnGui on every panel, active or not, then lets each active panel under p handle
     * the hover. Unlike clickonGUIs it does not stop at the first hit, and it returns true if any
     * panel was hit.
     */
    public boolean preselectGUIs(Point p) {
        boolean guiPreselected = false;
        for (GUI_BUTT gui : this.GUIs.values()) {

            gui.mouseOnGui = false;
            if (gui.active && gui.isOnGUI(p)) {
                gui.selectOnGUIbutton(p);
                guiPreselected = true;
            }


        }
        return guiPreselected;
    }

    public void setCentreOfTheMap() {
        // Meaningful only after addVisitedSoilBlock has set min and max; before that both are (0,
        // 0) and the view centres on the origin.
        int width = this.max.x - this.min.x;
        int height = this.max.y - this.min.y;
        // The view is centred on the midpoint of the known land: min.x 100 and max.x 500 give 300,
        // and an 800 wide screen then starts at x -100.
        SCREEN.box.x = min.x + Math.round(width / 2) - Math.round(SCREEN.box.width / 2);
        SCREEN.box.y = min.y + Math.round(height / 2) - Math.round(SCREEN.box.height / 2);
    }

    /**
     * Minimap is always added; edit mode adds the editor bars and sets the right tool to
     * deleteObjects, otherwise the game speed panel. Panels are keyed by name, so a repeat call
     * replaces them.
     */
    public void setControlGUIs() {
        this.GUIs.put("Minimap", new GUI_BUTT_PanelMinimap(200, 200, "Minimap", this));

        if (GlobalVars.editMode) {
            this.TOOLS.activeToolLeft = null;
            this.TOOLS.selectRightTool("deleteObjects");
            this.GUIs.put("EditorMainBar", new GUI_BUTT_PanelEditorMain(400, 400, "EditorMainBar"));
            this.GUIs.put("EditorPlayersBar", new GUI_BUTT_PanelEditorPlayers(400, 400, "EditorPlayersBar", this));

        } else {
            //other object can remove and select player...
            this.GUIs.put("GameSpeed", new GUI_BUTT_PanelGameSpeed(200, 200, "GameSpeed", this));
        }
    }

    public void tryToSelectObj(Obj obj) {
        // Ownership is compared by player name, not identity, and dead objects are never selected.
        if (obj.opar.live && obj.player.name.equals(this.name)) {
            this.selObjects.addObject(obj);
        }

    }


    /*GROUPS*/
    public void tryToSelectGroup(int grSel) {
        // grSel is 1-based, so 1 picks groups.get(0). A value of 0 or beyond the group count
        // changes nothing and keeps the current selection. A valid value clears the selection
        // first, then re-adds members, skipping dead ones.
        if (grSel > 0 && this.groups.size() >= grSel) {
            this.selObjects.removeSelectedObjects();
            ObjsGroup g = this.groups.get(grSel - 1);
            for (Obj o : g.objects) {
                tryToSelectObj(o);
            }
        }

    }

    public void addGroupFromSelection() {
        // The group's ID doubles as its GUIs key, which lets run remove the group panel once the
        // group becomes empty.
        ObjsGroup g = new ObjsGroup(this.selObjects.objects, this);

        this.groups.add(g);
        String name = GlobalVars.getUniqueIdentificator();

        g.ID = name;
        System.out.println("player group was set... " + g.ID);
        GUI_BUTT_PanelGroup panelGroup = new GUI_BUTT_PanelGroup(g.ID, g, this);
        this.GUIs.put(g.ID, panelGroup);
    }

    /*SELECTING OBJECTS...*/
    public void tryToDeselectedObj(Obj obj) {
        this.selObjects.removeObject(obj);
    }

    public void setRoomByTargetBlock(SoilBlock targetBlock, Obj o) {
    }

    public void increaseDecreseCounts(String name, Obj o, boolean add) {
        // Both directions run under the objects lock, so the object list and the caste registry
        // change together for any code that also locks objects. The name is used only when adding.
        synchronized (this.objects) {
            if (add) {
                this.objects.add(o);
                this.colonyCreatures.addCreature(name, o);
            } else {
                this.colonyCreatures.removeCreature(o);
                tryToDeselectedObj(o);
                this.objects.remove(o);
            }

        }


    }

    public void select(Rectangle mouseRect) {

        // A zero-width rectangle, such as a plain click, selects nothing; height is not checked.
        // Each live own object in the covered blocks tests itself against the rectangle.
        if (mouseRect.width != 0) {
            ArrayList<SoilBlock> blocks = ground.getBlocksInRectangle(mouseRect);
            for (SoilBlock sb : blocks) {
                if (sb.objects.size() > 0) {
                    for (Obj o : sb.objects) {
                        //During defining rectangle area might protect object...it is not kinetic...
                        if (o.opar.live && o.player.name.equals(this.name)) {
                            //mouse Obj Selection
                            o.testMouseSelectionInsideRect(mouseRect);
                        }
                    }

                }

            }
        }

    }

    /*DEFINING ACTION YOU HAVE DONE...*/
    public boolean clickonGUIs(Point p, boolean left) {

        // Stops at the first active panel containing p. ConcurrentHashMap iteration order is
        // unspecified, so when panels overlap, which one gets the click does not follow insertion
        // order.
        boolean guiClicked = false;
        for (GUI_BUTT gui : this.GUIs.values()) {
            if (gui.active && gui.isOnGUI(p)) {
                guiClicked = true;
                gui.clickOnGUIbutton(p, left);
                return guiClicked;
            }


        }
        return guiClicked;
    }

    /*PICTURES*/
    public void paintScreenObjs(Graphics2D g2) {
    }

    /**
     * Draws in this order: blocks with the mask, objects, the mask itself, tools, fog, panels,
     * drag box and rooms, then the player list and messages. Later layers cover earlier ones.
     */
    public void paint(Graphics2D g2) {

        //*for testing low fps
        this.paintTimeStart = System.nanoTime();


        // Copies the view box once per frame so every layer uses the same position, even though
        // SCREEN itself is moved later in this method.
        GUI fixedSCREEN = new GUI(SCREEN.box.width, SCREEN.box.height);
        fixedSCREEN.box.x = SCREEN.box.x;
        fixedSCREEN.box.y = SCREEN.box.y;

        // Screen-sized ARGB mask filled black; drawPlayerBlock clears a hole over each drawn
        // block, and the mask is then drawn over g2 to hide everything outside those blocks.
        BufferedImage mask = new BufferedImage(fixedSCREEN.box.width, fixedSCREEN.box.height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D gMask = mask.createGraphics();
        if (GlobalVars.getAntialiasing()) {
            gMask.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
        }
        //Paint map
        gMask.setColor(Color.BLACK);
        gMask.fillRect(0, 0, fixedSCREEN.box.width, fixedSCREEN.box.height);

        // mapShow shows the whole soil; otherwise only blocks this player has recorded as visited
        // are drawn.
        if (GlobalVars.mapShow) {

            this.getBlocksAndObjectsInRectangle(this.ground.blocksPositionMap, fixedSCREEN, visBlocks, visObjects, g2, gMask);

        } else {
            this.getBlocksAndObjectsInRectangle(this.visitedSoilMap, fixedSCREEN, visBlocks, visObjects, g2, gMask);
        }



        /*SOIL IMAGE IS AWAYS THE SAME... BUT THE FOG AWAILS WITH TIME*/

        // paint Creatures

        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f);
        // drawPlayerBlock leaves the mask composite set to CLEAR; without resetting to SRC_OVER,
        // the own objects and selected blocks drawn next would erase the mask instead of drawing
        // on it.
        gMask.setComposite(ac);

        //paint selected bloks
        if (!GlobalVars.hideGuis) {
            TOOLS.paintSelectedBlocks(gMask, fixedSCREEN);
        }
        // Own objects go onto the mask and stay visible over black areas. Other players' objects
        // go onto g2 under the mask, so they show only where a drawn block cleared it.
        synchronized (visObjects) {
            for (Obj o : visObjects) {

                if (o != null) {
                    if (o.player.equals(this)) {
                        o.paint(gMask, this);
                    } else {
                        o.paint(g2, this);
                    }
                }
            }
        }


        // Drawn at (0, 0) because the mask has the same size as the view box.
        g2.drawImage(mask, 0, 0, null);

        //TOOLS
        if ((!GlobalVars.PAUSE || GlobalVars.editMode) && !GlobalVars.hideGuis) {
            // Tools are drawn after the mask so it cannot hide them.
            TOOLS.paint(g2, MOUSEANDKEYS.mousePointStart, fixedSCREEN);
        }
        
        
        //paint background on not visible blocks
        if (!GlobalVars.mapShow){
            // Fog 5 gives alpha 250, almost black, and fog 100 gives 155. The clamp to 255 keeps
            // the alpha from going negative, which Color rejects with an IllegalArgumentException.
            for (SoilBlock sb : visBlocks) {
                Integer fog = visitedSoilFog.get(sb);
                if (fog!=null){
                    if (fog>255) fog=255;
                    Color bgColor = new Color(0, 0, 0, 255-fog);
                    g2.setColor(bgColor);
                    g2.fillRect(sb.position.x - GlobalVars.blockSizeHalf - fixedSCREEN.box.x, sb.position.y - GlobalVars.blockSizeHalf - fixedSCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
                }
            }
        }

        if (!GlobalVars.hideGuis) {

            //paint buttons of the players panel
            for (GUI_BUTT gui : this.GUIs.values()) {
                if (gui.active) {
                    gui.paint(g2);
                }
            }
        }

        // MOUSE SELECTION, PATHS,....
        if (!GlobalVars.PAUSE || GlobalVars.editMode) {
            if (MOUSEANDKEYS.dragBox != null) {
                // Blue outline, then a fill of the same box with alpha 50 so what lies beneath
                // stays visible.
                Color c = new Color(0, 0, 255, 50);
                g2.setColor(Color.blue);
                g2.drawRect(MOUSEANDKEYS.dragBox.x - fixedSCREEN.box.x, MOUSEANDKEYS.dragBox.y - fixedSCREEN.box.y, MOUSEANDKEYS.dragBox.width, MOUSEANDKEYS.dragBox.height);
                g2.setColor(c);
                g2.fillRect(MOUSEANDKEYS.dragBox.x - fixedSCREEN.box.x, MOUSEANDKEYS.dragBox.y - fixedSCREEN.box.y, MOUSEANDKEYS.dragBox.width, MOUSEANDKEYS.dragBox.height);
            }

            // Room outlines are drawn only while GlobalVars.isBoxShown() is true.
            if (GlobalVars.isBoxShown()) {
                for (Room r : this.colonyRooms.getAllRooms()) {
                    r.paintRoom(g2, this);
                }

            }

            //*for testing low fps
            this.paintTimeEnd = System.nanoTime();
            // 16,000,000 ns gives 16. It is updated only when not paused, or in edit mode.
            this.paintTimeMs = (int) (paintTimeEnd - paintTimeStart) / 1000000;

            // The scroll is applied after this frame is drawn, so it shows from the next frame on.
            if (screenShiftX != 0 || screenShiftY != 0) {
                SCREEN.moveObj(screenShiftX, screenShiftY);
                screenShiftX = 0;
                screenShiftY = 0;
            }

        }
        if (!GlobalVars.hideGuis) {
            if (players != null) {
                int xPos = 50;
                int yPos = 20;
                int index = 0;
                // index counts only the rows drawn, so rows stay 25 pixels apart with no gap where
                // "env" is skipped outside edit mode. The first row is at y 45, with its colour
                // square at x 40 to 45.
                for (Player p : this.players.players.values()) {

                    if (GlobalVars.editMode) {
                        index++;
                        g2.setColor(p.color);
                        g2.fillRect(xPos - 10, (index * 25) + yPos - 5, 5, 5);
                        g2.drawString(p.type + " " + p.nick + " (" + p.objects.size() + ") AI " + p.automatic + " " +p.mode, xPos, (index * 25) + yPos);
                    } else {
                        if (!p.name.equals("env")) {
                            index++;
                            g2.setColor(p.color);
                            g2.fillRect(xPos - 10, (index * 25) + yPos - 5, 5, 5);
                            g2.drawString(p.type + " " + p.nick + " (" + p.objects.size() + ") AI " + p.automatic + " " +p.mode, xPos, (index * 25) + yPos);
                        }

                    }

                }
                // Messages start 25 below the last row and step 15: with two rows, yPos becomes 20
                // + 50 + 25 = 95, so the first message is at y 110.
                if (this.players.messages.size() > 0) {
                    yPos = yPos + index * 25 + 25;
                    g2.setColor(Color.WHITE);
                    for (String s : this.players.messages) {
                        yPos += 15;
                        g2.drawString(s, 50, yPos);
                    }
                }
            }
        }
    }

    /*DEFINING ACTION YOU HAVE DONE...*/
    public void getSpore(SoilBlock sb) {
        // Builds a line of type, block x and y, 0 and the owner "env", and passes it to
        // loadObjLine with this player's soil; getGrain and getParasiteEgg do the same with their
        // own type word.
        String line = "spore "+sb.position.x + " " + sb.position.y + " 0 env";
        this.players.loadObjLine(line, this.ground);

    }

    public void getGrain(SoilBlock sb) {
        String line = "grain "+sb.position.x + " " + sb.position.y + " 0 env";
        this.players.loadObjLine(line, this.ground);

    }
    
    public void getParasiteEgg(SoilBlock sb) {
        String line = "parasiteEgg "+sb.position.x + " " + sb.position.y + " 0 env";
        this.players.loadObjLine(line, this.ground);

    }
    /******************************NOTIFICATION POINT****************************************/

    public void processNotificationPoint(NotificationPoint np) {

    }

    /*CICLES*/
    public void run() {
        // Panels are ticked first, before rooms, notification points, groups and selection.
        for (GUI_BUTT gui : this.GUIs.values()) {
            gui.run();
        }

        /*Rooms for enemy...*/
        for (Room r : this.enemyRooms.keySet()) {
            //try to remove room from enemy lands
            if (!this.players.rooms.contains(r)) {
                this.enemyRooms.remove(r);
                break;
            }
            if (r == null) {
                this.enemyRooms.remove(r);
                break;
            }
            if (r.player != null) {

                if (r.player.name.equals(this.name)) {
                    this.enemyRooms.remove(r);
                    break;
                }
            }

        }
        
        // Expired points are collected while iterating under the list lock and removed afterwards,
        // since removing inside the loop would break the iteration. A point is processed before
        // its time drops, so time 1 is processed once.
        ArrayList<NotificationPoint> itemsToRemove = new ArrayList<NotificationPoint>();
        synchronized (this.notificationPoints) {
            for (NotificationPoint np : this.notificationPoints) {
                this.processNotificationPoint(np);
                np.time--;
                if (np.time <= 0) {
                    itemsToRemove.add(np);
                }
            }
        }
        this.notificationPoints.removeAll(itemsToRemove);
        // Non-empty groups run; empty ones are collected, their panel is taken out of GUIs by ID,
        // and they are removed after the loop.
        ArrayList<ObjsGroup> gToRemove = new ArrayList<ObjsGroup>();
        for (ObjsGroup g : this.groups) {
            if (!g.objects.isEmpty()) {
                g.run();
            } else {
                System.out.println("try to Remove group " + g.ID);
                if (GUIs.containsKey(g.ID)) {
                    System.out.println("Remove group " + g.ID);
                    GUIs.remove(g.ID);
                }
                gToRemove.add(g);
            }
        }
        this.groups.removeAll(gToRemove);
        
        //Observable must notificate
        this.selObjects.run();

    }

    @Override
    public Boolean call() throws Exception {
        this.run();
        return Boolean.TRUE;
    }

    /**
     * Finds the block x and y block steps from bc, looked up by its "x:y" key. If absent, nothing
     * is drawn and the mask stays black there. If present, its objects and the block are recorded,
     * it is painted on g2, and a blockSize square centred on its position is cleared in the mask.
     */
    private void drawPlayerBlock(ConcurrentHashMap<String, SoilBlock> map, List<SoilBlock> shownBlocks, List<Obj> shownObjects, Point bc, int x, int y, Graphics2D g2, Graphics2D gmask, GUI screen) {

        Point nbc = Soil.getBlockPosition(bc, x, y, 0, false);
        SoilBlock sb = map.get(nbc.x + ":" + nbc.y);
        if (sb != null) {
            
            if (sb.objects.size() > 0) {
                shownObjects.addAll(sb.objects);
            }
            shownBlocks.add(sb);
            sb.paint(g2, this);
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.CLEAR, 1f);
            //clear the mask over the painted block
            gmask.setComposite(ac);
            gmask.fillRect(sb.position.x - GlobalVars.blockSizeHalf - screen.box.x, sb.position.y - GlobalVars.blockSizeHalf - screen.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
        }



    }

    public void getBlocksAndObjectsInRectangle(ConcurrentHashMap<String, SoilBlock> map, GUI screen, List<SoilBlock> shownBlocks, List<Obj> shownObjects, Graphics2D g2, Graphics2D mask) {
        // Clearing first means the lists hold only what this frame drew.
        shownBlocks.clear();
        shownObjects.clear();

        int width = screen.box.width / 2;
        int height = screen.box.height / 2;

        // bc is the block containing the view's centre point; blocks are reached as offsets from
        // it.
        Point bc = Soil.positionToBlockCentre(new Point(screen.box.x + width, screen.box.y + height));

        // Half the view size in blocks, plus one for partial blocks at the edges. An 800 by 600
        // view with blockSize 40 gives 11 and 8, covering offsets -11 to 11 by -8 to 8, or 23 by
        // 17 blocks.
        int widtCount = width / GlobalVars.blockSize + 1;
        int heightCount = height / GlobalVars.blockSize + 1;

        //walk blocks outward from the screen centre in all four quadrants
        for (int x = 0; x <= widtCount; x++) {

            for (int y = 0; y <= heightCount; y++) {

                // The branches visit each offset once: the centre alone, cells on an axis with
                // their one mirror, and all other cells in all four quadrants.
                if (x == 0 && y == 0) {
                    drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, y, g2, mask, screen);
                } else {
                    boolean zero = false;
                    if (x == 0) {
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, y, g2, mask, screen);
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, -y, g2, mask, screen);
                        zero = true;
                    }

                    if (y == 0) {
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, y, g2, mask, screen);
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, -x, y, g2, mask, screen);
                        zero = true;

                    }

                    if (zero == false) {
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, y, g2, mask, screen);
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, -x, y, g2, mask, screen);
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, x, -y, g2, mask, screen);
                        drawPlayerBlock(map, shownBlocks, shownObjects, bc, -x, -y, g2, mask, screen);
                    }
                }
            }
        }


    }

    public void addVisitedSoilBlocks(List<SoilBlock> blocks) {
        // Iterates under the passed list's lock, so a synchronizedList caller gets a consistent
        // pass.
        synchronized (blocks) {
            for (SoilBlock sb : blocks) {
                addVisitedSoilBlock(sb);

            }
        }
    }
    public void newVisitedSoilBlock(SoilBlock sb){
    }

    /**
     * Runs in this order: enemy-room check, fog aging, dig-list pruning, then recording the block
     * and growing the bounds if it was not yet visited.
     */
    public void addVisitedSoilBlock(SoilBlock sb) {

        /*for rooms...*/
        RoomsSearching(sb);
        // Fog runs 5, 8, 11 and so on up to 251, then 254; the next visit removes the entry. A
        // block already in visitedSoilMap is never recorded again, so a removed entry does not
        // come back.
        Integer fog = visitedSoilFog.get(sb);
        if (fog!=null){
            if (fog<252){
                visitedSoilFog.put(sb, fog + 3);
            }
            else{
                visitedSoilFog.remove(sb);
            }
            
        }
            
        

        // A block is dropped from both dig lists when it is inactive or rock.
        if (this.TOOLS.toDigPrivate.containsKey(sb)) {
            if (sb.active == false) {
                this.TOOLS.toDigPrivate.remove(sb);
            }
            if (sb.rock == true) {
                this.TOOLS.toDigPrivate.remove(sb);
            }
            
        }
        if (this.TOOLS.toDigGlobal.containsKey(sb)) {
            if (sb.active == false) {
                this.TOOLS.toDigGlobal.remove(sb);
            }
            if (sb.rock == true) {
                this.TOOLS.toDigGlobal.remove(sb);
            }
            
        }

        if (!this.visitedSoilMap.containsKey(sb.codedPosition)) {
            //for MAP
            
            if (GlobalVars.editMode) {
                this.visitedSoilMap.put(sb.codedPosition, sb);
                this.visitedSoilArray.add(sb);
                this.visitedSoilFog.put(sb, 5);
                
            } else {
                // Outside edit mode an inactive block is always recorded. An active block is
                // recorded only if a neighbour is inactive and already recorded, so active blocks
                // appear only along the explored inactive area. Edit mode records every block and
                // skips newVisitedSoilBlock.
                if (sb.active) {
                    boolean foundFreeBlock = false;
                    for (SoilBlock n : sb.neighbors) {
                        if (n != null) {
                            if (n.active == false) {
                                if (this.visitedSoilMap.containsKey(n.codedPosition)) {
                                    foundFreeBlock = true;
                                    break;
                                }
                            }
                        }
                    }
                    if (foundFreeBlock == true) {
                        this.visitedSoilMap.put(sb.codedPosition, sb);
                        this.visitedSoilArray.add(sb);
                        this.visitedSoilFog.put(sb, 5);
                        this.newVisitedSoilBlock(sb);
                    }
                }
                else{
                    this.visitedSoilMap.put(sb.codedPosition, sb);
                    this.visitedSoilArray.add(sb);
                    this.visitedSoilFog.put(sb, 5);
                    this.newVisitedSoilBlock(sb);
                }
            }
            
            //defining max positions for MINIMAP, from recorded blocks only
            if (!this.visitedSoilMap.containsKey(sb.codedPosition)) {
                return;
            }
            // The first recorded block resets the bounds instead of growing them from (0, 0),
            // which would pull them to the origin. A first block at (400, 200) with blockSize 40
            // gives min (400, 200) and max (440, 240).
            if (this.visitedSoilArray.size() == 1) {
                this.min.x = sb.position.x;
                this.min.y = sb.position.y;
                this.max.x = sb.position.x + GlobalVars.blockSize;
                this.max.y = sb.position.y + GlobalVars.blockSize;
            } else {
                if (this.min.x > sb.position.x) {
                    this.min.x = sb.position.x;
                }
                if (this.min.y > sb.position.y) {
                    this.min.y = sb.position.y;
                }
                if (this.max.x < sb.position.x + GlobalVars.blockSize) {
                    this.max.x = sb.position.x + GlobalVars.blockSize;
                }
                if (this.max.y < sb.position.y + GlobalVars.blockSize) {
                    this.max.y = sb.position.y + GlobalVars.blockSize;
                }
            }
        }





    }

    /**
     * Rooms owned by another player, compared by name, are stored with that owner's name on first
     * sight; run removes them later when they disappear or change to this player.
     */
    public void RoomsSearching(SoilBlock sb) {
        if (sb.room != null) {
            if (sb.room.player != null) {

                if (!sb.room.player.name.equals(this.name)) {

                    if (!this.enemyRooms.containsKey(sb.room)) {

                        this.enemyRooms.put(sb.room, sb.room.player.name);
                        System.out.println("Enemy garden found!!! " + sb.room.player.name);

                    }
                }
            }
        }

    }

    public void showPlayerOverview() {
    }

    /**
     * Toggles the command line and does nothing while paused. Opening creates a fresh "cmd" panel
     * and closing removes it.
     */
    public void runCommandLine() {
        if (!GlobalVars.PAUSE) {
            if (this.MOUSEANDKEYS.cmdLine) {
                MOUSEANDKEYS.cmdLine = false;

                if (this.GUIs.containsKey("cmd")) {
                    this.GUIs.remove("cmd");
                }

            } else {
                MOUSEANDKEYS.cmdLine = true;
                this.GUIs.put("cmd", new GUI_BUTT_PanelInfoBar(200, 200, "cmd", this));
            }
        }
    }

    /**
     * Linear search by room name over a map with unspecified order, so of rooms sharing a name any
     * one may be returned; null when none match.
     */
    public Room getEnemyRoomByName(String roomName) {
        for (Room r : this.enemyRooms.keySet()) {
            if (r.name.equals(roomName)) {
                return r;
            }
        }
        return null;
    }

    /*TYPE OF PLAYER EFFECT*/
    public void playerEffect(Obj o) {
        //base player has no effect
    }

    /*INFO SENT TO ALL ABSTRACT PLAYERS*/
    public void addOrRemoveInfoGUI(boolean add, String guiName, String text, String imgPath, int priority) {
        // Adding is skipped if any panel, not only an info panel, already uses guiName. Removal
        // takes the panel from GUIs and uses the returned panel to remove it from infoGUIs.
        if (add == true) {
            //is not created yet
            if (this.GUIs.containsKey(guiName) == false) {
                GUI_BUTT_PanelInfo infoGUI = new GUI_BUTT_PanelInfo(guiName, this, text, imgPath, priority);
                this.infoGUIs.add(infoGUI);
                this.GUIs.put(guiName, infoGUI);
            }
        } else {
            if (this.GUIs.containsKey(guiName)) {
                this.infoGUIs.remove(this.GUIs.remove(guiName));
                System.out.println("remove InfoGUI  " + guiName);
            }
        }
    }

    public void addColonyRoom(Room r) {
        this.colonyRooms.addExistingRoom(r);
    }

    public void removeColonyRoom(Room r) {
        // Clears the room's selectedAction before removing it from the colony rooms.
        r.selectedAction = "";
        this.colonyRooms.removeRoom(r);
    }

    public int getTotalSizeOfRooms(String roomName) {
        int blockSum = 0;
        List<Room> gardens = this.colonyRooms.getAllRoomsOfType(roomName);
        // Sums the sizes under the lock of the list returned for roomName.
        synchronized (gardens) {
            for (Room r : gardens) {
                blockSum += r.getSize();
            }
        }
        return blockSum;
    }
    
    /*for check so many chambers*/
    public int getNumberOfAllRooms() {
        return this.colonyRooms.getAllRooms().size();
    }
    public int getNumberOfRooms(String roomName) {
        return this.colonyRooms.getRoomsSize(roomName);
    }

    public Room getFirstRoom(String roomName) {
        return this.colonyRooms.getFirstRoom(roomName);
    }

    public Room getFirstColonyRoom() {
        // Returns the first colony room, or null when there are none.
        if (this.colonyRooms.getAllRoomsSize() > 0) {
            return this.colonyRooms.getAllRooms().get(0);
        }
        return null;
    }

    public List<Room> getRooms(String roomName) {
        return this.colonyRooms.getAllRoomsOfType(roomName);
    }

    public int getRoomIndex(Room r) {
        return this.colonyRooms.getRoomIndex(r);
    }

    public int getPopulationSize() {
        return this.objects.size();
    }
    
    public int getCastSize(String cName){
        return this.colonyCreatures.getCreaturesSize(cName);
    }

    public boolean getRoomNotification(Room room){
        //**if player need room, this could change the type of tools....
        return false;
    }
    
    public void transformation(String trName,Room room){
    }
    
    public void gameOver(boolean win){
        
        // Panels are keyed "Win" and "Lose", so calls with both outcomes leave both panels in
        // GUIs.
        if (win){
            this.GUIs.put("Win", new GUI_BUTT_MenuGameOver(300,200,"Win", true, true, this));
        } else {
            this.GUIs.put("Lose", new GUI_BUTT_MenuGameOver(300,200,"Lose", false, true, this));
        }
    }

}
