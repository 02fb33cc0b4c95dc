/*
 * Drawing goes through a queue: callers add items with a kind, a layer and world coordinates.
 * drawAll walks the queue, already kept in layer order, subtracts the camera offset, paints each
 * item and then empties the queue, so everything must be queued again each frame. Images load by
 * numeric id from /img and stay cached until removed. Helpers on top of the queue draw numbers
 * from digit images, wrapped text, frame animations and corner-tiled panels. Hit tests and random
 * ints are here too.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//绘图工具类: 按层排序的绘制队列, 图片缓存, 数字, 文字, 碰撞
public final class Tools
{
	// 镜头偏移: 队列里的坐标是世界坐标, drawAll 时减去
	public static int setOffX;
	public static int setOffY;

	// 队列项: {int[] 参数, String 文字}; 参数 0 种类, 1 层, 其后为坐标等
	static final byte K_RECT = 1, K_LINE = 3, K_TEXT = 4, K_IMAGE = 5, K_CLIP = 6;
	/**
	 * Each entry is Object[] {int[] params, String}, kept in ascending layer order by add.
	 */
	static Vector queue = new Vector();
	static Hashtable images = new Hashtable();
	static Random random = new Random();
	// trans 0..3: 无, 左右镜像, 上下翻转, 旋转 180 (Sprite 的 TRANS_NONE, TRANS_MIRROR, TRANS_MIRROR_ROT180, TRANS_ROT180)
	static final int[] TRANS = {0, 2, 1, 3};

	// 同层按加入顺序, 层小的先画
	static void add(int[] item, String s)
	{
		int i = queue.size();
		// Scans back past entries with a higher layer, so equal layers keep their order. With
		// layers 5, 5, 9, a new 5 goes before the 9.
		while (i > 0 && ((int[])((Object[])queue.elementAt(i - 1))[0])[1] > item[1])
			i--;
		queue.insertElementAt(new Object[] {item, s}, i);
	}

	public static void addObject(byte type, int x, int y, int w, int h, boolean fill, int anchor, int color, int lev)
	{
		// A negative kind marks an outline; drawAll picks the kind by absolute value and fills
		// only when positive.
		add(new int[] {fill ? K_RECT : -K_RECT, lev, x, y, w, h, anchor, color}, null);
	}

	// type 1 实心矩形, type 3 直线 (x1, y1, x2, y2)
	public static void addObject(byte type, int x, int y, int w, int h, int anchor, int color, int lev)
	{
		// For a line, w and h hold the end point in world coordinates, and drawAll offsets them
		// too.
		add(new int[] {type, lev, x, y, w, h, anchor, color}, null);
	}

	public static void addObject(byte type, String s, int x, int y, int anchor, int color, int lev)
	{
		add(new int[] {K_TEXT, lev, x, y, 0, 0, anchor, color}, s);
	}

	public static void addObject(int img, int x, int y, int anchor, byte trans, int lev)
	{
		// Width -1 means the whole image; drawAll fills in the size on first draw.
		add(new int[] {K_IMAGE, lev, x, y, 0, 0, anchor, img, trans, 0, 0, -1, -1}, null);
	}

	public static void addObject(int img, int x, int y, int cx, int cy, int cw, int ch, int anchor, byte trans, int lev)
	{
		add(new int[] {K_IMAGE, lev, x, y, 0, 0, anchor, img, trans, cx, cy, cw, ch}, null);
	}

	public static void addObject(int img, int x, int y, int[] clip, int anchor, byte trans, int lev)
	{
		addObject(img, x, y, clip[0], clip[1], clip[2], clip[3], anchor, trans, lev);
	}

	public static void addClip(int x, int y, int w, int h, int lev)
	{
		add(new int[] {K_CLIP, lev, x, y, w, h, 0, 0}, null);
	}

	// 按层画出队列, 然后清空
	public static void drawAll(Graphics g)
	{
		// Reset first because K_CLIP items narrow the clip.
		g.setClip(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
		for (int i = 0; i < queue.size(); i++)
		{
			Object[] o = (Object[])queue.elementAt(i);
			int[] a = (int[])o[0];
			int x = a[2] - setOffX, y = a[3] - setOffY, w = a[4], h = a[5], anchor = a[6];
			switch (Math.abs(a[0]))
			{
			case K_RECT:
				// fillRect takes no anchor, so the anchor shifts x and y: HCENTER with width 40
				// moves left 20.
				if ((anchor & Graphics.HCENTER) != 0) x -= w / 2;
				if ((anchor & Graphics.RIGHT) != 0) x -= w;
				if ((anchor & Graphics.VCENTER) != 0) y -= h / 2;
				if ((anchor & Graphics.BOTTOM) != 0) y -= h;
				g.setColor(a[7]);
				if (a[0] > 0) g.fillRect(x, y, w, h);
				else g.drawRect(x, y, w, h);
				break;
			case K_LINE:
				g.setColor(a[7]);
				g.drawLine(x, y, w - setOffX, h - setOffY);
				break;
			case K_TEXT:
				g.setColor(a[7]);
				// drawString does not accept VCENTER, so it becomes TOP and the text is raised
				// half a font height.
				if ((anchor & Graphics.VCENTER) != 0)
				{
					anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
					y -= g.getFont().getHeight() / 2;
				}
				// Anchor 0 becomes 20, which is TOP | LEFT.
				g.drawString((String)o[1], x, y, anchor == 0 ? 20 : anchor);
				break;
			case K_IMAGE:
				Image img = getImage(a[7]);
				// The size is stored in the item itself, so later frames skip the lookup.
				if (a[11] < 0)
				{
					a[11] = img.getWidth();
					a[12] = img.getHeight();
				}
				g.drawRegion(img, a[9], a[10], a[11], a[12], TRANS[a[8] & 3], x, y, anchor == 0 ? 20 : anchor);
				break;
			case K_CLIP:
				g.setClip(x, y, w, h);
				break;
			}
		}
		// Restores the full clip for code that draws straight to g after the queue.
		g.setClip(0, 0, GCanvas.SCREEN_WIDTH, GCanvas.SCREEN_HEIGHT);
		queue.removeAllElements();
	}

	public static Image getImage(int id)
	{
		Integer key = new Integer(id);
		Image img = (Image)images.get(key);
		if (img == null)
		{
			// Id 205 loads /img/205.png. A failed load is not cached, so each call tries again.
			img = createImage("" + id);
			if (img != null) images.put(key, img);
		}
		return img;
	}

	public static void removeImage(int id)
	{
		images.remove(new Integer(id));
	}

	public static void removeAllImage()
	{
		images.clear();
	}

	// 读 /img/<name>.png, 没有时为 null
	public static Image createImage(String name)
	{
		try
		{
			return Image.createImage("/img/" + name + ".png");
		}
		catch (Exception e)
		{
			System.out.println("no image " + name);
			return null;
		}
	}

	// 立即画 (屏幕坐标)
	public static void drawClipImage(Graphics g, int id, int x, int y, int anchor, int trans)
	{
		Image img = getImage(id);
		// Draws at once with screen coordinates, bypassing the queue and its layers.
		drawClipImage(g, id, x, y, 0, 0, img.getWidth(), img.getHeight(), anchor, trans);
	}

	public static void drawClipImage(Graphics g, int id, int x, int y, int cx, int cy, int cw, int ch, int anchor, int trans)
	{
		g.drawRegion(getImage(id), cx, cy, cw, ch, TRANS[trans & 3], x, y, anchor);
	}

	// digits: 每个数字 0..9 的 x, y, w, h
	public static void drawnum(int img, int number, int x, int y, int[] digits, int trans, int gap, int anchor, int lev)
	{
		// The sign is dropped. Total width is the digit widths plus gaps between them: digits 10
		// wide with gap 2 make "42" 22 wide.
		String s = String.valueOf(Math.abs(number));
		int total = -gap;
		for (int i = 0; i < s.length(); i++)
			total += digits[(s.charAt(i) - '0') * 4 + 2] + gap;
		if ((anchor & Graphics.RIGHT) != 0) x -= total;
		else if ((anchor & Graphics.HCENTER) != 0) x -= total / 2;
		// After x has been shifted, the digits are queued left to right with a LEFT anchor.
		anchor = anchor & ~(Graphics.RIGHT | Graphics.HCENTER) | Graphics.LEFT;
		for (int i = 0; i < s.length(); i++)
		{
			int d = (s.charAt(i) - '0') * 4;
			addObject(img, x, y, digits[d], digits[d + 1], digits[d + 2], digits[d + 3], anchor, (byte)trans, lev);
			x += digits[d + 2] + gap;
		}
	}

	// 把 str 按 w / strW 个字分行, 从第 row 行起画出放得下高度 h 的行
	public static void DrawString_GB(Graphics g, String str, int x, int y, int w, int h, int row, int gap, int color, int lev)
	{
		// With w 216 and strW 12, rows hold 18 characters. row is clamped so the last page stays
		// full.
		String[] rows = changeString(str, Math.max(1, w / GCanvas.strW));
		int fit = Math.max(1, h / (GCanvas.strH + gap));
		row = Math.max(0, Math.min(row, rows.length - fit));
		for (int i = row; i < rows.length && i < row + fit; i++)
			addObject(K_TEXT, rows[i], x, y + (i - row) * (GCanvas.strH + gap), 20, color, lev);
	}

	// 动画帧: 每帧为若干 4 个 short 一组 (clip 序号, dx, dy, 翻转)
	public static void DrawFrame_B_JAVA(Graphics g, int img, short[][] frames, short[][] clips, int x, int y, int frame, int trans, int lev)
	{
		if (frames == null || clips == null) return;
		// The frame number wraps by the frame count.
		short[] f = frames[frame % frames.length];
		for (int i = 0; i + 3 < f.length; i += 4)
		{
			short[] c = clips[f[i]];
			int px = x + f[i + 1], t = f[i + 3];
			// A flip mirrors each piece about x: offset 5 and width 20 draw at x - 25, and the
			// piece's own flip bit toggles.
			if ((trans & 1) != 0)
			{
				px = x - f[i + 1] - c[2];
				t ^= 1;
			}
			addObject(img, px, y + f[i + 2], c[0], c[1], c[2], c[3], 20, (byte)t, lev);
		}
	}

	// 用图片 img 的角 (cw x ch) 拼出 w x h 的面板; transparent 时不填底色
	public static void addPane(Graphics g, int img, int x, int y, int w, int h, int cw, int ch, boolean transparent, int lev)
	{
		if (!transparent)
			addObject(K_RECT, x, y, w, h, true, 20, 0x212121, lev);
		addObject(K_LINE, x + cw, y, x + w - cw, y, 20, 0x8c8c8c, lev);
		addObject(K_LINE, x + cw, y + h - 1, x + w - cw, y + h - 1, 20, 0x8c8c8c, lev);
		addObject(K_LINE, x, y + ch, x, y + h - ch, 20, 0x8c8c8c, lev);
		addObject(K_LINE, x + w - 1, y + ch, x + w - 1, y + h - ch, 20, 0x8c8c8c, lev);
		// Transforms 0..3 turn one corner image into all four corners.
		addObject(img, x, y, 0, 0, cw, ch, 20, (byte)0, lev);
		addObject(img, x + w - cw, y, 0, 0, cw, ch, 20, (byte)1, lev);
		addObject(img, x, y + h - ch, 0, 0, cw, ch, 20, (byte)2, lev);
		addObject(img, x + w - cw, y + h - ch, 0, 0, cw, ch, 20, (byte)3, lev);
	}

	// 矩形 (x, y 为左下角) 是否相交
	public static boolean hit(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2)
	{
		// Each box is given by its left edge and bottom y, spanning y - h to y. Comparisons are
		// strict, so boxes that only touch do not hit.
		return x1 < x2 + w2 && x2 < x1 + w1 && y1 - h1 < y2 && y2 - h2 < y1;
	}

	public static String[] changeString(String str, int n)
	{
		return GCanvas.changeString(str, n);
	}

	public static int NextInt(int n)
	{
		// Shifting right by 1 clears the sign bit, giving 0..n-1.
		return (random.nextInt() >>> 1) % n;
	}
}
