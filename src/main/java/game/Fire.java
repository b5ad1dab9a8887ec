/*
 * MIDlet entry point: the constructor builds a GameCanvas and stores itself in the static
 * instance, startApp shows that canvas, and shutdown ends the app through instance.
 */
package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/*
 * Handles the midlet's entrance point. 
 * Creates the game canvas and shows it.
 */

public class Fire extends MIDlet 
{
	//shortcut to running midlet
	static Fire instance;
	//the canvas used by the midlet
   	Canvas canvas; 

   	public Fire() 
   	{
   		System.out.println("huhu");
   		canvas = new GameCanvas();   	
   		instance=this;
	}
	public void startApp() 
	{   		
   		Display.getDisplay(this).setCurrent(canvas);
   	}
   	
	public void pauseApp() 
	{
		
	}
	
    public void destroyApp(boolean unconditional) 
    {
    	
	}
    
	//Quits the midlet
	public static void shutdown()
	{
		instance.destroyApp(true);

		instance.notifyDestroyed();
		// After this, instance is null, so shutdown can run only once unless a new Fire is
		// constructed.
		instance = null;
	}
}
