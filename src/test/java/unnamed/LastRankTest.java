package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class LastRankTest
{
	// Rank 60 by keys: the boss (enemy 3) down brings events 6 and 9, then all four down at once event 12; the
	// talk ends in the pass effect and the end screen.
	@Test
	public void rank60PlaysToTheEnd() throws Exception
	{
		Engine e = Game.play(60);
		Game.level99();
		int[] wantEvent = {7, 10, 13};
		for (int phase = 0; phase < 3; phase++)
		{
			for (int i = 0; i < 6000 && e.eventIndex < wantEvent[phase]; i++)
				Game.fightFrame(phase < 2 ? 3 : 0, 3);
			assertTrue(e.eventIndex >= wantEvent[phase]);
		}
		for (int i = 0; i < 600 && GCanvas.gameStatus == GCanvas.ST_PLAY; i++)
			Game.fightFrame(0, 3);
		assertEquals(GCanvas.ST_PASSEFT, GCanvas.gameStatus);
		Game.until(GCanvas.ST_PASSGAME, 400);
	}
}
