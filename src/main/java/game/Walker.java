/*
 * Runs an enemy that plays random sprite-sheet animations until the ninth hit makes it fall. Each
 * draw places it on screen relative to the first scroll value it saw. It counts timer down through
 * the current frame table and picks a new action when timer goes negative. After the fall it calls
 * Obstacles.setJolly, and later draws return without drawing.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Walker extends Actor {
	Image sprite;
	PlayerSprite playerSprite;
	GameScreen controller;
	Random random;
	int width, height, y;
	Actor effect;
	int scrollOrigin;
	int frameCount = 0;
	int idleCount = 0;
	
	byte[][] currentTable = null;
	int dir = 0;
	boolean finished = false;
	boolean pendingChoice = false;
	
	// animation tables: {row, column} of the sprite sheet per frame
	final byte[][] idleTable = {{0, 0}, {0, 0}, {0,0}, {0, 0}};
	final byte[][] moveTable = {{0, 3}, {1, 0}, {1, 0}, {1, 1}, {1, 1}};
	final byte[][] jumpTable = {{0, 2}, {0, 3}, {0, 2}, {0, 3}, {0,1}};
	final byte[][] fallTable = {{1, 2}, {1, 2}, {1, 3}, {1, 3}, {1, 3}, {1, 3}, {1, 3}, {1, 3}, {1, 3}, {1, 3}};
	boolean ended = false;
	
	
	int startX;
	int timer;
	int offset; // scroll distance since the first draw
	boolean initialized = false;
	
	public Walker(boolean femaleArt, int groundLine, int x, PlayerSprite playersprite, GameScreen screen) {
		super();
		GameState.addItem(2);
		if (femaleArt) this.sprite = HighScores.loadImage("/res/c/g0");
			else this.sprite = HighScores.loadImage("/res/c/g1");
		this.playerSprite = playersprite;
		this.controller = screen;
		this.random = new Random();
		width = 44;
		height = 52;
		this.y = groundLine - height;
		this.startX = x;
		Obstacles.alternativePath = true;
		// pendingChoice is still false here, so this opening jump keeps dir at 2. timer stays 0,
		// so the first draw goes straight to chooseAction.
		chooseJump();
	}
	
	public void takeHit() {
		frameCount++;
		// Only the ninth hit starts the fall. timer becomes 9, the last index of fallTable.
		if (frameCount == 9) timer = chooseFall();
	}
	
	public int[] getHitBox() {
		return new int[] {startX - offset, y, width, height};
	}
	
	int chooseAction() {
		pendingChoice = true;
		// The remainder lies in -3 to 3, so its absolute value is 0 to 3. Idling is therefore
		// twice as likely as jumping or moving.
		switch (Math.abs(random.nextInt() % 4)) {
			case 0: return chooseJump();
			case 1: return chooseMove();
			case 2: return chooseIdle();
			case 3: return chooseIdle();	
			
		}
		return 100;	
	}
	
	int chooseIdle() {
		// Each choose method returns the last frame index, which draw uses as its countdown. Once
		// the fall has begun, they return -1 instead.
		if (ended) return -1;
		currentTable = idleTable;
		return idleTable.length - 1;
	}
	
	int chooseJump() {
		if (ended) return -1;
		currentTable = jumpTable;
		dir = 2;
		if (pendingChoice) {
			if ((random.nextInt() % 2) == 0) dir = -2;
		}
		return jumpTable.length - 1;
	}
	
	int chooseMove() {
		if (ended) return -1;
		effect = new Actor(playerSprite, startX - offset, y);
		currentTable = moveTable;
		return moveTable.length - 1;
	}
	
	int chooseFall() {
		if (ended) return -1;
		currentTable = fallTable;
		ended = true; // no more allowed actions
		return fallTable.length - 1;
	}
	
	public int getPosX() {
		return startX;
	}
	
	
	public void draw(Graphics g, int scrollx) {
		if (!initialized) {
			initialized = true;
			scrollOrigin = scrollx;
		}
		// offset grows as scrollx drops below its first value, which moves the walker left on
		// screen.
		offset = scrollOrigin - scrollx;
		// once the player has passed this walker, the player is hit unless the walker is falling
		int[] playerSwordRect = playerSprite.getBounds();
		// The player is hit on every draw where the walker's screen x is left of the player's
		// bounds, unless the walker is falling.
		if (startX - offset < playerSwordRect[0]) {
			if (currentTable != fallTable) playerSprite.tryHit();
		}
				
		timer--;
		if (timer < 0) {
			if (pendingChoice) Obstacles.alternativePath = false;
			// The fall frames have all played, so timer is reset to 0 and finished stops further
			// drawing.
			if (ended) {
				finished = true;
				Obstacles.alternativePath = true;
				Obstacles.setJolly(playerSprite);
				timer = 0;
			} else {
				currentTable = null;
				timer = chooseAction();	
			}
		} 
		if (finished) return;
		
		g.setClip(startX - offset, y, width, height);
		// The clip shows one width-by-height cell. For frame {1, 2} the sheet is shifted 88 left
		// and 52 up.
		g.drawImage(sprite, startX - offset - (currentTable[timer][1] * width), y - (currentTable[timer][0] * height), 0);
		if (effect != null) {
			if (!effect.drawWalk(g, playerSprite)) effect = null;
		}

	}
}
