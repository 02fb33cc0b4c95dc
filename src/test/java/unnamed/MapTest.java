package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class MapTest
{
	// Every layout 0..60 loads with a camera range, a walk area holding the start point, and an exit at its end;
	// ranks past 100 take layout (rank - 101) % 60 + 1.
	@Test
	public void everyRankLoads() throws Exception
	{
		Game.start();
		Map map = new Map();
		for (short r = 0; r <= 60; r++)
		{
			map.InitMap(r);
			assertTrue(map.sceen_maxX > 0);
			assertTrue(map.MoveArea[0] <= map.InitRoleXY[0] && map.InitRoleXY[0] < map.MoveArea[1]);
			assertTrue(map.MoveArea[2] <= map.InitRoleXY[1] && map.InitRoleXY[1] <= map.MoveArea[3]);
			assertEquals(map.MoveArea[1], map.NextRankArea[0] + map.NextRankArea[2]);
		}
		map.InitMap((short)0);
		assertTrue(map.sceen_maxX + 240 >= 650);
		map.InitMap((short)1);
		assertEquals(240, map.sceen_maxX);
		map.InitMap((short)104);
		short[] shop = map.stands;
		map.InitMap((short)4);
		assertArrayEquals(shop, map.stands);
		assertEquals(9, shop.length);
	}

	// The camera keeps the main role in view and stops at 0 and sceen_maxX.
	@Test
	public void cameraFollowsAndStopsAtTheEnds() throws Exception
	{
		Engine e = Game.play(2);
		Map map = Game.canvas.map;
		Map.followMainRoll = true;
		Role m = e.MainRole;
		m.x = 20;
		Game.frames(1);
		assertEquals(0, Tools.setOffX);
		m.x = 400;
		Game.frames(1);
		assertEquals(400 + m.w / 2 - 120, Tools.setOffX);
		m.x = map.MoveArea[1] - m.w;
		Game.frames(1);
		assertEquals(map.sceen_maxX, Tools.setOffX);
		Game.hold(GCanvas.KEY_RIGHT, 5);
		assertEquals(map.MoveArea[1] - m.w, m.x);
	}

	// In a shop rank, confirm at the save point asks "Confirm save??", and its confirm writes the save.
	@Test
	public void savePointWritesTheSave() throws Exception
	{
		Engine e = Game.play(4);
		assertEquals(GCanvas.ST_BUYCHE, GCanvas.gameStatus);		// the rank's script shows the chariot stand
		Game.frames(12);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		Map map = Game.canvas.map;
		Role m = e.MainRole;
		m.x = map.stands[7] + 5;
		m.y = map.stands[8] - 2;
		Game.frames(1);
		assertEquals(3, e.payKeyIndex);
		Game.press('5');
		assertEquals(GCanvas.ST_SAVE, GCanvas.gameStatus);
		assertTrue(Game.texts(new Runnable() { public void run() { GCanvas.me.DrawSave(Game.g); } }).contains("Confirm save??"));
		e.Jifen = 4321;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_ISTOSHANGCHEN, GCanvas.gameStatus);
		e.Jifen = 0;
		assertTrue(Game.canvas.readDB());
		assertEquals(4321, e.Jifen);
		m.x = map.stands[1] + 5;
		m.y = map.stands[2] - 2;
		GCanvas.gameStatus = GCanvas.ST_PLAY;
		Game.frames(30);		// the "Archive success!" popup takes keys until it closes
		Game.press('5');
		assertEquals(GCanvas.ST_BUYCHE, GCanvas.gameStatus);
	}
}
