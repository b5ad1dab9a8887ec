/*
 * Key codes and screen size shared across the game. The soft, arrow and fire keys use negative
 * device codes, while digits, star and hash use their character codes.
 */
package game;

import javax.microedition.lcdui.Canvas;

public abstract class ScreenConstants {
	static final int KEY_6 = Canvas.KEY_NUM6;
	static final int KEY_4 = Canvas.KEY_NUM4;
	static final int KEY_2 = Canvas.KEY_NUM2;
	static final int KEY_8 = Canvas.KEY_NUM8;
	static final int KEY_5 = Canvas.KEY_NUM5;
	static final int KEY_3 = Canvas.KEY_NUM3;
	static final int KEY_SOFT_RIGHT = -7;
	static final int KEY_SOFT_LEFT = -6;
	static final int KEY_UP = -1;
	static final int KEY_DOWN = -2;
	static final int KEY_LEFT = -3;
	static final int KEY_RIGHT = -4;
	static final int KEY_FIRE = -5;
	static final int KEY_STAR = '*';
	static final int KEY_HASH = '#';
	/**
	 * These defaults of 176x208 hold until updateSize copies the canvas's real size.
	 */
	static int width = 176, height = 208;
	
	static void updateSize(GameCanvas gc) {
		width = gc.getWidth();
		height = gc.getHeight();
	}
}
