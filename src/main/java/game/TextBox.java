/*
 * Word-wraps text into the lines array and paints it, scrolled by whole lines, with a scrollbar
 * inside a clipped box. setText resets lineIndex, rebuilds the font metrics, splits at <br/>
 * markers, wraps each piece to maxTextWidth and sizes the scrollbar. paint then draws from
 * scrollLine until the box is full.
 */
package game;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class TextBox {

	final int maxChars = 40;
	// position and size
	int x, y, height, width, padding;
	int bgColor = 0x9999ff, textColor = 0, lineCount, anchor = Graphics.TOP | Graphics.LEFT, spareA;
	String[] lines = new String[100];
	private Font font;
	int maxTextWidth, visibleLines, lineHeight, fontStyle = Font.STYLE_PLAIN, fontSize = Font.SIZE_SMALL;
	private int scrollLine, spareB;
	int lineIndex = 0, spareC = 0;

	public TextBox(int x, int y, int w, int h, int padding) {
		this.x = x;
		this.y = y;
		this.padding = padding;
		this.height = h;
		this.width = w;
		// Leaves padding on both sides plus 6 pixels at the right for the scrollbar lines.
		maxTextWidth = w - 6 - 2 * padding;
		scrollLine = 0;
		initFont();
	}

	public void setBgColor(int bg) {
		bgColor = bg;
	}

	public void setTextColor(int c) {
		textColor = c;
	}

	void initFont() {
		font = Font.getFont(Font.FACE_MONOSPACE, fontStyle, fontSize);

		lineHeight = font.getHeight() + 2;
		visibleLines = (height - 2 * padding) / lineHeight;
	}

	int currentLine, scrollBarHeight, scrollStep;

	public void scroll(int dir) {
		scrollLine = scrollLine + dir;
		// A step that would show past the last line is undone; with 10 lines and 6 visible,
		// scrollLine tops out at 4.
		if (scrollLine < 0)
			scrollLine = 0;
		else if (visibleLines + scrollLine > lineCount)
			scrollLine -= dir;
	}

	// returns the break position; negative if the line is cut without a space
	int findBreak(String s) {
		// Cuts at the last space within maxChars. If that piece is still too wide, it recurses on
		// the piece minus its last character, so the cut walks left until it fits.
		boolean hasBreak = true;
		int l = s.length() > maxChars ? maxChars : s.length();
		int pos = s.substring(0, l).lastIndexOf(' ');
		if (pos < 0) {
			pos = l;
			hasBreak = false;
		}
		if (font.stringWidth(s.substring(0, pos)) <= maxTextWidth) {
			return hasBreak ? pos : pos * -1;
		} else {
			return findBreak(s.substring(0, pos - 1));
		}
	}

	void wrapLine(String s) {
		if (font.stringWidth(s) > maxTextWidth) {
			int p = findBreak(s);
			// A negative break had no space, so the text resumes at the cut itself; a positive one
			// skips the space at p.
			if (p < 0) {
				lines[lineIndex++] = s.substring(0, p * -1).trim();
				wrapLine(s.substring(p * -1));
			} else {
				lines[lineIndex++] = s.substring(0, p).trim();
				wrapLine(s.substring(p + 1));
			}
		} else {
			lines[lineIndex++] = s.trim();
		}
	}

	void wrapText(String text) {
		int bruch = text.indexOf("<br/>");
		if (bruch > -1) {
			wrapLine(text.substring(0, bruch));
			wrapText(text.substring(bruch + 5));
		} else {
			wrapLine(text);
			for (int i = 0; i < lines.length; i++) {
				if (lines[i] == null) {
					lineCount = i;
					break;
				}
			}
		}
	}

	public void setText(String text) {
		lineIndex = 0;
		lines = new String[lines.length];
		initFont();
		wrapText(text);
		computeScrollBar();
	}

	String readInfoFile()
	{
		try {
			// Any failure, including a missing resource, prints the trace and returns the fallback
			// text.
			InputStream is = getClass().getResourceAsStream("/res/info.txt");
			InputStreamReader isr = new InputStreamReader(is);
			StringBuffer sb = new StringBuffer();
			int ch;
			while ((ch = isr.read()) != -1) {
				sb.append((char) ch);
			}
			isr.close();
			return sb.toString();

		} catch (Exception e) {
			e.printStackTrace();
			return "nothing found";
		}
	}

	private void computeScrollBar() {
		// Uses fixed point scaled by 100000. With maxH 100, 20 lines of 10 pixels and 11 visible,
		// por is 200000, scrollStep is 5 and the bar is 50 high. The last position then ends at 50
		// + 5 × 9 = 95, so the bar grows to 55.
		int maxH = height - 13;
		int por = (lineCount * lineHeight * 100000) / maxH;
		scrollStep = ((100000 * lineHeight) / por);
		scrollBarHeight = (maxH * 100000) / por;
		int lastBody = scrollBarHeight + scrollStep * (lineCount - visibleLines);
		while (lastBody > maxH) {
			scrollStep--;
			lastBody = scrollBarHeight + scrollStep * (lineCount - visibleLines);
		}
		scrollBarHeight = scrollBarHeight + (maxH - lastBody);
	}

	private void paintScrollBar(Graphics g) {
		g.drawImage(HighScores.scrollUpImage, x + width, y, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(HighScores.scrollDownImage, x + width, y + height, Graphics.BOTTOM | Graphics.RIGHT);
		int st = scrollStep * scrollLine;
		g.setColor(0x666666);
		g.drawLine(x + width-3, 6 + y + st, x + width-3, 6 + y + st + scrollBarHeight);
		g.setColor(0xffffff);
		g.drawLine(x + width -4, 6 + y + st, x + width-4, 6 + y + st + scrollBarHeight);

	}

	public void paint(Graphics g) {
		g.setClip(x, y, width, height);
		g.setFont(font);
		g.setColor(bgColor);
		g.fillRect(x, y, width, height);
		// Lines are drawn at their unscrolled y under this translate; it is undone before the
		// scrollbar so the bar stays fixed.
		g.translate(0, -(scrollLine * lineHeight));
		g.setColor(textColor);
		int lN = scrollLine, lP;

		while (lines[lN] != null) {
			lP = (lN - scrollLine + 1) * lineHeight;
			currentLine = lN;
			if (lP > height) {
				break;
			}
			g.drawString(lines[lN], x + padding, y + padding + lN * lineHeight, anchor);
		
			lN++;
		}
		g.translate(0, (scrollLine * lineHeight));
		paintScrollBar(g);
	}
}
