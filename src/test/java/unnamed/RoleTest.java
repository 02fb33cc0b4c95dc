package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RoleTest
{
	// Rank 0's tutorial played by keys alone, each step answered as its text asks, up to the load of rank 1.
	@Test
	public void tutorialIsPlayedByKeysUpToRankOne() throws Exception
	{
		Game.newGame();
		Engine e = Game.canvas.engine;
		boolean combo = false, weapon = false, skill = false, chariot = false;
		for (int i = 0; i < 3000 && e.gameRank == 0; i++)
		{
			Game.frames(1);
			int ev = e.eventIndex;
			combo |= ev == 23 && e.MainRole.state == 6;
			weapon |= ev == 37 && Engine.RoleWeaponID == 3;
			skill |= e.MainRole.state == 7;
			chariot |= e.MainRole.state == 14;
			if (i % 2 == 0)
				Game.press(ev == 22 ? '2' : ev == 27 ? '8' : ev == 36 ? '1' : ev == 40 ? '#' : ev == 61 ? '7' : '5');
		}
		assertEquals(1, e.gameRank);
		assertEquals(GCanvas.ST_LOAD, GCanvas.gameStatus);
		assertEquals(Engine.MODE_DRIVE, e.gameMode);
		assertTrue(combo && weapon && skill && chariot);
	}

	// Three hit steps of key 5 open the combo prompt; key 2 answers it with state 6, key 8 with state 4.
	@Test
	public void attackChainOpensTheComboPrompt() throws Exception
	{
		Engine e = Game.playAlone(2);
		for (int i = 0; i < 20 && e.showKeyTime == 0; i++)
		{
			Game.press('5');
			Game.frames(1);
		}
		assertEquals(3, e.MainRole.state);
		assertTrue(e.canCombo && e.showKeyTime > 0 && e.showAttackKey >= 1 && e.showAttackKey <= 3);
		Game.press('2');
		assertEquals(6, e.MainRole.state);
		Game.frames(10);
		assertEquals(1, e.MainRole.state);
		e.canCombo = true;
		Game.press('8');
		assertEquals(4, e.MainRole.state);
	}

	// A hit costs attackpow + the weapon's attack (x3 with pay5); weapons 1..3 wear, weapon 0 does not.
	@Test
	public void damageDurabilityAndLevelUp() throws Exception
	{
		Engine e = Game.play(2);
		Role m = e.MainRole;
		m.baoji = 0;
		Engine.RoleWeaponID = 0;
		Role r = Game.enemyInFront(0, 5);
		r.hp = r.maxhp = 5000;
		m.attack(1, false);
		assertEquals(5000 - m.attackpow - Role.RoleDaoProp[0][0], r.hp);
		assertEquals(Role.RoleDaoProp[0][2], Role.DaoNaiJiu[0]);
		assertEquals(1, e.comboNumber);
		Message.pay5 = true;
		r.hp = 5000;
		m.attack(1, false);
		Message.pay5 = false;
		assertEquals(5000 - 3 * (m.attackpow + Role.RoleDaoProp[0][0]), r.hp);

		Engine.RoleWeaponID = 1;
		Role.DaoNaiJiu[1] = 1;
		m.attack(1, false);
		assertEquals(0, Role.DaoNaiJiu[1]);
		assertTrue(Role.NaiJiuDown);
		r.hp = 5000;
		m.attack(1, false);		// spent: it hits as weapon 0 and wears no more
		assertEquals(5000 - m.attackpow - Role.RoleDaoProp[0][0], r.hp);
		assertEquals(0, Role.DaoNaiJiu[1]);

		m.level = 1;
		m.exp = 0;
		short hp = m.maxhp, pow = m.attackpow, rage = m.maxrage;
		m.AddExp(m.getlvlupExp((short)1) + 1);
		assertEquals(2, m.level);
		assertEquals(1, m.exp);
		assertTrue(m.maxhp > hp && m.attackpow > pow && m.maxrage > rage);
		m.level = 98;
		m.AddExp(30000);
		assertEquals(99, m.level);
	}

	// Out of hp with no potions: the main role falls (state 13) and the continue screen follows.
	@Test
	public void deathReachesTheContinueScreen() throws Exception
	{
		Engine e = Game.playAlone(2);
		e.xuepingNum = 0;
		e.isTiShiYaopin1 = 1;
		e.MainRole.hp = -1;
		Game.frames(1);
		assertEquals(13, e.MainRole.state);
		Game.until(GCanvas.ST_DEAD, 40);
	}
}
