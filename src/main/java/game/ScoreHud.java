/*
 * Draws the 36-pixel status strip at the top of the screen: lives, points, energy bar, highest
 * item and active player number. drawBackground paints the strip and then forces every field.
 * drawHudFrame after that redraws only the fields whose value from GameState.getCurrentStats
 * differs from the stored last values. Icons, the bar and digits are cut out of the loaded images
 * by setting a clip and offsetting the image.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScoreHud
{

    static int color;
    static boolean dirty = false;
    static Image digits;
    static Image markerImage;
    static Image playerImage;
    static Image frameImage;
    static int height;
    static final int energyRect[] = {
        0, 0, 135, 11
    };
    static final int energyPos[] = {
        36, 22
    };
    static final int livesPos[] = {
        6, 6
    };
    static final int livesIconRect[] = {
        174, 0, 11, 10
    };
    static final int itemsPos[] = {
        6, 18
    };
    static final int itemRect[] = {
        135, 0, 13, 17
    };
    static final int digitSize[] = {
        6, 8
    };
    static int lastPoints;
    static int lastEnergy;
    static int lastItems;
    static int lastPlayer;
    static int lastLives;

    static void setColor(int i)
    {
        color = i;
    }

    static int getHeight()
    {
        return height;
    }

    static void enable()
    {
        dirty = true;
    }

    static void drawBackground(Graphics g)
    {
        g.setClip(0, 0, ScreenConstants.width, height);
        g.setColor(color);
        g.fillRect(0, 0, ScreenConstants.width, height);
        g.drawImage(playerImage, ScreenConstants.width / 2 - 12, livesPos[1] + 1, Graphics.TOP | Graphics.HCENTER);
        g.setClip(livesPos[0], livesPos[1], livesIconRect[2], livesIconRect[3]);
        g.drawImage(markerImage, livesPos[0] - livesIconRect[0], livesPos[1] - livesIconRect[1], 0);
        drawHud(g, true);
    }

    public static void drawHud(Graphics g, boolean force)
    {
        drawHudFrame(g, force, false);
    }

    public static void drawHudFrame(Graphics g, boolean force, boolean background)
    {
        if(background)
        {
            drawBackground(g);
            return;
        }
        int stats[] = GameState.getCurrentStats();
        if(stats[1] != lastLives || force)
        {
            lastLives = stats[1];
            // Right edge at 6 + 11 * 2 = 28, just past the lives icon at x 6 to 16.
            drawNumber(g, lastLives, livesPos[0] + livesIconRect[2] * 2, livesPos[1] + 1, true);
        }
        if(stats[2] != lastPoints || force)
        {
            lastPoints = stats[2];
            drawNumber(g, lastPoints, ScreenConstants.width - livesPos[0], livesPos[1] + 1, false);
        }
        if(stats[3] != lastEnergy || force)
        {
            lastEnergy = stats[3];
            drawEnergy(g, lastEnergy);
        }
        if(stats[7] != lastItems || force)
        {
            lastItems = stats[7];
            drawItem(g, lastItems);
        }
        int player = GameState.getActivePlayer();
        if(player != lastPlayer || force)
        {
            lastPlayer = player;
            // The number's right edge is 12 pixels, two digit widths, past the right edge of the
            // player label, which drawBackground centres at width / 2 - 12.
            drawNumber(g, lastPlayer + 1, ScreenConstants.width / 2 + playerImage.getWidth() / 2 - 12 + digitSize[0] * 2, livesPos[1] + 1, false);
        }
        g.setColor(color);
    }

    private static void drawEnergy(Graphics g, int energy)
    {
        g.setClip(energyPos[0], energyPos[1], energyRect[2], energyRect[3]);
        g.drawImage(markerImage, energyPos[0], energyPos[1], 0);
        g.setColor(color);
        // Worked: energy 5000 gives 135 * 5000 / 10000 = 67, so the fill starts at x 103 and 67
        // pixels of the image stay visible; at 10000 the fill starts past the clip and the bar
        // shows in full.
        g.fillRect(energyRect[2] * energy / 10000 + energyPos[0], energyPos[1], energyRect[2], energyRect[3]);
    }

    private static void drawItem(Graphics g, int items)
    {
        g.setClip(itemsPos[0], itemsPos[1], itemRect[2], itemRect[3]);
        g.setColor(color);
        g.fillRect(itemsPos[0], itemsPos[1], itemRect[2], itemRect[3]);
        if(items == 0)
            return;
        int item = GameState.getHighestItem();
        // Item n shows the image columns from 135 + (n - 1) * 13; e.g. item 2 puts the image at x
        // -142, so columns 148 to 160 land in the cell at x 6.
        g.drawImage(markerImage, itemsPos[0] - itemRect[0] - (item - 1) * itemRect[2], itemsPos[1], 0);
    }

    static void drawDigits(Graphics g, int value, int x, int y)
    {
        // Right-aligned at x; unlike drawNumber it draws nothing for zero and does not clear
        // behind the digits.
        for(; value * 10 >= 10; value /= 10)
        {
            int digit = value % 10;
            g.setClip(x - digitSize[0], y, digitSize[0], digitSize[1]);
            g.drawImage(digits, x - (digit + 1) * digitSize[0], y, 0);
            x -= digitSize[0];
        }

    }

    private static void drawNumber(Graphics g, int value, int x, int y, boolean secondRow)
    {
        int rowOffset = secondRow ? 8 : 0;
        boolean drawn = false;
        // draws right to left; a zero value still gets one digit
        for(; value * 10 >= 10 || !drawn && value == 0; value /= 10)
        {
            drawn = true;
            int digit = value % 10;
            g.setClip(x - digitSize[0], y, digitSize[0], digitSize[1]);
            g.setColor(color);
            g.fillRect(x - digitSize[0], y, digitSize[0], digitSize[1]);
            // Digit d is cut from column d * 6 of the strip, and secondRow shifts the image up 8
            // pixels to use its second row; e.g. 305 draws 5, 0, 3 leftward from x.
            g.drawImage(digits, x - (digit + 1) * digitSize[0], y + rowOffset * -1, 0);
            x -= digitSize[0];
        }

    }

    static 
    {
        digits = HighScores.loadImage("/res/i/num");
        markerImage = HighScores.loadImage("/res/i/cp");
        playerImage = HighScores.loadImage("/res/i/pl");
        height = 36;
        lastPoints = 0;
        lastEnergy = 10000;
        lastItems = 0;
        lastPlayer = 0;
        lastLives = 5;
    }
}
