package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RideTest
{
	// Key 7 with the chariot bought mounts it (104 wide) and, pressed again, dismounts (48 wide); hits wear
	// it and at 0 the role gets off; without it the chariot stand opens; spent, key 7 drops pay3 and opens it.
	@Test
	public void mountAndDismount() throws Exception
	{
		Engine e = Game.playAlone(2);
		Message.pay3 = false;
		Game.press('7');
		assertEquals(GCanvas.ST_BUYCHE, GCanvas.gameStatus);
		GCanvas.gameStatus = GCanvas.ST_PLAY;
		Message.pay3 = true;
		Role.DfqMotoNaiJiu = 1000;
		Game.press('7');
		assertEquals(14, e.MainRole.state);
		Game.frames(15);
		assertTrue(e.RoleIsDrive);
		assertEquals(104, e.MainRole.w);
		assertEquals(1, e.MainRole.state);
		Game.press('7');
		Game.frames(15);
		assertFalse(e.RoleIsDrive);
		assertEquals(48, e.MainRole.w);
		Game.press('7');
		Game.frames(15);
		Role.DfqMotoNaiJiu = 10;
		e.MainRole.hurt(1);		// a hit taken riding wears the chariot; spent, the role gets off
		assertEquals(0, Role.DfqMotoNaiJiu);
		Game.frames(15);
		assertFalse(e.RoleIsDrive);
		Role.DfqMotoNaiJiu = 0;
		Game.press('7');
		assertFalse(Message.pay3);
		assertEquals(GCanvas.ST_BUYCHE, GCanvas.gameStatus);
	}

	static Engine ride() throws Exception
	{
		Game.start();
		Game.canvas.InitGameData();
		Engine e = Game.canvas.engine;
		e.gameRank = 1;
		e.gameMode = Engine.MODE_DRIVE;
		e.RoleIsDrive = true;
		Map.followMainRoll = true;		// as rank 0's script leaves it
		GCanvas.setST(GCanvas.ST_LOAD);
		Game.until(GCanvas.ST_PLAY, 300);
		for (int i = 0; i < 200 && (e.EventCtrl || e.eventIndex != 22); i++)
		{
			Game.frames(1);
			Game.press('5');
		}
		assertFalse(e.EventCtrl);
		return e;
	}

	// The ride runs right by itself; riders come, hurt on contact and wear the chariot; the boss throws bombs.
	@Test
	public void rideRidersAndBoss() throws Exception
	{
		Engine e = ride();
		Role m = e.MainRole;
		int x = m.x;
		Game.frames(10);
		assertTrue(m.x >= x + 50);
		Game.hold(GCanvas.KEY_DOWN, 3);
		for (int i = 0; i < 300 && e.driveRole.length == 0; i++)
			Game.frames(1);
		assertTrue(e.driveRole.length > 0);
		Role r = e.driveRole[0];
		r.x = m.x;
		r.y = m.y;
		r.SetRoleState((byte)17);
		int hp = m.hp, naijiu = Role.DfqMotoNaiJiu;
		r.touchMain(r.attackpow);
		r.touchMain(r.attackpow);
		assertEquals(hp - r.attackpow, m.hp);
		assertTrue(Role.DfqMotoNaiJiu < naijiu);

		e.initDriveRole((byte)8, new int[] {8});
		Role[] boss = (Role[])e.driveRoleArray.lastElement();
		assertEquals(8, boss[0].type);
		assertEquals(17, boss[0].state);
		assertNotNull(Game.canvas.effect.EftFrameData[37]);
		e.driveRole = boss;
		hp = m.hp = m.maxhp = 5000;
		boolean thrown = false;
		for (int i = 0; i < 60 && m.hp == hp; i++)
		{
			Game.frames(1);
			thrown |= Effect.ShotV.size() > 0;
		}
		assertTrue(thrown);
		assertEquals(hp - 40, m.hp);
	}

	// Out of hp in the ride: the script's event 2 starts, the pursuit follows, and it ends at the full-game request.
	@Test
	public void pursuitReachesTheFullGameRequest() throws Exception
	{
		Engine e = ride();
		for (int i = 0; i < 1500 && (e.driveRole.length == 0 || e.driveRole[0].type != 8); i++)
			Game.frames(1);
		Message.pay11 = false;
		e.xuepingNum = 0;
		e.isTiShiYaopin1 = 1;
		e.MainRole.hp = -1;
		boolean pursuit = false;
		for (int i = 0; i < 3000 && GCanvas.gameStatus != GCanvas.ST_PP; i++)
		{
			Game.frames(1);
			pursuit |= e.gameMode == Engine.MODE_PURSUE;
			if (i % 2 == 0)
				Game.press('5');
		}
		assertTrue(pursuit);
		assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
		assertEquals(11, Message.type);
		Game.press(GCanvas.KEY_LS);
		assertFalse(Message.pay11);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}
}
