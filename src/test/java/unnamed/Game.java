package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

// Test helper: starts the MIDlet the way the host does (MicroEmulator headless), stops its frame
// thread, then runs frames and keys by hand.
final class Game
{
	static GCanvas canvas;
	static Graphics g;

	static synchronized GCanvas start() throws Exception
	{
		if (canvas == null)
		{
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "unnamed.GMIDlet", "--propertiesjad", "unnamed.jad"});
			Thread loop = GMIDlet.instance.loop;
			GMIDlet.instance.pauseApp();
			loop.join();
			canvas = GCanvas.me;
			// let the host's event thread finish any paint the loop asked for, so only the test paints
			canvas.serviceRepaints();
			Thread.sleep(200);
			g = Image.createImage(240, 320).getGraphics();
		}
		return canvas;
	}

	static void frames(int n)
	{
		for (int i = 0; i < n; i++)
			canvas.paint(g);
	}

	static void press(int key)
	{
		canvas.keyPressed(key);
		canvas.keyReleased(key);
	}

	// Runs frames until the status is reached; fails after max frames.
	static void until(byte status, int max)
	{
		for (int i = 0; i < max && GCanvas.gameStatus != status; i++)
			canvas.paint(g);
		if (GCanvas.gameStatus != status)
			throw new AssertionError("status " + GCanvas.gameStatus + ", wanted " + status);
	}

	// The texts that one drawing call queues.
	static Vector texts(Runnable draw)
	{
		Tools.queue.removeAllElements();
		draw.run();
		Vector out = new Vector();
		for (int i = 0; i < Tools.queue.size(); i++)
		{
			Object s = ((Object[])Tools.queue.elementAt(i))[1];
			if (s != null)
				out.addElement(s);
		}
		Tools.queue.removeAllElements();
		return out;
	}

	// A new game from the main menu, past the story pages, in play at rank 0.
	static void newGame() throws Exception
	{
		start();
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 0;
		press(GCanvas.KEY_LS);
		until(GCanvas.ST_STARTINFO, 100);
		for (int i = 0; i < 20 && GCanvas.gameStatus == GCanvas.ST_STARTINFO; i++)
		{
			frames(8);
			press(GCanvas.KEY_LS);
		}
		until(GCanvas.ST_PLAY, 200);
	}

	// A fresh game loaded straight into play at the rank (not 0), in the normal mode.
	static Engine play(int rank) throws Exception
	{
		start();
		canvas.InitGameData();
		canvas.engine.gameRank = (short)rank;
		canvas.engine.gameMode = Engine.MODE_NORMAL;
		GCanvas.setST(GCanvas.ST_LOAD);
		until(GCanvas.ST_PLAY, 300);
		// pass the opening script of the rank, if any
		for (int i = 0; i < 600 && canvas.engine.EventCtrl && GCanvas.gameStatus == GCanvas.ST_PLAY; i++)
		{
			frames(1);
			if (i % 2 == 0)
				press('5');
		}
		frames(2);
		return canvas.engine;
	}

	// As play, with every enemy of the rank gone.
	static Engine playAlone(int rank) throws Exception
	{
		Engine e = play(rank);
		for (int i = 0; i < e.GameEnemy.length; i++)
			e.GameEnemy[i].state = 0;
		return e;
	}

	// Holds a key down for n frames.
	static void hold(int key, int n)
	{
		canvas.keyPressed(key);
		frames(n);
		canvas.keyReleased(key);
	}

	// Puts enemy i in front of the main role (to its right), standing.
	static Role enemyInFront(int i, int gap)
	{
		Engine e = canvas.engine;
		Role m = e.MainRole, r = e.GameEnemy[i];
		r.x = m.x + m.w + gap;
		r.y = m.y;
		r.SetRoleState((byte)1);
		m.isLeft = 0;
		m.nextIsLeft = false;
		return r;
	}

	// One frame of play by keys: a talk goes on with 5; else the main role walks up to the first enemy of
	// from..to still on its feet (type below 9) and strikes it with 5; with all of them down he stands.
	static void fightFrame(int from, int to)
	{
		Engine e = canvas.engine;
		Role m = e.MainRole, r = null;
		for (int i = from; i <= to && r == null; i++)
			if (e.GameEnemy[i].state != 0 && e.GameEnemy[i].state != 13 && e.GameEnemy[i].type < 9)
				r = e.GameEnemy[i];
		if (e.EventCtrl || r == null)
		{
			frames(1);
			if (e.EventCtrl && GCanvas.gameTime % 2 == 0)
				press('5');
			return;
		}
		int dx = r.x - m.x, dy = r.y - m.y;
		if (Math.abs(dy) > 6)
			hold(dy < 0 ? GCanvas.KEY_UP : GCanvas.KEY_DOWN, 1);
		else if (Math.abs(dx) > m.w + 20 || (dx < 0) != (m.isLeft == 1))
			hold(dx < 0 ? GCanvas.KEY_LEFT : GCanvas.KEY_RIGHT, 1);
		else
		{
			press('5');
			frames(1);
		}
	}

	// Levels the main role up to 99 the way exp does.
	static void level99()
	{
		Role m = canvas.engine.MainRole;
		while (m.level < 99)
			m.AddExp(m.getlvlupExp(m.level));
	}
}
