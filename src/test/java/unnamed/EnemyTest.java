package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EnemyTest
{
	// An enemy in reach hits the main role and waits before the next blow; one out of reach walks closer.
	@Test
	public void enemiesFightBackInReachOnly() throws Exception
	{
		Engine e = Game.playAlone(2);
		Role m = e.MainRole;
		Role r = Game.enemyInFront(0, 100);
		short hp = m.hp;
		Game.frames(1);
		assertEquals(hp, m.hp);
		assertEquals(2, r.state);
		assertTrue(r.Xmove < 0);
		r.x = m.x + m.w + 5;
		Game.frames(1);
		assertEquals(hp - r.attackpow, m.hp);
		assertEquals(11, m.state);
		Game.frames(12);		// no blow while he recovers, nor before the enemy's next turn
		assertEquals(hp - r.attackpow, m.hp);
		m.hp = hp;
		m.SetRoleState((byte)3);		// attacking: hurt, but not thrown into state 11
		r.actstep = 0;
		r.x = m.x + m.w + 5;
		Game.frames(1);
		assertEquals(hp - r.attackpow, m.hp);
		assertEquals(3, m.state);
	}

	// A knocked-out enemy falls in state 13, then is gone and counted once, with exp and score.
	@Test
	public void knockOutCountsOnce() throws Exception
	{
		Engine e = Game.playAlone(2);
		Role m = e.MainRole;
		Role r = Game.enemyInFront(0, 5);
		r.hp = 1;
		int ko = Role.KOEnemyNum, score = e.Jifen, exp = m.exp + m.level * 1000;
		m.attack(1, false);
		assertEquals(13, r.state);
		Game.frames(10);
		assertEquals(13, r.state);
		Game.frames(10);
		assertEquals(0, r.state);
		assertEquals(ko + 1, Role.KOEnemyNum);
		assertTrue(e.Jifen > score && m.exp + m.level * 1000 > exp);
		Game.frames(20);
		assertEquals(ko + 1, Role.KOEnemyNum);
	}

	// When every enemy is down the exit opens; walking into it starts the pass effect and the next rank loads.
	@Test
	public void clearedRankLeadsToTheNextRank() throws Exception
	{
		Engine e = Game.playAlone(2);
		Role m = e.MainRole;
		for (int i = 0; i < e.GameEnemy.length; i++)
		{
			Role r = Game.enemyInFront(i, 5);
			r.hp = 1;
			m.attack(1, false);
		}
		Game.frames(20);
		assertEquals(e.EnemyLen, Role.KOEnemyNum);
		for (int i = 0; i < 200 && GCanvas.gameStatus == GCanvas.ST_PLAY; i++)
		{
			Game.press(GCanvas.KEY_RIGHT);
			Game.frames(1);
		}
		assertEquals(GCanvas.ST_PASSEFT, GCanvas.gameStatus);
		assertEquals(3, e.gameRank);
		Game.until(GCanvas.ST_PLAY, 400);
		assertEquals(3, e.gameRank);
		assertEquals(Map.loadRank(3)[6], e.GameEnemyLen);
		assertEquals(0, Role.KOEnemyNum);
	}

	// An enemy that the script puts in state 3 strikes once, hurting the main role in reach, then fights on.
	@Test
	public void enemyAttackStateStrikesThenFightsOn() throws Exception
	{
		Engine e = Game.playAlone(2);
		Role m = e.MainRole;
		Role r = Game.enemyInFront(0, 5);
		short hp = m.hp;
		r.SetRoleState((byte)3);
		Game.frames(4);
		assertEquals(hp - r.attackpow, m.hp);
		assertEquals(1, r.state);
		Game.frames(20);
		assertEquals(hp - r.attackpow, m.hp);
	}

	// Rank 1 in the normal mode: with its 12 enemies all on the main role and key 5 pressed every few frames,
	// he gets to attack between their blows and hits them.
	@Test
	public void manyEnemiesLeaveRoomToAct() throws Exception
	{
		Engine e = Game.play(1);
		Role m = e.MainRole;
		Game.frames(150);		// they walk up and gather round him
		int hp = 0;
		for (int i = 0; i < 12; i++)
			hp += e.GameEnemy[i].hp;
		boolean attacked = false;
		for (int i = 0; i < 90; i++)
		{
			if (i % 3 == 0)
				Game.press('5');
			Game.frames(1);
			attacked |= m.state == 3;
		}
		int left = 0;
		for (int i = 0; i < 12; i++)
			left += e.GameEnemy[i].hp;
		assertTrue(attacked);
		assertTrue(left < hp);
	}

	// Rank 21 by keys: the boss walks off with Lena, the 13 others are fought down, the exit opens and the
	// stage select leads on to rank 22.
	@Test
	public void rank21PlaysToTheNextRank() throws Exception
	{
		Engine e = Game.play(21);
		Game.level99();
		for (int i = 0; i < 6000 && Role.KOEnemyNum < 13; i++)
			Game.fightFrame(0, 13);
		assertEquals(13, Role.KOEnemyNum);
		for (int i = 0; i < 300 && GCanvas.gameStatus == GCanvas.ST_PLAY; i++)
			Game.hold(GCanvas.KEY_RIGHT, 1);
		assertEquals(GCanvas.ST_PASSEFT, GCanvas.gameStatus);
		Game.until(GCanvas.ST_CHANGERANK, 400);
		assertEquals(22, e.gameRank);
		Game.press(GCanvas.KEY_LS);
		Game.until(GCanvas.ST_PLAY, 300);
		assertEquals(22, e.gameRank);
	}
}
