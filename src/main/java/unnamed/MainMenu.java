package unnamed;

import game.GameMidlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * In-game menu singleton. The static block creates instance, and show() opens it.
 */
public final class MainMenu
{
    public static MainMenu instance;
    public boolean visible;
    private String[] labels;
    private int selected;
    private String leftLabel;
    private String rightLabel;
    
    /**
     * The order of the labels fixes the indexes that update() acts on.
     */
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
        g.drawImage(Resources.waitImage, GameCanvas.centerX, GameCanvas.centerY - 4, Graphics.VCENTER | Graphics.HCENTER);
        // Five 16 px rows, starting 43 px above the centre.
        int offsetY = GameCanvas.centerY - 43;
        for (int i = 0; i < labels.length; ++i)
        {
            if (i == this.selected)
            {
                g.setColor(11899466);
                g.fillRect(GameCanvas.centerX - 60, offsetY + 2, 120, 16);
                Fonts.highlightFont.drawString(g, this.labels[i], GameCanvas.centerX, offsetY + 3, 2);
            }
            else
            {
                Fonts.normalFont.drawString(g, this.labels[i], GameCanvas.centerX, offsetY + 3, 2);
            }
            offsetY += 16;
        }
        Fonts.softKeyFont.drawString(g, this.leftLabel, 5, GameCanvas.screenHeight - 15, 0);
        Fonts.softKeyFont.drawString(g, this.rightLabel, GameCanvas.screenWidth - 5, GameCanvas.screenHeight - 15, 1);
    }
    public final void update()
    {
        if(!this.visible)
        {
            return;
        }
        // Down and up both wrap around the list.
        if(GameCanvas.pressed[8])
        {
            ++this.selected;
            if(this.selected >= this.labels.length)
            {
                this.selected = 0;
            }
        }
        if(GameCanvas.pressed[2])
        {
            --this.selected;
            if(this.selected < 0)
            {
                this.selected = this.labels.length - 1;
            }
        }
        // Each choice hides the menu before acting. Index 4 calls notifyDestroyed without hiding
        // it.
        if(GameCanvas.pressed[12] || GameCanvas.pressed[5])
        {

            if (this.selected == 0)
            {
                visible = false;
                GameCanvas.mainScreen.chatOpen = true;
            }

            if (this.selected == 1)
            {
                visible = false;
                GameCanvas.mainScreen.popup.open(-1, false);
            }

            if (this.selected == 2)
            {
                visible = false;
                Minimap.instance.show();
            }

            if (this.selected == 3)
            {
                visible = false;
                GameCanvas.guideScreen.activate();
            }

            if (this.selected == 4)
            {
                ((MIDlet) GameMidlet.instance).notifyDestroyed();
            }


        }
        if(GameCanvas.pressed[13])
        {
            this.visible = false;
        }
        // Clears every key flag so the same press is not handled again later in this frame.
        GameCanvas.clearHeld();
        GameCanvas.clearPressed();
    }
    public final void show()
    {
        this.visible = true;
    }

    static {
        MainMenu.instance = new MainMenu();
    }
}
