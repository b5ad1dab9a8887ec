/*
 * Checks the main menu that each test starts from: its cursor keys, the info board's word wrap and
 * scrolling, the sound switch saved under "sou_", the high-score table read from storage, and the
 * screen shown when an image fails to load. Keys are given as character codes, so 56 is '8' and 53
 * is '5'.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.Test;

public class MenuTest extends Phone {
	@Before
	public void mainMenu() throws Exception {
		canvas.showMainMenu();
	}

	@Test
	public void startShowsTheCanvasAndReachesTheMainMenu() {
		assertSame(canvas, Display.getDisplay(Fire.instance).getCurrent());
		assertNull(canvas.splashImage); // splash and title were drawn, then let go
		assertNull(canvas.titleImage);
		assertEquals(1, canvas.dialog.mode);
	}

	@Test
	public void pointerWrapsAtBothEnds() throws Exception {
		// From entry 0, -1 wraps up to entry 4 and '8' wraps down to 0; -2 and then '2' show that
		// those two keys also move down and up.
		press(-1);
		assertEquals(4, canvas.dialog.cursor);
		press(56);
		assertEquals(0, canvas.dialog.cursor);
		press(-2);
		press(50);
		assertEquals(0, canvas.dialog.cursor);
	}

	@Test
	public void infoShowsTheWrappedHelpTextAndScrolls() throws Exception {
		// Three presses of '8' put the pointer on the fourth entry, and '5' opens it.
		for (int i = 0; i < 3; i++)
			press(56);
		press(53);
		assertEquals(5, GameCanvas.state);
		TextBox board = canvas.board;
		String text = board.readInfoFile();
		Font font = Font.getFont(Font.FACE_MONOSPACE, board.fontStyle, board.fontSize);
		StringBuffer shown = new StringBuffer();
		for (int i = 0; i < board.lineCount; i++) {
			assertTrue(board.lines[i], font.stringWidth(board.lines[i]) <= board.maxTextWidth);
			shown.append(board.lines[i]);
		}
		// Whitespace and <br/> are dropped on both sides, so wrapping may split or drop spaces but
		// must keep every other character in order.
		assertEquals(text.replaceAll("<br/>|\\s", ""), shown.toString().replaceAll("\\s", ""));
		assertTrue(board.lineCount > board.visibleLines);

		// currentLine is read only after a paint, each time.
		board.paint(screen);
		int last = board.currentLine;
		press(56);
		board.paint(screen);
		assertEquals(last + 1, board.currentLine);
		// lineCount presses are more than enough to reach the end; the board stops at the last
		// line, lineCount - 1, instead of wrapping.
		for (int i = 0; i < board.lineCount; i++)
			press(-2);
		board.paint(screen);
		assertEquals(board.lineCount - 1, board.currentLine);

		press(53);
		assertEquals(2, GameCanvas.state);
	}

	@Test
	public void soundOffIsSavedAndAppliedAtTheNextStart() throws Exception {
		// '8' and '5' open the second entry (state 6); another '8' and '5' switch the sound off
		// and return to state 2, storing "aus".
		press(56);
		press(53);
		assertEquals(6, GameCanvas.state);
		press(56);
		press(53);
		assertEquals(2, GameCanvas.state);
		assertFalse(SoundManager.enabled);
		assertEquals("aus", RecordStorage.readValue("sou_"));

		// Sound is switched back on and the music dropped, so checkSound must read the stored
		// "aus" again to turn it off.
		SoundManager.enabled = true; // as a new start finds it
		SoundManager.musicSound = null;
		HighScores.checkSound();
		assertFalse(SoundManager.enabled);
		SoundManager.loadSounds(true);
		assertNull(SoundManager.musicSound);

		// The same path with '5' pressed twice switches the sound back on and stores "an".
		press(56);
		press(53);
		press(53);
		assertTrue(SoundManager.enabled);
		assertEquals("an", RecordStorage.readValue("sou_"));
		// With sound on, playHit is run twice with no assertion; it only has to finish without
		// throwing.
		SoundManager.playHit();
		SoundManager.playHit();
	}

	@Test
	public void highScoreTableShowsTheSavedEntriesInOrder() throws Exception {
		String[] names = { "ANNA", "BEN", "CARL", "DORA", "EMIL", "FRIDA", "GUSTAV" };
		for (int place = 1; place <= 7; place++) {
			// Places 1 to 7 are given scores 700 down to 100, one lower each place.
			RecordStorage.writeValue(String.valueOf(800 - place * 100), "sc_" + place);
			RecordStorage.writeValue(names[place - 1], "scn_" + place);
		}
		press(56);
		press(56);
		press(53);
		assertEquals(8, GameCanvas.state);
		canvas.paint(screen);
		for (int place = 1; place <= 7; place++) {
			assertEquals(names[place - 1], HighScores.names[place - 1]);
			assertEquals(800 - place * 100, HighScores.scores[place - 1]);
		}
		press(53);
		assertEquals(2, GameCanvas.state);
	}

	@Test
	public void anImageThatCannotBeLoadedShowsTheMemoryFullScreen() throws Exception {
		// A resource that cannot be loaded gives null and switches to state 111, which paint then
		// has to draw.
		assertNull(HighScores.loadImage("/res/none"));
		assertEquals(111, GameCanvas.state);
		canvas.paint(screen);
	}
}
