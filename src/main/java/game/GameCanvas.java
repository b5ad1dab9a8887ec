/*
 * Runs the game's screen flow as a state machine: the static byte state picks what paint draws and
 * how keyPressed and keyReleased react, and most methods just set state and call repaint.
 * IntroThread advances the splash and title states. RepaintThread drives continuous repainting for
 * play and the bonus game until requestPause sets threadPaused. Several paint cases change state
 * themselves, so each repaint of the story slides or score screens moves the flow one step on, and
 * GameState, SoundManager and the image loaders report back through this canvas once the
 * constructor registers it with GameState.setScene.
 */
package game;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends FullCanvas {

	/**
	 * Repaints the owner every repaintDelay ms until threadPaused is set; a Java Thread can be
	 * started only once, so startRepaintThread builds a new instance for each restart.
	 */
	class RepaintThread extends Thread
	{
		GameCanvas owner;

		public void startRepaint()
		{
			// Cleared before start because run tests the flag first and would return at once if it
			// were still true.
			owner.threadPaused = false;
			start();
		}

		public void run()
		{
			for(;!owner.threadPaused;) {
				try {
					Thread.sleep(owner.repaintDelay);
					// Rechecked after the sleep so a pause requested during the sleep skips the
					// last repaint.
					if(!owner.threadPaused) {
						owner.repaint();
					}
				}
				catch(Exception exception) {}
			}

		}

		RepaintThread(GameCanvas canvas)
		{
			owner = canvas;
		}
	}

	/**
	 * Milliseconds each RepaintThread sleeps between repaints; the static initializer sets 120,
	 * about 8 repaints per second.
	 */
	static int repaintDelay;
	int frameTicks;
	/**
	 * Filled by setScores; index 2 is the value compared with and saved to the high score table.
	 */
	int scores[];
	MenuPanel dialog;
	Image splashImage;
	Image titleImage;
	Image tableImage;
	Image portraitImage;
	static final int bannerOffset = 44;
	BonusGame bonusGame;
	InputField highscoreEntry;
	/**
	 * Set once the menu background has been drawn in states 5 and 8, so later repaints draw only
	 * the table and its contents; cleared on every entry into those states.
	 */
	boolean introDrawn;
	int drawCount;
	GameScreen scene;
	TextBox board;
	/**
	 * Shared with IntroThread, which reads and increments it from its own thread.
	 */
	static byte state = 0;
	int counter;
	boolean threadPaused = false;
	RepaintThread repaintThread;
	static int gameCount = 0;

	public GameCanvas()
	{
		frameTicks = 0;
		scores = new int[4];
		drawCount = 0;
		splashImage = HighScores.getCachedImage("/res/s");
		titleImage = HighScores.getCachedImage("/res/t");
		tableImage = HighScores.loadImage("/res/table");
		introDrawn = false;
		counter = 0;
		state = 0;
		// Registered before the sounds load, because SoundManager.loadSounds reports failure
		// through GameState.scene.showMemoryFull.
		GameState.setScene(this);
		ScreenConstants.updateSize(this);
		HighScores.checkSound();
		HighScores.loadScores();
		// loadSounds(true) creates musicSound and the WAV buffers that playMusic uses, so it has
		// to come first.
		SoundManager.loadSounds(true);
		SoundManager.playMusic();
		// IntroThread then shows the splash (state 0) and title (state 1) before the main menu.
		startAnimation();
	}

	public void setScene(GameScreen gamescreen)
	{
		scene = gamescreen;
		// A scene set while the between-rounds score screen (state 77) is up leaves that state
		// alone; paint moves it on to 7 once the screen has been shown long enough.
		if(state != 77)
		{
			state = 7;
		}
	}

	/**
	 * Presses matter only for the bonus game, the scene, the story slides and the win screens;
	 * menus react on release in keyReleased.
	 */
	protected void keyPressed(int key)
	{
		if(state == 69)
		{
			bonusGame.onDigit(key);
		} else
		if(state == 7)
		{
			scene.handleKey(key, true);
		} else
		if(state == 53)
		{
			// State 53 is reached after the last slide has been painted, so this press ends the
			// sequence and starts play.
			GameState.initGame();
		} else
		if(state == 50 || state == 51 || state == 52)
		{
			// paint draws the slide for the current state and then bumps state, so each press
			// moves the sequence on by one slide.
			repaint();
		} else
			if(state == 60)
			{
				state++;
				repaint();
			} else
				if(state == 61)
				{
					// Leaving the win screens restarts continuous repainting, since paint in state
					// 60 paused it.
					startRepaintThread();
					state = 78;
					repaint();
				}
		// Checked after the chain above, so the right soft key returns to the main menu from
		// either menu state.
		if((state == 2 || state == 10) && key == ScreenConstants.KEY_SOFT_RIGHT)
		{
			showMainMenu();
		}
	}

	protected void keyReleased(int key)
	{
		if(state == 5)
		{
			switch(key)
			{
			case ScreenConstants.KEY_UP:
			case ScreenConstants.KEY_2:
				board.scroll(-1);
				repaint();
				break;

			case ScreenConstants.KEY_DOWN:
			case ScreenConstants.KEY_8:
				board.scroll(1);
				repaint();
				break;

			// Any other key leaves the info board for the main menu.
			default:
				dialog = new MenuPanel(1);
				state = 2;
				repaint();
				break;
			}
		} else
		if(state == 10 || state == 2)
		{
			switch(key)
			{
			default:
				break;

			case ScreenConstants.KEY_UP:
			case ScreenConstants.KEY_2:
				// Offsets above 19 are the figure entries handled by the fire key below; they move
				// with left and right, while up and down do nothing there.
				if(dialog.getOffset() > 19)
				{
					break;
				}
				dialog.moveCursor(-1);
				repaint();
				break;

			case ScreenConstants.KEY_DOWN:
			case ScreenConstants.KEY_8:
				if(dialog.getOffset() > 19)
				{
					break;
				}
				dialog.moveCursor(1);
				repaint();
				break;

			case ScreenConstants.KEY_LEFT:
			case ScreenConstants.KEY_4:
				if(dialog.getOffset() > 19)
				{
					dialog.moveCursor(-1);

				}
				repaint();
				break;

			case ScreenConstants.KEY_RIGHT:
			case ScreenConstants.KEY_6:
				if(dialog.getOffset() > 19)
				{
					dialog.moveCursor(1);

				}
				repaint();
				break;

			case ScreenConstants.KEY_FIRE:
			case ScreenConstants.KEY_5:
				if(dialog == null)
				{
					break;
				}
				switch(dialog.getOffset())
				{
				case 10:
					// Only the one-player choice pauses the repaint thread before reloading the
					// figures.
					GameState.setPlayerCount(1);
					requestPause();
					dialog.loadFigures();
					repaint();
					break;

				case 11:
					GameState.setPlayerCount(2);
					dialog.loadFigures();
					repaint();
					break;

				case 3:
					startGame();
					break;

				case 2:
					showEndScreen();
					break;

				case 4:
					Fire.shutdown();
					break;

				case 1:
					showSettings();
					break;

				case 0:
					// Offset 0 swaps in a second menu panel and switches to state 10, which shares
					// this key handling with state 2.
					dialog = new MenuPanel(2);
					state = 10;
					repaint();
					break;

				case 20:
				case 21:
				case 22:
				case 23:
					// The last digit picks the figure: offset 22 sets figure 2 for player 0 and
					// keeps the selection open.
					GameState.setFigure(0, dialog.getOffset() - 20);
					dialog.loadFigures();
					repaint();
					break;

				case 120:
				case 121:
				case 122:
				case 123:
					state = 44;
					// Offsets 120 to 123 choose player 0's figure and end the selection; dialog is
					// dropped and state 49 starts the story slides, e.g. 121 gives figure 1.
					GameState.setFigure(0, dialog.getOffset() - 120);
					dialog = null;
					state = 49;
					repaint();
					break;

				case 220:
				case 221:
				case 222:
				case 223:
					state = 44;
					// Same for player 1: offset 222 gives setFigure(1, 2).
					GameState.setFigure(1, dialog.getOffset() - 220);
					dialog = null;
					state = 49;
					repaint();
					break;
				}
				break;
			}
		} else
		if(state == 6)
		{
			switch(key)
			{
			case ScreenConstants.KEY_UP:
			case ScreenConstants.KEY_2:
				dialog.moveCursor(-1);
				repaint();
				break;

			case ScreenConstants.KEY_DOWN:
			case ScreenConstants.KEY_8:
				dialog.moveCursor(1);
				repaint();
				break;

			default:
				// Any other key confirms: cursor offset 0 turns sound on, any other offset turns
				// it off, then the main menu returns.
				HighScores.setSound(dialog.getOffset() == 0);
						dialog = new MenuPanel(1);
						state = 2;
						repaint();
				break;
			}
		} else
			if(state == 7)
			{
				scene.handleKey(key, false);
			} else
				if(state == 76)
				{
					// On the game over screen, key 1 resets the player and resumes the scene; key
					// 9 gives up a player and shows the end screen once none are left.
					if(key == KEY_NUM1)
					{
						requestPause();
						GameState.resetPlayer();
						state = 7;
						repaint();
					} else
						if(key == KEY_NUM9)
						{
							if(GameState.decrementPlayersLeft() == 0)
							{
								showEndScreen();
							} else
							{
								GameState.killPlayer();
								state = 7;
							}
						}
				} else
					if(state == 8)
					{
						dialog = new MenuPanel(1);
						state = 2;
						repaint();
					} else
					{
						if(state == 79)
						{
							// Hash saves the typed name with scores[2], then follows the same path
							// as paint state 78: end screen or killPlayer when the other player is
							// dead, else the game over screen.
							if(key == ScreenConstants.KEY_HASH)
							{
								HighScores.addScore(highscoreEntry.getText(), scores[2]);
								highscoreEntry.setBlinking(false);
								highscoreEntry = null;

								if(GameState.isOtherPlayerDead())
								{
									if(GameState.decrementPlayersLeft() == 0)
									{
										showEndScreen();
									} else
									{
										GameState.killPlayer();
									}
								} else
								{
									state = 76;
								}
								repaint();
								return;
							}
							// Every other key is passed to the input field as text input.
							highscoreEntry.pressKey(key);
							return;
						}
					}
	}

	/**
	 * Opens the info board: a fresh TextBox filled from readInfoFile, and the menu panel switched
	 * to mode 5 so paint draws its background once.
	 */
	void startGame()
	{
		createBoard();
		board.setText(board.readInfoFile());
		introDrawn = false;
		state = 5;
		dialog.setMode(state);
		repaint();
	}

	void showSettings()
	{
		state = 6;
		introDrawn = false;
		dialog.setMode(state);
		repaint();
	}

	/**
	 * Reached from the menu, after a high score entry and when no players are left; dialog can be
	 * null here after figure selection, so a panel is created.
	 */
	void showEndScreen()
	{
		createBoard();
		state = 8;
		introDrawn = false;
		if(dialog == null)
			dialog = new MenuPanel(8);
		dialog.setMode(state);
		requestPause();
		repaint();
	}

	/**
	 * A new box each call, so any text or scroll position from an earlier visit is discarded.
	 */
	void createBoard()
	{
		board = new TextBox(16, 82, 144, 112, 1);
		board.setBgColor(0xb1107e);
		board.setTextColor(0xffffff);
	}

	/**
	 * Pauses the repaint thread; in the menu states the key handlers request each repaint.
	 */
	void showMainMenu()
	{
		requestPause();
		dialog = new MenuPanel(1);
		state = 2;
		repaint();
	}

	void startAnimation()
	{
		new IntroThread(this).start();
	}

	/**
	 * gameOver true with the other player alive goes to state 78 (final score and a possible high
	 * score), gameOver true with the other player dead keeps the current state, and false goes to
	 * 77; drawCount restarts so either score screen lasts 21 paints.
	 */
	public void setScores(int newScores[], boolean gameOver)
	{
		scores = newScores;
		if(gameOver)
		{
			if(!GameState.isOtherPlayerDead())
			{
				state = 78;
			}
		} else
		{
			state = 77;
		}
		drawCount = 0;
		repaint();
	}

	/**
	 * Drawing also drives the flow: several cases advance state after drawing, so the number of
	 * repaints matters.
	 */
	public void paint(Graphics g)
	{
		switch(state)
		{
		case 0:
			g.setColor(0);
			g.fillRect(0, 0, ScreenConstants.width, ScreenConstants.height);
			g.drawImage(splashImage, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			splashImage = null;
			break;

		case 1:
			g.drawImage(titleImage, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			titleImage = null;
			break;

		case 2:
			dialog.paint(g);
			break;

		case 10:
			dialog.paint(g);
			break;

		case 6:
			dialog.paint(g);
			break;

		case 5:
			// The background is drawn only on the first paint after startGame; later repaints
			// cover just the table area.
			if(!introDrawn)
			{
				introDrawn = true;
				dialog.drawBackground(g);
			}
			g.drawImage(tableImage, 14, 78, 0);
			board.paint(g);
			break;

		case 7:
			scene.paint(g);
			break;

		case 76:
			GameScreen.drawGameOver(g);
			break;

		case 50:
			if(GameState.useFemaleArt())
			{
				portraitImage = HighScores.getCachedImage("/res/o/o_f");
			} else
			{
				portraitImage = HighScores.getCachedImage("/res/o/o_m");
			}
			g.drawImage(portraitImage, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("Gegner zieht die TimeOut Karte", ScreenConstants.width / 2, ScreenConstants.height - 28, Graphics.TOP | Graphics.HCENTER);
			g.drawString("und macht sich mit...", ScreenConstants.width / 2, ScreenConstants.height - 14, Graphics.TOP | Graphics.HCENTER);
			// Advancing here means the next repaint, triggered by a key press, shows the next
			// slide.
			state = 51;
			break;

		case 51:
			g.drawImage(HighScores.getCachedImage("/res/o/f1"), ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("Deinem Schwarm aus dem", ScreenConstants.width / 2, ScreenConstants.height - 28, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Staub...", ScreenConstants.width / 2, ScreenConstants.height - 14, Graphics.TOP | Graphics.HCENTER);
			state = 52;
			break;

		case 52:
			g.drawImage(HighScores.getCachedImage("/res/o/f2"), ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("Nun musst Du versuchen sie", ScreenConstants.width / 2, ScreenConstants.height - 28, Graphics.TOP | Graphics.HCENTER);
			g.drawString("wieder zu finden!", ScreenConstants.width / 2, ScreenConstants.height - 14, Graphics.TOP | Graphics.HCENTER);
			state = 53;
			break;

		case 78:
			GameScreen.drawScoreScreen(g, scores, true);
			// drawCount was reset by setScores, so the choice below is made on the 21st paint of
			// this screen.
			if(++drawCount > 20)
			{
				// the score beats the last entry of the high score table
				if(HighScores.scores[6] < scores[2])
				{
					createHighscoreEntry();
					state = 79;
				} else
					if(GameState.isOtherPlayerDead())
					{

						if(GameState.decrementPlayersLeft() == 0)
						{
							showEndScreen();
						} else
						{

							GameState.killPlayer();
						}
					} else
					{
						state = 76;
					}
			}
			break;

		case 77:
			GameScreen.drawScoreScreen(g, scores, false);
			// After 21 paints play resumes in state 7; at one repaint per 120 ms that is about 2.5
			// s.
			if(++drawCount > 20)
			{
				state = 7;
			}
			break;

		case 79:
			// Pausing on every paint keeps the repaint thread stopped while the name is typed.
			requestPause();
			g.setColor(0xffffff);
			g.setFont(HighScores.getBoldFont());
			g.drawImage(tableImage, 14, 78, 0);
			// The translates move down 88, 22, 32 and 32, then back 174, and across by width / 2
			// and back, so the origin ends where it started.
			g.translate(0, 88);
			g.drawString("Trage Dich in die", ScreenConstants.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
			g.translate(0, 22);
			g.drawString("Highscore-Liste ein", ScreenConstants.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
			g.translate(ScreenConstants.width / 2, 32);
			highscoreEntry.draw(g);
			g.translate( -ScreenConstants.width / 2, 32);
			g.drawString("Speichern: #", ScreenConstants.width / 2, 0, Graphics.TOP | Graphics.HCENTER);
			g.translate(0, -174);
			break;

		case 60:
			// Pausing here keeps this win screen up until a key press moves it to state 61.
			requestPause();
			if(GameState.useFemaleArt())
			{
				portraitImage = HighScores.getCachedImage("/res/o/f/tusse");
			} else
			{
				portraitImage = HighScores.getCachedImage("/res/o/f/typ");
			}
			g.drawImage(portraitImage, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("CONGRATULATIONS", ScreenConstants.width / 2, ScreenConstants.height - 28, Graphics.TOP | Graphics.HCENTER);
			g.drawString("YOU ARE THE WINNER", ScreenConstants.width / 2, ScreenConstants.height - 14, Graphics.TOP | Graphics.HCENTER);
			SoundManager.restartMusic();
			break;

		case 61:
			g.drawImage(HighScores.getCachedImage("/res/o/f/fuck"), ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			SoundManager.restartMusic();
			break;

		case 8:
			if(!introDrawn)
			{
				introDrawn = true;
				dialog.drawBackground(g);
			}
			g.drawImage(tableImage, 14, 78, 0);
			HighScores.paintScores(g);
			break;

		case 49:
			if(GameState.useFemaleArt())
			{
				portraitImage = HighScores.getCachedImage("/res/o/o_f");
			} else
			{
				portraitImage = HighScores.getCachedImage("/res/o/o_m");
			}
			g.drawImage(portraitImage, ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.HCENTER | Graphics.VCENTER);
			g.setColor(0xffffff);
			g.drawString("Du befindest Dich mitten", ScreenConstants.width / 2, ScreenConstants.height - 28, Graphics.TOP | Graphics.HCENTER);
			g.drawString("im DisMissed Duell und Dein...", ScreenConstants.width / 2, ScreenConstants.height - 14, Graphics.TOP | Graphics.HCENTER);
			// The first slide; each following repaint advances one state, up to 53.
			state = 50;
			break;

		case 69:
			bonusGame.drawFrame(g);
			break;

		case 111:
			// The clip is reset because earlier paints may leave it narrowed.
			g.setClip(0, 0, ScreenConstants.width, ScreenConstants.height);
			g.setColor(0);
			g.fillRect(0, 0, ScreenConstants.width, ScreenConstants.height);
			g.setColor(0xffffff);
			g.drawString("Speicher voll", ScreenConstants.width / 2, ScreenConstants.height / 2, Graphics.TOP | Graphics.HCENTER);
			break;


		default:
			break;
		}
	}

	/**
	 * State 69 hands keys and drawing to BonusGame, and the repaint thread animates it.
	 */
	void startBonusGame(boolean femaleArt)
	{
		bonusGame = new BonusGame(this, femaleArt);
		state = 69;
		startRepaintThread();
	}

	void createHighscoreEntry()
	{
		highscoreEntry = new InputField(this, 0, 0, Graphics.TOP | Graphics.HCENTER, 12, 0xffffff, 8);
		highscoreEntry.setBlinking(true);
	}

	void showMemoryFull()
	{
		state = 111;
		repaint();
	}

	/**
	 * Only sets the flag; the running repaint thread sees it after its current sleep and exits.
	 */
	public void requestPause()
	{
		threadPaused = true;
	}

	/**
	 * If the sleep is interrupted, the stack trace is printed and no new thread is started.
	 */
	public void startRepaintThread()
	{
		if(threadPaused)
		{
			// give the previous repaint thread time to notice the pause flag
			try
			{
				// 191 ms is longer than the 120 ms repaintDelay, so the old thread wakes at least
				// once while the flag is still set.
				Thread.sleep(191L);
				repaintThread = new RepaintThread(this);
				repaintThread.startRepaint();
			}
			catch(Exception exception)
			{
				exception.printStackTrace();
			}
		} else
		{
			repaintThread = new RepaintThread(this);
			repaintThread.startRepaint();
		}
	}

	static
	{
		repaintDelay = 120;
	}
}
