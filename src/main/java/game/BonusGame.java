/*
 * Runs a timed bonus round. After about 40 intro frames, the player has 48 frames to type the
 * three random digits shown, and onDigit ignores keys until the first non-intro frame. A correct
 * code moves seq to the next image and draws a new code. A wrong code or an expired timer calls
 * freeze, and 49 frames later GameCanvas.state is set to 60.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BonusGame {

    GameCanvas gc;

    Image[] imgs = new Image[6];
    Image digits = HighScores.getCachedImage("/res/sex/taste");

    String code;
    final int[][] leftPos = new int[][] { { 0, 0 }, { 24, 121 }, { 31, 118 }, { 68, 148 }, { 34,122 }, { 68,160 } };
    final int[][] rightPos = new int[][] { { 0, 0 }, {4,31}, {4,31}, { 1,87 }, {10,38}, {8,87}};
    int[][] pos;
    Random r;
    boolean inputting = false;
    int len = 0;
    boolean first = true;
    int seq = 0;
    int time = 48;
    int[] codeDigits = new int[3];
    int[] input = new int[3];
    int[] seen = new int[0];

    boolean completed = false;

    boolean intro = true;
    int introTicks = 40;

    public BonusGame(GameCanvas gc, boolean femaleArt) {
        this.gc = gc;
        r = new Random();
        if (!femaleArt) {
            pos = rightPos;
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = HighScores.getCachedImage("/res/sex/m/" + (i + 1));
            }
        } else {
            pos = leftPos;
            for (int i = 0; i < imgs.length; i++) {
                imgs[i] = HighScores.getCachedImage("/res/sex/f/" + (i + 1));
            }
        }
        newCode();
    }

    final void newCode() {
        code = "";
        for (int i = 0; i < 3; i++) {
            code += "  ";
            // nextInt may be negative, so the remainder lies in -9..9 and abs folds it into 0..9;
            // for example, -23 % 10 = -3 gives 3.
            codeDigits[i] = Math.abs(r.nextInt() % 10);
            // Each digit is padded with two spaces before it and three after, so the digits 4, 0,
            // 7 give "  4     0     7   ", five characters apart.
            code += codeDigits[i] + "   ";
        }
        len = 0;
        time = 48;
        inputting = true;
    }

    boolean checkCode() {
        for (int i = 0; i < input.length; i++) {
            if (codeDigits[i] != input[i]) {
                return false;
            }
        }
        time = 44;
        len = 0;
        return true;
    }

    void onDigit(int digit) {
        if (completed || first) {
            return;
        }
        if (inputting) {
            // Digit key codes run consecutively from KEY_NUM0, so the '7' key stores 7. Clearing
            // inputting at len 3 stops further writes into input.
            input[len++] = digit - Canvas.KEY_NUM0;
            if (len == 3) {
                inputting = false;
            }
        }
    }

    void drawCode(Graphics g) {
        if (completed) {
            return;
        }
        g.setClip(68, 68, 86, 26);
        g.drawImage(imgs[0], 0, 0, 0);

        if (code.length() > 0) {

            g.drawImage(digits, 70, 70, 0);
            g.drawImage(digits, 97, 70, 0);
            g.drawImage(digits, 124, 70, 0);
            g.setFont(HighScores.getBoldFont());
            g.setColor(0xFFFFFF);
            g.drawString(code, 70, 74, 0);
        }
    }

    /**
     * Once completed is set, both input and code drawing stop, and time is reused as the delay
     * before drawFrame leaves the round.
     */
    void freeze() {
        time = 48;
        completed = true;
        System.out.println("freezing");
    }

    void drawFrame(Graphics g) {

        if (intro) {
            // The counter runs from 40 down to -1, so the intro is drawn on 41 frames, including
            // the frame that clears the flag.
            if (--introTicks < 0) {
                intro = false;
            }
            g.setColor(0xCC0099);
            g.setFont(HighScores.getBoldFont());
            g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
            g.drawImage(HighScores.loadImage("/res/m/BG"), 0, 0, 0);
            g.drawString("Bonuslevel", ScreenConstants.width / 2,
                    ScreenConstants.height / 2 + 16, Graphics.HCENTER
                            | Graphics.TOP);
            g.drawString("Drücke die angezeigten", ScreenConstants.width / 2,
                    ScreenConstants.height / 2 + 2 * 16, Graphics.HCENTER
                            | Graphics.TOP);
            g.drawString("Tasten so schnell ", ScreenConstants.width / 2,
                    ScreenConstants.height / 2 + 3 * 16, Graphics.HCENTER
                            | Graphics.TOP);
            g.drawString("du kannst", ScreenConstants.width / 2,
                    ScreenConstants.height / 2 + 4 * 16, Graphics.HCENTER
                            | Graphics.TOP);
            return;
        }
        first = false;
        if (completed) {
            // After freeze, time counts from 48 down to -1, so the state switch happens 49 frames
            // later.
            if (--time < 0) {
                GameCanvas.state = 60;
                gc.repaint();
            }
            return;
        }
        if (--time < 0) {
            freeze();
        } else {
            if (len == 3) {

                if (checkCode()) {

                    // imgs.length - 1 is 5, so the fifth correct code ends the round with seq at
                    // 5, the last image.
                    if (++seq >= imgs.length - 1) {

                        // completed is still false at this point, so drawCode repaints the code
                        // box with no digits. The drawCode call at the end of the frame then
                        // returns early, because freeze has set completed.
                        code = "";
                        drawCode(g);
                        freeze();

                    } else {
                        newCode();
                    }

                } else {
                    freeze();
                }
            }
        }

        g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
        g.drawImage(imgs[seq], pos[seq][0], pos[seq][1], 0);

        drawCode(g);

    }
}
