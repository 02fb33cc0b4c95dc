package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class QuitTest
{
	// More games' download and menu entry 7 hand their addresses to the host; quit's confirm ends the MIDlet.
	@Test
	public void downloadsAndQuit() throws Exception
	{
		Game.start();
		GCanvas.setST(GCanvas.ST_MOREGAME);
		Game.press(GCanvas.KEY_LS);
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 7;
		Game.press(GCanvas.KEY_LS);
		assertNotNull(org.microemu.MIDletBridge.getMIDletContext(GMIDlet.instance));
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 6;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_QUIT, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_LS);
		assertNull(GMIDlet.instance.loop);
		assertNull(org.microemu.MIDletBridge.getMIDletContext(GMIDlet.instance));
	}
}
