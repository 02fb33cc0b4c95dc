package unnamed;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

//地图: 关卡布局, 镜头, 行走区域, 出口和商店摊位
public final class Map
{
	static boolean followMainRoll = true;	// 镜头跟随主角; 新游戏的开场和 0, 1 关的剧情关掉它
	static int screenWidth = GCanvas.SCREEN_WIDTH;

	int sceen_maxX;				// 镜头最大 x
	short[] MoveArea = new short[4];		// 左, 右, 上, 下
	short[] NextRankArea = new short[4];	// 出口 x, y, w, h
	short[] InitRoleXY = new short[2];
	short[] stands = new short[0];			// 摊位: 种类 (1 战车, 2 武器, 3 存档), x, y

	static final String[] STAND_NAME = {"", "Chariot", "Weapon", "Save"};
	static final short STAND_W = 40, STAND_H = 30;

	public static void setOff(int x, int y)
	{
		Tools.setOffX = x;
		Tools.setOffY = y;
	}

	/**
	 * /data/rank.txt holds one line per layout 0..60: width, top, bottom, start x, start y, the
	 * stand count and (kind, x, y) per stand, the enemy count and (type, x, y) per enemy.
	 */
	static short[] loadRank(int rank)
	{
		if (rank > 100)
			rank = (rank - 101) % 60 + 1;
		short[] data = new short[256];
		int len = 0, line = 0, value = 0;
		boolean inNumber = false;
		try
		{
			InputStream in = Map.class.getResourceAsStream("/data/rank.txt");
			int c;
			while ((c = in.read()) != -1 && line <= rank)
			{
				if (c >= '0' && c <= '9')
				{
					value = value * 10 + c - '0';
					inNumber = true;
					continue;
				}
				if (inNumber && line == rank)
					data[len++] = (short)value;
				value = 0;
				inNumber = false;
				if (c == '\n')
					line++;
			}
			if (inNumber && line == rank)
				data[len++] = (short)value;
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		short[] out = new short[len];
		System.arraycopy(data, 0, out, 0, len);
		return out;
	}

	public void InitMap(short gameRank)
	{
		short[] d = loadRank(gameRank);
		int w = d[0];
		sceen_maxX = w - screenWidth;
		MoveArea = new short[] {0, (short)w, d[1], d[2]};
		NextRankArea = new short[] {(short)(w - 30), d[1], 30, (short)(d[2] - d[1])};
		InitRoleXY = new short[] {d[3], d[4]};
		stands = new short[d[5] * 3];
		System.arraycopy(d, 6, stands, 0, stands.length);
	}

	// 地面和摊位, 画在人物之下
	public void DrawMap(Graphics g)
	{
		int top = MoveArea[2];
		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY, screenWidth, top, true, 20, 0x2a3550, 0);
		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + top, screenWidth, GCanvas.SCREEN_HEIGHT - top, true, 20, 0x5a4a32, 0);
		// 每 80 像素一条地面线, 滚动时可见
		for (int x = Tools.setOffX - Tools.setOffX % 80; x < Tools.setOffX + screenWidth; x += 80)
			Tools.addObject((byte)3, x, Tools.setOffY + top, x - 40, Tools.setOffY + GCanvas.SCREEN_HEIGHT, 20, 0x6e5c40, 1);
		for (int i = 0; i < stands.length; i += 3)
		{
			Tools.addObject((byte)1, stands[i + 1], stands[i + 2], STAND_W, STAND_H, true, 36, 0x8c6c3c, stands[i + 2] - STAND_H);
			Tools.addObject((byte)4, STAND_NAME[stands[i]], stands[i + 1] + STAND_W / 2, stands[i + 2] - STAND_H, 33, 0xffffff, stands[i + 2] - STAND_H);
			if (Tools.hit(Engine.me.MainRole.x, Engine.me.MainRole.y, Engine.me.MainRole.w, Engine.me.MainRole.h / 4,
					stands[i + 1], stands[i + 2], STAND_W, STAND_H))
				Engine.me.payKeyIndex = (byte)stands[i];
		}
	}

	// 镜头跟随 r, 普通模式限制在 0..sceen_maxX; 骑车时 r 在屏幕左边, 无尽滚动
	public void MoveScreen(int x, int y, Role r)
	{
		if (Engine.me.gameMode != Engine.MODE_NORMAL)
			Tools.setOffX = Math.max(0, x);
		else
			Tools.setOffX = Math.max(0, Math.min(x + r.w / 2 - screenWidth / 2, sceen_maxX));
	}
}
