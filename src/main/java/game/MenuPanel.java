/*
 * Holds the cursor and drawing for a menu whose panel image, pointer rows and cursor range depend
 * on a numeric mode. The constructor sets up mode 1 or 2, loadFigures moves on to mode 3 or 4, and
 * setMode switches to mode 5, 6 or 8. After each change paint draws the whole screen once, then
 * redraws only a clipped strip with the pointer or figure.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MenuPanel {
	int cursor, cursorMax;
	int mode; 
	int[] origin = {18, 58};
	final Image background = HighScores.loadImage("/res/m/BG");
	Image panelImage = null;
	final Image pointerImage = HighScores.loadImage("/res/m/pointer");
	/**
	 * This needs origin and pointerImage to be set above it. With origin {18, 58} the strip starts
	 * at y 88 and is the screen height minus 92 tall.
	 */
	final int[] clipRect = {origin[0], origin[1] + 30, pointerImage.getWidth(), ScreenConstants.height - origin[1] - 34};
	final int rowHeight = 22;
	int rowY;
	boolean drawn;
	boolean notAtTop = false;
	Image[] figures = new Image[4];
	
	public MenuPanel(int mode) {
		this.mode = mode;
		if (mode == 1) {
			drawn = false;
			rowY = origin[1] + 30;
			panelImage = HighScores.loadImage("/res/m/main");
			cursorMax = 4;
			cursor = 0;
		} else if (mode == 2) {
			drawn = false;
			cursor = 0;
			cursorMax = 1;
			panelImage = HighScores.loadImage("/res/m/players");
			rowY = origin[1] + 50;
		}
	}

	
	public void loadFigures() {
		for (int n=1; n<5; n++) { // figure images are numbered 1 to 4
			figures[n-1] = HighScores.loadImage("/res/m/fig" + n);
		}
		cursor = 0;
		cursorMax = 3;
		drawn = false;
		// Mode 2 becomes mode 3 and mode 3 becomes mode 4. Any other mode keeps its old
		// panelImage.
		mode++;
		if (mode == 4) panelImage = HighScores.loadImage("/res/m/player2"); 
			else if (mode == 3) panelImage = HighScores.loadImage("/res/m/player1");
		
	}
	
	void setMode(int mode) {
		this.mode = mode;
		if (mode == 5) {
			panelImage = HighScores.loadImage("/res/m/info");
		} else if (mode == 6) {
			panelImage = HighScores.loadImage("/res/m/settings");
			rowY = origin[1] + 60;
			cursorMax = 1;
			cursor = 0;
		} else if (mode == 8) {
			panelImage = HighScores.loadImage("/res/m/score");
		}
		drawn = false;
	}
	
	/**
	 * In mode 2 this gives 10 or 11. In mode 3 it gives 120 to 123 if the mode-2 cursor was 0, and
	 * 20 to 23 otherwise. In mode 4 it gives 220 to 223. The mode-3 result depends on notAtTop,
	 * which is only set here while in mode 2.
	 */
	public int getOffset() {
		if (mode == 2) {
			if (cursor == 0) notAtTop = false; else notAtTop = true;
			return cursor + 10;
		} else if (mode == 3) {
			if (!notAtTop) return cursor + 120; else return cursor + 20;
		} else if (mode == 4) return cursor + 220;
		else return cursor;
	}
	
	public void moveCursor(int dir) {
		cursor += dir;
		// The cursor wraps both ways. With cursorMax 4, moving up from 0 lands on 4, and moving
		// down from 4 lands on 0.
		if (cursor < 0) cursor = cursorMax;
		if (cursor > cursorMax) cursor = 0;
	}
	
	public void drawBackground(Graphics g) {
		g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
		g.drawImage(background, 0, 0, 0);
		g.drawImage(panelImage, origin[0], origin[1], 0);
	}
	
	void drawClipped(Graphics g, int[] rect) {
		g.setClip(rect[0], rect[1], rect[2], rect[3]);
		g.drawImage(background, 0, 0, 0);
	}
	
	public void paint(Graphics g) {
		if (!drawn){
			drawBackground(g);
			drawn = true;
		} 
		switch (mode) {
		case 1:
		case 2:	
			drawClipped(g, clipRect);
			// In mode 1 with cursor 2, the pointer is drawn at y 88 + 2 * 22 = 132.
			int y = rowY + cursor * rowHeight;
			g.drawImage(pointerImage, clipRect[0], y, 0);
			break;
		case 3:
		case 4:
			drawClipped(g, new int[] {origin[0] + 43, origin[1] + 47, 49, 60});
			g.drawImage(figures[cursor], origin[0] + 48, origin[1] + 47, 0);
			break;
			
		case 6:
			drawClipped(g, new int[] {clipRect[0], clipRect[1] + 30, clipRect[2], clipRect[3]});
			int y2 = rowY + cursor * rowHeight;
			g.drawImage(pointerImage, clipRect[0], y2, 0);
			break;
		}
	}

}
