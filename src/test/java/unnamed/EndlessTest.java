package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EndlessTest
{
	static short pass(int rank) throws Exception
	{
		Engine e = Game.playAlone(rank);
		Role.KOEnemyNum = e.EnemyLen;
		Map map = Game.canvas.map;
		e.MainRole.x = map.NextRankArea[0];
		e.MainRole.y = map.NextRankArea[1] + map.NextRankArea[3] - 2;
		e.checkPassRank();
		return e.gameRank;
	}

	// Past rank 100 a pass into a shop layout skips it: 103 (layout 3) passes to 105, not to 104 (layout 4, a shop).
	@Test
	public void endlessPassSkipsTheShopLayout() throws Exception
	{
		assertEquals(103, pass(102));
		assertEquals(105, pass(103));
	}
}
