/*
 * Draws obstacle sprites from one sheet image, which is loaded only for level 5, using the source
 * rectangles in frames. drawAt and drawOnTrack place single sprites and record their positions.
 * drawRow scrolls the layout table by x and draws the entries that are on screen. When setJolly
 * has registered a player, drawOnTrack advances the level once that player's left bound passes the
 * sprite.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Obstacles {

	Image image;
	Random random;

	static Obstacles instance;


	/**
	 * Source rectangles in the sheet as {x, y, width, height}, referred to by index from layout
	 * and from the draw methods.
	 */
	public final int[][] frames = { { 0, 0, 40, 95 }, { 40, 0, 40, 95 }, { 80, 0, 40, 97 }, { 120, 0, 31, 98 }, { 150, 0, 31, 98 }, { 0, 98, 78, 42 },{84,98,30,42 } ,{121,98,25,42},{155,98,25,42} };
	final int hitWidth=40;

	final int unit = frames[0][2] / 10;
	// type, x, y

	final int layout[][] = {
			{ 3, 0, 36 },
			{ 6, 50, 60 },
			{ 4, 100, 36 },
			{ 3, 131, 36 },
			{ 7, 168, 80},
			{ 7, 190, 90},
			{ 5, 230, 122 },
			{ 6, 230, 70},
			{ 7, 280, 80},
			{ 4, ScreenConstants.width*2 - frames[4][2], 36 },
			{ 3, ScreenConstants.width*2, 36 },
			{ 6, ScreenConstants.width*2 + 50, 60 },
			{ 4, ScreenConstants.width*2 + 100, 36 },
			{ 3, ScreenConstants.width*2 + 131, 36 },
			{ 7, ScreenConstants.width*2 + 168, 80},
			{ 7, ScreenConstants.width*2 + 190, 90},

	};
	GameScreen owner;

	public static boolean alternativePath=false;
	int x, y;

	public Obstacles(int level, GameScreen gs) {
		this.owner = gs;
		if (level == 5) {

			image = HighScores.loadImage("/res/b/add5");
		}
		random = new Random();
		instance = this;

	}

	public void drawAt(Graphics g, int x, int y) {
		this.x = x;
		this.y = y;
		g.setClip(x, y, frames[2][2], frames[2][3]);

		g.drawImage(image, x - frames[2][0], y - frames[2][1], 0);
	}

	int trackX = -600;

	boolean skipType5=false;

	public void drawOnTrack(Graphics g, int x, int y) {
		if(jolly){
			if(jollyPlayer==null)
				System.out.println("JOLLY IST NULL");
			else if(jollyPlayer.getBounds()[0]>x)
				GameState.nextLevel();
		}
		g.setClip(x, y - frames[0][3] - 8, frames[0][2], frames[0][3]);
		trackX=x;
		if (!alternativePath) {

			g.drawImage(image, x - frames[0][0], y - frames[0][1] - frames[0][3] - 8, 0);
		} else {
			g.drawImage(image, x - frames[1][0], y - frames[1][1] - frames[0][3] - 8, 0);
		}

	}

	public int[] getBounds(boolean asLvl5) {
		if (asLvl5) {

			// The width is frame 2's 40 px times 3/2, which is 60. Any other call returns null.
			return new int[] { x, y, frames[2][2] * 3 / 2, frames[2][3] };
		} else {
			return null;
		}
	}
	static boolean jolly=false;
	static PlayerSprite jollyPlayer;

	public static void setJolly(PlayerSprite ps){
		jollyPlayer=ps;
		jolly=true;
	}
	boolean paused=false;

	public void drawRow(Graphics g, int x) {
		int firstVisible=0;

		for(int i=0;i<layout.length;i++){
			if(layout[i][1]>x){
				firstVisible=i;
				break;
			}
		}

		for (int step = firstVisible; step < layout.length; step++) {
			if(!(layout[step][1] + x <= ScreenConstants.width))
				break;
			int t = layout[step][0];

			if (t == 7) {
				// nextInt()%2 is -1, 0 or 1, so about half the draws show frame 8 instead of frame
				// 7, chosen again on every frame.
				if (random.nextInt() % 2 == 0)
					t = 8;
			}

			if (!(x+layout[step][1] + frames[t][2]<0)) {

				if (!skipType5 || layout[step][0] != 5) {
					// An entry within 60 px left or 40 px right of the last drawOnTrack x is not
					// drawn. Instead, if the owner has no walker and the sprite fits on screen, a
					// Walker is created at trackX.
					if ((layout[step][1] + x < trackX + 40) && (layout[step][1] + x > trackX - 60)) {
						if (!owner.hasWalker) {
							if (layout[step][1] + x < ScreenConstants.width - frames[t][2]) {
								owner.setWalker(
										 new Walker(GameState.useFemaleArt(),
											owner.floorY,trackX,owner.runner,owner));

							}

						}

					} else {

						g.setClip(layout[step][1] + x, layout[step][2], frames[t][2], frames[t][3]);
						g.drawImage(image, layout[step][1] + x - frames[t][0], layout[step][2] - frames[t][1], 0);
					}
				}
			}
		}

	}

}
