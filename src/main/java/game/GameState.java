/*
 * Tracks the state of a one- or two-player game in static fields: a two-row stats table, one row
 * per player, selected through firstPlayerActive, with a fallback to the other row when that
 * player is marked dead. Score, energy, lives, item and level changes go through static methods
 * that mostly ask GameScreen to repaint. Sublevels roll into levels, and levels past 5 end the
 * game in a bonus round. losing a life either finishes the game or hands over and restarts through
 * startLevel, which builds a fresh GameScreen for the scene. setScene must run before any method
 * that touches scene.
 */
package game;

public class GameState
{
	/**
	 * Starting rows; initGame replaces the whole table and copies each player's chosen figure into
	 * column 0.
	 */
	static int[][] stats = {{0, 3, 0, 10000, 1, 1, 0, 0}, 
				{0, 3, 0, 10000, 1, 1, 0, 0}
			};

// hold => figure = 0, leben = 1, punkte=2, energie=3, level=4, unterlevel=5, boni=6, items=7

	static boolean gameOver;
	static boolean newGame;
	static int playerCount;
	static int playersLeft;
	static GameScreen levelInfo;
	static byte playerFlag;
	static boolean firstPlayerActive;
	static GameCanvas scene;
	static int[] figures = new int[2];
	static boolean[] playerDead = {false, false};
	static String[] statNames =
		{
			"figure", "lives", "punkte", "energie", "level", "underlevel", "bonuspunkte"
		};

	/**
	 * Banks bonus points plus energy/100 into points. Example: points 500, bonus 200, energy 10000
	 * gives a bonus part of 300 and a total of 800; the scene is shown {500, 300, 800}, then
	 * points become 800 and bonus 0.
	 */
	static void addBonusScore(boolean gameOver)

	{
		int playerId=getActivePlayer();
		int newtotal=stats[playerId][2]+stats[playerId][6]+stats[playerId][3]/100;
		scene.setScores(new int[]{stats[playerId][2], stats[playerId][6]+stats[playerId][3]/100, newtotal}, gameOver);
		stats[playerId][2]=newtotal;
		stats[playerId][6]=0;
	}

	static void finishBonus()
	{
		addBonusScore(true);
	}

	public static void setPlayerCount(int count)
	{
		playerCount = count;
		playersLeft = playerCount;
		firstPlayerActive = true;
	}

	/**
	 * Picks row 0 or 1 from the flag, but switches to the other row when that player is dead.
	 */
	static int getActivePlayer()
	{
		int activePlayer=firstPlayerActive ? 0 : 1;
		if(playerDead[activePlayer])
		{
			if(activePlayer==1)
				activePlayer=0;
			else activePlayer=1;
		}
		return activePlayer;
	}

	/**
	 * Unlike getActivePlayer, reports the flag alone, with no dead-player fallback.
	 */
	static int getPlayerIndex(boolean otherPlayer)
	{
		return firstPlayerActive ? 0 : 1;
	}

	public static int decrementPlayersLeft()
	{
		return --playersLeft;
	}

	public static void setScene(GameCanvas s)
	{
		scene = s;
	}

	public static void setFigure(int playerIndex, int figure)
	{
		figures[playerIndex] = figure;
	}

	public static boolean useFemaleArt()
	{
		return figures[getPlayerIndex(true)] < 2;
	}

	/**
	 * Keeps figure and level and restores lives 3, points 0, energy 10000 and sublevel 1.
	 */
	public static void resetPlayer()
	{
		int name= stats[getActivePlayer()][0];
		int level= stats[getActivePlayer()][4];
		stats[getActivePlayer()] = new int[]{name, 3, 0, 10000, level, 1, 0, 0};
		startLevel(true);
	}

	static void killPlayer()
	{
		playerDead[getPlayerIndex(true)] = true;
		startLevel(true);
	}

	public static int[] getCurrentStats()
	{
		return stats[getActivePlayer()];
	}

	/**
	 * When bit 2 is clear, bit 2 is set in place of the given item and true is returned; otherwise
	 * the given bit is ORed in and false is returned.
	 */
	public static boolean addItem(int item)
	{
		if((stats[getActivePlayer()][7] & 2) == 0)
		{
			item = 2;
			stats[getActivePlayer()][7] |= item;
			PlayerSprite.activateItem(item);
			GameScreen.requestRepaint();
			return true;
		} else
		{
			stats[getActivePlayer()][7] |= item;
			PlayerSprite.activateItem(item);
			GameScreen.requestRepaint();
			return false;
		}
	}

	/**
	 * Unlike removeItem, this does not request a repaint; it switches off both sprite effects,
	 * shield (4) and boost (8).
	 */
	static void clearItems()
	{
		stats[getActivePlayer()][7] = 0;
		PlayerSprite.deactivateItem(4);
		PlayerSprite.deactivateItem(8);
	}

	public static void removeItem(int item)
	{
		stats[getActivePlayer()][7] &= ~item;
		PlayerSprite.deactivateItem(item);
		GameScreen.requestRepaint();
	}

	public static byte getItemFlags()
	{
		return (byte)stats[getActivePlayer()][7];
	}

	/**
	 * Scans bits 8, 4, 2, 1 and returns 3, 2, 1, 0 for the highest one set. Example: flags 6 fail
	 * at mask 8, so level drops to 2 and mask 4 returns 2. Flags 0 also give 0.
	 */
	public static int getHighestItem()
	{
		int flags = stats[getActivePlayer()][7];
		int level = 3;

		for(int mask = 8; mask > 0; mask /= 2)
		{
			if((mask & flags) != 0)
			{
				return level;
			}

			--level;
		}

		return 0;
	}

	public static void addLife()
	{
		stats[getActivePlayer()][1]++;
		GameScreen.requestRepaint();
	}

	/**
	 * Blocks the calling thread for two seconds after pausing.
	 */
	public static void loseLife()
	{
		SoundManager.playMenu();
		scene.requestPause();
		try
		{
			Thread.sleep(2000L);
		} catch(Exception e)
		{
		}

		--stats[getActivePlayer()][1];
		// On the last life, only the bonus is banked and repainting resumes; no new level is
		// started.
		if(stats[getActivePlayer()][1] == 0)
		{
			finishBonus();
			scene.startRepaintThread();
			return;
		}
		stats[getActivePlayer()][7] = 0;

		// In a two-player game the turn passes to the other player before the level restarts.
		if(playerCount > 1)
		{
			firstPlayerActive = !firstPlayerActive;


			if(stats[0][4] == stats[1][4])
				startLevel(false);
			else startLevel(true);
		}
		else
			startLevel(false);

		GameScreen.requestRepaint();
	}

	public static void addScore(int score)
	{
		stats[getActivePlayer()][2] += score;
		GameScreen.requestRepaint();
	}

	public static void addBonusPoints(int b)
	{
		stats[getActivePlayer()][6] += b;
	}

	/**
	 * Energy is stored times 100, so addEnergy(-5) subtracts 500 from a start of 10000.
	 */
	public static void addEnergy(int b)
	{
		stats[getActivePlayer()][3] += b * 100;
		GameScreen.requestRepaint();
		if(stats[getActivePlayer()][3] <= 0)
			levelInfo.setMessage("Keine Energie");

	}

	public static void nextLevel()
	{
		scene.requestPause();
		addBonusScore(false);
		// The level stays capped at 5: the increment past 5 is undone before the game ends.
		if(++stats[getActivePlayer()][4] > 5)
		{
			stats[getActivePlayer()][4]--;
			endGame();
		} else
		{
			stats[getActivePlayer()][5] = 1;
			startLevel(true);
		}
	}

	public static int getScore(int n)
	{
		return stats[n][2];
	}

	public static void advanceSubLevel()
	{
		// Sublevels run 1 to 4; the fifth advance calls nextLevel, which resets the sublevel to 1.
		if(++stats[getActivePlayer()][5] > 4)
			nextLevel();
	}

	public static boolean isOtherPlayerDead()
	{
		System.out.println(getPlayerIndex(true));
		System.out.println(playerDead[getPlayerIndex(true)]);
		return playerDead[getPlayerIndex(true)];
	}

	public static boolean isActivePlayerDead()
	{
		System.out.println(getActivePlayer());
		return playerDead[getActivePlayer()];
	}

	/**
	 * Needs setFigure and setPlayerCount first, because it copies figures and playersLeft from
	 * them.
	 */
	public static void initGame()
	{
		playerDead = new boolean[]{false, false};
		playersLeft = playerCount;
		stats = new int[][]
			{
				{figures[0], 3, 0, 10000, 1, 1, 0, 0}, 
				{figures[1], 3, 0, 10000, 1, 1, 0, 0}
			};

		startLevel(true);
	}

	private static void endGame()
	{
		scene.requestPause();
		playerDead[getPlayerIndex(true)] = true;
		scene.startBonusGame(useFemaleArt());
	}

	static void refreshScene()
	{
		scene.showMainMenu();
	}

	private static void startLevel(boolean newPlayer)
	{
		scene.requestPause();
		int activePlayerIndex=firstPlayerActive ? 0 : 1;
		if(playerDead[activePlayerIndex])
		{
			System.out.println("he's out");
			if(activePlayerIndex==1)
			activePlayerIndex=0;
			else activePlayerIndex=1;
		}
		// Writes the resolved player back, so later getActivePlayer and getPlayerIndex calls
		// agree.
		firstPlayerActive = activePlayerIndex == 0;
		stats[activePlayerIndex][3] = 10000;
		stats[activePlayerIndex][7] = 0;
		clearItems();
		// Player number is passed 1-based, together with level, sublevel and figure.
		levelInfo = new GameScreen(activePlayerIndex+1, stats[activePlayerIndex][4], stats[activePlayerIndex][5],
			stats[activePlayerIndex][0]);
			scene.setScene(levelInfo);
		SoundManager.restartMusic();
		scene.startRepaintThread();
	}
}
