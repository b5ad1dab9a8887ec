/*
 * Plays a one-player game through levels 2 to 5 into the bonus level, whose intro is let pass
 * before any test runs. Typing the three shown code digits moves seq on through five pictures, and
 * after the fifth, completed is set. A wrong first digit instead leaves seq at 0 and completes the
 * level at once, and both paths reach state 60 after 50 frames.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class BonusTest extends Phone {
	BonusGame bonus;

	// the bonus level follows level 5, and its own intro passes first
	@Before
	public void bonusLevel() throws Exception {
		newGame();
		for (int level = 2; level <= 5; level++)
			nextLevel(level);
		GameState.nextLevel();
		assertEquals(69, GameCanvas.state);
		frames(42);
		bonus = canvas.bonusGame;
		assertFalse(bonus.intro);
	}

	/**
	 * Only the first three entries are sent, as key characters '0' plus the digit; the one frame
	 * lets the canvas act on them.
	 */
	void type(int[] code) throws Exception {
		for (int i = 0; i < 3; i++)
			canvas.keyPressed('0' + code[i]);
		frames(1);
	}

	@Test
	public void shownCodesMoveOnThroughThePicturesThenTheWinnerAndScoreScreens() throws Exception {
		for (int picture = 1; picture < 5; picture++) {
			type(bonus.codeDigits);
			assertEquals(picture, bonus.seq);
			assertFalse(bonus.completed);
		}
		type(bonus.codeDigits);
		assertTrue(bonus.completed);
		frames(50);
		assertEquals(60, GameCanvas.state);
		press(49);
		waitFor(61);
		press(49);
		assertEquals(78, GameCanvas.state);
	}

	@Test
	public void aWrongCodeEndsTheBonusLevel() throws Exception {
		int[] code = bonus.codeDigits;
		// (code[0] + 1) % 10 always differs from the shown digit, e.g. 9 turns into 0.
		type(new int[] { (code[0] + 1) % 10, code[1], code[2] });
		assertEquals(0, bonus.seq);
		assertTrue(bonus.completed);
		frames(50);
		assertEquals(60, GameCanvas.state);
	}
}
