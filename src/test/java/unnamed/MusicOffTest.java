package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MusicOffTest
{
	// "No" to the music question turns music off; the title animation then reaches the menu.
	@Test
	public void musicOffThenTitleToMenu() throws Exception
	{
		Game.start();
		Game.until(GCanvas.ST_ISSOUND, 100);
		Game.press(GCanvas.KEY_RS);
		assertEquals(0, Sound.isOpen);
		assertEquals(GCanvas.ST_OPEN, GCanvas.gameStatus);
		Game.until(GCanvas.ST_MENU, 30);
	}
}
