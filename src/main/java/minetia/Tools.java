/*
 * Holds the game's mouse tools and the shared sets of blocks marked for digging or congesting, and
 * turns clicks into changes to the soil map and its objects. The constructor registers four tools
 * by name, and selectLeftTool, selectRightTool and selectSkillToUseTool put them into the left and
 * right slots. Each frame, paint calls process and then paint on each active tool. applyActiveTool
 * sends a click to the tool for the matching button. The inner tool classes read and write the
 * enclosing player, the ground and the four marker maps, so they are built through a Tools
 * instance.
 */
package minetia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

public class Tools {

    /**
     * Keyed by each tool's own name, so the strings given to selectLeftTool and selectRightTool
     * must match the names set in the constructor.
     */
    public java.util.Map<String, Tool> tools = new HashMap<>();
    public Tool activeToolLeft;
    public Tool activeToolRight;
    public Soil ground;
    public Player player;
    /**
     * These four concurrent maps serve as sets of blocks. Only their keys are read here, for
     * painting and for ctrl clearing, and only toDigGlobal is filled in this class.
     */
    public ConcurrentHashMap<SoilBlock, Boolean> toDigGlobal = new ConcurrentHashMap<>();
    public ConcurrentHashMap<SoilBlock, Boolean> toCongestGlobal = new ConcurrentHashMap<>();
    public ConcurrentHashMap<SoilBlock, Boolean> toDigPrivate = new ConcurrentHashMap<>();
    public ConcurrentHashMap<SoilBlock, Boolean> toCongestPrivate = new ConcurrentHashMap<>();

    public Tools(Soil ground, Player player) {
        this.ground = ground;
        this.player = player;
        // The dig cursor is limited to radii 30 to 125, and it starts at 30 + (125 - 30) / 4 = 30
        // + 23 = 53 with integer division.
        Tool t = new ToolDigAndFortify(ground, "dig", 30, 125);
        tools.put(t.name, t);
        t = new ToolUseSkill(ground, "useSkill", 10);
        tools.put(t.name, t);
        t = new ToolObjects(ground, "objects", 10);
        tools.put(t.name, t);
        t = new ToolDeleteObjectAndSoil(ground, "deleteObjects", 10);
        tools.put(t.name, t);

    }

    public void applyActiveTool(Point mousePos, boolean isLeftButtClick) {
        // Clicks act while the game runs, or while it is paused in edit mode. With PAUSE on and
        // editMode off, nothing happens.
        if (GlobalVars.PAUSE && GlobalVars.editMode || !GlobalVars.PAUSE) {
            if (ground != null) {
                if (activeToolLeft != null && isLeftButtClick) {
                    activeToolLeft.applyTool(mousePos);
                }
                if (activeToolRight != null && !isLeftButtClick) {
                    // A right click reaches the right tool only when the player has no objects
                    // selected. paint uses the same test, so the cursor is shown only when the
                    // click would act.
                    if (player.selObjects.objects.isEmpty()) {
                        activeToolRight.applyTool(mousePos);
                    }
                }
            }
        }
    }

    public void paintSelectedBlocks(Graphics2D g2, GUI SCREEN) {
        //paint toDig
        if (toDigGlobal.size() > 0) {
            for (SoilBlock sb : toDigGlobal.keySet()) {
                g2.setColor(new Color(100, 100, 100, 250));
                // Block positions are centres in world coordinates. Subtracting half a block gives
                // the top-left corner, and subtracting SCREEN.box gives screen coordinates.
                // Example: a block size of 20, centre (110,50) and box at (100,0) draw a 20-wide
                // square at (0,40).
                g2.drawRect(sb.position.x - GlobalVars.blockSizeHalf - SCREEN.box.x, sb.position.y - GlobalVars.blockSizeHalf - SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
            }
        }
        if (toCongestGlobal.size() > 0) {
            for (SoilBlock sb : toCongestGlobal.keySet()) {
                // Global congest marks are orange, private dig marks green and private congest
                // marks red, while global dig marks are grey. All are nearly opaque.
                g2.setColor(new Color(255, 94, 0, 250));
                g2.drawRect(sb.position.x - GlobalVars.blockSizeHalf - SCREEN.box.x, sb.position.y - GlobalVars.blockSizeHalf - SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
            }
        }

        if (toDigPrivate.size() > 0) {
            for (SoilBlock sb : toDigPrivate.keySet()) {
                g2.setColor(new Color(0, 255, 0, 250));
                g2.drawRect(sb.position.x - GlobalVars.blockSizeHalf - SCREEN.box.x, sb.position.y - GlobalVars.blockSizeHalf - SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
            }
        }

        if (toCongestPrivate.size() > 0) {
            for (SoilBlock sb : toCongestPrivate.keySet()) {
                g2.setColor(new Color(255, 0, 0, 250));
                g2.drawRect(sb.position.x - GlobalVars.blockSizeHalf - SCREEN.box.x, sb.position.y - GlobalVars.blockSizeHalf - SCREEN.box.y, GlobalVars.blockSize, GlobalVars.blockSize);
            }
        }

    }

    public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
        if (activeToolLeft != null) {
            // process runs before paint because it sets allowed and centroid, which paint reads.
            // Swapping the two calls would draw the cursor with the previous frame's state.
            activeToolLeft.process(mousePos);
            activeToolLeft.paint(g2, mousePos, SCREEN);
        }
        if (activeToolRight != null) {
            //the right tool is only painted while no objects are selected
            if (player.selObjects.objects.isEmpty()) {
                activeToolRight.process(mousePos);
                activeToolRight.paint(g2, mousePos, SCREEN);
            }
        }
    }

    public void selectSkillToUseTool(String skillName) {
        // The cast holds because the constructor registers a ToolUseSkill under "useSkill". The
        // selection's current skill is released before the new name is set and the tool takes the
        // left slot.
        ToolUseSkill us = (ToolUseSkill) tools.get("useSkill");
        us.resetActualSkill();
        us.skillName = skillName;
        activeToolLeft = us;
    }

    public void selectSkillToReset(String skillName) {
        // Only forwards to the selected objects and prints the name; no state in Tools changes.
        player.selObjects.tryToResetSkill(skillName);
        System.out.print("selectSkillToReset " + skillName);
    }

    public void selectLeftTool(String toolName) {
        // An unknown name leaves the slot null, which turns the left tool off in both paint and
        // applyActiveTool.
        activeToolLeft = tools.get(toolName);
        if (activeToolLeft != null) {
            System.out.print(activeToolLeft.name + " tool was selected...");
        } else {
            System.out.print(" No such a toolnamed: " + toolName);
        }
    }

    public void selectRightTool(String toolName) {
        // As for the left slot, an unknown name empties the right slot.
        activeToolRight = tools.get(toolName);
        if (activeToolRight != null) {
            System.out.print(activeToolRight.name + " tool was selected...");
        } else {
            System.out.print(" No such a toolnamed: " + toolName);
        }
    }

    /**
     * Base tool: a cursor disc of radius circle at the mouse, in fillColor when allowed and in
     * fillColorNotAllowed otherwise. applyTool does nothing here, so each subclass supplies the
     * action.
     */
    public class Tool {

        String name = "";
        /**
         * Empty by default. ToolObjects reads it as a command line.
         */
        String script = "";
        int circle = 10;
        Color fillColor = new Color(0, 255, 0, 100);
        Color fillColorNotAllowed = new Color(255, 0, 0, 50);
        Soil ground;
        /**
         * The block under the cursor as found by the last process call, or null.
         */
        SoilBlock centroid;
        boolean allowed = false;

        public Tool(Soil ground, String name, int cursorSize) {
            this.ground = ground;
            this.name = name;
            this.circle = cursorSize;
        }

        public void setCursorSize(int cursorSize) {
            circle = cursorSize;
        }

        public boolean process(Point mousePos) {
            // Only an inactive block sets allowed to true, and no block sets it to false. An
            // active block leaves allowed as the previous call set it.
            centroid = ground.getBlockByPos(mousePos);
            if (centroid != null) {
                if (!centroid.active) {
                    allowed = true;     //allow to paint EDDIT TOOL CURSOR
                }
            } else {
                allowed = false;
            }
            return allowed;
        }

        public void applyTool(Point mousePos) {
        }

        public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
            if (allowed) {
                g2.setColor(fillColor);
                // The bounding box starts circle pixels up and left of the cursor in screen
                // coordinates and is 2 * circle wide, so the disc is centred on the cursor.
                // Example: circle 10 gives a 20-pixel disc.
                g2.fillOval(mousePos.x - SCREEN.box.x - circle, mousePos.y - SCREEN.box.y - circle, circle + circle, circle + circle);
            } else {
                g2.setColor(fillColorNotAllowed);
                g2.fillOval(mousePos.x - SCREEN.box.x - circle, mousePos.y - SCREEN.box.y - circle, circle + circle, circle + circle);
            }
        }
    }

    public class ToolDigAndFortify extends Tool {

        int maxSize = 60;
        int minSize = 15;

        public ToolDigAndFortify(Soil ground, String name, int minSize, int maxSize) {
            super(ground, name, (minSize + (maxSize - minSize) / 4));
            this.fillColor = new Color(97, 65, 17, 250);
            this.maxSize = maxSize;
            this.minSize = minSize;
        }

        @Override
        public void setCursorSize(int cursorSize) {
            System.out.println(" tooooooooooooooool" + circle);
            circle = cursorSize;
        }

        //paint tools cursor
        @Override
        public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
            // The radius is clamped at paint time rather than in setCursorSize, so an out-of-range
            // value lasts until the next frame. For this tool, 200 becomes 125 and 5 becomes 30.
            if (circle < minSize) {
                circle = minSize;
            }
            if (circle > maxSize) {
                circle = maxSize;
            }
            if (allowed) {
                Stroke oldStroke = g2.getStroke();
                g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                fillColor = new Color(97, 65, 17, 250);
                // With shift held, no outline is drawn. Ctrl turns the outline red. The brown
                // colour is reset every frame, so the red does not stay after ctrl is released.
                if (!player.MOUSEANDKEYS.shiftOn) {
                    if (player.MOUSEANDKEYS.ctrlOn) {
                        fillColor = new Color(255, 0, 0, 250);
                    }
                    g2.setColor(fillColor);
                    g2.drawOval(mousePos.x - SCREEN.box.x - circle, mousePos.y - SCREEN.box.y - circle, circle + circle, circle + circle);
                }
                g2.setStroke(oldStroke);
            }
        }

        @Override
        public boolean process(Point mousePos) {
            // With shift held, the tool is always allowed and centroid keeps its earlier value.
            allowed = true;
            if (!player.MOUSEANDKEYS.shiftOn) {
                //first find out if the mousePos is on block in private map
                centroid = Soil.getBlockByPosFromMap(player.visitedSoilMap, mousePos);
                if (centroid != null) {
                    // Digging is allowed on an active block or on a spot the player has not
                    // visited. Only a known inactive block stops it.
                    if (centroid.active) {
                        allowed = true;     //allow to paint EDDIT turrel TOOL CURSOR
                    } else {
                        allowed = false;
                    }
                } else {
                    allowed = true;
                }
            }
            return allowed;
        }

        @Override
        public void applyTool(Point mousePos) {
            // While the mouse is held and shift is off, an unvisited or active target has its
            // circle of blocks added to toDigGlobal. A missing block is first created at the
            // snapped centre so the circle has a centre block.
            if (player.MOUSEANDKEYS.mousePressed) {
                if (!player.MOUSEANDKEYS.shiftOn) {
                    centroid = Soil.getBlockByPosFromMap(player.visitedSoilMap, mousePos);
                    if (centroid == null || centroid.active) {
                        if (centroid == null) {
                            centroid = ground.AddSoilBlock(Soil.positionToBlockCentre(mousePos), true);
                        }
                        toDigGlobal.putAll(HandyFunctions.getMapOfBlockToDigInCircle(centroid, player, circle));
                    }
                }
            } else if (player.MOUSEANDKEYS.ctrlOn) {
                // Ctrl clearing runs only when mousePressed is false. It takes each block in the
                // circle around the raw mouse position out of all four marker maps.
                ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterPosition(mousePos, circle);
                for (SoilBlock sel : selectedBlocks) {
                    if (toDigGlobal.containsKey(sel)) {
                        toDigGlobal.remove(sel);
                    }
                    if (toCongestGlobal.containsKey(sel)) {
                        toCongestGlobal.remove(sel);
                    }
                    if (toDigPrivate.containsKey(sel)) {
                        toDigPrivate.remove(sel);
                    }
                    if (toCongestPrivate.containsKey(sel)) {
                        toCongestPrivate.remove(sel);
                    }
                }
            }
        }
    }

    public class ToolUseSkill extends Tool {

        String skillName = "";

        public ToolUseSkill(Soil ground, String name, int cursorSize) {
            super(ground, name, cursorSize);
        }

        //every skill is using own patame for paint and is drawn from Skills objects
        @Override
        public boolean process(Point mousePos) {
            // Always allowed, because the chosen skill draws its own cursor in paint.
            return true;
        }

        @Override
        public void applyTool(Point mousePos) {
            if (!skillName.isEmpty()) {
                // With no skill name, nothing happens. Otherwise the selected objects are asked to
                // use the skill on player.targetObj at the mouse position.
                player.selObjects.tryToApplySkill(player.targetObj, mousePos, skillName);
            }
        }

        public void resetActualSkill() {
            player.selObjects.tryToReleseCurrentSkill();
        }

        @Override
        public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
            if (!skillName.isEmpty()) {
                // Only the first selected object's skill of that name draws the cursor. With no
                // selection, or no such skill, nothing is drawn.
                Obj o = player.selObjects.getFirstObj();
                if (o != null) {
                    Skill s = o.skills.tryToGetSkill(skillName);
                    if (s != null) {
                        s.paintSkillTool(g2, mousePos, SCREEN);
                    }
                }

            }
        }

    }

    public class ToolObjects extends Tool {

        int actSize = 3;

        public ToolObjects(Soil ground, String name, int cursorSize) {
            super(ground, name, cursorSize);
            this.fillColor = Color.green;
        }

        @Override
        public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
            g2.setColor(Color.ORANGE);
            // The cursor is the script text itself, drawn at the mouse position in screen
            // coordinates.
            g2.drawString(script, mousePos.x - SCREEN.box.x, mousePos.y - SCREEN.box.y);
        }

        @Override
        public void applyTool(Point mousePos) {
            if (!script.isEmpty()) {
                System.out.println("object added...." + script);
                // The script is split on whitespace, and its first token picks the action. Each
                // branch needs the tokens it indexes, and the numeric ones must parse as int, or
                // an exception is thrown.
                String[] values = script.split("\\s+");
                if (values[0].equals("room")) {
                    // The room line swaps the two tokens: script "room A B" gives "B A 0 -1".
                    Room room = Rooms.getRoomByLine(values[2] + " " + values[1] + " 0 -1",player.players);
                    player.addVisitedSoilBlocks(MapGenerator.setRoom(mousePos, circle, ground, room));
                } else if (values[0].equals("rock_area")) {
                    player.addVisitedSoilBlocks(MapGenerator.setRock(mousePos, circle, ground));
                } else if (values[0].equals("fortify_area")) {
                    SoilBlock sb = ground.getBlockByPos(mousePos);
                    if (sb == null) {
                        sb = ground.AddSoilBlock(Soil.positionToBlockCentre(mousePos), false);
                    }
                    // values[1] is passed as text and values[2] as an int. An empty spot gets a
                    // block first so the fortified circle has a centre.
                    ground.fortifyBlocksInCircleAroundCenterBlock(sb, values[1], circle, Integer.parseInt(values[2]));
                } else if (values[0].equals("soil_area")) {
                    player.addVisitedSoilBlocks(MapGenerator.setSoil(mousePos, circle, ground, Integer.parseInt(values[1])));
                } else if (values[0].equals("random_soil")) {
                    player.addVisitedSoilBlocks(MapGenerator.setRandomSoil(mousePos, Integer.parseInt(values[1]), ground));
                } else if (values[0].equals("random_rocks")) {
                    player.addVisitedSoilBlocks(MapGenerator.setRandomRocks(mousePos, Integer.parseInt(values[1]), ground));
                } else {
                    // Any other first token is read as an object line: name, mouse x and y, a
                    // random angle, values[1] and the radius. Example: script "tree 2" at
                    // (100,40), with angle 37 and circle 10, gives "tree 100 40 37 2 10".
                    String line = values[0] + " " + mousePos.x + " " + mousePos.y + " " + Trigonometry.randInt(1, 360) + " " + values[1] + " " + circle;
                    System.out.println(line);
                    // The object is loaded through GlobalVars.form.game.map rather than through
                    // the fields of this class.
                    Obj o = GlobalVars.form.game.map.players.loadObjLine(line, GlobalVars.form.game.map.ground);
                    // A line that makes no object, such as a texture's, adds nothing.
                    if (o != null) {
                        player.addVisitedSoilBlocks(o.nearBlocks);
                        // A created object marks the blocks near it as visited and raises the
                        // player's count under o.opar.name.
                        player.increaseDecreseCounts(o.opar.name, o, true);
                    }
                }
            } else if (player.MOUSEANDKEYS.shiftOn) {
                // Shift with an empty script copies only when the clipboard is empty. The anchor
                // block centre is stored, with or without a block there, and each block in the
                // circle widened by two block sizes is stored as "x:y active rock".
                if (player.MOUSEANDKEYS.blocksToCopy.isEmpty()) {
                    System.out.println("COPY BLOCKS " + player.MOUSEANDKEYS.blocksToCopy.size());
                    Point anchor = Soil.positionToBlockCentre(mousePos);
                    player.MOUSEANDKEYS.blocksToCopyPos = new Point(anchor.x, anchor.y);
                    // Example: with circle 10 and a block size of 20, the copy radius is 10 + 40 =
                    // 50.
                    ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterPosition(anchor, circle + GlobalVars.blockSize * 2);
                    for (SoilBlock b : selectedBlocks) {
                        String codedBlock = b.codedPosition + " " + b.active + " " + b.rock;
                        player.MOUSEANDKEYS.blocksToCopy.add(codedBlock);
                    }
                    System.out.println("COPY BLOCKS " + player.MOUSEANDKEYS.blocksToCopy.size());
                }
            } else {
                if (player.MOUSEANDKEYS.blocksToCopy.isEmpty()) {
                    // With no script, no shift and an empty clipboard, a block is made at the
                    // snapped centre and the circle around it is filled. The blocks in a circle
                    // two block sizes wider are then marked as visited.
                    SoilBlock sb = ground.AddSoilBlock(Soil.positionToBlockCentre(mousePos), false);
                    ground.fillBlocksInCircleAroundCenterBlock(sb, circle);
                    ArrayList<SoilBlock> selectedBlocks = ground.getBlocksInCircleAroundCenterBlock(sb, circle + GlobalVars.blockSize * 2);
                    player.addVisitedSoilBlocks(selectedBlocks);
                } else {
                    SoilBlock sb = ground.AddSoilBlock(Soil.positionToBlockCentre(mousePos), false);
                    for (String codedBlock : player.MOUSEANDKEYS.blocksToCopy) {
                        String[] values = codedBlock.split("\\s+");
                        String[] pos = values[0].split(":");
                        // Each copied position is shifted by the move from the copy anchor to the
                        // new anchor block. Example: anchor (200,100), new block at (260,100) and
                        // entry "220:120 true false" give (280,120).
                        int posX = Integer.parseInt(pos[0]) - (player.MOUSEANDKEYS.blocksToCopyPos.x - sb.position.x);
                        int posY = Integer.parseInt(pos[1]) - (player.MOUSEANDKEYS.blocksToCopyPos.y - sb.position.y);
                        System.out.println("copiing... " + posX + ":" + posY);
                        SoilBlock block = ground.AddSoilBlock(new Point(posX, posY), true);
                        // The copied flags overwrite whatever AddSoilBlock set on the block.
                        block.active = Boolean.parseBoolean(values[1]);
                        block.rock = Boolean.parseBoolean(values[2]);
                    }
                    // Clearing the clipboard means a copy is pasted once; the next shift click
                    // with an empty script copies again.
                    player.MOUSEANDKEYS.blocksToCopy.clear();
                }
            }

        }
    }

    public class ToolDeleteObjectAndSoil extends Tool {

        public ToolDeleteObjectAndSoil(Soil ground, String name, int cursorSize) {
            super(ground, name, cursorSize);
            this.fillColor = Color.red;
            // The radius is fixed at 60, whatever cursorSize was passed.
            this.circle = 60;
        }

        @Override
        public void paint(Graphics2D g2, Point mousePos, GUI SCREEN) {
            Stroke oldStroke = g2.getStroke();
            g2.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g2.setColor(fillColor);
            // A 6-pixel dot marks the exact cursor point, apart from the outline circle.
            g2.fillOval(mousePos.x - SCREEN.box.x - 3, mousePos.y - SCREEN.box.y - 3, 6, 6);
            g2.setStroke(oldStroke);
            g2.setColor(Color.GRAY);
            if (player.MOUSEANDKEYS.shiftOn) {
                g2.setColor(Color.BLUE);
            }
            // Ctrl is tested last, so with both shift and ctrl held the outline is red.
            if (player.MOUSEANDKEYS.ctrlOn) {
                g2.setColor(Color.RED);
            }
            g2.drawOval(mousePos.x - SCREEN.box.x - circle, mousePos.y - SCREEN.box.y - circle, circle + circle, circle + circle);

            // While the clipboard holds blocks, each is previewed as a blue square at its copied
            // position, moved by the offset from the copy anchor to the mouse. Example: anchor
            // (200,100), mouse (255,100) and entry "220:120" give a square centred at (275,120).
            // The squares are drawn with player.SCREEN's box.
            if (!player.MOUSEANDKEYS.blocksToCopy.isEmpty()) {
                for (String codedBlock : player.MOUSEANDKEYS.blocksToCopy) {
                    String[] values = codedBlock.split("\\s+");
                    String[] pos = values[0].split(":");
                    int posX = Integer.parseInt(pos[0]) - (player.MOUSEANDKEYS.blocksToCopyPos.x - mousePos.x);
                    int posY = Integer.parseInt(pos[1]) - (player.MOUSEANDKEYS.blocksToCopyPos.y - mousePos.y);
                    g2.setColor(Color.BLUE);
                    g2.drawRect(posX - GlobalVars.blockSizeHalf - player.SCREEN.box.x, posY - GlobalVars.blockSizeHalf - player.SCREEN.box.y, GlobalVars.blockSize - 1, GlobalVars.blockSize - 1);
                }
            }
        }

        @Override
        public void applyTool(Point mousePos) {
            //SELECT BLOCK ON MOUSE POS
            //remove all objects located on mouse pos
            if (!player.MOUSEANDKEYS.leftMouseOn && player.MOUSEANDKEYS.mousePressed) {
                SoilBlock sb = ground.getBlockByPos(mousePos);
                if (sb != null) {
                    for (Obj o : sb.objects) {
                        System.out.println("object removed...." + o.opar.name);
                        player.players.liveObjects.remove(o);
                        sb.objects.remove(o);
                        o.player.objects.remove(o);
                        player.objects.remove(o);
                    }
                }
                //REMOVE ALL INSIDE THE CIRCLE
            } else if (player.MOUSEANDKEYS.ctrlOn) {
                // Ctrl without that press clears the whole circle through MapGenerator.cleanArea.
                MapGenerator.cleanArea(mousePos, circle, ground);
            }
        }
    }
}
