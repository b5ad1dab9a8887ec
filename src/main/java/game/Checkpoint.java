/*
 * Draws one 43×37 frame per lane, chosen at random from a three-by-two sheet. A three-entry queue
 * holds each lane's frame index and shifts as lane 0's scroll value advances.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Checkpoint
{
	Image image = HighScores.loadImage("/res/b/add4");
	final byte frameWidth = 43;
	final byte frameHeight = 37;
	int[]frameQueue = new int[3];
	Random random;
	int lastX;
	
	final byte[][]frameOffsets = {
			{0*frameWidth,0*frameHeight},
			{1*frameWidth,0*frameHeight},
			{2*frameWidth,0*frameHeight},
			{0*frameWidth,1*frameHeight},
			{1*frameWidth,1*frameHeight},
			{2*frameWidth,1*frameHeight}
	};
	
	public Checkpoint()
	{
		random = new Random();
		for(int i=0;i<frameQueue.length;i++)
		{
			frameQueue[i] = nextFrame();
		}
	}
	void shiftQueue()
	{
		frameQueue[0] = frameQueue[1];
		frameQueue[1] = frameQueue[2];
		frameQueue[2] = nextFrame();
	}
	
	final int nextFrame()
	{
		// nextInt() % 6 lies in -5..5, so abs gives 0..5, a valid frameOffsets row.
		return Math.abs(random.nextInt()%6);
	}
	
	
	public void draw(Graphics g, int scroll, int pos, int lane)
	{
		if(lane == 0)
		{
			// Shifts only when scroll moved more than 8 since the previous lane 0 call; lastX 10
			// to 19 shifts, to 18 does not.
			if(scroll > lastX + 8)shiftQueue();
			lastX = scroll;
		}
		
		g.setClip(scroll,pos, frameWidth, frameHeight);
		g.drawImage(image, 
				scroll - frameOffsets[frameQueue[lane] ][0],
				pos - frameOffsets[frameQueue[lane] ][1],
				0);
		
		
		
	}

	
}
