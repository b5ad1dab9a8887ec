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
    static final int barRect[] = {
        0, 0, 135, 11
    };
    static final int labelPos[] = {
        36, 22
    };
    static final int timerPos[] = {
        6, 6
    };
    static final int markerRect[] = {
        174, 0, 11, 10
    };
    static final int hitsPos[] = {
        6, 18
    };
    static final int barBgRect[] = {
        135, 0, 13, 17
    };
    static final int digitSize[] = {
        6, 8
    };
    static int lastCount;
    static int barMax;
    static int lastCounter;
    static int lastScore;
    static int lastRound;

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
        g.drawImage(playerImage, ScreenConstants.width / 2 - 12, timerPos[1] + 1, Graphics.TOP | Graphics.HCENTER);
        g.setClip(timerPos[0], timerPos[1], markerRect[2], markerRect[3]);
        g.drawImage(markerImage, timerPos[0] - markerRect[0], timerPos[1] - markerRect[1], 0);
        drawHud(g, true);
    }

    public static void drawHud(Graphics g, boolean flag)
    {
        drawHudFrame(g, flag, false);
    }

    public static void drawHudFrame(Graphics g, boolean flag, boolean flag1)
    {
        if(flag1)
        {
            drawBackground(g);
            return;
        }
        int stats[] = GameState.getCurrentStats();
        if(stats[1] != lastRound || flag)
        {
            lastRound = stats[1];
            drawNumber(g, lastRound, timerPos[0] + markerRect[2] * 2, timerPos[1] + 1, true);
        }
        if(stats[2] != lastCount || flag)
        {
            lastCount = stats[2];
            drawNumber(g, lastCount, ScreenConstants.width - timerPos[0], timerPos[1] + 1, false);
        }
        if(stats[3] != barMax || flag)
        {
            barMax = stats[3];
            drawProgress(g, barMax);
        }
        if(stats[7] != lastCounter || flag)
        {
            lastCounter = stats[7];
            drawCounter(g, lastCounter);
        }
        int i = GameState.getActivePlayer();
        if(i != lastScore || flag)
        {
            lastScore = i;
            drawNumber(g, lastScore + 1, ScreenConstants.width / 2 + playerImage.getWidth() / 2 - 12 + digitSize[0] * 2, timerPos[1] + 1, false);
        }
        g.setColor(color);
    }

    private static void drawProgress(Graphics g, int i)
    {
        g.setClip(labelPos[0], labelPos[1], barRect[2], barRect[3]);
        g.drawImage(markerImage, labelPos[0], labelPos[1], 0);
        g.setColor(color);
        g.fillRect(barRect[2] * i / 10000 + labelPos[0], labelPos[1], barRect[2], barRect[3]);
    }

    private static void drawCounter(Graphics g, int i)
    {
        g.setClip(hitsPos[0], hitsPos[1], barBgRect[2], barBgRect[3]);
        g.setColor(color);
        g.fillRect(hitsPos[0], hitsPos[1], barBgRect[2], barBgRect[3]);
        if(i == 0)
            return;
        int j = GameState.getHighestItem();
        g.drawImage(markerImage, hitsPos[0] - barBgRect[0] - (j - 1) * barBgRect[2], hitsPos[1], 0);
    }

    static void drawDigits(Graphics g, int i, int j, int k)
    {
        for(; i * 10 >= 10; i /= 10)
        {
            int l = i % 10;
            g.setClip(j - digitSize[0], k, digitSize[0], digitSize[1]);
            g.drawImage(digits, j - (l + 1) * digitSize[0], k, 0);
            j -= digitSize[0];
        }

    }

    private static void drawNumber(Graphics g, int i, int j, int k, boolean flag)
    {
        int l = flag ? 8 : 0;
        boolean flag1 = false;
        // draws right to left; a zero value still gets one digit
        for(; i * 10 >= 10 || !flag1 && i == 0; i /= 10)
        {
            flag1 = true;
            int i1 = i % 10;
            g.setClip(j - digitSize[0], k, digitSize[0], digitSize[1]);
            g.setColor(color);
            g.fillRect(j - digitSize[0], k, digitSize[0], digitSize[1]);
            g.drawImage(digits, j - (i1 + 1) * digitSize[0], k + l * -1, 0);
            j -= digitSize[0];
        }

    }

    static 
    {
        digits = HighScores.loadImage("/res/i/num");
        markerImage = HighScores.loadImage("/res/i/cp");
        playerImage = HighScores.loadImage("/res/i/pl");
        height = 36;
        lastCount = 0;
        barMax = 10000;
        lastCounter = 0;
        lastScore = 0;
        lastRound = 5;
    }
}
