/*
 * Takes a one-player game to game over and through what follows it. A score worth a place opens
 * name entry (state 79), where '#' saves name and score and leads to state 76. There '1' continues
 * with full lives and no score, and '9' ends the player and shows the high-score table. For two
 * players, only the second player's end shows the table.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class ScoresTest extends Phone {
	@Before
	public void onePlayerAtLevelOne() throws Exception {
		newGame();
	}

	/**
	 * Three lost lives from 3 give state 78, and 21 frames pass that screen.
	 */
	static void loseAllLives() throws Exception {
		for (int lives = 3; lives > 0; lives--)
			loseLife();
		assertEquals(78, GameCanvas.state);
		frames(21);
	}

	@Test
	public void lastLifeLostOpensHighScoreEntryAndHashSavesNameAndScore() throws Exception {
		for (int i = 0; i < 30; i++)
			run();
		assertEquals(50, GameState.getCurrentStats()[2]);
		loseAllLives();
		assertEquals(79, GameCanvas.state);
		// '2' twice gives 'B'; the first '3' commits it and leaves 'D' pending, and the second
		// turns it into 'E'.
		press(50);
		press(50);
		press(51);
		assertEquals("B", canvas.highscoreEntry.getText());
		press(51);
		for (int i = 0; i < 50 && canvas.highscoreEntry.getText().length() < 2; i++)
			Thread.sleep(100); // the pending letter is taken after a pause
		assertEquals("BE", canvas.highscoreEntry.getText());
		press(35);
		assertEquals(76, GameCanvas.state);
		int place = 1;
		// The search stops at place 7 even if "BE" was not found, and the assertion below then
		// fails.
		while (place < 7 && !RecordStorage.readValue("scn_" + place).equals("BE"))
			place++;
		assertEquals("BE", RecordStorage.readValue("scn_" + place));
		assertEquals(String.valueOf(canvas.scores[2]), RecordStorage.readValue("sc_" + place));
	}

	@Test
	public void gameOverOneContinuesAndNineEndsThePlayer() throws Exception {
		nextLevel(2); // level 1's energy is paid as score
		loseAllLives();
		assertEquals(79, GameCanvas.state);
		// '1' continues on the same level with lives back at 3 and score 0.
		press(35);
		assertEquals(76, GameCanvas.state);
		press(49);
		assertEquals(7, GameCanvas.state);
		int[] stats = GameState.getCurrentStats();
		assertEquals(3, stats[1]);
		assertEquals(0, stats[2]);
		assertEquals(2, canvas.scene.level);

		frames(16);
		loseAllLives();
		// With score 0 there is no name entry, so game over leads straight to state 76, and '9'
		// there shows the table (state 8).
		assertEquals(76, GameCanvas.state);
		press(57);
		assertEquals(8, GameCanvas.state);
	}

	@Test
	public void twoPlayersEndWhenTheSecondIsOutToo() throws Exception {
		GameState.setPlayerCount(2);
		GameState.initGame();
		frames(16);
		for (int player = 0; player < 2; player++) {
			// One life each means a single loss ends that player.
			GameState.stats[player][1] = 1;
			loseLife();
			assertEquals(78, GameCanvas.state);
			frames(21);
			// Name entry appears only when the score wins a place, so '#' is pressed only then.
			if (GameCanvas.state == 79)
				press(35);
			assertEquals(76, GameCanvas.state);
			press(57);
		}
		assertEquals(8, GameCanvas.state);
	}
}
