/*
 * Keeps three lists of short-lived visuals that are updated and queued for drawing each frame:
 * effect animations, bombs thrown by the boss, and rising damage numbers. Each entry is an int
 * array that is changed in place and removed by index when it is done. Every loop runs from the
 * end, so a removal never skips an entry. Frame and clip data for an effect type load on its first
 * add.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

//效果: 攻击火花, 技能闪光, 地上的道具, 药水标记, boss 炸弹, 飘血数字
public final class Effect
{
	// EffectV 每项 {type, x, 帧, y, a, 层, b}; ShotV 每项 {x, y, dx, 帧}; flynumberV 每项 {数值, x, y, 帧}
	static Vector EffectV = new Vector();
	static Vector ShotV = new Vector();
	static Vector flynumberV = new Vector();
	/**
	 * Indexed by effect type 0..37, which is the size of both arrays; once loaded, a type's data
	 * stays for this instance.
	 */
	short[][][] EftClipData = new short[38][][];
	short[][][] EftFrameData = new short[38][][];

	static final short EFT_IMG = 200;	// 效果图片 200 + type
	static final short BOMB = 37;

	public void addEffectV(short type, short x, short y, short a, short b, short lev)
	{
		if (EftFrameData[type] == null)
		{
			EftClipData[type] = GCanvas.me.readClipData("eft_" + type + "_c.pak");
			EftFrameData[type] = GCanvas.me.readFrameData("eft_" + type + "_f.pak");
		}
		// The frame counter starts at 0, and lev becomes the drawing layer in t[5].
		EffectV.addElement(new int[] {type, x, 0, y, a, lev, b});
	}

	// 画出并老化效果; 道具 (26..28) 一直在, 直到主角碰到
	public void drawEffectV(Graphics g)
	{
		Engine e = Engine.me;
		Role m = e.MainRole;
		for (int i = EffectV.size() - 1; i >= 0; i--)
		{
			int[] t = (int[])EffectV.elementAt(i);
			int type = t[0], x = t[1], y = t[3];
			if (type == 29)
			{
				// 药水标记的坐标相对屏幕
				x += Tools.setOffX;
				y += Tools.setOffY;
			}
			short[][] frames = EftFrameData[type];
			// Pickups loop their animation through the modulo below and stay until touched. The
			// test uses the bottom quarter of the role's height against a 20 by 20 box.
			if (type >= 26 && type <= 28)
			{
				if (Tools.hit(m.x, m.y, m.w, m.h / 4, x, y, 20, 20))
				{
					if (type == 26) e.Jifen += 10;
					else if (type == 27) e.xuepingNum++;
					else e.lanpingNum++;
					EffectV.removeElementAt(i);
					continue;
				}
			}
			else if (t[2] >= frames.length)
			{
				// A non-pickup effect plays once: with 5 frames it draws at counters 0..4 and is
				// removed when the counter reaches 5.
				EffectV.removeElementAt(i);
				continue;
			}
			// Only type 22 takes b (t[6]) as its flip.
			Tools.DrawFrame_B_JAVA(g, EFT_IMG + type, frames, EftClipData[type], x, y, t[2] % frames.length, type == 22 ? t[6] : 0, t[5]);
			t[2]++;
		}
	}

	// boss 的炸弹: 飞行, 碰到主角时伤害
	public void drawEftDart(Graphics g)
	{
		Role m = Engine.me.MainRole;
		for (int i = ShotV.size() - 1; i >= 0; i--)
		{
			int[] s = (int[])ShotV.elementAt(i);
			// s[2] is added each frame; the boss spawns bombs with -10, so they travel left.
			s[0] += s[2];
			boolean hit = Tools.hit(s[0], s[1], 16, 16, m.x, m.y, m.w, m.h);
			if (hit)
				m.hurt(40);
			// A bomb is dropped on a hit or once it is more than 20 pixels left of the camera's
			// left edge.
			if (hit || s[0] < Tools.setOffX - 20)
			{
				ShotV.removeElementAt(i);
				continue;
			}
			// The layer is the bomb's y, so it sorts with the roles by depth.
			Tools.DrawFrame_B_JAVA(g, EFT_IMG + BOMB, EftFrameData[BOMB], EftClipData[BOMB], s[0], s[1], s[3]++, 0, s[1]);
		}
	}

	// 飘血数字, 15 帧内上升
	public void drawflynumberV()
	{
		for (int i = flynumberV.size() - 1; i >= 0; i--)
		{
			int[] n = (int[])flynumberV.elementAt(i);
			// The number rises 2 pixels per frame and is drawn at counters 0..14.
			Engine.me.drawimgNumber((byte)0, n[0], n[1], n[2] - 2 * n[3], 0, 3000);
			if (++n[3] >= 15)
				flynumberV.removeElementAt(i);
		}
	}
}
