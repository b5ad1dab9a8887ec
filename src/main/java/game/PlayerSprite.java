/*
 * Draws and animates the player from a sprite sheet of 44x52 cells. Each action picks a frame
 * table, and optionally a table of per-frame offsets. The shield and boost flags are static and
 * set by GameState through activateItem and deactivateItem. The busy and locked flags stop new
 * actions from starting while an animation runs. paint advances one frame per call, and at the end
 * of a sequence it either costs a life through GameState.loseLife or unlocks and picks a looping
 * animation from state.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayerSprite
{
	final int frameWidth = 44; // width of one sprite frame
	final int frameHeight = 52; // height of one sprite frame
	/**
	 * posX is the horizontal centre: paint and getBounds subtract 22.
	 */
	final int anchorX = 22;
	/**
	 * Drawing above this y requests a full repaint.
	 */
	final int limitY = ScoreHud.getHeight();
	int posX;
	int posY;
	int tag;
	Image image;
	/**
	 * Set by the sequences that end in losing a life, and blocks every other start method.
	 */
	boolean busy;
	/**
	 * Set only by startRun; paint clears it when that sequence ends.
	 */
	boolean locked;

	/**
	 * Once set, setPosY is ignored, and the end of the sequence calls GameState.loseLife.
	 */
	boolean endPending;
	boolean waiting;
	static boolean frozen = false;
	static boolean shield = false;
	static boolean boost = false;
	static boolean climbing = false;
	/**
	 * Each entry is {row, column} in the sheet, as paint reads it.
	 */
	byte[][] currentFrames;
	/**
	 * Entries are {dx, dy} added to the draw position; each offset table has at least as many
	 * entries as the frame tables used with it.
	 */
	byte[][] currentOffsets;
	int frameIndex;
	int state;

	// Animation definitions
	final byte[][] walkFrames =
		{ {0, 2}, {4, 2}, {0, 2}, {4, 2}, {0, 2}, {3, 3}};

	final byte[][] idleFrames =
		{ {0, 0}, {0, 1}};

	final byte[][] runFrames =
		{ {1, 0}, {1, 1}, {1, 2}, {1, 1}};

	final byte[][] jumpFrames =
		{ {1, 3}, {1, 3}, {0, 3}, {0, 3}, {1, 3}, {1, 3}};

	final byte[][] fallFrames =
		{ {1, 3}, {2, 0}, {2, 1}, {2, 0}};

	final byte[][] hitFrames =
		{ {4, 2}, {3, 2}, {3, 3}, {3, 3}, {3, 3}, {3, 3}};

	final byte[][] deathFrames =
		{ {2, 2}, {2, 3}, {4, 2}, {3, 2}, {3, 3}};

	final byte[][] landFrames =
		{ {2, 1}, {2, 2}, {2, 2}, {2, 3}, {2, 3}};

	final byte[][] slideFrames =
		{ {2, 3}, {2, 3}, {2, 3}};

	final byte[][] stopFrames =
		{ {3, 1}, {3, 0}};

// Position offsets (x, y) per frame
	final byte[][] jumpOffsets =
		{ {0, -26}, {0, -52}, {0, -69}, {0, -52}, {0, -26}};

	final byte[][] standOffsets =
		{ {0, -26}, {0, 0}, {0, 26}, {0, 26}, {0, 34}, {0, 39}};

	final byte[][] deathOffsets =
		{ {2, 2}, {5, 13}, {6, 52}, {7, 104}, {7, 127}};

	final byte[][] shieldFrames =
		{ {4, 3}, {4, 3}, {5, 1}, {5, 1}};

	final byte[][] shieldRunFrames =
		{ {5, 0}, {5, 0}, {4, 3}, {5, 1}, {5, 1}};

	final byte[][] shieldIdleFrames =
		{ {5, 0}, {5, 0}, {5, 0}};

	final byte[][] shieldHitFrames =
		{ {5, 2}, {5, 2}, {5, 2}, {5, 3}, {5, 2}, {5, 3}, {5, 3}, {5, 3}};

	final byte[][] restFrames =
		{ {4, 0}, {4, 0}, {4, 1}, {4, 1}};
	/**
	 * Counts down once per paint while boosted; activateItem(8) sets it to 80.
	 */
	static int boostTimer = 40;

	public PlayerSprite(int id)
	{
		busy = false;
		locked = false;
		endPending = false;
		waiting = false;
		frameIndex = 0;
		image =
			HighScores.loadImage("/res/c/f" + id);
		posX = 46;
		posY = 174;
		tag = 0;
		startRest();
	}

	public static void activateItem(int item)
	{
		if(item == 4) shield = true;
		else if(item == 8)
		{
			boost = true;
			boostTimer = 80;
		}

	}

	public static void deactivateItem(int item)
	{
		if(item == 4) shield = false;
		else if(item == 8)
		{
			boost = false;
		}

	}

	/**
	 * Also clears the item bit in GameState.
	 */
	private void removeItemEffect(int item)
	{
		if(item == 4) shield = false;
		else if(item == 8)
		{
			boost = false;
		}

		GameState.removeItem(item);
	}

	/**
	 * Boost blocks this outright, and a shield absorbs it by dropping only the static flag.
	 * Otherwise the walk sequence runs with endPending armed, so its end costs a life.
	 */
	public void startIdle()
	{
		if(boost) return;
		if(shield)
		{
			shield = false;
			return;
		}
		if(busy)
		{
			return;
		}
		currentFrames = walkFrames;
		currentOffsets = standOffsets;
		frameIndex = 0;
		busy = true;
		endPending = true;
	}

	/**
	 * Locks until the sequence ends, so setState cannot interrupt it; dir > 0 chooses the land
	 * frames, any other value the slide frames.
	 */
	public final void startRun(int dir)
	{
		if(busy || locked)
		{
			return;
		}
		locked = true;

		frameIndex = 0;
		currentOffsets = jumpOffsets;
		if(dir > 0)
		{
			if(shield)
			{
				currentFrames = shieldRunFrames;
			} else
				currentFrames = landFrames;
		} else
		{
			if(shield)
				currentFrames = shieldIdleFrames;
			else
				currentFrames = slideFrames;
		}
		busy = false;
	}

	public final void startWalk()
	{
		if(!busy && !locked)
		{
			if(shield)
			{
				currentFrames = shieldFrames;
			} else
				currentFrames = fallFrames;
			currentOffsets = null;
			frameIndex = 0;
			busy = false;
		}
	}

	public final void startRunAnim()
	{
		if(busy || locked)
		{
			return;
		}

		currentOffsets = null;
		frameIndex = 0;

		if(shield)
		{
			currentFrames = shieldFrames;
		} else
			currentFrames = runFrames;
		busy = false;
	}

	/**
	 * A shield takes the hit: the shield-hit frames play and item 4 is removed from GameState.
	 */
	public final void startHit()
	{
		if(busy || locked)
		{
			return;
		}
		if(shield)
		{
			shield = false;
			currentFrames = shieldHitFrames;
			removeItemEffect(4);
			currentOffsets = null;
			frameIndex = 0;
			SoundManager.playMove();
			return;
		}
		SoundManager.playBlip();
		currentOffsets = null;
		frameIndex = 0;
		currentFrames = jumpFrames;
		busy = false;
	}

	public void resetFrame()
	{
		frameIndex = 0;
	}

	public void activateShield()
	{
		shield = true;
		startWalk();
	}

	/**
	 * Returns true only when the hit will cost a life; returns false while busy, boosted, or when
	 * a shield absorbs it.
	 */
	public boolean tryHit()
	{
		if(busy)
		{
			return false;
		}
		if(boost) return false;
		if(shield)
		{
			shield = false;
			currentFrames = shieldHitFrames;
			removeItemEffect(4);
			currentOffsets = null;
			frameIndex = 0;
			SoundManager.playMove();
			return false;
		}
		currentFrames = hitFrames;
		currentOffsets = standOffsets;
		frameIndex = 0;
		busy = true;
		endPending = true;
		return true;
	}

	public final void startRest()
	{
		if(busy || locked)
		{
			return;
		}
		currentOffsets = null;
		frameIndex = 0;
		if(shield)
		{
			currentFrames = shieldFrames;
		} else
			currentFrames = idleFrames;
		busy = false;
	}

	public final void startLand()
	{
		if(busy || locked)
		{
			return;
		}
		frameIndex = 0;
		currentFrames = deathFrames;
		currentOffsets = deathOffsets;
		busy = true;
		endPending = true;
	}

	public void startStop()
	{
		if(busy || locked)
		{
			return;
		}
		currentOffsets = null;
		frameIndex = 0;
		if(!shield)
		{
			currentFrames = stopFrames;
		}
		busy = false;
	}

	public void startSlide()
	{
		if(busy || locked)
		{
			return;
		}
		currentOffsets = null;
		frameIndex = 0;
		currentFrames = restFrames;
		busy = false;
	}

	public int getPosX()
	{
		return posX;
	}

	private void updateAnimation()
	{
		// Skipped while busy, locked or while input is inverted. Otherwise state 0 rests, any
		// other value below 4 runs, and 4 or more walks.
		if(busy || locked || GameScreen.inputInverted)
		{
			return;
		}

		if(waiting)
		{
			startRunAnim();
		} else if(state == 0)
		{
			startRest();
		} else if(state < 4)
			startRunAnim();
		else startWalk();
		// Looping animations always draw at the base position.
		currentOffsets = null;
	}

	public void setState(int s)
	{
		if(s != state)
		{
			state = s;
			updateAnimation();
		}

	}

	public void setTag(int t)
	{
		tag = t;
	}

	public void setPosY(int y)
	{
		if(endPending) return;
		// A negative y while not busy starts the death sequence instead of moving.
		if(y < 0 && !busy)
		{
			startLand();
		} else
			posY = y;
	}

	public void moveY(int d)
	{
		posY += d;
	}

	public int getPosY()
	{
		return posY;
	}

	public int[] getBounds()
	{
		// Only the vertical offset counts. Example: posX 46, posY 174 and no offsets give {24,
		// 122, 44, 52}.
		byte b = currentOffsets == null ? 0 : currentOffsets[frameIndex][1];
		return
			new int[]{posX - 22, posY - 52 + b, 44, 52};
	}

	public void paint(Graphics g)
	{
		if(boost)
		{
			boostTimer--;
			if(boostTimer < 0)
				removeItemEffect(8);
		}
		int h1 = posX - 22;
		int h2 = posY - 52;
		if(currentOffsets != null)
		{
			h1 += currentOffsets[frameIndex][0];
			h2 += currentOffsets[frameIndex][1];
		}


		byte[] c = currentFrames[frameIndex];
		g.setClip(h1, h2, 44, 52);
		// The clip shows one cell: frame {2, 3} shifts the sheet by 132 px left and 104 px up.
		g.drawImage(image, h1 - c[1] * 44, h2 - c[0] * 52, 0);
		if(h2 < limitY)
		{
			GameScreen.requestFullRepaint();
		}
		frameIndex++;

		// While input is inverted, the frame only advances when posY changed since the last paint.
		if(GameScreen.inputInverted)
		{

			if(getPosY() == lastFrame) frameIndex--;
			lastFrame = getPosY();
		}


		if(frameIndex >= currentFrames.length)
		{
			if(endPending)
			{

				// loseLife blocks for two seconds inside paint.
				GameState.loseLife();
			}
			if(GameScreen.inputInverted)
			{ frameIndex = 0;
				return;
			}
			frameIndex = 0;
			locked = false;
			updateAnimation();
		}
	}

	/**
	 * posY seen at the previous paint, used by the inverted-input frame hold.
	 */
	int lastFrame = 0;
}
