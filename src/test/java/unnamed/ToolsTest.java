package unnamed;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

public class ToolsTest
{
	static final int RED = 0xff0000, BLUE = 0x0000ff, GREEN = 0x00ff00;
	Image screen;
	Graphics g;

	@Before
	public void setUp() throws Exception
	{
		Game.start();
		screen = Image.createImage(240, 320);
		g = screen.getGraphics();
		Map.setOff(0, 0);
		Tools.queue.removeAllElements();
	}

	int pixel(int x, int y)
	{
		int[] p = new int[1];
		screen.getRGB(p, 0, 1, x, y, 1, 1);
		return p[0] & 0xffffff;
	}

	// Higher layers draw over lower ones whatever the queue order; a clip limits what follows it;
	// queued items are offset by setOffX/setOffY, the queue empties.
	@Test
	public void layersClipAndOffset()
	{
		Map.setOff(100, 50);
		Tools.addObject((byte)1, 100, 50, 20, 20, true, 20, RED, 5);
		Tools.addObject((byte)1, 100, 50, 20, 20, true, 20, BLUE, 1);
		Tools.addClip(110, 60, 5, 5, 6);
		Tools.addObject((byte)1, 100, 50, 240, 320, true, 20, GREEN, 6);
		Tools.drawAll(g);
		assertEquals(RED, pixel(0, 0));
		assertEquals(GREEN, pixel(12, 12));
		assertEquals(RED, pixel(16, 16));
		assertEquals(0, Tools.queue.size());
	}

	// Transforms 0..3 are none, mirror, flip, rotate 180; anchors place rectangles by their edges.
	@Test
	public void anchorsAndTransforms()
	{
		Tools.images.put(new Integer(999), Image.createRGBImage(new int[] {0xffff0000, 0xff0000ff, 0xff00ff00, 0xff000000}, 2, 2, false));
		int[][] top = {{RED, BLUE}, {BLUE, RED}, {GREEN, 0}, {0, GREEN}};	// the top row per transform
		for (byte t = 0; t < 4; t++)
		{
			Tools.addObject(999, 10, 10, Graphics.TOP | Graphics.LEFT, t, 1);
			Tools.drawAll(g);
			assertEquals(top[t][0], pixel(10, 10));
			assertEquals(top[t][1], pixel(11, 10));
		}
		Tools.addObject((byte)1, 50, 50, 10, 10, Graphics.RIGHT | Graphics.BOTTOM, BLUE, 1);
		Tools.addObject((byte)1, 80, 80, 10, 10, true, Graphics.HCENTER | Graphics.VCENTER, GREEN, 1);
		Tools.drawAll(g);
		assertEquals(BLUE, pixel(40, 40));
		assertEquals(BLUE, pixel(49, 49));
		assertEquals(0xffffff, pixel(50, 50));
		assertEquals(GREEN, pixel(75, 75));
		assertEquals(0xffffff, pixel(74, 80));
	}

	// drawnum queues one region per digit, gap apart; TOP|RIGHT right-aligns the whole number.
	@Test
	public void drawnumDigitsAndAlignment()
	{
		int[] digits = new int[40];
		for (int d = 0; d < 10; d++)
		{
			digits[d * 4] = 7 * d;
			digits[d * 4 + 2] = 7;
			digits[d * 4 + 3] = 9;
		}
		Tools.drawnum(139, 305, 200, 10, digits, 0, 2, Graphics.TOP | Graphics.RIGHT, 3);
		assertEquals(3, Tools.queue.size());
		int[] x = new int[3], cx = new int[3];
		for (int i = 0; i < 3; i++)
		{
			int[] item = (int[])((Object[])Tools.queue.elementAt(i))[0];
			x[i] = item[2];
			cx[i] = item[9];
		}
		assertArrayEquals(new int[] {200 - 25, 200 - 16, 200 - 7}, x);
		assertArrayEquals(new int[] {21, 0, 35}, cx);
		Tools.queue.removeAllElements();
		Tools.drawnum(139, 8, 50, 10, digits, 0, 2, Graphics.TOP | Graphics.LEFT, 3);
		assertEquals(50, ((int[])((Object[])Tools.queue.elementAt(0))[0])[2]);
	}

	// Rectangles are given by their lower-left corner; touching edges do not overlap.
	@Test
	public void hitEdges()
	{
		assertTrue(Tools.hit(0, 10, 10, 10, 9, 10, 10, 10));
		assertFalse(Tools.hit(0, 10, 10, 10, 10, 10, 10, 10));
		assertFalse(Tools.hit(0, 10, 10, 10, 0, 0, 10, 10));
		assertTrue(Tools.hit(0, 10, 10, 10, 0, 1, 10, 2));
		assertTrue(Tools.hit(0, 320, 55, 30, 10, 315, 1, 1));		// a touch on the left soft key
		assertFalse(Tools.hit(0, 320, 55, 30, 10, 280, 1, 1));
	}

	// DrawString_GB wraps into rows of w / strW characters and shows, from row on, the rows that fit in h.
	@Test
	public void drawStringRows()
	{
		String s = "abcdefghij" + "klmnopqrst" + "uvwxyz";
		Vector rows = texts(s, 1);
		assertEquals(2, rows.size());
		assertEquals("klmnopqrst", rows.elementAt(0));
		assertEquals("uvwxyz", rows.elementAt(1));
		assertEquals("klmnopqrst", texts(s, 7).elementAt(0));
		assertEquals("abcdefghij", texts(s, 0).elementAt(0));
	}

	Vector texts(final String s, final int row)
	{
		return Game.texts(new Runnable() { public void run() {
			Tools.DrawString_GB(g, s, 0, 0, 10 * GCanvas.strW, 2 * (GCanvas.strH + 2), row, 2, 0, 1); } });
	}

	// The main menu drawn through GCanvas.paint: its background image, and entry 2's row of image 130.
	@Test
	public void menuScreenThroughPaint()
	{
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 2;
		Game.canvas.paint(g);
		int[] bg = new int[1];
		Tools.getImage(126).getRGB(bg, 0, 1, 0, 0, 1, 1);
		assertEquals(bg[0] & 0xffffff, pixel(1, 200));
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(3, GCanvas.index);
	}
}
