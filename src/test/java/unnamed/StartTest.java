package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class StartTest
{
	// The host starts the MIDlet: splash screens, the music question, then F1 leads to the title and menu.
	@Test
	public void startsAtTheMusicQuestionThenTheMenu() throws Exception
	{
		GCanvas c = Game.start();
		assertSame(c, GMIDlet.instance.canvas);
		Game.until(GCanvas.ST_ISSOUND, 100);
		assertTrue(Game.texts(new Runnable() { public void run() { GCanvas.me.DrawIsSound(Game.g); } }).contains("Confirm music?"));
		Game.press(GCanvas.KEY_LS);
		assertEquals(1, Sound.isOpen);
		assertEquals(GCanvas.ST_OPEN, GCanvas.gameStatus);
		Game.until(GCanvas.ST_MENU, 100);
	}
}
