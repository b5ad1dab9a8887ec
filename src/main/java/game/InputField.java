package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class InputField {

	private int anchor;
	private int x;
	private int y;
	private StringBuffer before, after;
	private int mode = Keys.FLAG_NONE;
	
	// once locked, the mode no longer changes
	private boolean locked = false;
	
	private Font f;
	// the character to be appended when the user begins entering
	// a new character or confirms an entry.
	char currentChar = 0;
	// position within the character group of the current key
	private int charIndex = 0;
	// the key that was pressed last, used
	// for testing if the pending character should be committed.
	private int lastKey = -1;
	
	boolean startTimeout = false;
	// ticks of inactivity; after enough of them the pending
	// character is committed.
	int timeoutTicks = 0;
	
	Canvas c;
	
	public InputField(Canvas parent, int x, int y, int anchor, int width, int border, int mDesc) {
		before = new StringBuffer(width + 10);
		after = new StringBuffer(width + 10);
		this.x = x;
		this.y = y;
		this.anchor = anchor;
		this.descent = mDesc;
		this.highlight = border;
		this.maxLen = width;
		this.c = parent;
		f = HighScores.getBoldFont();
		dark = 0x000000;
		hl = 0xFFFFFF;
	}

	private int descent = 8;

	private int dark;
	private int hl;
	private boolean border = false;
	private int borderThickness = 2;

	private int highlight = 0;

	public void setBorder(int thickness, int darkColor, int highlight) {
		borderThickness = thickness;
		dark = darkColor;
		hl = highlight;
		border = true;
	}
	
	private boolean showStars = false; 
	public void requestClear() {
		showStars = true;
	}

	public void lockMode(boolean b) {
		locked = true;
		mode = 2;
	}

	// Advances to the next input mode unless the mode is locked.
	final void advanceMode() {
		if (locked)
			return;
		mode++;
		if (mode > 2)
			mode = 0;
	}

	
	private final void startBlink() {
		blinking = true;
		new BlinkTimer(this).start();
	}

	private int indexOfKey(int key) {
		for (int i = 0; i < Keys.DIGITS.length; i++) {
			if (key == Keys.DIGITS[i])
				return i;
		}
		return -1;
	}

	final void commitPending() {
		if (before.length() < maxLen)
			before.append(currentChar);
		charIndex = 0;
		lastKey = -1;
		currentChar = 0;
		timeoutTicks = 0;
	}

	// if # is pressed, start an automatic timeout.
	public void onHashKey(int key) {
		if (key != ScreenConstants.KEY_HASH) {

			return;
		}
		timeoutTicks = 0;
		startTimeout = true;

	}

	public void pressKey(int key) {
		try {
			if (key == -8) {
				backspace();
				return;
			}
			timeoutTicks = 0;
			int keyIndex = indexOfKey(key);

			// first end the current entry if any
			if (lastKey != key && currentChar != 0)
				commitPending();

			// then start a new entry depending on the mode:
			// 0 = upper case, 1 = lower case, 2 = digits
			switch (mode) {

			case 0: {
				
				currentChar = (char) Keys.LETTER_GROUPS[keyIndex][charIndex];
				if (key == '0')
					commitPending();

			}
				break;

			case 1: {

				if (key < '2') {
					currentChar = (char) Keys.LETTER_GROUPS[keyIndex][charIndex];
					if (key == '0')
						commitPending();
				} else {
					currentChar = (char) (Keys.LETTER_GROUPS[keyIndex][charIndex] + 32);
				}
			}

				break;

			case 2: {
				currentChar = (char) key;
				commitPending();
			}

				break;
			}
			// register the key as last pressed
			lastKey = key;
			charIndex++;
			if (charIndex >= Keys.LETTER_GROUPS[keyIndex].length)
				charIndex = 0;
			 c.repaint();
		} catch (Exception ex) {
		}
	}

	public String getText() {
		return before.toString() + after.toString();
	}

	boolean blinking;

	public void setBlinking(boolean yesOrNo) {
		if (yesOrNo) {
			blinking = true;
			startBlink();
		} else {
			blinking = false;
		}
	}

	void clear() {
		before.delete(0, before.length());
	}

	// 1 = left, -1 = right
	public void moveCursor(int dir) {
		if (dir == 1) {
			if (before.length() < 1)
				return;
			int last = before.length();
			char c = before.charAt(last - 1);
			before.delete(last - 1, last);
			after.insert(0, c);

		} else if (dir == -1) {
			if (after.length() < 1)
				return;
			before.append(after.charAt(0));
			after.delete(0, 1);
		}

	}

	void backspace() {
		int last = before.length();
		if (before.length() < 1)
			return;
		before.delete(last - 1, last);
	}

	private String stars(int before) {
		String out = "";
		for (int i = 0; i < before; i++) {
			out += "*";
		}
		return out;
	}

	private boolean blinkVisible = false;
	private int blinkTicks = 0;

	public void draw(Graphics g) {

		g.translate(x, y);
		g.setColor(highlight);
		g.setFont(f);
		int textOffsetBottom = 2;
		int textOffsetLeft = 2;
		String text = "";
		String key = currentChar == 0 ? "" : "" + currentChar;

		String textBefore = before.toString();
		String textAfter = after.toString();
		if (showStars)
			textBefore = stars(textBefore.length());

		if (!blinking)
			blinkVisible = false;
		else {
			blinkTicks++;
			if (blinkTicks > 4) {
				blinkVisible = !blinkVisible;
				blinkTicks = 0;
			}
		}

		if (blinkVisible) {
			text = textBefore + key + "|" + textAfter;
			g.drawString(text, textOffsetLeft, textOffsetBottom, anchor);
		} else {
			text = textBefore + key + textAfter;
			g.drawString(text, textOffsetLeft, textOffsetBottom, anchor);
		}
		g.translate(-x, -y);
	}

	private int maxLen = 8;

}
