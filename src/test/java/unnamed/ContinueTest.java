package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ContinueTest
{
	// Continue from the menu in a fresh start: rank 5's opening script gets past the step that waits for the
	// camera to come back, then the camera follows the main role as he walks right.
	@Test
	public void cameraFollowsInAContinuedGame() throws Exception
	{
		GCanvas c = Game.start();
		Engine e = c.engine;
		c.InitGameData();
		e.gameRank = 5;
		Message.pay11 = true;
		assertTrue(c.writeDB());
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 1;
		Game.press(GCanvas.KEY_LS);
		Game.until(GCanvas.ST_PLAY, 300);
		assertEquals(5, e.gameRank);
		for (int i = 0; i < 600 && e.EventCtrl; i++)
		{
			Game.frames(1);
			if (i % 2 == 0)
				Game.press('5');
		}
		assertFalse(e.EventCtrl);
		for (int i = 0; i < e.GameEnemy.length; i++)
			e.GameEnemy[i].state = 0;
		Role m = e.MainRole;
		Game.hold(GCanvas.KEY_RIGHT, 30);
		assertTrue(m.x > 300);
		assertEquals(m.x + m.w / 2 - 120, Tools.setOffX);
	}
}
