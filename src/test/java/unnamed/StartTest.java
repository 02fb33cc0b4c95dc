package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.media.Player;

import org.junit.Test;

public class StartTest
{
	// The host starts the MIDlet: splash screens, the music question, then F1 leads to the title and menu
	// with the music on. A new game stops it; back in the main menu it plays again.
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
		assertEquals(Player.STARTED, music().getState());
		Game.until(GCanvas.ST_MENU, 100);
		Game.newGame();
		assertEquals(Player.CLOSED, music().getState());
		GCanvas.setST(GCanvas.ST_ISTOMENU);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		assertEquals(Player.STARTED, music().getState());
	}

	static Player music() throws Exception
	{
		Field f = Sound.class.getDeclaredField("sndPlayer");
		f.setAccessible(true);
		return (Player)f.get(null);
	}
}
