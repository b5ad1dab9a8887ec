/*
 * Keeps a seven-entry high-score table in memory, persisted through RecordStorage under keys
 * "sc_1" to "sc_7" for scores and "scn_1" to "scn_7" for names. It also stores the sound on/off
 * setting and hands out shared fonts and images. paintScores reloads the table from storage before
 * every draw, and addScore rewrites all seven entries after each insert.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

abstract class HighScores
{

	static String currentHint = "";
	static Image crossImage = loadImage("/res/cross");
	static Image scrollDownImage = loadImage("/res/scD");
	static Image scrollUpImage = loadImage("/res/scU");
	static int[] scores =
		{0, 0, 0, 0, 0, 0, 0};
	static String[] names =
		{"", "", "", "", "", "", ""};
	static final int SPACING = 16;

	public static Font getSmallFont()
	{
		return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	}

	public static Font getBoldFont()
	{
		return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
	}

	public static Font getLargeFont()
	{
		return Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
	}

	/**
	 * An empty stored score counts as 0 and leaves that slot's name unchanged; non-numeric text
	 * makes parseInt throw.
	 */
	static void loadScores()
	{
		for(int a = 1; a < 8; a++)
		{
			String v = RecordStorage.readValue("sc_" + a);
			String vv = RecordStorage.readValue("scn_" + a);
			if(v.length() < 1)
			{
				scores[a - 1] = 0;

			}
			else
			{
				scores[a - 1] = Integer.parseInt(v);
				names[a - 1] = vv;
			}
		}
	}

	/**
	 * Rows are 15 px apart from y 90; names sit at x 22 and scores are right-aligned 22 px from
	 * the right edge.
	 */
	static void paintScores(Graphics g)
	{
		loadScores();
		int y = 90;
		int yIncrement = 15;
		g.setColor(0xFFFFFF);
		for(int i = 0; i < scores.length; i++)
		{
			String name =
				names[i].length() > 0 ? names[i] : "-/-";
			g.drawString(i + 1 + ". " + name, 22, y + i * yIncrement, 0);
			g.drawString(scores[i] + "", ScreenConstants.width - 22, y + i * yIncrement, Graphics.RIGHT | Graphics.TOP);

		}
	}

	/**
	 * The setting is stored as "an" or "aus"; a value without "aus" leaves the sound as it is.
	 */
	static void checkSound()
	{
		String sound = RecordStorage.readValue("sou_");
		if(sound.indexOf("aus") > -1)
			SoundManager.disable();

	}

	static void setSound(boolean b)
	{
		if(b)
		{
			RecordStorage.writeValue("an", "sou_");
			SoundManager.enable();
		}
		else
		{
			RecordStorage.writeValue("aus", "sou_");
			SoundManager.disable();
		}
	}

	/**
	 * Inserts above the first strictly lower score, moving lower entries down and dropping the
	 * seventh. Example: with 900, 500, 300, a new 500 lands third and 300 moves to fourth.
	 */
	static void addScore(String s, int n)
	{
		for(int re=0; re<7; re++)
		{
				if( n>scores[re])
				{
				for(int re2=6; re2>re; re2--)
				{
				scores[re2]=scores[re2-1];
				names[re2]=names[re2-1];
				}
				scores[re]=n;
				names[re]=s;
				break;
				}
			}
		for(int re=0; re<7; re++)
		{
		RecordStorage.writeValue( scores[re]+"", "sc_"+(re+1));
		RecordStorage.writeValue( names[re]+"",   "scn_"+(re+1));
		}
	}

	public static Image loadImage(String s)
	{
		return ImageCache.loadImage(s);
	}

	public static Image getCachedImage(String s)
	{
		return ImageCache.getImage(s);
	}
}
