/*
 * A modal form that creates a new player or edits an existing one, picking name, colour, type and
 * mode. Both constructors call Init, which fills the type and mode lists and adds the shared name,
 * colour and arrow buttons. Each constructor then adds its own commit buttons. The form's fields
 * hold the current choices until a commit button copies them into a Player or a player text line.
 * clickOnGUIbutton forwards each hit on an active button to that button's onClick, and a
 * successful commit removes the form from GlobalVars.PLAYER.GUIs.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

public class GUI_BUTT_FormPlayerSetting extends GUI_BUTT {

    /**
     * Set only by the create constructor; the edit constructor reaches the roster through
     * playerToEdit.players instead.
     */
    PlayersAndObjects playerAndObjs;
    /**
     * Filled once by Init from the keys of Players.playerClasses; paint indexes it, so at least
     * one registered type is needed.
     */
    public ArrayList<String> playerTypes = new ArrayList<>();
    public ArrayList<String> playerModes = new ArrayList<>();
    /**
     * Both indices always stay inside their lists, because the arrow buttons clamp them at 0 and
     * size - 1.
     */
    int selectedPlayerTypeIndex;
    int selectedPlayerModeIndex;
    String playerName = "default";
    Color playerColor = new Color(102, 102, 255, 255);
    boolean edit = false;

    /**
     * Edit mode: the width and height arguments are not passed on, so the box is a fixed 370 by
     * 270. Init runs first so the lists exist, and then the player's name, colour, type and mode
     * replace the defaults.
     */
    public GUI_BUTT_FormPlayerSetting(int width, int height, String name, final Player playerToEdit) {
        super(290 + 80, 270, name);
        Init();
        playerName = playerToEdit.name;
        playerColor = playerToEdit.color;

        // If the player's type is not in the list, the index stays at the 0 set by Init. If it
        // appears twice, the last match wins.
        for (int i = 0; i < playerTypes.size(); i++) {
            if (playerToEdit.type.equals(playerTypes.get(i))) {
                selectedPlayerTypeIndex = i;
            }
        }
        // The mode index keeps its default 0 when the player's mode is neither "pc" nor "human".
        for (int i = 0; i < playerModes.size(); i++) {
            if (playerToEdit.mode.equals(playerModes.get(i))) {
                selectedPlayerModeIndex = i;
            }
        }

        buttons.put("DELETE PLAYER", new GUI_button(20 + 220, 210, 100, 48, "", "DELETE PLAYER", "") {
            @Override
            public void onClick(boolean leftClick) {
                // Each of the player's objects is unlinked from its block and from the live list
                // before the player leaves the roster map, which is keyed by name.
                for (Obj o : playerToEdit.objects) {
                    o.positionBlock.objects.remove(o);
                    playerToEdit.players.liveObjects.remove(o);
                }
                playerToEdit.players.players.remove(playerToEdit.name);
                // Clearing the left tool's script here matches what every commit button does
                // before closing the form.
                if (GlobalVars.PLAYER.TOOLS.activeToolLeft != null) {
                    GlobalVars.PLAYER.TOOLS.activeToolLeft.script = "";
                }
                GlobalVars.PLAYER.GUIs.remove("EditPlayer");
            }
        });

        buttons.put("CHANGE PLAYER", new GUI_button(20 + 0, 210, 200, 48, "", "CHANGE PLAYER", "") {
            @Override
            public void onClick(boolean leftClick) {
                boolean allowToCreate = true;
                // The uniqueness check skips the edited player itself, so keeping the same name
                // passes. Any other player with that name shows one alert and stops the loop.
                for (Player p : playerToEdit.players.players.values()) {
                    if ((!p.equals(playerToEdit)) && playerName.equals(p.name)) {
                        allowToCreate = false;    // cannot create player with not unique name
                        DialogWindows.alertDialog("Player name must be unique!");
                    }
                    if (allowToCreate == false) {
                        break;
                    }
                }
                if (allowToCreate) {
                    playerToEdit.mode = playerModes.get(selectedPlayerModeIndex);
                    playerToEdit.type = playerTypes.get(selectedPlayerTypeIndex);
                    playerToEdit.color = playerColor;
                    // The roster is keyed by name, so a rename removes the old key and re-inserts
                    // under the new one; nick is kept equal to name.
                    if (!playerToEdit.name.equals(playerName)) {
                        playerToEdit.players.players.remove(playerToEdit.name);
                        playerToEdit.name = playerName;
                        playerToEdit.nick = playerName;
                        playerToEdit.players.players.put(playerName, playerToEdit);
                    }
                    if (GlobalVars.PLAYER.TOOLS.activeToolLeft != null) {
                        GlobalVars.PLAYER.TOOLS.activeToolLeft.script = "";
                    }
                    GlobalVars.PLAYER.GUIs.remove("EditPlayer");
                }
            }
        });

    }

    /**
     * Create mode: the same fixed-size form, bound to the roster that the new player will join.
     */
    public GUI_BUTT_FormPlayerSetting(int width, int height, String name, final PlayersAndObjects playerAndObjs) {
        super(290 + 80, 270, name);
        this.playerAndObjs = playerAndObjs;
        Init();

        buttons.put("CREATE PLAYER", new GUI_button(20 + 30, 210, 200, 48, "", "CREATE PLAYER", "") {
            @Override
            public void onClick(boolean leftClick) {
                boolean allowToCreate = true;
                // The loop refuses creation on the first clash. A clash is either a duplicate
                // name, or choosing "human" when any existing player already has mode "human". In
                // both cases only an alert is shown and the form stays open.
                for (Player p : playerAndObjs.players.values()) {
                    if (playerName.equals(p.name)) {
                        allowToCreate = false;    // cannot create player with not unique name
                        DialogWindows.alertDialog("Player name must be unique!");
                    }

                    if (playerModes.get(selectedPlayerModeIndex).equals("human") && p.mode.equals(playerModes.get(selectedPlayerModeIndex))) {
                        DialogWindows.alertDialog("Human player is already defined, do you want to replace it?!");
                        allowToCreate = false;
                    }
                    if (allowToCreate == false) {
                        break;
                    }
                }
                if (allowToCreate) {
                    // Builds a space-separated line: type, name, mode, colour as "c" + R,G,B,A,
                    // then the name again. For example, type T, name "bob", mode "pc" and the
                    // default colour give "T bob pc c102,102,255,255 bob". Players.getPlayerByLine
                    // parses this line and registers the player in playerAndObjs.
                    String newPlLine;
                    newPlLine = playerTypes.get(selectedPlayerTypeIndex);
                    newPlLine += " " + playerName;
                    newPlLine += " " + playerModes.get(selectedPlayerModeIndex);
                    newPlLine += " c" + playerColor.getRed() + "," + playerColor.getGreen() + "," + playerColor.getBlue() + "," + playerColor.getAlpha();
                    newPlLine += " " + playerName;
                    System.out.println(newPlLine);
                    Players.getPlayerByLine(newPlLine, playerAndObjs);
                    if (GlobalVars.PLAYER.TOOLS.activeToolLeft != null) {
                        GlobalVars.PLAYER.TOOLS.activeToolLeft.script = "";
                    }
                    GlobalVars.PLAYER.GUIs.remove("NewPlayer");
                }
            }
        });

    }

    /**
     * Shared setup that both constructors must call before they read playerTypes or playerModes.
     */
    public void Init() {
        final GUI_button b = new GUI_button(220, 12, 100, 32, "", "change name", "Change player name.") {
            @Override
            public void onClick(boolean leftClick) {
                // The dialog receives the current name as its default value, and its result
                // replaces playerName without any check. Uniqueness is checked only on commit.
                playerName = DialogWindows.inputDialog("Input player unique name", "Name:", playerName);
            }
        };
        buttons.put("change name", b);

        buttons.put("Set color", new GUI_button(50, 160, 60, 40, "", "Set color", "") {
            @Override
            public void onClick(boolean leftClick) {
                // Whatever colour the dialog returns becomes the swatch colour drawn in paint, and
                // is committed later.
                playerColor = DialogWindows.selectColorDialog();
            }
        });

        for (String typeName : Players.playerClasses.keySet()) {
            playerTypes.add(typeName);
        }
        selectedPlayerTypeIndex = 0;
        // The mode list is fixed at these two entries. The "human" string here must match the
        // literal that the create button compares against.
        playerModes.add("pc");
        playerModes.add("human");

        buttons.put("plTypeLeft", new GUI_button(130, 60, 32, 32, "/data/pics/lArrow.png", "plTypeLeft", "") {
            @Override
            public void onClick(boolean leftClick) {
                System.out.println("prTypeLeft");
                // The left arrows stop at index 0, the right ones at the last entry.
                if (selectedPlayerTypeIndex > 0) {
                    selectedPlayerTypeIndex--;
                }
            }
        });
        // Only this arrow's key differs from its label style, but buttons is looked up by key, so
        // keys must stay unique.
        buttons.put("prTypeRight", new GUI_button(220, 60, 32, 32, "/data/pics/rArrow.png", "prTypeRight", "") {
            @Override
            public void onClick(boolean leftClick) {
                System.out.println("prTypeRight");
                if (selectedPlayerTypeIndex < playerTypes.size() - 1) {
                    selectedPlayerTypeIndex++;
                }
            }
        });

        buttons.put("plModeLeft", new GUI_button(130, 108, 32, 32, "/data/pics/lArrow.png", "plModeLeft", "") {
            @Override
            public void onClick(boolean leftClick) {
                if (selectedPlayerModeIndex > 0) {
                    selectedPlayerModeIndex--;
                }
            }
        });
        buttons.put("prModeRight", new GUI_button(220, 108, 32, 32, "/data/pics/rArrow.png", "prModeRight", "") {
            @Override
            public void onClick(boolean leftClick) {
                if (selectedPlayerModeIndex < playerModes.size() - 1) {
                    selectedPlayerModeIndex++;
                }
            }
        });

    }

    @Override
    public void paint(Graphics2D g2) {
        // The form is recentred on every repaint. For example, with a 1024-pixel-wide screen and a
        // 370-wide box, x = 512 - 185 = 327.
        box.x = GlobalVars.PLAYER.SCREEN.box.width / 2 - box.width / 2;
        box.y = GlobalVars.PLAYER.SCREEN.box.height / 2 - box.height / 2;
        g2.setColor(Color.DARK_GRAY);
        g2.fillRect(box.x, box.y, box.width, box.height);
        g2.setColor(Color.LIGHT_GRAY);
        g2.drawRect(box.x, box.y, box.width, box.height);

        g2.setColor(Color.LIGHT_GRAY);
        // The light grey strip sits behind the name drawn below. The text is painted after the
        // strip so it shows on top of it.
        g2.fillRect(box.x + 20, box.y + 12, 190, 32);

        g2.setColor(playerColor);
        g2.fillRect(box.x + 130, box.y + 160, 200, 40);

        g2.setColor(Color.BLACK);
        g2.drawString(playerName, box.x + 70, box.y + 30);

        g2.setColor(Color.WHITE);
        g2.drawString("TYPE:", box.x + 20, box.y + 80);
        g2.drawString(playerTypes.get(selectedPlayerTypeIndex), box.x + 170, box.y + 80);

        g2.drawString("MODE:", box.x + 20, box.y + 128);
        g2.drawString(playerModes.get(selectedPlayerModeIndex), box.x + 170, box.y + 128);

        // The base class draws the buttons last, so they appear above the form background.
        super.paint(g2);
    }

    @Override
    public GUI_button clickOnGUIbutton(Point p, boolean leftClick) {
        // The base lookup returns the hit button or null. Only active buttons run the onClick
        // bodies defined in the constructors and Init.
        GUI_button gb = super.clickOnGUIbutton(p, leftClick);
        if (gb != null && gb.active) {
            gb.onClick(leftClick);
        }
        return gb;
    }

}
