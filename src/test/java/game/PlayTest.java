/*
 * Plays level 1 with one player, using run() to hold '6' and jump enemies a frame at a time. The
 * tests check that the track moves and an item pays 50, that a gap in level 3 costs a life, and
 * that a sign moves the area on. They also check that four areas lead through the score screen to
 * the next level, that bonus points are not paid twice, that every level builds, that the level 5
 * walker can be beaten, and that the -7 key returns to the menu.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class PlayTest extends Phone {
	@Before
	public void onePlayerAtLevelOne() throws Exception {
		newGame();
		assertEquals(7, GameCanvas.state);
	}

	@Test
	public void holdingSixRunsTheTrackAndAnItemPaysItsScore() throws Exception {
		for (int i = 0; i < 30; i++)
			run();
		// Both a speed above zero and a cursorRow past 0 are required after 30 frames.
		assertTrue(canvas.scene.speed > 0);
		assertTrue(canvas.scene.cursorRow > 0);
		assertEquals(50, GameState.getCurrentStats()[2]);
	}

	@Test
	public void aGapCostsALife() throws Exception {
		// The gap is looked for from level 3 on.
		nextLevel(2);
		nextLevel(3);
		GameScreen scene = canvas.scene;
		boolean fell = false;
		// The loop ends once a lost life puts a new scene in place of the old one, or after 100
		// frames.
		for (int i = 0; i < 100 && canvas.scene == scene; i++) {
			run();
			// The fall counts only if the runner is seen playing its death frames.
			fell |= scene.runner.currentFrames == scene.runner.deathFrames;
		}
		assertTrue(fell);
		assertEquals(2, GameState.getCurrentStats()[1]);
	}

	@Test
	public void aSignAdvancesTheAreaAndTheAreaAfterFourStartsTheNextLevel() throws Exception {
		// stats[5] is the area and starts at 1; up to 300 frames are run until the sign moves it
		// on.
		for (int i = 0; i < 300 && GameState.getCurrentStats()[5] == 1; i++)
			run();
		assertEquals(2, GameState.getCurrentStats()[5]);
		// Lives still at 3 show the sign was reached without a loss.
		assertEquals(3, GameState.getCurrentStats()[1]);
		// Three more advances go from area 2 past area 4, which opens the score screen (state 77).
		GameState.advanceSubLevel();
		GameState.advanceSubLevel();
		GameState.advanceSubLevel();
		assertEquals(77, GameCanvas.state);
		frames(21);
		assertEquals(7, GameCanvas.state);
		assertEquals(2, canvas.scene.level);
		assertEquals(1, GameState.getCurrentStats()[5]);
	}

	@Test
	public void bonusPointsArePaidOnceAtTheEndOfTheirLevel() throws Exception {
		// The 40 points are added in level 1 and paid when it ends, inside nextLevel(2).
		GameState.addBonusPoints(40);
		nextLevel(2);
		int[] stats = GameState.getCurrentStats();
		int score = stats[2], energy = stats[3];
		nextLevel(3);
		// Between levels 2 and 3 the score grows only by the level-2 energy divided by 100, so the
		// 40 are not paid again.
		assertEquals(score + energy / 100, GameState.getCurrentStats()[2]);
	}

	@Test
	public void eachLevelBuildsAndRuns() throws Exception {
		for (int level = 1; level <= 5; level++) {
			if (level > 1)
				nextLevel(level);
			GameScreen scene = canvas.scene;
			for (int i = 0; i < 40; i++)
				run();
			assertEquals(7, GameCanvas.state);
			assertEquals(level, scene.level);
			// The scene either moved its cursor or scrolled, either one, in the 40 frames.
			assertTrue(scene.cursorRow > 0 || scene.scrolled);
		}
	}

	@Test
	public void levelFiveWalkerFallsUnderThrownItemsAndPassingTheGoalEndsTheLevel() throws Exception {
		for (int level = 2; level <= 5; level++)
			nextLevel(level);
		for (int area = 2; area <= 4; area++)
			GameState.advanceSubLevel();
		GameState.loseLife(); // starts the last area again, the one with the goal
		frames(16);
		GameScreen scene = canvas.scene;
		assertEquals(4, scene.area);
		boolean go = false, walked = false;
		// Until the falling thing is low, or while the walker stands, '6' is let go and '4' held;
		// after that run() takes over.
		for (int i = 0; i < 400 && GameCanvas.state == 7; i++) {
			// the falling thing past the first enemy must be low before the runner goes
			for (int j = 0; j < scene.obstacles.length; j++)
				if (scene.obstacles[j] != null && scene.obstacles[j].type == 10)
					go |= scene.obstacles[j].posY >= 175;
			Walker walker = scene.walker;
			// '5' is pressed on every frame while the walker has not ended.
			if (walker != null && !walker.ended) {
				canvas.keyPressed(53);
				canvas.keyReleased(53);
			}
			walked |= walker != null;
			if (!go || walker != null && !walker.finished) {
				canvas.keyReleased(54);
				canvas.keyPressed(52);
				frames(1);
			} else {
				canvas.keyReleased(52);
				run();
			}
		}
		assertTrue(walked);
		assertTrue(scene.walker.ended);
		// Passing the goal ends level 5 in state 69, the same state the bonus setup reaches.
		assertEquals(69, GameCanvas.state);
	}

	@Test
	public void rightSoftKeyGoesBackToTheMenu() throws Exception {
		run();
		press(-7);
		assertEquals(2, GameCanvas.state);
		assertEquals(1, canvas.dialog.mode);
	}
}
