/*
 * Shows a single in-game menu of five entries: chat, character, map, guide and quit. show() makes
 * it visible. While it is visible, update moves the selection with wrap-around on slots 8 and 2,
 * opens the chosen entry on slot 12 or 5 and closes on slot 13, and render draws the list over a
 * backdrop image. Every entry except quit hides the menu before opening its target.
 */
package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class MainMenu
{
    public static MainMenu instance;
    public boolean visible;
    private String[] labels;
    private int selected;
    private String leftLabel;
    private String rightLabel;
    
    private MainMenu()
    {
        this.labels = new String[] { "Chat", "Nhân vật", "Bản đồ", "Hướng dẫn", "Thoát" };
        this.selected = 0;
        this.leftLabel = "Chọn";
        this.rightLabel = "Đóng";
    }
    public final void render(Graphics g)
    {
        if(!this.visible)
        {
            return;
        }
        g.drawImage(ResourceLoader.waitImage, Game.centerX, Game.centerY - 4, Graphics.VCENTER | Graphics.HCENTER);
        // The first row sits 43 px above the centre and each row is 16 px lower, so the five rows
        // span 80 px; the selected row gets a filled 120×16 bar.
        int offsetY = Game.centerY - 43;
        for (int i = 0; i < labels.length; ++i)
        {
            if (i == this.selected)
            {
                g.setColor(11899466);
                g.fillRect(Game.centerX - 60, offsetY + 2, 120, 16);
                Fonts.highlightFont.drawString(g, this.labels[i], Game.centerX, offsetY + 3, 2);
            }
            else
            {
                Fonts.text.drawString(g, this.labels[i], Game.centerX, offsetY + 3, 2);
            }
            offsetY += 16;
        }
        // Soft-key labels sit 15 px above the bottom edge: "Chọn" left-aligned at x 5, "Đóng"
        // right-aligned 5 px from the right edge.
        Fonts.softkeys.drawString(g, this.leftLabel, 5, Game.screenHeight - 15, 0);
        Fonts.softkeys.drawString(g, this.rightLabel, Game.screenWidth - 5, Game.screenHeight - 15, 1);
    }
    public final void update()
    {
        if(!this.visible)
        {
            return;
        }
        if(Game.keyPressed[8])
        {
            ++this.selected;
            if(this.selected >= this.labels.length)
            {
                this.selected = 0;
            }
        }
        if(Game.keyPressed[2])
        {
            --this.selected;
            if(this.selected < 0)
            {
                this.selected = this.labels.length - 1;
            }
        }
        // Each index has its own test, but selected holds one value, so at most one entry runs.
        if(Game.keyPressed[12] || Game.keyPressed[5])
        {

            if (this.selected == 0)
            {
                visible = false;
                Game.scene.chatOpen = true;
            }

            if (this.selected == 1)
            {
                visible = false;
                Game.scene.popup.open(-1, false);
            }

            if (this.selected == 2)
            {
                visible = false;
                Minimap.instance.show();
            }

            if (this.selected == 3)
            {
                visible = false;
                Game.guideScreen.show();
            }

            // Quitting leaves visible unchanged; the MIDlet is told it has been destroyed.
            if (this.selected == 4)
            {
                GameMidlet.instance.notifyDestroyed();
            }


        }
        if(Game.keyPressed[13])
        {
            this.visible = false;
        }
        // Both key arrays are cleared on every frame the menu is visible, so a press is not acted
        // on again in a later frame.
        Game.clearKeyHolds();
        Game.clearKeyPresses();
    }
    public final void show()
    {
        this.visible = true;
    }

    static {
        // The instance is built when the class loads, because the constructor is private.
        MainMenu.instance = new MainMenu();
    }
}
