/*
 * From the main menu, four presses of '8' and then '5' quit: Fire.instance and the MIDlet's
 * context both become null.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class QuitTest extends Phone {

	@Test
	public void quitEndsTheMidlet() throws Exception {
		Fire fire = Fire.instance;
		assertNotNull(MIDletBridge.getMIDletContext(fire));
		for (int i = 0; i < 4; i++)
			press(56);
		press(53);
		assertNull(Fire.instance);
		assertNull(MIDletBridge.getMIDletContext(fire));
	}
}
