/*
 * Turns mouse and keyboard input for one Player into game actions. Each handler checks
 * GlobalVars.CLIENT first. If it is set, the handler appends a short event token to eventScript.
 * If not, it shifts the window point by the screen box origin into map coordinates and acts at
 * once: applying tools, building a selection rectangle from press to release, selecting, scrolling
 * and toggling settings. Some state carries across calls. A left press sets mousePointStart and
 * dragBox, left drags stretch the box, and release consumes it. GuiClicked from the last press
 * mutes the later map handlers. checkScreenMove needs setMouseAbsoluteMousePoint to have filled
 * absoluteMousePoint first.
 */
package minetia;

import java.awt.Frame;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;

public class MouseAndKeysProcessing {
    Player player;
    /**
     * Set on every press from player.clickonGUIs. While it is true, the release and drag handlers
     * skip all map work, so a press that began on a GUI never selects, paints with a tool or drags
     * a box.
     */
    boolean GuiClicked = false;
    /**
     * Filled only in client mode. Each handler appends one letter or symbol, its data and a
     * closing "|". For example, a left press at (120, 45) adds "l120 45|".
     * NetPlayerClient.getUsedControls reads this text into a CONTROLS message and then empties it.
     */
    String eventScript = ""; // special client script
    Profile profile;
    //---------------------------------------------------------
    //---------------------------------------------------------
    public boolean cmdLine = false;
    public String command = "";
    /**
     * Records which button the last press or drag used, so checkScreenMove knows whether to replay
     * a left or a right drag after scrolling.
     */
    public boolean leftMouseOn = false;
    public boolean ctrlOn = false;
    public boolean shiftOn = false;
    public boolean mousePressed = false;
    /**
     * Holds the last map point from a press, release, move or tool drag. A left drag without a
     * tool does not change it, so there it stays the fixed corner of dragBox.
     */
    public Point mousePointStart = new Point(0,0);
    public Point mousePointEnd = new Point(0,0);
    /**
     * Pointer position in whole-screen coordinates from MouseInfo. It stays null until
     * setMouseAbsoluteMousePoint runs, and checkScreenMove does nothing while it is null.
     */
    public Point absoluteMousePoint = null;
    /**
     * Selection rectangle in map coordinates. A left press without a left tool creates it, left
     * drags stretch it, and release selects with it and sets it back to null.
     */
    public Rectangle dragBox = null;
    ArrayList<String> blocksToCopy = new ArrayList();
    Point blocksToCopyPos = null;
    //---------------------------------------------------------
    boolean screenMoved = false;
    /**
     * checkScreenMove stamps this with System.nanoTime, and sets screenMoved, on every call that
     * has a pointer position, whether or not the view scrolls.
     */
    long screenMovedTime = 0;
    //---------------------------------------------------------
    public MouseAndKeysProcessing(Player player) {
        this.player = player;
        // The profile is fetched once here; the toggles in keyPressed change that same object.
        profile = GlobalVars.getProfile();
    }
    //---------------------------------------------------------
    // METHODS -------------------------------------------------
    //---------------------------------------------------------
    public void mouseRightClick(Point pos) {
        mousePressed = true;
        // The GUI hit test gets a copy in window coordinates, because pos is translated in place
        // further down, which also changes the caller's Point.
        Point posOnScreen = pos.getLocation();
        // The flag passed is false here and true in mouseLeftClick; clickonGUIs receives it
        // unchanged.
        GuiClicked = player.clickonGUIs(posOnScreen, false);
        if (GlobalVars.CLIENT) {
            eventScript += "r" + pos.x + " " + pos.y + "|";
        } else {
            // Converts the window point to map coordinates by adding the screen box origin. For
            // example, (100, 50) with the box at (640, 320) becomes (740, 370).
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            mousePointStart = pos;
            if (GuiClicked) {
            } else {
                leftMouseOn = false;
                // The tool is applied before the check below. When a left tool is active, a right
                // press then cancels it. Only when no left tool is set does the click reach the
                // selected objects as a right-click command.
                player.TOOLS.applyActiveTool(pos, leftMouseOn);
                if (player.TOOLS.activeToolLeft != null) {
                    player.TOOLS.activeToolLeft = null;
                } else {
                    player.selObjects.rightMouseClick(pos);
                }
            }
        } //-----------------------
    }
    //---------------------------------------------------------
    public void mouseLeftClick(Point pos) {
        mousePressed = true;
        Point posOnScreen = pos.getLocation();
        GuiClicked = player.clickonGUIs(posOnScreen, true);
        if (GlobalVars.CLIENT) {
            eventScript += "l" + pos.x + " " + pos.y + "|";
        } else {
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            mousePointStart = pos;
            //---------------------------------------------
            if (GuiClicked) {
            } else {
                leftMouseOn = true;
                // With a left tool active, the press only applies the tool; the current selection
                // and dragBox stay untouched.
                if (player.TOOLS.activeToolLeft != null) {
                    player.TOOLS.applyActiveTool(pos, true);
                } else {
                    player.TOOLS.applyActiveTool(pos, leftMouseOn);
                    //---------------------------------------------------
                    if (!ctrlOn) { // deselected
                        player.selObjects.removeSelectedObjects();
                    }
                    // A zero-size box anchored at the press point; mouseDraggedLeft grows it from
                    // this corner.
                    dragBox = new Rectangle(pos.x, pos.y, 0, 0);
                    // Tells the player that a single-object pick may happen; mouseReleased clears
                    // it again.
                    player.trySelectOne = true;
                }
            }
        }
    }
    //---------------------------------------------------------
    public void mouseReleased(Point pos) {
        // Cleared before the client check, so it resets in both modes.
        player.trySelectOne = false;
        mousePressed = false;
        if (GlobalVars.CLIENT) {
            eventScript += "u" + pos.x + " " + pos.y + "|";
        } else {
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            mousePointStart = pos;
            leftMouseOn = false;
            if (GuiClicked) {
            } else {
                // for active tools mousereleased can occur on toolstrip -> pressed can be under it
                if (player.TOOLS.activeToolLeft == null) {
                    if (dragBox == null) {
                        dragBox = new Rectangle(mousePointStart.x, mousePointStart.y, 0, 0);
                    }
                    player.select(dragBox);
                    // Set back to null after use, so the next press has to start a new box.
                    dragBox = null;
                }
            }
        }
    }
    //---------------------------------------------------------
    public void mouseDraggedRight(Point pos) {
        if (GlobalVars.CLIENT) {
            eventScript += ">" + pos.x + " " + pos.y + "|";
        } else {
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            if (GuiClicked) {
            } else {
                leftMouseOn = false;
                // Without a right tool, a right drag only updates leftMouseOn; with one, the tool
                // follows the pointer on every drag event.
                if (player.TOOLS.activeToolRight != null) {
                    mousePointStart = pos;
                    player.TOOLS.applyActiveTool(mousePointStart, false);
                }
            }
        }
    }
    //---------------------------------------------------------
    public void checkScreenMove() {
    // Scrolls the view when the pointer nears a window edge. With dif 8 and treshold 10, the left
    // test fires when x is below windowPosition.x + 18. The right test fires when the
    // window-relative x exceeds width − 2. For a window at x 100 and width 800, that means below
    // 118 or above 898. The four tests are independent, so near a corner the view scrolls
    // diagonally.
    if (absoluteMousePoint!=null) {
            // Scroll screen if mouse off on sides
            boolean moved=false;
            int dif=8;
            int treshold=10;

            screenMovedTime = System.nanoTime();
              screenMoved = true;
              if (absoluteMousePoint.x < player.windowPosition.x + treshold+dif) {
                // Goes through keyPressed like a real arrow key. The host sets a ±12 screen shift,
                // and a client sends a "d" token.
                keyPressed(KeyEvent.VK_LEFT);
                  moved=true;
              }
              if (absoluteMousePoint.x-player.windowPosition.x-dif > player.SCREEN.box.width - treshold) {
                keyPressed(KeyEvent.VK_RIGHT);
                  moved=true;
              }
              if (absoluteMousePoint.y < player.windowPosition.y + treshold+dif) {
                keyPressed(KeyEvent.VK_UP);
                  moved=true;
              }
              if (absoluteMousePoint.y-player.windowPosition.y-dif > player.SCREEN.box.height - treshold) {
                keyPressed(KeyEvent.VK_DOWN);
                  moved=true;
              }
              if (moved) {
                // The point is relative to the window and not yet shifted; the drag handlers add
                // the screen box origin themselves.
                Point formPoint=new Point(
                        absoluteMousePoint.x-player.windowPosition.x,
                        absoluteMousePoint.y-player.windowPosition.y
                        );
                // Replaying the drag after a scroll keeps dragBox or the active tool under the
                // pointer while the map slides beneath it.
                if(leftMouseOn){
                    mouseDraggedLeft(formPoint);
                }else{
                    mouseDraggedRight(formPoint);
                }
              }
    }}
    //---------------------------------------------------------
    public void mouseDraggedLeft(Point pos) {
        if (GlobalVars.CLIENT) {
            eventScript += "<" + pos.x + " " + pos.y + "|";
        } else {
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            if (GuiClicked) {
            } else {
                leftMouseOn = true;
                // With a left tool active, only the position is tracked here. The tool is applied
                // on press and on mouseMoved, not on left drags.
                if (player.TOOLS.activeToolLeft != null) {
                    mousePointStart = pos;
                } else {
                    Point dragPos = pos.getLocation();
                    if (dragPos != null && dragBox != null) {
                        // setFrameFromDiagonal orders the corners, so dragging up or left also
                        // works. For example, anchor (200, 150) and pointer (120, 90) give x 120,
                        // y 90, width 80, height 60. The null check skips drags whose press
                        // created no box.
                        dragBox.setFrameFromDiagonal(mousePointStart.x, mousePointStart.y, dragPos.x, dragPos.y);
                    }
                }
            }
        }
    }
    //---------------------------------------------------------
    public void mouseMoved(Point pos) {
        Point posOnScreen = pos.getLocation();
        // GUI hover highlighting uses window coordinates and runs in both modes, before the client
        // check.
        player.preselectGUIs(posOnScreen);
        if (GlobalVars.CLIENT) {
            eventScript += "m" + pos.x + " " + pos.y + "|";
        } else {
            pos.translate(player.SCREEN.box.x, player.SCREEN.box.y);
            mousePointStart = pos;
            // Each active tool gets the hover point with the left flag false. When both tools are
            // set, applyActiveTool runs twice with the same point.
            if (player.TOOLS.activeToolRight != null) {
                player.TOOLS.applyActiveTool(mousePointStart, false);
            }
            if (player.TOOLS.activeToolLeft != null) {
                player.TOOLS.applyActiveTool(mousePointStart, false);
            }
        }
    }
    //---------------------------------------------------------
    public void mouseWheelMoved(int rot) {
        if (GlobalVars.CLIENT) {
            eventScript += "w" + rot + "|";
        } else {
            // A rotation of zero counts as growing. The radius changes in steps of 5, shrinking
            // only while above 10 and growing only while below 300. For example, 15 becomes 10 and
            // then stays at 10.
            if (rot < 0) {
                // shrink tool circle
                if (player.TOOLS.activeToolRight != null) {
                    if (player.TOOLS.activeToolRight.circle > 10) {
                        player.TOOLS.activeToolRight.circle -= 5;
                    }
                }
            } else {
                // grow tool circle
                if (player.TOOLS.activeToolRight != null) {
                    if (player.TOOLS.activeToolRight.circle < 300) {
                        player.TOOLS.activeToolRight.circle += 5;
                    }
                }
            }
        }
    }
    //---------------------------------------------------------
    // Important synchronized for this
    public synchronized void keyPressed(int keyCode) {
        // Semicolon is checked before anything else, so it reaches runCommandLine even while
        // typing or in client mode, and it ends the method.
        switch (keyCode) {
            case KeyEvent.VK_SEMICOLON:
                player.runCommandLine();
                return;
        } // end swich
        if (cmdLine) { // typing ==========
            if (keyCode!=KeyEvent.VK_ENTER) { // enter
                // The key code is appended as a char. For letters, VK_A to VK_Z match uppercase
                // ASCII, so typed text is uppercase, which is why it is compared with "MINETIA".
                // Enter is never appended, and Backspace is appended only to be removed with the
                // character before it.
                command += (char)keyCode;
                System.out.println("keyCode: " + keyCode);
            }
            switch (keyCode) {
                case KeyEvent.VK_BACK_SPACE: // drops the appended backspace and the previous char
                    // For example, "AB" becomes "AB\b" and then "A". A lone "\b" becomes empty,
                    // because Math.max keeps the end index at 0 or above.
                    command = command.substring(0, Math.max(0, command.length() - 2));
                    break;
                case KeyEvent.VK_ENTER:
                    // A client sends the line to the server as a "~" token. The host posts it
                    // straight to the message list, toggles dev mode on the exact text "MINETIA",
                    // and resets messTimer.
                    if (GlobalVars.CLIENT) {
                        eventScript += "~" + GlobalVars.PLAYER.nick + ": " + command + "|";
                    } else {
                        player.players.messages.add(GlobalVars.PLAYER.nick + ": " + command);
                        System.out.println("command: <" + command + ">");
                        if (command.equals("MINETIA")) {
                            System.out.println("DEV MODE");
                            if (GlobalVars.getDevMode()) {
                                GlobalVars.setDevMode(false);
                            } else {
                                GlobalVars.setDevMode(true);
                            }
                        }
                        player.players.messTimer=0;
                    }
                        // command is cleared after Enter in both modes; cmdLine keeps its value
                        // here.
                        command = "";
                        break;
            }
        } else { // player controls ==============================================================
            // gui controls ***********************************************************
            if (player.equals(GlobalVars.PLAYER)) {
                switch (keyCode) {
                    case KeyEvent.VK_ESCAPE:
                        // With the main menu open, Escape ends the process at once.
                        if (GlobalVars.PLAYER.GUIs.containsKey("MainMenu")) {  // MainMenu on
                            System.exit(0);
                        }
                        // When not paused, Escape opens the game menu and pauses. When paused, it
                        // closes an open game menu and resumes unless in edit mode, or it reopens
                        // the menu over the editor bar.
                        if (GlobalVars.PAUSE == false) {
                            if (!GlobalVars.PLAYER.GUIs.containsKey("GameMenu")) {
                                GlobalVars.PAUSE = true;
                                GlobalVars.PLAYER.GUIs.put("GameMenu", new GUI_BUTT_MenuGame(400, 400, "GameMenu"));
                            }
                        } else {
                            if (GlobalVars.PLAYER.GUIs.containsKey("GameMenu")) {
                                GlobalVars.PLAYER.GUIs.remove("GameMenu");
                                // the editor stays paused, as resume leaves it
                                if (!GlobalVars.editMode) {
                                    GlobalVars.PAUSE = false;
                                }
                            } else if (GlobalVars.PLAYER.GUIs.containsKey("EditorMainBar")) {
                                // back to editor
                                GlobalVars.PLAYER.GUIs.put("GameMenu", new GUI_BUTT_MenuGame(400, 400, "GameMenu"));
                            }
                        }
                        break;
                    case KeyEvent.VK_F:
                        // Which way to switch is decided from profile.fullscreen.
                        if (profile.fullscreen) {
                            GlobalVars.setFullscreen(false);
                        } else {
                            GlobalVars.setFullscreen(true);
                        }
                        break;
                    case KeyEvent.VK_F1:
                        if (profile.soundsOn) {
                            profile.soundsOn = false;
                        } else {
                            profile.soundsOn = true;
                        }
                        System.out.println(" Sounds On: " + profile.soundsOn);
                        break;
                    case KeyEvent.VK_X:
                        // Ctrl+X iconifies the window; without Ctrl the X key does nothing in this
                        // switch.
                        if (ctrlOn) {
                            System.out.println("minimize");
                            System.out.println("ctrl: " + KeyEvent.CTRL_DOWN_MASK);
                            GlobalVars.form.setState(Frame.ICONIFIED);
                        }
                        break;
                    case KeyEvent.VK_F2: // quick print
                        GlobalVars.form.game.map.savePrintScreen();
                        break;
                    case KeyEvent.VK_F3: // quick print
                        GlobalVars.form.game.map.savePrintVisibleAreaScreen();
                        break;
                    case KeyEvent.VK_F4: // quick save map
                        GlobalVars.form.game.map.saveMapImageScheme();
                        break;
                    case KeyEvent.VK_F5: // quick save map
                        // only in edit mode
                        if (GlobalVars.editMode) {
                            GlobalVars.form.game.map.saveMapFile();
                        }
                        break;
                    case KeyEvent.VK_F7: // load map
                        // F7 replaces the map only in edit mode. On an IOException the error is
                        // printed and the old map stays.
                        if (GlobalVars.editMode) {
                            try {
                                GlobalVars.form.game.map = new Map(DialogWindows.loadFileDialog("Load map..."));
                            } catch (IOException ex) {
                                System.out.println(ex.toString());
                            }
                        }
                        break;
                    case KeyEvent.VK_F8: // Hide Gui elements
                        if (GlobalVars.hideGuis) {
                            GlobalVars.hideGuis = false;
                        } else {
                            GlobalVars.hideGuis = true;
                        }
                        break;
                    case KeyEvent.VK_F9: // Paths
                        if (profile.pathShow) {
                            profile.pathShow = false;
                        } else {
                            profile.pathShow = true;
                        }
                        break;
                    case KeyEvent.VK_F10: // Radiuses
                        if (profile.radiusShow) {
                            profile.radiusShow = false;
                        } else {
                            profile.radiusShow = true;
                        }
                        break;
                    case KeyEvent.VK_F11: // bounding boxes of objects
                        if (profile.boxShow) {
                            profile.boxShow = false;
                        } else {
                            profile.boxShow = true;
                        }
                        break;
                    case KeyEvent.VK_F12: // Map
                        if (GlobalVars.mapShow) {
                            GlobalVars.mapShow = false;
                        } else {
                            GlobalVars.mapShow = true;
                        }
                        break;
                } // final switch
            } // end gui controls **********************************************************************
            // **************************************************************************
            // if client send event to server
            if (GlobalVars.CLIENT) {
                // A client forwards every key that gets this far as "d" plus the key code. For
                // example, left arrow, VK_LEFT 37, sends "d37|".
                eventScript += "d" + keyCode + "|";
            } else { // **************************************************************************
                // Pixels per scroll step. Arrow keys set player.screenShiftX or screenShiftY to
                // ±12 rather than adding to them.
                int shift = 12;
                switch (keyCode) {
                    case KeyEvent.VK_TAB:
                        System.out.println("TAB pressed ");
                        // Tab cycles through player.objects. It selects the object at selObjIndex
                        // alone, centres the screen box on it, and advances the index, wrapping to
                        // 0. For example, with 3 objects, index 2 wraps back to 0.
                        Obj selObj = player.objects.get(player.selObjIndex);
                        if (selObj != null) {
                            player.selObjects.removeSelectedObjects();
                            player.selObjects.addObject(selObj);
                            player.SCREEN.box.x = selObj.positionBlock.position.x - player.SCREEN.box.width / 2;
                            player.SCREEN.box.y = selObj.positionBlock.position.y - player.SCREEN.box.height / 2;
                            // next index
                            player.selObjIndex++;
                            if (player.selObjIndex > player.objects.size() - 1) {
                                player.selObjIndex = 0;
                            }
                        }
                        break;
                    case KeyEvent.VK_SHIFT:
                        shiftOn = true;
                        break;
                    case KeyEvent.VK_CONTROL:
                        ctrlOn = true;
                        break;
                    case KeyEvent.VK_SPACE:
                        // A new group is made only when fewer than 9 exist and something is
                        // selected, matching the digit keys 1 to 9 used to recall groups.
                        if (player.groups.size() < 9) {
                            if (player.selObjects.objects.size() > 0) {
                                player.addGroupFromSelection();
                            }
                        }
                        break;
                    case KeyEvent.VK_LEFT:
                        player.screenShiftX = -shift;
                        break;
                    case KeyEvent.VK_UP:
                        player.screenShiftY = -shift;
                        break;
                    case KeyEvent.VK_RIGHT:
                        player.screenShiftX = shift;
                        break;
                    case KeyEvent.VK_DOWN:
                        player.screenShiftY = shift;
                        break;
                    case KeyEvent.VK_1:
                        player.tryToSelectGroup(1);
                        break;
                    case KeyEvent.VK_2:
                        player.tryToSelectGroup(2);
                        break;
                    case KeyEvent.VK_3:
                        player.tryToSelectGroup(3);
                        break;
                    case KeyEvent.VK_4:
                        player.tryToSelectGroup(4);
                        break;
                    case KeyEvent.VK_5:
                        player.tryToSelectGroup(5);
                        break;
                    case KeyEvent.VK_6:
                        player.tryToSelectGroup(6);
                        break;
                    case KeyEvent.VK_7:
                        player.tryToSelectGroup(7);
                        break;
                    case KeyEvent.VK_8:
                        player.tryToSelectGroup(8);
                        break;
                    case KeyEvent.VK_9:
                        player.tryToSelectGroup(9);
                        break;
                    //*******************************************************
                    case KeyEvent.VK_A:  // select all spitters you have
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("spitter")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("spitter")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_D:  // select all supersoldiers you have
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("supersoldier")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("supersoldier")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_G:  // select all guards you have
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("guard")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("guard")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_I:  // player overview
                        player.showPlayerOverview();
                        break;
                    case KeyEvent.VK_Q:  // select queens
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("queen")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("queen")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_S:  // select soldiers you have
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("soldier")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("soldier")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_T:  // select all thiefs you have
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("thief")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("thief")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    case KeyEvent.VK_W:  // select all workers you have
                        System.out.println("- select all workers -");
                        player.selObjects.removeSelectedObjects();
                        if (ctrlOn) {
                            for (Obj o : player.visObjects) {
                                if (o.player.equals(player) && o.opar.name.equals("worker")) {
                                    player.tryToSelectObj(o);
                                }
                            }
                        } else {
                            for (Obj o : player.colonyCreatures.getAllCreaturesOfType("worker")) {
                                player.tryToSelectObj(o);
                            }
                        }
                        break;
                    //***********************************************************
                    //******* ---------------------------------------
                    // ******* SOUNDS VOLUME
                    // ******* ---------------------------------------
                    case KeyEvent.VK_ADD:  // num+ music volume UP
                        System.out.println("+ pressed (num-keys)");
                        GlobalVars.audio.updateMusicVolume(1);
                        break;
                    case KeyEvent.VK_SUBTRACT:  // num- music volume DOWN
                        System.out.println("- pressed (num-keys)");
                        GlobalVars.audio.updateMusicVolume(-1);
                        break;
                    case KeyEvent.VK_NUMPAD9:  // + UP
                        System.out.println("+ pressed ");
                        GlobalVars.audio.updateSoundVolume(1);
                        Sounds.runSoundsOutOfObj("click", null, false);
                        break;
                    case KeyEvent.VK_NUMPAD3:  // - DOWN
                        System.out.println("- pressed ");
                        GlobalVars.audio.updateSoundVolume(-1);
                        Sounds.runSoundsOutOfObj("click", null, false);
                        break;
                }
            } // end else rather if client send event to server
        }
    }
    //---------------------------------------------------------
    public synchronized void keyReleased(int keyCode) {
        // A client forwards the release as "i" plus the key code. The host only clears the Shift
        // and Ctrl flags that keyPressed set, and it shares the instance lock with keyPressed.
        if (GlobalVars.CLIENT) {
            eventScript += "i" + keyCode + "|";
        } else {
            switch (keyCode) {
                case KeyEvent.VK_SHIFT:
                    shiftOn = false;
                    break;
                case KeyEvent.VK_CONTROL:
                    ctrlOn = false;
                    break;
            }
        } // end else 
    }
    //---------------------------------------------------------
    public void setMouseAbsoluteMousePoint(){
        // Reads the system pointer position in screen coordinates; call this before
        // checkScreenMove, which does nothing while the point is null.
        absoluteMousePoint  = MouseInfo.getPointerInfo().getLocation();
    }
} // end class
