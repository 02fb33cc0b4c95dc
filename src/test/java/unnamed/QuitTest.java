package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuitTest
{
	// Quit's confirm ends the MIDlet.
	@Test
	public void quitEndsTheMidlet() throws Exception
	{
		Game.start();
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 6;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_QUIT, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_LS);
		assertNull(GMIDlet.instance.loop);
		assertNull(org.microemu.MIDletBridge.getMIDletContext(GMIDlet.instance));
	}
}
