/*
 * Walks the new-game menu from its first screen, state 10, to level 1 for one or two players,
 * checking the figure each player picks and the scene's player number and seed. The two-player
 * test also removes player 1's energy and checks that the next lost life passes the turn to player
 * 2.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class NewGameTest extends Phone {
	@Before
	public void newGameMenu() throws Exception {
		// The -7 key leaves the running menu, and '5' at state 2 opens the new-game screen.
		canvas.keyPressed(-7);
		waitFor(2);
		press(53);
		assertEquals(10, GameCanvas.state);
	}

	// the story screens pass one key at a time, and the key after the last starts level 1
	static void passStory() throws Exception {
		// Story screens are states 50 to 53; each '1' moves one on.
		waitFor(50);
		for (int state = 51; state <= 53; state++) {
			press(49);
			waitFor(state);
		}
		press(49);
		assertEquals(7, GameCanvas.state);
		assertEquals(1, canvas.scene.level);
	}

	@Test
	public void onePlayerChoosesAFigureAndStartsLevelOne() throws Exception {
		// '5' chooses one player (dialog mode 3); '6' and then '5' pick the figure stored as 1 in
		// stats[0][0].
		press(53);
		assertEquals(3, canvas.dialog.mode);
		press(54);
		press(53);
		passStory();
		assertEquals(1, GameState.playerCount);
		assertEquals(1, GameState.stats[0][0]);
		assertEquals(1, canvas.scene.seed);
	}

	@Test
	public void twoPlayersChooseAFigureEachAndALostLifePassesTheTurn() throws Exception {
		// '8' and '5' choose two players; player 1's pick lands in stats[0][0] and player 2's, in
		// mode 4, in stats[1][0].
		press(56);
		press(53);
		press(54);
		press(54);
		press(53);
		assertEquals(4, canvas.dialog.mode);
		press(52);
		press(53);
		passStory();
		assertEquals(2, GameState.playerCount);
		assertEquals(2, GameState.stats[0][0]);
		assertEquals(3, GameState.stats[1][0]);
		assertEquals(1, canvas.scene.playerNumber);

		// With no energy the next hit costs player 1 a life, from 3 to 2, and the turn passes to
		// player 2, whose scene has seed 3.
		GameState.addEnergy(-100);
		frames(40);
		assertEquals(2, GameState.stats[0][1]);
		assertEquals(2, canvas.scene.playerNumber);
		assertEquals(3, canvas.scene.seed);
	}
}
