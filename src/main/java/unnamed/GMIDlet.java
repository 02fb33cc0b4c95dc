/*
 * Creates one canvas on the first start, shows it, and runs a thread that repaints it about every
 * 80 ms. The loop keeps running only while loop refers to the running thread, so clearing it in
 * pause or destroy ends the loop.
 */
package unnamed;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

//程序入口: 建立 GCanvas 并按固定帧间隔刷新
public class GMIDlet extends MIDlet implements Runnable
{
	static GMIDlet instance;
	static final int FRAME_TIME = 80;	// 每帧毫秒
	GCanvas canvas;
	Thread loop;

	public GMIDlet()
	{
		instance = this;
	}

	protected void startApp()
	{
		if (canvas == null)
			canvas = new GCanvas();
		Display.getDisplay(this).setCurrent(canvas);
		if (loop == null)
		{
			loop = new Thread(this);
			loop.start();
		}
	}

	protected void pauseApp()
	{
		loop = null;
	}

	protected void destroyApp(boolean unconditional)
	{
		loop = null;
		Sound.stopCurMusic();
	}

	public void run()
	{
		while (loop == Thread.currentThread())
		{
			long start = System.currentTimeMillis();
			canvas.repaint();
			canvas.serviceRepaints();
			// Subtracting the paint time keeps each frame near 80 ms. A frame that runs long still
			// sleeps 1 ms.
			long rest = FRAME_TIME - (System.currentTimeMillis() - start);
			try
			{
				Thread.sleep(Math.max(1, rest));
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	static void quitApp()
	{
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	// 更多游戏 i 的下载页
	void download(int i)
	{
		// Property keys are 1-based: i = 0 reads MoreGame-URL-1.
		open(getAppProperty("MoreGame-URL-" + (i + 1)));
	}

	// 门户网站
	void download()
	{
		open(getAppProperty("Portal-URL"));
	}

	void open(String url)
	{
		try
		{
			// A missing property does nothing. A true result from platformRequest means the MIDlet
			// must exit before the request is handled, so only then does it quit.
			if (url != null && platformRequest(url))
				quitApp();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
