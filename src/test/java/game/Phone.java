package game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.app.Headless;

/*
 * Starts game.Fire in MicroEmulator's headless host, as a phone's runtime loads it, and hands keys
 * and frames to the canvas it shows. Each test class runs in a JVM of its own.
 */
public abstract class Phone {
	static GameCanvas canvas;
	static Graphics screen;

	@BeforeClass
	public static void start() throws Exception {
		Headless.main(new String[] { "--appclassloader", "system", "game.Fire" });
		canvas = (GameCanvas) Fire.instance.canvas;
		screen = Image.createImage(ScreenConstants.width, ScreenConstants.height).getGraphics();
		waitFor(2);
		while (canvas.dialog == null) // the intro thread makes the menu just after state 2
			Thread.sleep(50);
	}

	// a key goes down and up again, as the phone delivers it
	static void press(int key) throws Exception {
		canvas.keyPressed(key);
		canvas.keyReleased(key);
		Thread.sleep(150);
	}

	static void waitFor(int state) throws Exception {
		for (int i = 0; i < 300 && GameCanvas.state != state; i++)
			Thread.sleep(50);
		assertEquals(state, GameCanvas.state);
	}

	// draws n frames; the canvas's own repaint thread is held, so that only these draw
	static void frames(int n) throws Exception {
		for (int i = 0; i < n; i++) {
			if (!canvas.threadPaused) {
				canvas.requestPause();
				Thread.sleep(300);
			}
			canvas.paint(screen);
		}
	}

	// one frame of play as a player holds 6 and jumps over the enemies ahead
	static void run() throws Exception {
		GameScreen scene = canvas.scene;
		canvas.keyPressed(54);
		for (int i = 0; i < scene.obstacles.length; i++) {
			Actor enemy = scene.obstacles[i];
			if (enemy != null && enemy.type >= 13 && enemy.type <= 16 && !enemy.isFinished()) {
				int ahead = distance(enemy);
				if (ahead > 4 && ahead < 20 && !scene.jumping) {
					canvas.keyPressed(50);
					canvas.keyReleased(50);
				}
			}
		}
		frames(1);
	}

	// how far an actor on the track stands right of the runner
	static int distance(Actor actor) {
		GameScreen scene = canvas.scene;
		return scene.shake - scene.cursorRow * scene.cellWidth + actor.getPosX() + actor.drawOffsetX - scene.runner.getPosX();
	}

	// a new game for one player with the first figure, at the start of level 1
	static void newGame() throws Exception {
		GameState.setPlayerCount(1);
		GameState.setFigure(0, 0);
		GameState.initGame();
		frames(16);
	}

	// the energy runs out, and the hit that follows costs a life
	static void loseLife() throws Exception {
		int lives = GameState.getCurrentStats()[1];
		GameState.addEnergy(-100);
		for (int i = 0; i < 40 && GameState.getCurrentStats()[1] == lives; i++)
			frames(1);
		assertEquals(lives - 1, GameState.getCurrentStats()[1]);
	}

	// the score screen between two levels passes by itself
	static void nextLevel(int level) throws Exception {
		GameState.nextLevel();
		assertEquals(77, GameCanvas.state);
		frames(21);
		assertEquals(7, GameCanvas.state);
		assertEquals(level, canvas.scene.level);
		frames(16);
	}
}
