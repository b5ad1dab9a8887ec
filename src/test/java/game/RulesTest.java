/*
 * Tests single rules outside full play: the high-score list and its stored entries, record
 * storage, multi-tap text entry, word wrap in TextBox, item flags, turn order, hit scoring, the
 * walker's fall and the image cache. Most tests call game classes directly instead of going
 * through keys.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;

import org.junit.Test;

public class RulesTest extends Phone {

	@Test
	public void addScoreKeepsTheSevenBestInOrder() {
		// Eight scores in mixed order go into a table of seven, so 100 is the one left out.
		int[] scores = { 300, 100, 700, 500, 200, 800, 400, 600 };
		for (int i = 0; i < scores.length; i++)
			HighScores.addScore("P" + scores[i], scores[i]);
		for (int place = 0; place < 7; place++) {
			assertEquals(800 - place * 100, HighScores.scores[place]);
			assertEquals("P" + (800 - place * 100), HighScores.names[place]);
		}
		// The seventh place is stored under "sc_7" and "scn_7".
		assertEquals("200", RecordStorage.readValue("sc_7"));
		assertEquals("P200", RecordStorage.readValue("scn_7"));
	}

	@Test
	public void recordStorageWritesReadsBackAndAnswersEmptyForAMissingValue() {
		RecordStorage.writeValue("eins", "test_");
		assertEquals("eins", RecordStorage.readValue("test_"));
		// A second write replaces the first; a key never written reads back as "".
		RecordStorage.writeValue("zwei", "test_");
		assertEquals("zwei", RecordStorage.readValue("test_"));
		assertEquals("", RecordStorage.readValue("missing_"));
	}

	@Test
	public void inputFieldMultiTap() throws Exception {
		InputField field = new InputField(canvas, 0, 0, 17, 12, 0xffffff, 8);
		// Two taps on '2' leave 'B' pending, not yet in the text; '3' commits it and starts its
		// own pending letter.
		field.pressKey('2');
		field.pressKey('2');
		assertEquals('B', field.currentChar);
		assertEquals("", field.getText());
		field.pressKey('3');
		assertEquals("B", field.getText());
		field.setBlinking(true);
		// Blinking must be on for the pending 'D' to be taken after the pause; -8 then deletes the
		// last letter.
		for (int i = 0; i < 50 && field.getText().length() < 2; i++)
			Thread.sleep(100); // the pending letter is taken after a pause
		field.setBlinking(false);
		assertEquals("BD", field.getText());
		field.pressKey(-8);
		assertEquals("B", field.getText());
	}

	@Test
	public void textBoxWrapsAtSpacesAndCutsAWordLongerThanTheLine() {
		TextBox box = new TextBox(0, 0, 80, 100, 1);
		Font font = Font.getFont(Font.FACE_MONOSPACE, box.fontStyle, box.fontSize);
		box.setText("ab cd ef gh ij kl mn<br/>abcdefghijklmnopqrstuvwxyz");
		assertTrue(box.lineCount > 3);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < box.lineCount; i++) {
			assertTrue(font.stringWidth(box.lines[i]) <= box.maxTextWidth);
			all.append(box.lines[i]).append('|');
		}
		String text = all.toString();
		// The 26-letter word must not open a line of its own after the <br/>, yet what follows
		// "mn|" must read back as the whole word, so it is cut across lines.
		assertTrue(text, text.indexOf("|abcdefghijklmnopqrstuvwxyz") < 0);
		assertEquals("abcdefghijklmnopqrstuvwxyz", text.substring(text.indexOf("mn|") + 3).replaceAll("\\|", ""));
		// The first line starts "ab cd" and may take more two-letter words; the next holds only
		// two-letter words.
		assertTrue(text, text.matches("ab cd( [a-z]{2})*\\|([a-z]{2} ?)+\\|.*"));
		box.setText("ab");
		assertEquals(1, box.lineCount);
	}

	@Test
	public void firstItemIsTheThrowItemAndTheHighestItemIsShown() throws Exception {
		newGame();
		assertEquals(0, GameState.getHighestItem());
		// The first add of item 4 returns true, sets flag 2 and makes 1 the highest; a second add
		// returns false and turns on the shield, raising it to 2.
		assertTrue(GameState.addItem(4));
		assertEquals(2, GameState.getItemFlags());
		assertEquals(1, GameState.getHighestItem());
		assertFalse(GameState.addItem(4));
		assertTrue(PlayerSprite.shield);
		assertEquals(2, GameState.getHighestItem());
		// Item 8 returns false and raises the highest to 3; removing it clears boost and drops the
		// highest back to 2.
		assertFalse(GameState.addItem(8));
		assertEquals(3, GameState.getHighestItem());
		GameState.removeItem(8);
		assertFalse(PlayerSprite.boost);
		assertEquals(2, GameState.getHighestItem());
	}

	@Test
	public void aLostLifeSkipsAPlayerWhoIsOut() throws Exception {
		// Player 1 loses a life and play passes to 2; once 2 is out, play returns to 1 and stays
		// there on the next loss, leaving 1 life.
		GameState.setPlayerCount(2);
		GameState.initGame();
		GameState.loseLife();
		assertEquals(2, canvas.scene.playerNumber);
		GameState.killPlayer();
		assertEquals(1, canvas.scene.playerNumber);
		GameState.loseLife();
		assertEquals(1, canvas.scene.playerNumber);
		assertEquals(1, GameState.getCurrentStats()[1]);
	}

	@Test
	public void takeHitPaysOnlyOnce() throws Exception {
		newGame();
		// Type 13 is within the range 13 to 16 that run() treats as enemies; the first hit pays
		// 30, and a second hit on the finished actor pays nothing.
		Actor enemy = new Actor(13, 174, 0, 76, 50, 5, 0, 0, canvas.scene);
		enemy.takeHit();
		assertEquals(30, GameState.getCurrentStats()[2]);
		assertTrue(enemy.isFinished());
		enemy.takeHit();
		assertEquals(30, GameState.getCurrentStats()[2]);
	}

	@Test
	public void aWalkerFallsOnTheNinthHitAndLaterHitsLetTheFallPlayOut() throws Exception {
		newGame();
		Walker walker = new Walker(true, 200, 100, canvas.scene.runner, canvas.scene);
		// Twelve hits are three past the ninth, and the timer ends on the last entry of fallTable.
		for (int hit = 1; hit <= 12; hit++)
			walker.takeHit();
		assertTrue(walker.ended);
		assertEquals(walker.fallTable.length - 1, walker.timer);
	}

	@Test
	public void imageCacheFreesWhatItTrimsAndKeepsALaterLoad() throws Exception {
		newGame();
		ImageCache.trimCache();
		// Every slot whose key was cleared must also have its image cleared; two later loads of
		// one path give the same object.
		for (int i = 0; i < ImageCache.keys.length; i++)
			if (ImageCache.keys[i] == null)
				assertNull(ImageCache.images[i]);
		assertSame(ImageCache.getImage("/res/cross"), ImageCache.getImage("/res/cross"));
	}
}
