/*
 * Models one item on a scrolling track. A configTable row picks its sheet, frame, rewards and
 * solidity, and paint draws it relative to a scroll x until it leaves on the left. Contact through
 * onPlayerContact or takeHit turns into score, bonus, energy, items and lives via GameState and
 * marks the actor finished, after which paintAt draws and removes it. Two other constructors build
 * a projectile that heads either for the player (drawWalk) or for the actor ahead (drawAndMove).
 * The static scrollOffset and spawnCounter are shared by all instances.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Actor {
	boolean canAct = true, wasHit = false;
	/**
	 * These are loaded once for the class, and config[0] is a 1-based index into them. Rows
	 * holding 100 or 101 get no image, because the constructor only loads one when config[0] < 40.
	 */
	static final Image[] images = { HighScores.loadImage("/res/i/geg1"), HighScores.loadImage("/res/i/items"),
			HighScores.loadImage("/res/i/schilder"), HighScores.loadImage("/res/i/wasser") };
	
	
	final int groundY = ScoreHud.getHeight();
	public final byte sizes[][] = { { 44, 43 }, { 30, 30 }, { 33, 29 }, { (byte) images[3].getWidth(), (byte) images[3].getHeight() } };
	/**
	 * scrollOffset sums scroll calls and is captured as startOffset at construction; spawnCounter
	 * sets the frame column of types 0 and 30.
	 */
	static int spawnCounter = 1, scrollOffset = 0;
	int startOffset = scrollOffset;
	final int stepSize = sizes[0][0] * 2 / 3;
	final byte halfSize = (byte) (sizes[0][0] / 2);

	static void resetOffset() {
		scrollOffset = 0;
	}

	public static void setCounter(int n) {
		spawnCounter = n;
	}

	public static void scroll(int n) {
		scrollOffset += n;
	}

	int[] config;
	byte size[];
	Image image;
	int homeY;
	boolean hasStarted = false;

	// columns: image, frame row, frame column, score, bonus points, energy,
	// attacks, extra life, lives, item, solid
	public final int[][] configTable = {
			{ 3, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 2, 0, 2, 100, 0, 0, 0, 0, 0, 0, 1 },
			{ 2, 2, 0, 0, 0, 0, 0, 0, 0, 2, 1 },
			{ 2, 1, 2, 0, 0, 0, 0, 0, 0, 4, 1 },
			{ 2, 2, 2, 0, 0, 0, 0, 0, 0, 8, 1 },
			{ 2, 1, 1, 200, 40, 4, 0, 0, 0, 0, 1 },
			{ 2, 2, 1, 0, 1000, 0, 0, 0, 0, 0, 1 },
			{ 2, 1, 0, 30, 0, 1, 0, 0, 0, 0, 1 },
			{ 2, 0, 0, 50, 0, 1, 0, 0, 0, 0, 1 },
			{ 2, 0, 1, 100, 0, 2, 0, 0, 0, 0, 1 },
			{ 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0 },
			{ 1, 3, 2, 0, 0, -3, 0, 0, 0, 0, 0 },
			{ 1, 3, 1, 0, 0, -2, 0, 0, 0, 0, 0 },
			{ 1, 1, 0, 30, 0, 0, 1, 0, 1, 0, 0 },
			{ 1, 2, 0, 30, 0, 0, 1, 0, 1, 0, 0 },
			{ 1, 3, 0, 80, 0, 0, 1, 0, 1, 0, 0 },
			{ 1, 0, 1, 0, 0, 0, 1, 0, 0, 0, 0 },
			{ 0, 0, 0, 100, 0, 0, 1, 0, 2, 0, 1 },
			{ 0, 0, 0, 200, 0, 0, 1, 0, 3, 0, 1 },
			{ 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 101, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
	};

	/**
	 * Indexed by type - 13; when the current frameSeq entry is positive, [0] becomes the frame row
	 * and [1] the column.
	 */
	final byte[][] frameSources = { { 1,1 }, { 2,1 }, { 3,1 }, { 0,2 } };

	final byte[][] secondaryFrames = { { 2, 2 }, { 2, 2 }, null, null };

	final byte[][] animOrders = { { 0, 0, 1, 0, 0, 0, 0, 1, 0, 1 }, { 1, 1, 1, 0, 0, 0, 0, 0, 0, 1, 1, 1 },
			{ -1 }, { 0, 1 } };

	/**
	 * These are per-frame deltas summed into drawOffsetX/Y for type 14; with halfSize 22, the
	 * second entry is (-14, 11).
	 */
	final byte[][] attackOffsets = { 
					{ (byte) (-halfSize), 0 }, 
					{(byte) (-halfSize*2 / 3), (byte) (halfSize / 2) },
					{ (byte) (-halfSize/ 3), (byte)halfSize },
					{ 0, halfSize }, 
					{ 0, (byte)(halfSize / 8) }, 
					{ (byte) (-halfSize/ 8), 0 },
					{ halfSize, 0 }, 
					{ (byte) (halfSize / 3), (byte) (-halfSize / 8) },
					{ (byte) (halfSize*2 / 3), (byte)-halfSize },
					{ 0, (byte)-halfSize },
					{ 0, (byte)(-halfSize / 2) }, 
					{ (byte) (halfSize / 8), 0 }
	};

	final byte jumpOffsets[][] = { { (byte) (-halfSize*2 / 3), -100 }, };

	byte[][] activeOffsets = null;

	final byte chewOffsets[][] = { { 0, (byte)(halfSize / 2) }, {(byte)(-halfSize / 4), (byte)(halfSize / 2 )}, 
					{ (byte) (-halfSize/ 3), (byte)(halfSize / 2) },
					{ (byte) (-halfSize/ 2) , (byte)(halfSize / 2) }, 
					{ (byte) (-halfSize/ 2) , (byte)(halfSize / 4) }, 
					{ (byte) (-halfSize/ 2) , (byte)(halfSize / 4) }, 
					{ (byte) (-halfSize/ 2) , (byte)(halfSize / 4) }

	};

	byte animLength;
	boolean isAnimated = false;
	byte[] frameSeq = null, frameCoords = null;
	int posY, posX,
			type, lane;

	byte lives;

	// movement
	int vx, vy, moveTicks; // linear constant movement
	Actor ahead = null;
	int[] pos = null;
	int targetY, gapX;
	boolean initialized = false;
	int pathOffset, pathId, column;

	GameScreen world;
	int drawX;
	int flickerCount = 4;
	boolean finished = false, chewing = false;

	public Actor() {
	}

	public Actor(PlayerSprite player, int posX, int posY) {

		int[] end = player.getBounds();
		vx = (end[0] - posX) / 5;
		vy = (end[1] - posY) / 5;
		moveTicks = 0;
		config = configTable[2];
		image = images[config[0] - 1];
		size = sizes[config[0] - 1];
		pos = new int[] { posX, posY };
	}

	public boolean drawWalk(Graphics g, PlayerSprite player) {
		// Draws on the calls with moveTicks 0 to 4, then returns false. Each step within 5 pixels
		// vertically and left of the player's x plus a third of its width costs 3 energy.
		if (moveTicks++ > 4) {
			return false;
		} else {
			pos[0] += vx;
			pos[1] += vy;
			int frameX = config[2], frameY = config[1];
			int[] end = player.getBounds();

			if (end[0] + end[2] / 3 > pos[0] && end[1] < pos[1] + 5 && end[1] > pos[1] - 5) {
				GameState.addEnergy(-3);
			}
			g.setClip(pos[0], pos[1], size[0], size[1]);
			g.drawImage(image, pos[0] - frameX * size[0], pos[1] - frameY * size[1], 0);

		}

		return true;
	}

	
	public Actor(int n, int posArray[], Actor ahead, GameScreen p) {
		world = p;
		lane = n;
		config = configTable[2];
		image = images[config[0] - 1];
		size = sizes[config[0] - 1];
		this.ahead = ahead;
		pos = new int[] { posArray[0], posArray[1] - posArray[3] / 4 };
	}

	void setTarget(int[] end) {
		targetY = end[1];
		gapX = end[0] - pos[0];
	}
	
	void drawAndMove(Graphics g) {
		int[] end = new int[] { ScreenConstants.width, world.floorY - 6, 2, 2 };
		if (!initialized) {
			if (ahead != null) {
				int[] test = ahead.getHitBox();
				if (test != null) {
					end = test;
				}
			}
			setTarget(end);
		}
		 int oX = pos[0], oY = pos[1], sX, frameX = config[2], frameY =
			 config[1];
		 // The step is a quarter of the remaining x distance plus 1, but at least a third of the
		 // width. Width 30 and distance 100 give 26; distance 20 gives 6, raised to 10.
		 sX = (end[0] - pos[0]) / 4 + 1;
		 
		 if(sX < size[0]/3)sX = size[0]/3;
		 pos[0] += sX;
		 gapX -= sX;
		 // gapX counts down the distance to the target x set by setTarget; overshooting by more
		 // than half a width despawns the actor.
		 if(gapX < -size[0]/2){
			despawn();
			return;
		}
		if (pos[0] > end[0] + end[2]) {
			pos[0] += size[0];
		}
		pos[1] += (targetY - pos[1]) / 4;

		 g.setClip(pos[0], pos[1], size[0], size[1]);
		 g.drawImage(image, pos[0] - frameX * size[0], pos[1] - frameY *
		 size[1], 0);

		if (ahead != null) {
			int[] eHit = ahead.getHitBox();
			if (eHit == null)
				return;

			// Once the centre passes ahead's left edge, the actor despawns. ahead takes a hit only
			// when the boxes overlap vertically and the centre is still left of ahead's right
			// edge.
			if (pos[0] + size[0]/2 > eHit[0]) {
				despawn();
				if (pos[0] > eHit[0] + eHit[2]) {
					pos[0] += sX;
				} else if (eHit[1] + eHit[3] > pos[1] && eHit[1] < pos[1] + size[1]) {
					if (pos[0] + size[0]/2 < eHit[0] + eHit[2]) {
						ahead.takeHit();
					}
				}
			}
		}
	}

	public void despawn() {
		GameScreen.scheduleRemoval(lane, false);
	}
	
	void despawnLeft() {
		GameScreen.scheduleRemoval(lane, true);
	}

	void resetAnim() {
		finish();
		if (type == 14) {
			animIndex = (byte)(chewOffsets.length -1);
		}
	}

	public Actor(int n, int splitY, int column, int div_a, int div_b, int base, int oPos, int lane, GameScreen p) {
		world = p;
		this.column = column;
		pathOffset = oPos;
		pathId = base;
		hasStarted = true;
		type = n;
		this.lane=lane;
		// Type 30 reuses row 0 with its column set from spawnCounter - 2, while type 0 takes
		// spawnCounter - 1 and advances it. configTable is built per instance, so these writes
		// change only this actor's rows.
		if (n == 30) {
			config = configTable[type - 30];
			config[2] = spawnCounter - 2;
		} else {
			config = configTable[type];
		}
		if (config[0] < 40) {
			image = images[config[0] - 1];
			size = sizes[config[0] - 1];
			if (n == 0) {
				config[2] = spawnCounter++ - 1;
			}
		}
		posY = splitY;

		posY -= (column * stepSize);
		homeY = posY;
		startOffset = scrollOffset;

		// For example, base 10, scrollOffset 4, div_a 3, div_b 2 and oPos 5 give 6 × 3 + 4 × 2 + 5
		// = 31.
		posX = (base - scrollOffset) * div_a + scrollOffset * div_b + oPos;

		// Types 13 to 16 animate. Type 14 starts six frames before the end of its 12-entry
		// sequence, and type 15 steps by jumpOffsets.
		if (n > 12 && n < 17) {
			isAnimated = true;
			frameSeq = animOrders[n - 13];
			frameCoords = frameSources[n - 13];
			animLength = (byte) (frameSeq.length - 1);
			animIndex = animLength;

			if (n == 14) {
				animIndex-=6;
				activeOffsets = attackOffsets;
			} else if (n == 15) {
				activeOffsets = jumpOffsets;
			}

		}
		this.lives = (byte) config[8];

	}

	void advance(int sPos) {
		if (startOffset > 0) {
			startOffset--;
			posX += sPos;
		}
	}

	void onPlayerContact(PlayerSprite player) {
		if (!canAct)
			return;

		// Type 19 only hides the player, while type 20 sets waiting and goes on. Nothing more
		// happens unless wasHit matches PlayerSprite.frozen, and clearing canAct makes the rest
		// run once.
		if (type == 19) {
			PlayerSprite.climbing = true;
			return;
		} else if (type == 20) {
			player.waiting = true;
		}
		if (wasHit != PlayerSprite.frozen)
			return;

		canAct = false;
		// Actors with lives in column 8 get no reward here; takeHit pays them. Types 11 and 12
		// start the player's hit, set world.moveTick to 6, and stop before items, lives and attacks.
		if (config[8] == 0) {
			GameState.addScore(config[3]);

			GameState.addBonusPoints(config[4]);
			GameState.addEnergy(config[5]);
			if (type == 11 || type == 12) {
				player.startHit();
				world.moveTick = 6;
				return;
			} else {
				SoundManager.playHit();
			}
		}

		if (config[9] > 0) {
			if (GameState.addItem(config[9])) {
				config = configTable[2];
			} else if (type == 3) {
				posY += sizes[0][1] / 2;
			}
		}
		if (config[7] > 0) {
			GameState.addLife();
		}

		if (config[6] > 0) {

			if (type == 16) {
				player.startIdle();
			} else {

				if (type == 13) {
					finished = true;
					chewing = true;
					animIndex = (byte)(frameSeq.length-1);
				}

				if (!player.tryHit()) {
					resetAnim();
					chewing = false;
				}

			}

		}
	}

	 
	int getPosX() {
		return posX;
	}

	public void takeHit() {
		// Rewards are paid only on the hit that brings lives to exactly 0; later hits push lives
		// negative and do nothing.
		if (--lives < 1) {
			if (lives < 0)
				return;
			SoundManager.playScore();
			GameState.addScore(config[3]);
			GameState.addBonusPoints(config[4]);
			GameState.addEnergy(config[5]);
			resetAnim();
		}
	}

	public int getScreenX()
	{
		if (lives < 1)
			return -1;
		return drawX;
	}

	public int[] getHitBox() {
		if (type == 19) {
			return Obstacles.instance.getBounds(true);
		}
		if (wasHit != PlayerSprite.frozen)
			return null;
		// For types 0 and 30, the first call while canAct holds advances the sub-level if
		// world.scrolled, and canAct is cleared either way. The box is the centred half of a 30×30
		// cell: 15×15, starting 7 pixels right of drawX + drawOffsetX.
		if (type == 0 || type == 30) {
			if (canAct) {
				if (world.scrolled) {
					GameState.advanceSubLevel();
				}
			}
			canAct = false;
		}
		return new int[] {
				drawX + sizes[1][0] / 4 + drawOffsetX,
				posY + drawOffsetY - sizes[1][1] / 2,
				sizes[1][0] / 2,
				sizes[1][1] / 2 };
	}

	public boolean isSolid() {
		return config[10] == 1;
	}

	void finish() {
		finished = true;
	}

	boolean isFinished() {
		return finished;
	}
	public void paintAt(Graphics g, int x){
		// Only finished actors and type 0 draw here; unfinished ones go through paint.
		if(!finished && type != 0){
			return;
		}
		int frameX = config[2], frameY = config[1];
		
		drawX = x + posX;
		
		if(type == 14){
			drawOffsetX += chewOffsets[animIndex][0];
			drawOffsetY += chewOffsets[animIndex][1];
			frameX = secondaryFrames[1][0];
			frameY = secondaryFrames[1][1];
			if (--animIndex <= 0) {
				GameScreen.scheduleRemoval(lane, hasStarted);
			}
		} else if (type == 13 && chewing) {
			System.out.println("fress");
			if (frameSeq[animIndex] == 0)
				frameX = 2;
			if (--animIndex < 0) {
					animIndex = (byte) (frameSeq.length - 1);
			}
		}
		else if (type != 0) {
			// flickerCount runs 3, 2, 1, 0: odd ticks draw the sprite and score, even ticks only
			// the score. At -1, removal is scheduled and the sprite is drawn once more.
			if (--flickerCount < 0) {
				GameScreen.scheduleRemoval(lane, hasStarted);
			} else { 
				// blink: every other tick only the score is drawn
				if (flickerCount % 2 == 0) {
					int drawY = posY + drawOffsetY - size[1];
					ScoreHud.drawDigits(g, config[3], 
							drawX + drawOffsetX,
							drawY -2);
					return;
				}
			}
		}
		
		int drawY = posY + drawOffsetY - size[1];

		g.setClip(
				drawX + drawOffsetX,
				drawY, 
				size[0], 
				size[1]);
		g.drawImage(image,
				drawX+ drawOffsetX - frameX * size[0],
				drawY - frameY * size[1], 
				0);
		
		ScoreHud.drawDigits(g, config[3], 
				drawX + drawOffsetX,
				drawY -2);

		if(drawY -2 < ScoreHud.getHeight()){
			GameScreen.requestFullRepaint();
		}
	}

	byte animIndex;

	int drawOffsetX = 0, drawOffsetY = 0;
	
	public void paint(Graphics g, int x) {
		if (type != 0 && !finished){
			if (type == 19){
				Obstacles.instance.drawAt(g, x, ScreenConstants.height/3);
			}
			else if (type == 21) {
				Obstacles.instance.drawOnTrack(g, x, posY);
			}
			else{ 
				int frameX = config[2], frameY = config[1];
				drawX = x;
				
				if (isAnimated) {
					// At wrap, a type 14 left of two thirds of the screen width stays on index 0
					// and keeps adding that frame's offset; others restart from animLength.
					if (--animIndex < 0) {
						if (type == 14 && x + drawOffsetX < ScreenConstants.width * 2/3) {
							animIndex = 0;
						} else {
							animIndex = animLength; // repeat
						}
					}
					if (frameSeq[animIndex] > 0) {
						frameX = frameCoords[1];
						frameY = frameCoords[0];
					}


					if (type == 14) {
						drawOffsetX += activeOffsets[animIndex][0];
						drawOffsetY += activeOffsets[animIndex][1];

					} else if (type == 15 && x + drawOffsetX < ScreenConstants.width) {
						drawOffsetX += activeOffsets[animIndex][0];
						pathOffset += activeOffsets[animIndex][0];
						// Type 15 walks path pathId by its x delta and takes y from
						// world.positionItem, raised by column steps.
						posY = world.positionItem(pathId, pathOffset, this) - column * (stepSize);
					}

				} else if (type > 1 && type < 5) {
					frameX = configTable[1][2];
					frameY = configTable[1][1];
				}

				// More than two widths past the left edge, the actor is removed as leaving on the
				// left.
				if (x + drawOffsetX < -size[0] * 2) {
					despawnLeft();
					return;
				}
				if(type == 10){
					// Type 10 falls 4 pixels per frame and returns to homeY once below the screen.
					posY += 4;
					if(posY > ScreenConstants.height){
						posY = homeY;
					}
				}
				int drawY = posY + drawOffsetY - size[1];
				if(type == 20){
					drawY +=  sizes[3][1] /2;
				}
				g.setClip(
						x + drawOffsetX, 
						drawY,
						size[0], 
						size[1]);
				g.drawImage(image, 
						x + drawOffsetX - frameX * size[0],
						drawY - frameY * size[1], 
						0);
				if(drawY <groundY){
					
					GameScreen.requestFullRepaint();
				}
			}
		}

	}
}
