/*
 * A grid keyboard for typing a player name, plus two simple two-choice prompt screens. The
 * constructor fills a 4x8 char grid, moveCol and moveRow keep a cursor clamped inside it, and
 * addChar and deleteChar edit a name buffer capped at 12 characters. Until either edit is made,
 * getName returns HighScores.currentHint.
 */
package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class NameEntry {

	Font f = HighScores.getLargeFont();
	StringBuffer sb = new StringBuffer(12);
	String label;

	char[][] keys=new char[4][8];
	final int margin=20;
	final int cellSize=18;
	
	int curCol=0;
	int curRow=0;
	
	
	boolean finish=false;
	boolean start=false;
	
	public NameEntry() {
	
		int row=0,col=0;
		// The 26 letters at 8 per row fill rows 0 to 2 and leave Y and Z at row 3, columns 0 and
		// 1, so the extra keys below start at column 2.
		for(int c='A';c<'Z'+1;c++){
			
			if(col>7){
				
				row++;
				col=0;
				
			}		
			keys[row][col]=(char)c;
			col++;
		}
		keys[3][2]='Ä';
		keys[3][3]='Ö';
		keys[3][4]='Ü';
		keys[3][5]='.';
		keys[3][6]=' ';
		keys[3][7]='-';
		
		
	}

	public String getName() {
		
		// Before any edit, the hint stands in as the name and finish is set. Because draw calls
		// getName on every frame, finish turns true as soon as this screen is drawn without edits.
		if(!start){
			finish = true;
			return HighScores.currentHint;
		}
		return sb.toString();
	}

	public void addChar() {
		start=true;
		if(sb.length()<12)
			sb.append(keys[curRow][curCol]);
	}

	/**
	 * Returns false when the buffer was already empty, so a caller can tell whether anything was
	 * removed.
	 */
	public boolean deleteChar() {
		start=true;
		if(sb.length()>0)
		{
			sb.deleteCharAt(sb.length()-1);
			return true;
		}
		return false;
	}

	/**
	 * Clamps to columns 0..7 instead of wrapping. dir is added as an offset, so steps other than
	 * ±1 are clamped the same way.
	 */
	public void moveCol(int dir){
		curCol+=dir;
		if(curCol<0)
			curCol=0;
		if(curCol>=keys[0].length)
			curCol=keys[0].length-1;
	}
	
	public void moveRow(int dir){
		curRow+=dir;	
		if(curRow<0)
			curRow=0;
		if(curRow>=keys.length)
			curRow=keys.length-1;
		
	}
	
	public void draw(Graphics g) {
		g.setColor(0x333333);
		g.fillRect(0, 0,ScreenConstants. width, ScreenConstants.height);
		g.setColor(0xFFFFFF);
		g.setFont(f);
		for(int i=0;i<keys.length;i++){
			for(int j=0;j<keys[i].length;j++){
				if(keys[i][j]!=0)
				g.drawString(""+keys[i][j],margin+j*cellSize,margin+i*cellSize,Graphics.TOP|Graphics.LEFT);

			}
		}
		
		g.drawString(getName(),margin,margin+104,Graphics.TOP|Graphics.LEFT);
		
		g.drawString("delete: *", 4, ScreenConstants. height - 36, Graphics.TOP | Graphics.LEFT);
		g.drawString("save: #", ScreenConstants.width - 4, ScreenConstants.height - 36, Graphics.TOP | Graphics.RIGHT);
		g.setColor(0x999999);

		g.drawString("ok", 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.LEFT);
		g.drawString("zurück", ScreenConstants. width - 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.RIGHT);
		g.drawString("Dein Name:", ScreenConstants. width/2, 104, Graphics.TOP | Graphics.HCENTER);
		g.drawRect(16, 121, 140, 19);
		// The cursor box sits 5 px left of and 3 px above the cell's text origin, and matches the
		// 18 px cell pitch.
		g.drawRect(margin+curCol*cellSize-5,margin+curRow*cellSize-3,18,18);
	}

	public void drawHandedness(Graphics g) {
		g.setColor(0x333333);
		g.fillRect(0, 0,ScreenConstants. width, ScreenConstants.height);
		g.setColor(0xFFFFFF);
		g.setFont(f);
		g.drawString("Links- oder", ScreenConstants. width/2, ScreenConstants.height/2-36, Graphics.BOTTOM | Graphics.HCENTER);
		g.drawString("Rechtshänder?", ScreenConstants. width/2, ScreenConstants.height/2-14, Graphics.BOTTOM | Graphics.HCENTER);
		
		g.setColor(0x999999);
		g.drawString("links", 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.LEFT);
		g.drawString("rechts", ScreenConstants. width - 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.RIGHT);
	}

	public void drawSoundPrompt(Graphics g) {
		g.setColor(0x333333);
		g.fillRect(0, 0,ScreenConstants. width, ScreenConstants.height);
		g.setColor(0xFFFFFF);
		g.setFont(f);
		g.drawString("Sound an?", ScreenConstants.width/2, ScreenConstants.height/2-36, Graphics.BOTTOM | Graphics.HCENTER);
		g.setColor(0x999999);
		g.drawString("aus", 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.LEFT);
		g.drawString("an", ScreenConstants.width - 4, ScreenConstants.height - 18, Graphics.TOP | Graphics.RIGHT);
	}
}
