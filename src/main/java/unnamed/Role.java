/*
 * Models the main role and the enemies as one state machine. state picks the action, index counts
 * frames within it, and STATE_FRAMES gives each state's length. RunRole moves and acts per state
 * and then advances index; attack, strike, touchMain and hurt pass damage between roles and add
 * flash and number effects. Enemies are built from rank data by InitEnemy, steered by chase inside
 * RunEnemy, and retired by knockOut. Frame data is static and shared per type, as are weapon
 * durability, chariot durability and the knockout count.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

//角色: 主角, 敌人, 骑车的敌人
public final class Role
{
	static Role me;
	/**
	 * Indexed like the rows of RoleDaoProp.
	 */
	public static short[] DaoNaiJiu = new short[4];		// 武器 0..3 耐久
	// [武器] = 攻击, 暴击, 最大耐久; 0 号武器不磨损
	public static short[][] RoleDaoProp = {{10, 0, 100}, {30, 5, 500}, {50, 10, 500}, {80, 20, 300}};
	public static short DfqMotoNaiJiu;		// 战车耐久
	public static boolean NaiJiuDown;		// 本帧武器耐久下降
	public static int KOEnemyNum;			// 本关打倒的敌人数
	/**
	 * Indexed by role type 0..16 and loaded once per type by InitRoleImgData.
	 */
	public static short[][][] RoleClipData = new short[17][][];
	public static short[][][] RoleFrameData = new short[17][][];

	public int x, y, isLeft;
	public boolean nextIsLeft, isChangeState;
	public short w, h, Xmove, Ymove, hp, maxhp, rage, maxrage, level, attackpow, exp;
	public int baoji;
	public byte state;
	public short index, type, actstep, behitpower, imgframe, frameX, frameY, hitAA;	// behitpower: 主角从上一击中恢复的帧数
	public short[][] DfqMotoClip, DfqMotoFrame, bossMotoClip, bossMotoFrame, trap1Clip, trap1frame;

	// 每个状态的帧数; 攻击状态里出手的帧
	static final byte[] STATE_FRAMES = {1, 4, 4, 4, 8, 8, 8, 10, 4, 4, 6, 6, 4, 16, 12, 4, 4, 4};
	static final byte ROLE_IMG = 60;		// 角色图片 60 + type
	static final short REACH = 30;			// 攻击距离
	/**
	 * Bits 3, 4, 6 and 7. hurt tests (1 << state) against this mask, so a hit does not break these
	 * states.
	 */
	static final short ATTACK_STATES = (1 << 3) | (1 << 4) | (1 << 6) | (1 << 7);	// 受伤不打断的状态

	public Role()
	{
		me = this;
	}

	// 保护检查: 运行中的游戏里为 false
	static boolean _a0()
	{
		return false;
	}

	static boolean _a1()
	{
		return false;
	}

	Engine engine()
	{
		return Engine.me;
	}

	boolean isMain()
	{
		return this == Engine.me.MainRole;
	}

	public void InitRole(short type, int x, int y)
	{
		this.type = type;
		this.x = x;
		this.y = y;
		w = (short)(type == 8 ? 56 : 48);
		h = (short)(type == 8 ? 72 : 64);
		// Type 0 gets 400 hp, 20 attack and no exp. An enemy of type 5 gets 100 + 150 = 250 hp, 20
		// attack and 7 exp.
		maxhp = hp = (short)(type == 0 ? 400 : 100 + 30 * type);
		attackpow = (short)(type == 0 ? 20 : 5 + 3 * type);
		exp = (short)(type == 0 ? 0 : 2 + type);
		level = 1;
		Xmove = Ymove = 0;
		InitRoleImgData(type);
		SetRoleState((byte)1);
	}

	public void InitRoleImgData(int type)
	{
		if (RoleClipData[type] == null)
		{
			RoleClipData[type] = ReadClip("role" + type + "_c.pak");
			RoleFrameData[type] = ReadFrame("role" + type + "_f.pak");
		}
		// Only type 0 loads the chariot frames, once per instance.
		if (type == 0 && DfqMotoClip == null)
		{
			DfqMotoClip = ReadClip("moto_c.pak");
			DfqMotoFrame = ReadFrame("moto_f.pak");
		}
	}

	public short[][] ReadClip(String name)
	{
		return GCanvas.me.readClipData(name);
	}

	public short[][] ReadFrame(String name)
	{
		return GCanvas.me.readFrameData(name);
	}

	public short[][] readFrameData(String name)
	{
		return GCanvas.me.readFrameData(name);
	}

	public void SetRoleState(byte s)
	{
		state = s;
		// Also clears actstep, so a caller that needs actstep kept, such as chase, must save and
		// restore it.
		index = 0;
		actstep = 0;
		isChangeState = true;
	}

	// 走一步: 立即移动, 朝向该方向, 以该速度继续走
	public void roleMove(int dx, int dy)
	{
		x += dx;
		y += dy;
		Xmove = (short)dx;
		Ymove = (short)dy;
		if (dx != 0)
		{
			isLeft = dx < 0 ? 1 : 0;
			nextIsLeft = dx < 0;
		}
		// Sets state 2 directly and keeps index and actstep, unlike SetRoleState.
		state = 2;
	}

	// 向 (tx, ty) 走一步, 到达时为 true
	public boolean RunToPoint(int tx, int ty)
	{
		if (x == tx && y == ty)
			return true;
		// Each axis moves at most 8 per call. From x 0 to 20 the calls give 8, 16, 20, and the
		// fourth call returns true.
		int dx = Math.max(-8, Math.min(8, tx - x)), dy = Math.max(-8, Math.min(8, ty - y));
		x += dx;
		y += dy;
		if (dx != 0)
		{
			isLeft = dx < 0 ? 1 : 0;
			nextIsLeft = dx < 0;
		}
		return false;
	}

	// 在行走区域内移动 (剧情控制时不限)
	void walk(int dx, int dy)
	{
		x += dx;
		y += dy;
		Map map = GCanvas.me.map;
		// Clamping is skipped while a script controls roles. y is kept between top and bottom, and
		// x is kept between left and right minus w only in normal mode.
		if (!engine().EventCtrl)
		{
			y = Math.max(map.MoveArea[2], Math.min(y, map.MoveArea[3]));
			if (engine().gameMode == Engine.MODE_NORMAL)
				x = Math.max(map.MoveArea[0], Math.min(x, map.MoveArea[1] - w));
		}
	}

	int dir()
	{
		return isLeft == 1 ? -1 : 1;
	}

	public void RunRole(Graphics g)
	{
		Engine e = engine();
		boolean main = isMain();
		// Counts down each frame; enemies will not strike the main role until it is 0.
		if (behitpower > 0)
			behitpower--;
		// Not while dying (13), mounting (14) or in state 15. During state 10 the push is 16 per
		// frame.
		if (main && e.RoleIsDrive && e.gameMode == Engine.MODE_DRIVE && state != 14 && state != 13 && state != 15)
			walk(state == 10 ? 16 : 8, 0);	// 骑车时自动向右
		switch (state)
		{
		case 0:
			return;
		case 2:
			walk(Xmove, Ymove);
			break;
		case 3:
			// 敌人 (剧情让它出手) 打一击; 主角每 4 帧一击, 第三击后打开搓招提示
			if (!main)
			{
				if (index == 1)
					strike(e.MainRole);
			}
			else if (index % 4 == 1)
			{
				attack(1, false);
				// actstep counts the combo's hits. The prompt opens only on the third hit and only
				// when none is showing: 30 frames, attack key 1..3, direction 0..3.
				if (++actstep == 3 && e.showKeyTime == 0)
				{
					e.canCombo = true;
					e.showKeyTime = 30;
					e.showAttackKey = (byte)(1 + Tools.NextInt(3));
					e.ShowKeyDir = (byte)Tools.NextInt(4);
				}
			}
			break;
		case 4:
		case 6:
			// These 8-frame states hit at frames 2 and 5 with power 2 and a pause, and step 3
			// pixels forward per frame when on foot.
			if (index == 2 || index == 5)
				attack(2, true);
			if (!e.RoleIsDrive)
				walk(dir() * 3, 0);
			break;
		case 7:
			// Hits once at frame 3 with power 3, whose reach is the whole screen width.
			if (index == 3)
				attack(3, true);
			break;
		case 10:
			if (!e.RoleIsDrive)
				walk(dir() * 16, 0);
			break;
		case 11:
			// The hurt state pushes back 3 pixels per frame, against the facing.
			walk(-dir() * 3, 0);
			break;
		case 13:
			if (main && e.gameMode != Engine.MODE_NORMAL)
				hp = 0;		// 骑车时倒下由剧情接管 (Engine.checkRunEvent 只触发一次)
			else if (index == STATE_FRAMES[13] - 1)
			{
				// The end-of-state branch below pins index at the last frame, so this check
				// repeats every frame. The main role switches to the dead screen only while
				// playing.
				if (main)
				{
					if (GCanvas.gameStatus == GCanvas.ST_PLAY)
						GCanvas.setST(GCanvas.ST_DEAD);
					return;
				}
				// 最后一关 (checkPassRank 不过关, 由剧情结束) 的 boss 倒下后躺着, Engine.checkRunEvent 60 等的就是它们
				if (type == 8 && e.gameRank == 60)
					break;
				// knockOut sets state 0, so the enemy stops acting and is no longer drawn.
				knockOut();
				return;
			}
			break;
		case 14:
			// At the last frame the main role toggles riding, with width 104 on the chariot and 48
			// on foot. For an enemy, only the first pass restarts index at -60 and stays down
			// until it climbs back; actstep is then 1, so the next pass lets the state end.
			if (index == STATE_FRAMES[14] - 1)
			{
				if (main)
				{
					e.RoleIsDrive = !e.RoleIsDrive;
					w = (short)(e.RoleIsDrive ? 104 : 48);
				}
				else if (actstep++ == 0)
					index = -60;	// 敌人被击晕, 一会儿后再站起
			}
			break;
		case 15:
			// Slides only during its first 8 frames. States 15, 16 and 17 never end by frame
			// count.
			if (index < 8)
				x += Xmove;
			break;
		case 16:
			x += Xmove;
			break;
		case 17:
			// Uses Xmove, or 10 per frame in the facing direction when Xmove is 0. An enemy in
			// this state hurts the main role on contact.
			x += Xmove != 0 ? Xmove : dir() * 10;
			frameX = (short)x;
			if (!main)
				touchMain(attackpow);
			break;
		}
		// State 2 also never ends here; it lasts until another state is set.
		if (++index >= STATE_FRAMES[state] && state != 2 && state != 15 && state != 16 && state != 17)
		{
			switch (state)
			{
			case 3:
				if (!main)
				{
					// actstep is set after SetRoleState, so the enemy waits 25 frames before chase
					// acts again.
					SetRoleState((byte)1);	// 敌人出手后接着打
					actstep = 25;
					break;
				}
				index = 0;	// 连击由 Engine.keyEnterRun 结束
				break;
			case 13:
				index = (short)(STATE_FRAMES[13] - 1);
				break;
			case 1:
				// Idle loops from frame 1 instead of restarting at 0.
				index = 1;
				break;
			default:
				SetRoleState((byte)1);
			}
		}
	}

	// 骑车的敌人碰到主角时伤害主角, 每个只一次
	void touchMain(int damage)
	{
		Role m = engine().MainRole;
		// actstep of 1 marks the touch as done, so each rider deals damage once. Both boxes use a
		// height of 20.
		if (state != 13 && actstep == 0 && Tools.hit(x, y, w, 20, m.x, m.y, m.w, 20))
		{
			actstep = 1;
			m.hurt(damage);
		}
	}

	// 受伤: 扣 hp (骑车时也扣战车耐久, 用完下车), 不在攻击或技能中时进入 11
	void hurt(int damage)
	{
		// No damage while dying, mounting, in state 5 or removed.
		if (state == 13 || state == 14 || state == 5 || state == 0)
			return;
		Engine e = engine();
		hp -= damage;
		if (isMain())
			behitpower = (short)(2 * STATE_FRAMES[11]);	// 受伤 6 帧, 再有 6 帧能还手
		if (isMain() && e.RoleIsDrive)
			DfqMotoNaiJiu = (short)Math.max(0, DfqMotoNaiJiu - 10);
		if (isMain() && e.RoleIsDrive && DfqMotoNaiJiu == 0 && e.gameMode == Engine.MODE_NORMAL)
			SetRoleState((byte)14);
		else if (!isMain() && hp <= 0)
			SetRoleState((byte)13);
		else if (((1 << state) & ATTACK_STATES) == 0)
			SetRoleState((byte)11);
		// The flash sits at the role's center, on layer y + 1 so it draws in front of him; the
		// number starts at his top.
		GCanvas.me.effect.addEffectV((short)0, (short)(x + w / 2), (short)(y - h / 2), (short)0, (short)0, (short)(y + 1));
		Effect.flynumberV.addElement(new int[] {damage, x + w / 2, y - h, 0});
	}

	// 攻击前方的敌人和骑车的敌人; power 倍数, heavy 时停顿画面
	void attack(int power, boolean heavy)
	{
		Engine e = engine();
		if (!isMain())
			return;
		// A weapon with no durability left falls back to weapon 0.
		int weapon = DaoNaiJiu[Engine.RoleWeaponID] > 0 ? Engine.RoleWeaponID : 0;
		// Example: attack 20 with weapon 1 (30), power 2 and triple bought gives (20 + 30) * 2 * 3
		// = 300. A roll under baoji + 5 doubles it to 600.
		int damage = (attackpow + RoleDaoProp[weapon][0]) * power * (Message.pay5 ? 3 : 1);
		if (Tools.NextInt(100) < baoji + RoleDaoProp[weapon][1])
			damage *= 2;
		boolean hit = false;
		// Pass k = 0 scans GameEnemy and skips types 9 and above; pass k = 1 scans driveRole.
		Role[] targets = e.GameEnemy == null ? new Role[0] : e.GameEnemy;
		for (int k = 0; k < 2; k++, targets = e.driveRole)
			for (int i = 0; i < targets.length; i++)
			{
				Role r = targets[i];
				if (r.state == 0 || r.state == 13 || r.type >= 9 && k == 0)
					continue;
				int reach = power == 3 ? Map.screenWidth : w + REACH;
				// Facing right, the box starts at x; facing left, it ends at x + w. Vertically it
				// spans y - 12 to y + 12.
				int front = isLeft == 1 ? x + w - reach : x;
				if (Tools.hit(front, y + 12, reach, 24, r.x, r.y, r.w, 24))
				{
					r.hurt(damage);
					hit = true;
					if (k == 1 && r.hp <= 0)
						r.SetRoleState((byte)17);	// 骑车的敌人被撞飞
				}
			}
		if (!hit)
			return;
		// Only a landed hit adds a combo and sets 2 pause frames for a heavy hit. It also wears a
		// weapon other than 0 by 1 when on foot.
		e.addCombo();
		if (heavy)
			hitAA = 2;
		if (weapon != 0 && !e.RoleIsDrive)
		{
			DaoNaiJiu[weapon]--;
			NaiJiuDown = true;
		}
	}

	// 敌人倒下后消失, 计入击倒数, 经验和积分
	void knockOut()
	{
		SetRoleState((byte)0);
		// Types 9 and above give nothing. Type 5 adds 7 exp and 50 points.
		if (type < 9)
		{
			KOEnemyNum++;
			engine().MainRole.AddExp(exp);
			engine().Jifen += 10 * type;
		}
	}

	public void DrawRole(Graphics g)
	{
		if (state == 0)
			return;
		Engine e = engine();
		e.drawShadow(x + w / 2 - 16, y - 4, y - 1);
		int trans = isLeft == 1 ? 1 : 0;
		if (isMain() && e.RoleIsDrive && !(state == 14))
			Tools.DrawFrame_B_JAVA(g, 94, DfqMotoFrame, DfqMotoClip, trans == 1 ? x + w : x, y - 51, GCanvas.gameTime % 3, trans, y);
		else if (type == 8 && e.gameMode == Engine.MODE_DRIVE)
		{
			Role m = e.MainRole;
			Tools.DrawFrame_B_JAVA(g, 95, m.bossMotoFrame, m.bossMotoClip, x, y - 64, GCanvas.gameTime % 3, trans, y);
		}
		else
			Tools.DrawFrame_B_JAVA(g, ROLE_IMG + type, RoleFrameData[type], RoleClipData[type], trans == 1 ? x + w : x, y,
					state * 4 + index % 4, trans, y);
	}

	// 读关卡敌人: 种类, x, y, 初始状态
	public void InitEnemy(short rank)
	{
		Engine e = engine();
		short[] d = Map.loadRank(rank);
		// Enemy records follow the stands: the count sits at 6 + 3 * stands, then 4 values per
		// enemy (type, x, y, state).
		int p = 6 + d[5] * 3, n = d[p++];
		e.GameEnemy = new Role[n];
		e.GameEnemyLen = n;
		e.EnemyLen = 0;
		KOEnemyNum = 0;
		// Ranks above 100 use rank - 40. Each point adds 10 hp and 1 attack, so type 2 in rank 5
		// gets 160 + 50 = 210 hp and 11 + 5 = 16 attack.
		int strength = (rank > 100 ? rank - 40 : rank);
		for (int i = 0; i < n; i++, p += 4)
		{
			Role r = new Role();
			r.InitRole(d[p], d[p + 1], d[p + 2]);
			r.isLeft = 1;
			r.maxhp = r.hp = (short)(r.hp + strength * 10);
			r.attackpow = (short)(r.attackpow + strength);
			r.SetRoleState((byte)d[p + 3]);
			if (r.type < 9)
				e.EnemyLen++;
			e.GameEnemy[i] = r;
		}
	}

	public void RunEnemy(Graphics g)
	{
		Engine e = engine();
		Role m = e.MainRole;
		for (int i = 0; i < e.GameEnemy.length; i++)
		{
			Role r = e.GameEnemy[i];
			// Only standing or walking fighters chase, and never while a script runs.
			if (!e.EventCtrl && r.type < 9 && (r.state == 1 || r.state == 2))
				r.chase(m);
			r.RunRole(g);
		}
	}

	// 走向主角, 到攻击距离时出手 (actstep 为出手间隔)
	void chase(Role m)
	{
		int dx = m.x - x, dy = m.y - y;
		isLeft = dx < 0 ? 1 : 0;
		// Here actstep is the cooldown after a strike; the enemy still turns toward the role.
		if (actstep > 0)
		{
			actstep--;
			return;
		}
		if (inReach(m))
		{
			// 主角还没从上一击中恢复时等着, 好让他在两击之间能动
			if (m.behitpower > 0)
			{
				if (state != 1)
					SetRoleState((byte)1);
				return;
			}
			strike(m);
			SetRoleState((byte)1);
			actstep = 25;
			return;
		}
		// Steps 4 sideways only when farther than its width, and at most 3 vertically: dy -7 gives
		// -3, dy 2 gives 2.
		Xmove = (short)(Math.abs(dx) > w ? (dx < 0 ? -4 : 4) : 0);
		Ymove = (short)(dy == 0 ? 0 : dy < 0 ? -Math.min(3, -dy) : Math.min(3, dy));
		if (state != 2)
		{
			// Saves the cooldown across SetRoleState, which clears it.
			byte keep = (byte)actstep;
			SetRoleState((byte)2);
			actstep = keep;
		}
	}

	boolean inReach(Role m)
	{
		// In reach means within w + 15 horizontally and 8 vertically.
		return Math.abs(m.x - x) <= w + REACH / 2 && Math.abs(m.y - y) <= 8;
	}

	// 敌人的一击: 打中攻击距离内, 没倒下也不在恢复中的主角
	void strike(Role m)
	{
		if (inReach(m) && m.state != 0 && m.state != 13 && m.behitpower == 0)
			m.hurt(attackpow);
	}

	public void DrawEnemy(Graphics g)
	{
		Role[] enemies = engine().GameEnemy;
		for (int i = 0; enemies != null && i < enemies.length; i++)
			enemies[i].DrawRole(g);
	}

	// 骑车的 boss: 不断扔炸弹, 直到主角没血
	public void AI_DRIVEBOSS()
	{
		Role m = engine().MainRole;
		if (state == 0 || m.hp <= 0)
			return;
		if (state == 17 && x > Tools.setOffX + 150 && engine().isEvent == false)
		{
			Xmove = 8;	// 跟着主角跑
			x = Math.min(x, Tools.setOffX + 180);
		}
		// Throws a bomb every 30 frames from 20 pixels above its feet.
		if (GCanvas.gameTime % 30 == 0)
			Effect.ShotV.addElement(new int[] {x, y - 20, -10, 0});
	}

	public void AddExp(int n)
	{
		exp += Message.pay6 ? 2 * n : n;
		// Levels up repeatedly while exp covers the next cost, up to 99. Each level adds 40 max
		// hp, 4 attack and 20 max rage and refills hp; at 99, exp stays 0.
		while (level < 99 && exp >= getlvlupExp(level))
		{
			exp -= getlvlupExp(level);
			level++;
			maxhp += 40;
			attackpow += 4;
			maxrage += 20;
			hp = maxhp;
		}
		if (level >= 99)
			exp = 0;
	}

	public short getlvlupExp(short lvl)
	{
		return engine().getlvlupExp(lvl);
	}
}
