/*
 * Runs every screen of the game on one full-screen MIDP canvas as a state machine. gameStatus
 * holds an ST_ value, paint draws that screen each frame, keyPressed routes each key to that
 * screen's handler, and pointerPressed turns touches into the same key codes. Most drawing is
 * queued through Tools.addObject with a layer number and flushed by Tools.drawAll near the end of
 * paint. setST switches screens, remembers the previous one in lastStatus and clears the shared
 * index counter, which each screen reuses as a frame count or a cursor. writeDB and readDB keep
 * progress and purchase flags in the record store named save.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * All screens share the static fields gameStatus, index and tempTime, so code that draws or
 * handles one screen can change counters another screen reads later. The constructor stores the
 * instance in the static field me.
 */
public final class GCanvas extends Canvas
{
	/**
	 * While this is false, the constructor creates msg. The ST_PP screen, the death screen and the
	 * shop purchase requests all call msg.
	 */
	static boolean isFree = false;
	static boolean isNewGame;

	/**
	 * The drawing code uses the literals 240 and 320 directly; these two constants are read only
	 * by drawYesOrNo2.
	 */
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;

	/**
	 * Font.getFont takes face, style and size; face 0 is system and style 0 is plain. Size 8 is
	 * SIZE_SMALL, 0 is SIZE_MEDIUM and 16 is SIZE_LARGE. paint only ever sets FONT_SMALL.
	 */
	protected static final Font FONT_SMALL = Font.getFont(0, 0, 8);
	protected static final Font FONT_MEDIUM = Font.getFont(0, 0, 0);
	protected static final Font FONT_LARGE = Font.getFont(0, 0, 16);

	/**
	 * Line height and per-character width of the small font, measured once from one wide
	 * character. Centring code treats every string as n characters of strW: with strW 12, (240 - 7
	 * * strW) / 2 places a 7-character label at x 78.
	 */
	public static int strH = FONT_SMALL.getHeight();
	public static int strW = FONT_SMALL.charWidth('\u5b57');

	/**
	 * Layer 21, passed to msg.paint and used by drawYesOrNo2.
	 */
	static final  short L_INTERFACE = 20 + 1;

	/**
	 * Soft-key and direction codes are compared against raw keyCode values. keyPressed does not
	 * pass codes through getKey, so handlers list both codes for the same action, for example
	 * KEY_DOWN and KEY_8.
	 */
	public static final int KEY_UP = -1;
	public static final int  KEY_DOWN = -2;
	public static final int  KEY_LEFT = -3;
	public static final int  KEY_RIGHT = -4;
	public static final int KEY_LS = -6;
	public static final int KEY_RS = -7;
	public static final int  KEY_OK = -5;
	public static final int KEY_BACK = -11;

	/**
	 * Number keys arrive as their character codes, so KEY_5 is 53, the same value as
	 * Canvas.KEY_NUM5.
	 */
	public static final byte KEY_0 = '0';
	public static final byte KEY_1 = '1';
	public static final byte KEY_2 = '2';
	public static final byte KEY_3 = '3';
	public static final byte KEY_4 = '4';
	public static final byte KEY_5 = '5';
	public static final byte KEY_6 = '6';
	public static final byte KEY_7 = '7';
	public static final byte KEY_8 = '8';
	public static final byte KEY_9 = '9';
	public static final byte KEY_STAR = '*';
	public static final byte KEY_POUND = '#';

	/**
	 * Screen states stored in gameStatus; paint and keyPressed switch on them. ST_PP hands the
	 * whole screen to msg. ST_BUYSHUANGBEIJINYAN through ST_BUYDAONAIJIU, ST_BUYDAO and ST_BUYCHE
	 * are purchase prompts drawn over the game or over the shop.
	 */
	protected static final byte ST_ISTOMENU = 0;
	protected static final byte ST_ISNEWGAME = 1;
	protected static final byte ST_STARTINFO = 2;
	protected static final byte ST_DEAD = 3;
	protected static final byte ST_BUYSHUANGBEIJINYAN = 4;
	protected static final byte ST_BUYYAOPIN = 5;
	protected static final byte ST_BUYNUQIZHIYUAN = 6;
	protected static final byte ST_BUYDAONAIJIU = 7;
	protected static final byte ST_ISTOSHANGCHEN = 8;
	protected static final byte ST_PASSGAME = 9;
	protected static final byte ST_ISCHANGERANK = 10;
	protected static final byte ST_PAUSE = 11;
	protected static final byte ST_SAVE = 12;
	protected static final byte ST_BUYDAO = 13;
	protected static final byte ST_BUYCHE = 14;
	protected static final byte ST_CHANGERANK = 15;
	protected static final byte ST_LOAD = 16;
	protected static final byte ST_PROPMENU = 17;
	protected static final byte ST_SETUP = 18;
	protected static final byte ST_SP = 19;
	protected static final byte ST_CP = 20;
	protected static final byte ST_ISSOUND = 21;
	protected static final byte ST_OPEN = 22;
	protected static final byte ST_MENU = 23;
	protected static final byte ST_PASSEFT = 24;
	protected static final byte ST_OPENEFT = 25;
	protected static final byte ST_PLAY = 26;
	protected static final byte ST_MIDMENU = 27;
	protected static final byte ST_HELP = 28;
	protected static final byte ST_ABOUT = 29;
	protected static final byte ST_QUIT = 31;
	protected static final byte ST_MOREGAME = 32;
	protected static final byte ST_PP = 99;

	/**
	 * setST copies gameStatus into lastStatus before switching, which is why back keys call
	 * setST(lastStatus). Handlers that assign gameStatus directly skip that copy and also keep
	 * index. After setST, nextStatus equals the state just set; the ST_BUYDAO back key reads it.
	 */
	static byte nextStatus = ST_SP;
	static byte gameStatus = ST_SP;
	static byte lastStatus = ST_SP;
	/**
	 * States that sendSucess and sendfail switch to when msg reports the result of a request.
	 */
	static byte suStatus;
	static byte faiStatus;

	/**
	 * Shared counter. On animated screens (logos, loading, intro, prompts) it counts frames; on
	 * menus it is the cursor or the shop tab. setST sets it to 0, so callers that need a cursor
	 * assign it after calling setST.
	 */
	static int index = 0;
	/**
	 * Rises once per paint call. Screens use gameTime % n to blink text and to pick animation
	 * frames.
	 */
	static int gameTime = 0;
	/**
	 * Cleared when a stage is chosen while Message.pay7 is false.
	 */
	public byte TiShiJifen5;
	/**
	 * While nonzero, paint queues the bitmapShow(11) overlay and increases the value each frame.
	 * The ST_DEAD screen sets it back to 0.
	 */
	public byte DeadEff;

	Engine engine;
	static GCanvas me;
	Message msg;
	Effect effect;
	Role gameRole;
	Map map;
	Dart0 dart0;

	Image logo;

	public GCanvas()
	{
		this.setFullScreenMode(true);
		me = this;

		effect = new Effect();

		new Sound();

		// engine has to exist before readDB runs at the end of the constructor, because readDB
		// writes into engine and engine.MainRole.
		engine = new Engine();
		gameRole = Role.me;
		map = new Map();
		dart0 = new Dart0();

		// Counts how many characters of width strW plus a 2 px gap fit in 220 px. With strW 12
		// that is 220 / 14 = 15.
		COL_MAX = (byte)((220) / (strW + 2));
		if(!isFree) {
			msg = new Message();
		}
		// If a save exists, it is loaded into engine, RankState and the Message flags. Without one
		// the defaults stay.
		readDB();

	}

	/**
	 * Fills the whole 240x320 screen on g at once instead of through the Tools queue. Objects
	 * queued in the same frame are flushed later by Tools.drawAll and land on top.
	 */
	public void drawCleanScreen(Graphics g, int c) {
		g.setColor(c);
		g.fillRect(0, 0, 240, 320);
	}

	/**
	 * Shows the two start logos for 20 frames each, counting with index, which setST clears. ST_SP
	 * leads to ST_CP, and ST_CP leads to ST_ISSOUND. logo is set to null on each switch so the
	 * next case loads its own image. A failed load still advances after 20 frames.
	 */
	private void drawLogo(Graphics g, int type) {
		drawCleanScreen(g, 0);
		switch(type) {
		case ST_SP:
			if(logo == null) {
				logo = Tools.createImage("sp");
			}
			if (logo != null)
				g.drawImage(logo, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
			if (++index >= 20) {
				setST(ST_CP);
				logo = null;
			}
			break;
		case ST_CP:
			if(logo == null) {
				logo = Tools.createImage("cp");
			}
			if (logo != null)
				g.drawImage(logo, 120, 160, Graphics.VCENTER | Graphics.HCENTER);

			if (++index >= 20) {
				setST(ST_ISSOUND);
				logo = null;
			}
			break;
		}
	}

	/**
	 * Music prompt. KeyInfo entries 2 and 3 label the soft keys Ok and No; ctrlSound handles the
	 * keys.
	 */
	void DrawIsSound(Graphics g) {
		drawCleanScreen(g, 0);

		Tools.addObject((byte)4, "Confirm music?", Tools.setOffX + (240 - 7 * strW) / 2, 170, 20, 0xffffff, 10);

		Tools.addObject(155, Tools.setOffX + 120, Tools.setOffY + 120, Graphics.TOP | Graphics.HCENTER, (byte)0, 10);
		DrawKeyInfo(g, 2, 3, 0xffffff, 10);
	}

	/**
	 * Queues one frame of the popup set by setInfo; paint calls it with infoIndex from 1 to 29.
	 * Frames 1 and 29 show short lines at the edges, 2 and 28 a full line, 3 and 27 a 12 px band,
	 * and frames 4 to 26 the full box with text, so the box opens and closes the same way. Layers
	 * 3000 and 3001 keep it above the screen content.
	 */
	public void DrawInfo() {
		// Box height is one strH per row plus 10. With 2 rows and strH 13 it is 36, spanning y 142
		// to 178 around the centre at 160.
		int h = info.length * strH + 10;
		int dy = 320;
		switch (infoIndex) {
		case 0:
		case 30:
			return;
		case 2:
		case 28:
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2, Tools.setOffX + 240, Tools.setOffY + dy / 2, 20, 0xfffc00, 3000);
			break;
		case 3:
		case 27:
			Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + dy / 2 - 6, 240, 12, true, 20, 0, 3000);
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2 - 6, Tools.setOffX + 240, Tools.setOffY + dy / 2 - 6, 20, 0xfffc00, 3000);
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2 + 6, Tools.setOffX + 240, Tools.setOffY + dy / 2 + 6, 20, 0xfffc00, 3000);
			break;
		case 1:
		case 29:
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2, Tools.setOffX + 40, Tools.setOffY + dy / 2, 20, 0xfffc00, 3000);
			Tools.addObject((byte)3, Tools.setOffX + 240 - 40, Tools.setOffY + dy / 2, Tools.setOffX + 240, Tools.setOffY + dy / 2, 20, 0xfffc00, 3000);
			break;
		default:
			Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + dy / 2 - h / 2, 260, h, true, 20, 0, 3000);
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2 - h / 2, Tools.setOffX + 240, Tools.setOffY + dy / 2 - h / 2, 20, 0xfffc00, 3000);
			Tools.addObject((byte)3, Tools.setOffX, Tools.setOffY + dy / 2 + h / 2, Tools.setOffX + 240, Tools.setOffY + dy / 2 + h / 2, 20, 0xfffc00, 3000);
			if (info.length > 1) {
				for (int i = 0; i < info.length; i++) {
					// Each row is centred from its length times strW and drawn strH below the
					// previous one, starting 6 px below the box top.
					Tools.addObject((byte)4, info[i], Tools.setOffX + (240 - info[i].length() * strW) / 2, Tools.setOffY + dy / 2 - h / 2 + strH * i + 6, 20, 0xffffff, 3001);
				}
			}
			else if (info.length == 1) {
				Tools.addObject((byte)4, info[0], Tools.setOffX + (240 - info[0].length() * strW) / 2, Tools.setOffY + dy / 2 - h / 2 + 6, 20, 0xffffff, 3001);
			}
			break;
		}
	}

	/**
	 * Loading screen. Each frame it calls engine.InitGame(index), passing index as the step count.
	 * It also animates a bike crossing the road and shows one of five tips chosen by LoadInfo.
	 * When InitGame returns true, rank 0 continues to the story pages and any other rank to the
	 * opening wipe.
	 */
	public void DrawLoad(Graphics g)
	{
		String[] LoadInfoStr = new String[2];

        System.out.println("gamerank = "+engine.gameRank);

		// The scroll offset returns to the map start for any rank except 0. Rank 0 keeps the
		// offset that MenuKeypress set.
		if (engine.gameRank != 0)
			Map.setOff(0, 0);
		drawCleanScreen(g, 0);

		switch (LoadInfo) {
		case 0:
			LoadInfoStr[0] =  "Weapons, fully loaded,";
			LoadInfoStr[1] =  "equip to go!";
			break;
		case 1:
			LoadInfoStr[0] =  "Buy in store to function";
			LoadInfoStr[1] =  "game even more interesting!";
			break;
		case 2:
			LoadInfoStr[0] =  "Level too low, huh? immediately";
			LoadInfoStr[1] =  "increased to level 5.";
			break;
		case 3:
			LoadInfoStr[0] =  "Press 7 to reign in";
			LoadInfoStr[1] =  "Chariot.";
			break;
		case 4:
			LoadInfoStr[0] =  "Off music can increase";
			LoadInfoStr[1] =  "game speed.";
			break;
		default:
			LoadInfoStr[0] = "";
			LoadInfoStr[1] = "";
			break;
		}

		// Anchor 0x11 is TOP | HCENTER, so image 129 is centred on x 120.
		Tools.drawClipImage(g, 129, 120, 30, 0x11, 0);

		Image img = Tools.getImage(129);
	    // Redraws a 7 px wide slice of image 129 that steps 7 px per frame over 27 positions. A
	    // highlight therefore sweeps 189 px across the title and then starts again.
	    Tools.drawClipImage(g, 129,
							(240 - img.getWidth()) / 2 + (gameTime % 27) * 7 + 1,
							30,
							(gameTime % 27) * 7,
							0, 7, 126, 20, 0);
	    Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 235, 240, 20, true, 20, 0x524e53, 0);

		// x adjustments for bike frames 0 to 2, picked with the same gameTime % 3 that picks the
		// frame.
		short[]  offX = {0, -7, -21};
		// The bike moves 14 px per loading step, starting from x -80; at step 10 it is at x 60.
		short MotoX = (short) (-80 + 14 * index + Tools.setOffX);
		short MotoY = (short) (250 + Tools.setOffY);
		Tools.DrawFrame_B_JAVA(g, 94, gameRole.DfqMotoFrame,gameRole.DfqMotoClip, MotoX + offX[gameTime % 3],MotoY - 51, gameTime % 3, 0, 1);
		// Two wheel sprites from image 108, placed 60 px apart. Each frame clips a different
		// region of the image; when gameTime % 4 is 3, neither is drawn.
		if(gameTime % 4 == 0) {
			Tools.addObject(108, MotoX - 22, MotoY,0,0, 27, 14, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
			Tools.addObject(108, MotoX - 22 + 60, MotoY + 2,0,0, 27, 14, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
		}
		else if(gameTime % 4 == 1) {
			Tools.addObject(108, MotoX - 22, MotoY,0,14, 22, 12, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
			Tools.addObject(108, MotoX - 22 + 60, MotoY + 2,0,14, 22, 12, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
		}
		else if(gameTime % 4 == 2) {
			Tools.addObject(108, MotoX - 22, MotoY, 22, 14, 12, 9, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
			Tools.addObject(108, MotoX - 22+ 60, MotoY + 2,22, 14, 12, 9, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 1);
		}

		Tools.addObject((byte)4, "Reminder: ", Tools.setOffX + 20, Tools.setOffY + 320 - 40, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 2);
		Tools.addObject((byte)4, LoadInfoStr[0], Tools.setOffX + 35, Tools.setOffY + 320 - 20, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 2);
		Tools.addObject((byte)4, LoadInfoStr[1], Tools.setOffX + 20, Tools.setOffY + 320 - 1, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 2);

		if (engine.InitGame(index))
		{
			index = 0;
			// A new tip is picked here so the next loading screen shows a different one;
			// setST(ST_LOAD) also picks one.
			LoadInfo = (byte)(Tools.NextInt(100) % 5);

			if (engine.gameRank == 0)
			{
				// new game.
				setST(ST_STARTINFO);
				// InitGameData sets rank 0, so a new game goes through the story pages. The text
				// counters are cleared first so the first page starts from its top.
				textIndex = 0;
				startInfoPage = 0;
				Tools.removeAllImage();
			}
			else
			{
				setST(ST_OPENEFT);
				Tools.removeAllImage();
			}
		}
		else
		{ index++;
		}
	}

	/**
	 * Background for menu screens. Image 124 is anchored BOTTOM | LEFT (36) at the foot of the
	 * screen. Image 159 is drawn twice across the top, the right copy with transform 1.
	 */
	public void DrawSystemBg()
	{
		// system screen background
	    Tools.addObject(124, Tools.setOffX, Tools.setOffY + 320, 36, (byte)0, 0);
		Tools.addObject(159, Tools.setOffX, Tools.setOffY, 20, (byte)0, 0);
		Tools.addObject(159, Tools.setOffX + 120, Tools.setOffY, 20, (byte)1, 0);
	}

	/**
	 * Tiles image 110 over the four 120x160 quarters of the screen at layer lev.
	 */
	public void bitmapShow(int lev)
	{    Tools.addObject(110, 0 + Tools.setOffX, 0 + Tools.setOffY,20, (byte)0, lev);
		 Tools.addObject(110, 120 + Tools.setOffX, 0 + Tools.setOffY, 20, (byte)0, lev);
		 Tools.addObject(110, 0 + Tools.setOffX, 160+ Tools.setOffY, 20, (byte)0, lev);
		 Tools.addObject(110, 120 + Tools.setOffX, 160+ Tools.setOffY, 20, (byte)0, lev);
	}

	/**
	 * Story screen after the final stage. While index is below 70, a new line appears every 10
	 * frames, from frames 2, 12, 22, 32 and 42. From frame 70 the result text and the Confirm and
	 * Back labels show. keyPressed ignores keys until index passes 70, and index stops at 100.
	 */
	public void DrawPassGame(Graphics g)
	{
		drawCleanScreen(g, 0);
		if(index < 70)
		{
			if(index > 1) {
				Tools.addObject((byte)4, "Loading... ." , Tools.setOffX + 20, Tools.setOffY + 80, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
			}

			if(index > 11) {
				 Tools.addObject((byte)4, "Frost and beautiful Lena", Tools.setOffX + 20, Tools.setOffY + 100, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
			}
			if(index > 21) {
				Tools.addObject((byte)4, "live together, on the day...", Tools.setOffX + 20, Tools.setOffY + 120, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
			}
			if(index > 31){
				Tools.addObject((byte)4, "", Tools.setOffX + 40, Tools.setOffY + 140, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
			}
			if(index > 41) {
				Tools.addObject((byte)4, "xxx", Tools.setOffX + 20, Tools.setOffY + 160, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
			}
		}
		else
		if (index > 45)
		{
			Tools.addObject((byte)4, "Congratulations on breaking the island!", Tools.setOffX + (240 - 5 * strW) / 2, Tools.setOffY + 140, 20, 0xffffff, 1);

			Tools.addObject((byte)4, "Continue playing mode and attack!", Tools.setOffX + (240 - 11 * strW) / 2, Tools.setOffY + 170, 20, 0xffffff, 1);
	      	Tools.addObject((byte)4, "Difficulty raising!", Tools.setOffX + (240 - 12 * strW) / 2, Tools.setOffY + 200, 20, 0xffffff, 1);
			DrawKeyInfo(0, 1);
		}

		index++;
		if (index >= 100)
		{
			index = 100;
		}
	}

	/**
	 * Draws keyInfo labels in the bottom corners; a negative id leaves that corner blank.
	 */
	public void DrawKeyInfo(int leftid, int rightid) {
		Object img = null;
		if(Role._a1() || img != null) return;
		if(leftid >= 0) {
			Tools.addObject((byte)4, keyInfo[leftid], Tools.setOffX, Tools.setOffY + 320, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, 1);
		}
		if(rightid >= 0)
			Tools.addObject((byte)4, keyInfo[rightid], Tools.setOffX + 240, Tools.setOffY + 320, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff, 1);
	}


	String[] keyInfo= {"Confirm", "Back", "Ok", "No", "Buy"};
	/**
	 * The selected row inside the current shop tab (index). Tab 1 uses rows 0 to 3; tab 3 uses
	 * rows 0 to 7, and the row also selects the propTexts entry.
	 */
	byte propIndex;
	/**
	 * When true, stage select draws the right button and KEY_RS there returns to ST_MENU.
	 * Confirming ST_ISCHANGERANK clears it.
	 */
	boolean changeRankToMenu;
	/**
	 * The state that was active when showNotify or hideNotify paused the game. KEY_RS on the pause
	 * screen restores it.
	 */
	static byte paStatus;
	short daoType;

	/**
	 * Shop screen with four tabs chosen by index: 0 shows character stats with level-up, 1
	 * weapons, 2 the chariot and 3 the item list. propIndex picks the row in tabs 1 and 3. Each
	 * tab's description text types out through its own charIndex counter while the others are
	 * reset, so changing rows or tabs restarts the text.
	 */
	public void DrawPropMenu(Graphics g)
	{
		// Ten groups of x, y, width and height, with x from 7 to 70 in steps of 7 and each area
		// 7x9. They are passed to Tools.drawnum together with image 139.
		int[] NumData = {7, 0, 7, 9, 14, 0, 7, 9, 21, 0, 7, 9, 28, 0, 7, 9, 35, 0, 7, 9, 42, 0, 7, 9, 49, 0, 7, 9, 56, 0, 7, 9, 63, 0, 7, 9, 70, 0, 7, 9};

		boolean isLeftSoft = true;
		boolean isRightSoft = true;

		drawCleanScreen(g, 0);
		DrawSystemBg();


		// Six 96x67 panels of image 160 in two columns and three rows. trans gives each panel its
		// transform, and the middle row clips from y 3.
		byte[] trans = {0, 1, 0, 1, 2, 3};
		int[][] clipRect = {{0, 0, 96, 67}, {0, 3, 96, 67}, {0, 0, 96, 67}};

		for (byte j = 0; j < 6; j++) {
			Tools.addObject(160, Tools.setOffX + (j % 2 == 0 ? 0 : 96) - 1 + 24,  Tools.setOffY + 79 + j / 2 * 67, clipRect[j / 2], 20, trans[j], 1);
		}

		// Tab headers 48 px apart. The active tab uses image 180 drawn 2 px higher; the others use
		// 170. Each label is row i of image 166 in 15 px steps.
		for (int i = 0; i < 4; i++)
		{
            if(index == i)
			{
				Tools.addObject(180, Tools.setOffX + 24 + i * 48, Tools.setOffY + 94 -35, 20, (byte)0, 1);
			}
			else
			{
				Tools.addObject(170, Tools.setOffX + 24 + i * 48, Tools.setOffY + 96 -35, 20, (byte)0, 1);
			}
			Tools.addObject(166, Tools.setOffX + 33 + i * 48, Tools.setOffY + 99 -35, 0, i * 15, 29, 15, 20, (byte)0, 2);

		}

		switch (index)
		{
		case 0:
		{
			Tools.addObject(169, Tools.setOffX + 29, Tools.setOffY + 116, 20, (byte)0, 1);
			// Tab 0 has no typing text, so every row counter is cleared; the other tabs then start
			// their text from zero.
			charIndex1 = 0;
			charIndex2 = 0;
			charIndex3 = 0;
			charIndex4 = 0;
			charIndex5 = 0;
			charIndex6 = 0;
			 Tools.addObject((byte)4, "Quy\u1ec1n V\u01b0\u01a1ng ", Tools.setOffX + 93, Tools.setOffY + 112, 20, 0xffff00, 2);
			 Tools.addObject((byte)4, "Frost", Tools.setOffX + 93, Tools.setOffY + 112+ 20, 20, 0xffff00, 2);
			String[] labels = new String[6];
			String strLvlup = "Press to confirm promotion";
			labels[0] = "Level: ";
			labels[1] = "Score: ";
			labels[2] = "Blood: ";
			labels[3] = "Air rage:";
			labels[4] = "C\u00f4ng: ";
			labels[5] = "Rage: ";

			// Labels in two columns of three: i / 3 picks x 29 or 115, and i % 3 picks y 190, 214
			// or 238.
			for (int i = 0; i < 6; i++)
			{
				 Tools.addObject((byte)4, labels[i], Tools.setOffX + 29 + i / 3 * 86, Tools.setOffY + 190 + i % 3 * 24, 20, 0xe1bea6, 2);
			}

			 // Values are right-aligned in the same grid: level, rage over maxrage with a
			 // separator from image 139, Jifen, attack, hp and baoji.
			 Tools.drawnum(139, engine.MainRole.level, Tools.setOffX + 108,  Tools.setOffY + 196, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 Tools.drawnum(139, (engine.MainRole.maxrage) , Tools.setOffX + 205,  Tools.setOffY + 196, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 Tools.addObject(139, Tools.setOffX + 177,  Tools.setOffY + 196, 0, 0, 7, 9, 20, (byte)0, 3);
			 Tools.drawnum(139, (engine.MainRole.rage), Tools.setOffX + 178,  Tools.setOffY + 196, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 Tools.drawnum(139, engine.Jifen , Tools.setOffX + 108,  Tools.setOffY + 220, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 // Attack and baoji include the equipped weapon's bonuses from RoleDaoProp columns 0
			 // and 1.
			 int attackpow = engine.MainRole.attackpow + Role.RoleDaoProp[Engine.RoleWeaponID][0];

			 int baoji = engine.MainRole.baoji + Role.RoleDaoProp[Engine.RoleWeaponID][1];
			if (Message.pay5) // triple attack bought
			{
				Tools.drawnum(139, attackpow * 3, Tools.setOffX + 205,  Tools.setOffY + 220, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
				Tools.drawnum(139, engine.MainRole.hp, Tools.setOffX + 108,  Tools.setOffY + 244, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
				 Tools.drawnum(139, baoji, Tools.setOffX + 205,  Tools.setOffY + 244, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
		    }
			else
			{
				 Tools.drawnum(139, attackpow, Tools.setOffX + 205,  Tools.setOffY + 220, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 	 Tools.drawnum(139, engine.MainRole.hp, Tools.setOffX + 108,  Tools.setOffY + 244, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 	 Tools.drawnum(139, baoji, Tools.setOffX + 205,  Tools.setOffY + 244, NumData, 0, 1, Graphics.TOP | Graphics.RIGHT, 3);
			 }


 			// The prompt is drawn on one frame in three, so it blinks.
 			if (gameTime % 3 == 0)
			{
				drawImgChar(strLvlup, Tools.setOffX + 87,  Tools.setOffY + 320 - 10, 3);
			}
		    break;
		}
		case 1:
		{
			String[] strName = new String[4];
			String[] strDaoProp = new String[3];
			String strEquip = "Press to confirm equipment";

			  strName[0] = "List fortune";
			  strName[1] = "Ice fog";
		      strName[2] = "Vampire executioner";
			  strName[3] = "Kill executioner";

			// Row details show RoleDaoProp columns 0 and 1. For weapons 1 to 3 they also show
			// current durability DaoNaiJiu over the maximum in column 2; weapon 0 has no
			// durability limit.
			strDaoProp[0] = "Item:" + Role.RoleDaoProp[propIndex][0];
			strDaoProp[1] = "Rage:" + Role.RoleDaoProp[propIndex][1] ;
			if (propIndex == 0) {
				strDaoProp[2] = "Strength: Infinite";
			}
			else {
			strDaoProp[2] = "Strength: " + Role.DaoNaiJiu[propIndex] + "/" + Role.RoleDaoProp[propIndex][2] ;
			}

			for (int i = 0; i < 4; i++)
			{
				if (propIndex == i)
				{
					// The selected row uses the top half of image 175 (clip y 0) and shows the
					// matching picture 168, 172, 173 or 174. Other rows use the lower half (clip y
					// 27).
					Tools.addObject(175, Tools.setOffX + 85, Tools.setOffY + 92 + strH / 2 + i * 28, 0, 0, 92, 27, 3, (byte)0, 3);
					switch (i)
					{
					case 0:
						Tools.addObject(168, Tools.setOffX + 145, Tools.setOffY + 110,  20, (byte)0, 2);
						break;
					case 1:
						Tools.addObject(172, Tools.setOffX + 145, Tools.setOffY + 110,  20, (byte)0, 2);
						break;
					case 2:
						Tools.addObject(173, Tools.setOffX + 145, Tools.setOffY + 110,  20, (byte)0, 2);
						break;
					case 3:
						Tools.addObject(174, Tools.setOffX + 145, Tools.setOffY + 110,  20, (byte)0, 2);
						break;
					default:
						break;
					}
				}
				else
				{
					Tools.addObject(175, Tools.setOffX + 85, Tools.setOffY + 92+ strH / 2 + i * 28, 0, 27, 92, 27, 3, (byte)0, 3);
				}

				 // The equipped weapon's name gets a black copy 1 px lower, which acts as a
				 // shadow.
				 if (Engine.RoleWeaponID == i)
				{
					Tools.addObject((byte)4, strName[i], Tools.setOffX + 85, Tools.setOffY + 95 + i * 28, Graphics.TOP | Graphics.HCENTER, 0, 3);
					Tools.addObject((byte)4, strName[i], Tools.setOffX + 85, Tools.setOffY + 94 + i * 28, Graphics.TOP | Graphics.HCENTER, 0xc6f039, 3);
				}
				else
				{
					Tools.addObject((byte)4, strName[i], Tools.setOffX + 85, Tools.setOffY + 94 + i * 28, Graphics.TOP | Graphics.HCENTER, 0xc6f039, 3);
				}
			}

			if (gameTime % 3 == 0)
			{
				drawImgChar(strEquip, Tools.setOffX + 87,  Tools.setOffY + 320 - 10, 3);
			}

			Tools.addObject((byte)4, strDaoProp[0], Tools.setOffX + 40, Tools.setOffY + 200, 20, 0xec0808, 2);
			Tools.addObject((byte)4, strDaoProp[1], Tools.setOffX + 120,  Tools.setOffY + 200, 20, 0xec0808, 2);
			Tools.addObject((byte)4, strDaoProp[2], Tools.setOffX + 40, Tools.setOffY + 216, 20, 0xec0808, 2);
			String spiritText;
			// Each row has its own counter. It runs to 70 (84 for row 1) and then wraps to 0, so
			// the text replays. DrawString_GB receives counter / 14, which steps up every 14
			// frames.
			switch (propIndex) {
				case 0:
					charIndex = 0;
					charIndex2 = 0;
					charIndex3 = 0;
					charIndex4 = 0;
					charIndex5 = 0;
					charIndex6 = 0;
					spiritText = "Spirit";
					if (charIndex1 < 70)
					{
						Tools.DrawString_GB(g, spiritText, Tools.setOffX + 66, Tools.setOffY + 240, 7 * strW, 40, charIndex1 / 14, 2, 0xc6f039, 2);
						charIndex1++;
					}
					else
					{
						charIndex1 = 0;
					}
					break;

				case 1:
					charIndex = 0;
					charIndex1 = 0;
					charIndex3 = 0;
					charIndex4 = 0;
					charIndex5 = 0;
					charIndex6 = 0;

					spiritText = "Spirit";
					if (charIndex2 < 84)
					{
						Tools.DrawString_GB(g, spiritText, Tools.setOffX + 66, Tools.setOffY + 240, 7 * strW, 40, charIndex2 / 14, 2, 0xc6f039, 2);
						charIndex2++;
					}
					else
					{
						charIndex2 = 0;
					}
				break;

				case 2:
					charIndex = 0;
					charIndex2 = 0;
					charIndex1 = 0;
					charIndex4 = 0;
					charIndex5 = 0;
					charIndex6 = 0;
					spiritText = "Spirit";
					if (charIndex3 < 70)
					{
						Tools.DrawString_GB(g, spiritText, Tools.setOffX + 66, Tools.setOffY + 240, 7 * strW, 40, charIndex3 / 14, 2, 0xc6f039, 2);
						charIndex3++;
					}
					else
					{
						charIndex3 = 0;
					}
				break;

				case 3:
					charIndex = 0;
					charIndex2 = 0;
					charIndex3 = 0;
					charIndex1 = 0;
					charIndex5 = 0;
					charIndex6 = 0;
					spiritText = "Spirit";
					if (charIndex4 < 70)
					{
						Tools.DrawString_GB(g, spiritText, Tools.setOffX + 66, Tools.setOffY + 240, 7 * strW, 40, charIndex4 / 14, 2, 0xc6f039, 2);
						charIndex4++;
					}
					else
					{
						charIndex4 = 0;
					}
				break;
			}


		    break;
		}
		case 2:
		{
			String strEquip = "Press to confirm equipment";
			// Bike frames cycle 0, 1, 2, 1. adjx shifts each frame so the sprites line up; adjy is
			// 51 for all four.
			byte[] frames = {0, 1, 2, 1};
			byte[] adjx = {0, -6, -19, -6};
			byte[] adjy = {51, 51, 51, 51};
			Tools.addPane(g, 179, Tools.setOffX + 45, Tools.setOffY + 100, 150, 100, 7, 8, false, 2000);
			Tools.DrawFrame_B_JAVA(g, 94, gameRole.DfqMotoFrame,gameRole.DfqMotoClip, (short)(Tools.setOffX + 70 + adjx[gameTime % 4]),(short)(Tools.setOffY + 182 - adjy[gameTime % 4]), frames[gameTime % 4], 0, 2001);
			{
				// The wheel strip is built from four clips of image 150 placed side by side.
				Tools.addObject(150, Tools.setOffX + 80, Tools.setOffY + 174, 0, 0, 27, 11, 20, (byte)0, 2001);
				Tools.addObject(150, Tools.setOffX + 80 + 27, Tools.setOffY + 174, 0 + 9, 0, 18, 11, 20, (byte)0, 2001);
				Tools.addObject(150, Tools.setOffX + 80 + 27 + 18, Tools.setOffY + 174, 0 + 9, 0, 18, 11, 20, (byte)0, 2001);
				Tools.addObject(150, Tools.setOffX + 80 + 27 + 36, Tools.setOffY + 174, 0 + 15, 0, 22, 11, 20, (byte)0, 2001);
			}

			charIndex = 0;
			charIndex2 = 0;
			charIndex3 = 0;
			charIndex4 = 0;
			charIndex1 = 0;
			charIndex6 = 0;
			String spiritText = "Spirit";
			// This tab's counter runs from 0 to 69, so the text step charIndex5 / 15 goes from 0
			// to 4.
			if (charIndex5 < 70)
			{
				Tools.DrawString_GB(g, spiritText, Tools.setOffX + 38, Tools.setOffY + 215, 10 * strW, 60, charIndex5 / 15, 2, 0xc6f039, 2001);
				charIndex5++;
			}
			else
			{
				charIndex5 = 0;
			}


			if (gameTime % 3 == 0)
			{
			drawImgChar(strEquip, Tools.setOffX + 87,  Tools.setOffY + 320 - 10, 3);
			}


			break;
		}
		case 3:
		{
			String[] propTexts = new String[8];
			// Maps row i to its label row in images 33 and 34: row 0 uses label 7, and rows 1 to 7
			// use labels 0 to 6.
			byte[] motion = {7, 0, 1, 2, 3, 4, 5, 6};
			String strBuy = "Click to buy props confirmed";

			propTexts[0] = "These herbal bags will help you against the BOSS.";
			propTexts[1] = "Spirit";
			propTexts[2] = "Regular tune durability weapons.";
			propTexts[3] = "Spirit";
			propTexts[4] = "Super fast speed recovery.";
			propTexts[5] = "At a glance triple attack.";
			propTexts[6] = "Doubling experience.";
			propTexts[7] = "Immediately promoted to level 5.";


			// Eight items in two columns of four: i / 4 picks x 74 or 166, and i % 4 picks y 102,
			// 134, 166 or 198. The selected item uses image 33 and the top half of 175; the rest
			// use 34 and the lower half.
			for (int i = 0; i < 8; i++)
			{
				if (propIndex == i)
				{
					Tools.addObject(175, Tools.setOffX + 74 + i / 4 * 92, Tools.setOffY + 102 + i % 4 * 32, 0, 0, 92, 27, 3, (byte)0, 2);
					Tools.addObject(33, Tools.setOffX + 74 + i / 4 * 92, Tools.setOffY + 95 + i % 4 * 32, 0, 15 * motion[i], 61, 15, Graphics.TOP | Graphics.HCENTER, (byte)0, 2);
				}
				else
				{
					Tools.addObject(175, Tools.setOffX + 74 + i / 4 * 92, Tools.setOffY + 102 + i % 4 * 32, 0, 27, 92, 27, 3, (byte)0, 2);
					Tools.addObject(34, Tools.setOffX + 74 + i / 4 * 92, Tools.setOffY + 95 + i % 4 * 32, 0, 15 * motion[i], 61, 15, Graphics.TOP | Graphics.HCENTER, (byte)0, 2);
				}
			}
			charIndex = 0;
			charIndex2 = 0;
			charIndex3 = 0;
			charIndex4 = 0;
			charIndex1 = 0;
			charIndex5 = 0;

			if (charIndex6 < 70)
			{
				// Types out the description of the selected item from propTexts, driven by
				// charIndex6.
				Tools.DrawString_GB(g, propTexts[propIndex], Tools.setOffX + 48, Tools.setOffY + 232, 9 * strW, 40, charIndex6 / 14, 2, 0xc6f039, 2);
				charIndex6++;
			}
			else
			{
				charIndex6 = 0;
			}

			if (gameTime % 3 == 0)
			{
				drawImgChar(strBuy, Tools.setOffX + 76,  Tools.setOffY + 320 - 10, 3);
			}
		    break;
		}
		}

		// DrawBuyDao and DrawBuyChe call this as a backdrop while another state is active.
		// Returning here keeps the shop buttons off their panels.
		if (gameStatus != ST_PROPMENU) return;

		drawYesOrNo(isLeftSoft, isRightSoft);
	}


	/**
	 * Save prompt drawn over the running game picture. keyPressed in ST_SAVE does the actual
	 * write.
	 */
	public void DrawSave(Graphics g) {
		engine.DrawGame(g);


		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 70, 240, 70, true, 20, 0x58b8, 2000);
		Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 67, 240 - 4, 66, true, 20, 0x080808, 2000);
		Tools.addObject((byte)4, "Confirm save??", Tools.setOffX + (240 - 9 * strW) / 2,  Tools.setOffY + 258, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4, Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
		Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40, Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);

	}

	/**
	 * Prompt to buy weapon 3. When opened from gameplay it draws the game behind it; otherwise it
	 * draws the item tab at row 0. keyPressed acts only after index passes 10, and index stops at
	 * 100.
	 */
	public void DrawBuyDao(Graphics g) {
		if (lastStatus == ST_PLAY)
		{
			engine.DrawGame(g);
			if (gameTime % 3 != 0)
			{
				drawImgChar("Press to confirm equipment", Tools.setOffX + 87,  Tools.setOffY + 320 - 3, 3000);
				System.out.println("5");
			}
		}
		else
		{
			// The menu is drawn on the shop tab; index goes back to counting frames.
			int count = index;
			index = 3;
			propIndex = 0;
			DrawPropMenu(g);
			index = count;
		}

		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 90, true, 20, 0x58b8, 2000);
		Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 86, true, 20, 0x080808, 2000);
		Tools.addObject((byte)4, "Spirit! Superpower", Tools.setOffX + 20, Tools.setOffY + 235, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "c\u00f4ng k\u00edch! Si\u00eau cao ", Tools.setOffX + 20, Tools.setOffY + 258, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "b\u1ea1o k\u00edch!", Tools.setOffX + 20, Tools.setOffY +  281, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4, Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
		Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 4, Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);

		 index++;
		 if (index > 100) index = 100;
	}

	/**
	 * Chariot prompt with the same layout as DrawBuyDao, but with the item tab at row 2 behind it.
	 * The typed message depends on pay3 and uses charIndex7 or charIndex8, each wrapping at 70.
	 */
	public void DrawBuyChe(Graphics g)
	{
		if (lastStatus == ST_PLAY)
		{
			engine.DrawGame(g);
			if (Message.pay3)
			{
				if (gameTime % 3 != 0)
				{
					Tools.addObject((byte)4, "Press to confirm equipment", Tools.setOffX + (240 - 6 * strW) / 2,  Tools.setOffY + 320 - 1, Graphics.LEFT | Graphics.BOTTOM, 0xffff, 3000);

				}
				else
				{
					Tools.addObject((byte)4, "Press to confirm equipment", Tools.setOffX + (240 - 6 * strW) / 2,  Tools.setOffY + 320 - 1, Graphics.LEFT | Graphics.BOTTOM, 0x7777, 3000);

				}
			}
		}
		else
		{
			int count = index;
			index = 3;
			propIndex = 2;
			DrawPropMenu(g);
			index = count;
		}



		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 80, 240, 80, true, 20, 0x58b8, 2000);
		Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 77, 240 - 4, 76, true, 20, 0x080808, 2000);
		if (Message.pay3)
		{
			String str = "Spirit";
			if (charIndex7 < 70)
			{
				Tools.DrawString_GB(g, str, Tools.setOffX + 20, Tools.setOffY + 320 - 76, 12 * strW, 70, charIndex7 / 14, 0, 0xc6f039, 2001);
				charIndex7++;
			}
			else
			{
				charIndex7 = 0;
			}


		}
		else
		{
			String str = "Buy \"Chariot\"";

			if (charIndex8 < 70)
			{
				Tools.DrawString_GB(g, str, Tools.setOffX + 20, Tools.setOffY + 320 - 76, 12 * strW, 70, charIndex8 / 14, 0, 0xc6f039, 2001);
				charIndex8++;
			}
			else
			{
				charIndex8 = 0;
			}


		}
		Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4, Tools.setOffY + 320 - 1, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
		Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40, Tools.setOffY + 320 - 1, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
		index++;

		if (index > 100) index = 100;
	}

	/**
	 * Stage select for seven slots, index 0 to 6. It shows the slot's name, a preview picture, a
	 * mark for slots whose RankState is 0, a row of seven dots and two description lines. Slot 6
	 * cycles images 145 to 147, changing every 3 frames.
	 */
	public void DrawChangeRank(Graphics g)
	{
		int i = 0;
		String[] rankName = new String[7];
		String[][] rankInfo = new String[7][3];
		rankName[0] = "Desert";
		rankName[1] = "Citadel";
		rankName[2] = "Hermitage";
		rankName[3] = "In addition ";
		rankName[4] = "The desert";
		rankName[5] = "        Desert hermitage";
		rankName[6] = "       The endless frontier";

		drawCleanScreen(g, 0);

	 	rankInfo[0][0] = "Burning Heaven Sent";
		rankInfo[0][1] = "the burning desert.";

		rankInfo[1][0] = "Civilization suddenly";
		rankInfo[1][1] = "turned into ruins.";

		rankInfo[2][0] = "Filled with magic";
		rankInfo[2][1] = "and money";

		rankInfo[3][0] = "Citadel has been";
		rankInfo[3][1] = "extremely prosperous.";

		rankInfo[4][0] = "Center of the desert";
		rankInfo[4][1] = "full of danger.";

		rankInfo[5][0] = "     Sands were buried deeper";
		rankInfo[5][1] = "     1000 years, with full protection";
		rankInfo[6][0] = "animals and monsters.";
		rankInfo[6][1] = "Mau to conquer!";

		DrawSystemBg();

		byte[] trans = {0, 1, 0, 1, 2, 3};
		int[][] clipRect = {{0, 0, 96, 67}, {0, 3, 96, 67}, {0, 0, 96, 67}};

		for (byte j = 0; j < 6; j++) {
			Tools.addObject(160, Tools.setOffX + (j % 2 == 0 ? 0 : 96) + 24, Tools.setOffY + 71 + j / 2 * 67, clipRect[j / 2], 20, trans[j], 1);
		}

		Tools.addObject(175, Tools.setOffX + 120 - 10, Tools.setOffY + 76 + strH / 2, 0, 27, 92, 27, 3, (byte)0, 1);
		Tools.addObject(175, Tools.setOffX + 120 + 10, Tools.setOffY + 76 + strH / 2, 0, 27, 92, 27, 3, (byte)0, 1);
		Tools.addObject((byte)4, rankName[index], Tools.setOffX + (240 - rankName[index].length() * strW) / 2, Tools.setOffY + 78, 20, 0xc6f039, 3);

		// Preview picture by slot: 146 for slots 0 and 4, 145 for slots 1 and 3, and 147 for slots
		// 2 and 5.
		if (index == 0 || index == 4)
			Tools.addObject(146, Tools.setOffX + 120, Tools.setOffY + 104, Graphics.TOP | Graphics.HCENTER, (byte)0, 1);
		else if (index == 1 || index == 3)
			Tools.addObject(145, Tools.setOffX + 120, Tools.setOffY + 104, Graphics.TOP | Graphics.HCENTER, (byte)0, 1);
		else if (index == 2 || index == 5)
			Tools.addObject(147, Tools.setOffX + 120, Tools.setOffY + 104, Graphics.TOP | Graphics.HCENTER, (byte)0, 1);
		else if (index == 6)
			Tools.addObject(145 + (gameTime / 3) % 3, Tools.setOffX + 64, Tools.setOffY + 104, 20, (byte)0, 1);


		// mark for a stage not yet unlocked
		if (RankState[index] == 0)
			Tools.addObject(120, Tools.setOffX + 119, Tools.setOffY + 152, 3, (byte)0, 2);

		Tools.addObject(181, Tools.setOffX + 28, Tools.setOffY + 135, 20, (byte)1, 2);
		Tools.addObject(181, Tools.setOffX + 183, Tools.setOffY + 135, 20, (byte)0, 2);

		// Dots 10 px apart starting at x 85. Unlocked slots are green, locked slots black, and the
		// last slot blinks between two magenta shades. An 8x8 red outline marks the slot at index.
		for (i = 0; i < 7; i++)
		{
			if (i == 6) {
				Tools.addObject((byte)1, Tools.setOffX + 85 + i * 10, Tools.setOffY + 205, 5, 5, true, 20, (gameTime % 2 == 0 ? 0xff00ff : 0x770077), 3);
			} else {
			    Tools.addObject((byte)1, Tools.setOffX + 85 + i * 10, Tools.setOffY + 205, 5, 5, true, 20, (RankState[i] == 1 ? 0xff00 : 0), 3);
		    }
		}
		Tools.addObject((byte)1, Tools.setOffX + 85 + index * 10 - 2, Tools.setOffY + 205 - 2, 8, 8, false,20, 0xff0000, 3);
		Tools.addObject((byte)4, rankInfo[index][0], Tools.setOffX + (240 - rankInfo[index][0].length() * strW) / 2, Tools.setOffY + 222, 20, 0xc6f039, 3);
		Tools.addObject((byte)4, rankInfo[index][1], Tools.setOffX + (240 - rankInfo[index][1].length() * strW) / 2, Tools.setOffY + 242, 20, 0xc6f039, 3);

		if (gameTime % 3 != 0)
		{
			Tools.addObject((byte)4, "Press enter to confirm!", Tools.setOffX + (240 - 7 * strW) / 2 + 10, Tools.setOffY + 296, 20, 0, 1000);
			Tools.addObject((byte)4, "Press enter to confirm!", Tools.setOffX + (240 - 7 * strW) / 2 - 1 + 10, Tools.setOffY + 295, 20, 0xffff00, 1000);
		}

		// KEY_RS only acts here when changeRankToMenu is set, so the right button is drawn only
		// then.
		drawYesOrNo(true, false);
        if(this.changeRankToMenu) {
			drawYesOrNo(false, true);
		}
	}

	/**
	 * Called when the canvas becomes visible. Unless the state is ST_SP, ST_PAUSE, ST_PP or
	 * ST_MENU, it stores the state in paStatus, pauses the music and switches to ST_PAUSE, which
	 * waits for KEY_RS.
	 */
	public void showNotify() {
		if (gameStatus != ST_SP && gameStatus != ST_PAUSE &&
			gameStatus != ST_PP && gameStatus != ST_MENU) {
			paStatus = gameStatus;
			gameStatus = ST_PAUSE;
			Sound.pauseCurMusic();

		}

		this.repaint();
	}

	/**
	 * Called when the canvas is hidden. It pauses the same way as showNotify, so a game hidden
	 * during play comes back paused.
	 */
	public void hideNotify() {
		Object img = null;
		if(Role._a0() || img != null) return;
		if (gameStatus != ST_SP && gameStatus != ST_PAUSE &&
			gameStatus != ST_PP && gameStatus != ST_MENU) {
			Sound.pauseCurMusic();
			paStatus = gameStatus;
			gameStatus = ST_PAUSE;
		}
      this.repaint();
	}


	/**
	 * Per-stage unlock flags: 1 is unlocked, 0 is locked. writeDB saves them and InitGameData
	 * clears them.
	 */
	public byte[] RankState = new byte[7];

    /**
     * isInfo keeps the setInfo popup alive while infoIndex runs from 1 to 29 in paint.
     */
    private boolean isInfo;
	private byte infoIndex;

    /**
     * Frame counters for the typed description texts of the shop rows and the purchase prompts.
     * PropMenuKeyPress clears all of them on any key.
     */
    int charIndex;
	int charIndex1;
	int charIndex2;
	int charIndex3;
	int charIndex4;
	int charIndex5;
	int charIndex6;
	int charIndex7;
	int charIndex8;
	int charIndex9;

	/**
	 * Runs once per frame: set the font, queue the popup, queue or draw the current screen, add
	 * the text-area event unless paused, flush the queue with Tools.drawAll, then handle the death
	 * overlay and gameTime. Output drawn straight onto g, such as drawCleanScreen and the pause
	 * text, is covered by anything queued for the same frame.
	 */
	protected void paint(Graphics g) {
		g.setFont(FONT_SMALL);
	    // Slot 0 of stage select unlocks as soon as rank 1 or later has been reached.
	    if (engine.gameRank >= 1) RankState[0] = 1;
		if (isInfo)
		{
			// infoIndex goes from 1 to 29 while the popup draws; when it reaches 30 the popup
			// ends.
			if(++infoIndex < 30) {
				DrawInfo();
			}
			else {
				infoIndex = 0;
				isInfo = false;
			}
		}
		switch(gameStatus) {
			case ST_MOREGAME:
				moreGameDraw(g, Tools.setOffX, Tools.setOffY);
				break;


			case ST_QUIT:
				drawQuit(g);
				break;

			case ST_ISTOMENU:
				drawCleanScreen(g, 0);
				// The cursor is forced to row 4 so the pause menu behind the question shows the
				// main-menu row selected.
				index = 4;
				DrawMidMenu(g);
				Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 70, 240,  70, true, 20, 0x58b8, 2000);
				Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 67, 240 - 4, 66, true, 20, 0x080808, 2000);
				Tools.addObject((byte)4, "Return to main menu? ", Tools.setOffX + 25,  Tools.setOffY + 258, 20, 0xc6f039, 2001);
				Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
				Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40, Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
				break;

			case ST_ISNEWGAME:
				drawCleanScreen(g, 0);
				DrawMenu(g);
				Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 70, 240,  70, true, 20, 0x58b8, 2000);
				Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 67, 240 - 4, 66, true, 20, 0x080808, 2000);
				Tools.addObject((byte)4, "New game will delete", Tools.setOffX + 6,  Tools.setOffY + 258, 20, 0xc6f039, 2001);
				Tools.addObject((byte)4, "remove old archives!", Tools.setOffX + 4,  Tools.setOffY + 276, 20, 0xc6f039, 2001);
				Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
				Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 4, Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);
				 break;

			case ST_MENU:
				DrawMenu(g);
				break;

			case ST_SETUP:
				DrawSetup(g);
				break;

			case ST_OPEN:
				DrawOpen(g);
				break;

			case ST_SP:
				drawLogo(g, ST_SP);
				break;

			case ST_CP:
				drawLogo(g, ST_CP);
				break;

			case ST_PLAY:
				engine.RunGame(g);
				engine.DrawGame(g);
				break;

			case ST_DEAD:
				engine.RunGame(g);
				engine.DrawGame(g);
				Tools.drawAll(g);
				// Keeps the game running behind the death panel. DeadEff is set to 0 here, so
				// paint's own DeadEff overlay is not added on this screen.
				DeadEff = 0;
				bitmapShow(11);
				Tools.addObject(109, Tools.setOffX + 120, Tools.setOffY + 160, 3, (byte)0, 1);
				drawYesOrNo(true, true, 2000);

				index++;
				if (index > 10) index = 10;
				break;

			case ST_LOAD:
				DrawLoad(g);
				break;

			case ST_SAVE:
				DrawSave(g);
				break;

			case ST_PASSGAME:
				DrawPassGame(g);
				break;

			case ST_ISTOSHANGCHEN:
				engine.DrawGame(g);
				Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 70, 240, 70, true, 20, 0x58b8, 2000);
				Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 67, 240 - 4, 66, true, 20, 0x080808, 2000);

				Tools.addObject((byte)4, "Coming to meet BOSS!", Tools.setOffX + 23, Tools.setOffY + 254, 20, 0xc6f039, 2001);

				Tools.addObject((byte)4, "Confirm cheating?", Tools.setOffX + 10,  Tools.setOffY + 274, 20, 0xc6f039, 2001);

				Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
				Tools.addObject((byte)4, "Back",  Tools.setOffX + 240 - 4,  Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);
				break;

			case ST_BUYSHUANGBEIJINYAN:
				// Purchase prompts count index up to 30, and keyPressed waits for index to pass
				// 10, so keys are ignored for the first 11 frames.
				index++;
				if (index > 30) index = 30;

				engine.DrawGame(g);
				Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 110, true, 20, 0x58b8, 2000);

				Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 106, true, 20, 0x080808, 2000);

				Tools.addObject((byte)4, "G\u1ea5p \u0111\u00f4i kinh nghi\u1ec7m", Tools.setOffX + 10, Tools.setOffY + 236, 20, 0xc6f039, 2001);
				Tools.addObject((byte)4, "th\u0103ng c\u1ea5p nhanh ch\u00f3ng", Tools.setOffX + 10, Tools.setOffY + 259, 20, 0xff0000, 2001);

				Tools.addObject((byte)4, "Get away", Tools.setOffX + 10,  Tools.setOffY + 281, 20, 0xc6f039, 2001);

				Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
				Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);

				break;

			case ST_BUYYAOPIN:
			index++;
			if (index > 30) index = 30;

			engine.DrawGame(g);
			Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 110, true, 20, 0x58b8, 2000);
			Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 106, true, 20, 0x080808, 2000);
			Tools.addObject((byte)4, "50 drug HP and 20", Tools.setOffX + 10, Tools.setOffY + 236, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, " drugs MP! helping you", Tools.setOffX + 10, Tools.setOffY + 259, 20, 0xc6f039, 2001);

			Tools.addObject((byte)4, "always full of abundance!", Tools.setOffX + 10,  Tools.setOffY + 281, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
			Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
			break;

        case ST_BUYNUQIZHIYUAN:
			index++;
			if (index > 30) index = 30;

			engine.DrawGame(g);
			Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 110, true, 20, 0x58b8, 2000);

			Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 106, true, 20, 0x080808, 2000);

			Tools.addObject((byte)4, "Super speed recovery", Tools.setOffX + 10, Tools.setOffY + 236, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, "Fast! 5 times the recovery", Tools.setOffX + 10, Tools.setOffY + 259, 20, 0xc6f039, 2001);

			Tools.addObject((byte)4, "nhanh ch\u00f3ng!", Tools.setOffX + 10,  Tools.setOffY + 281, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
			Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 40,  Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);
			break;

		case ST_BUYDAONAIJIU:
		index++;
		if (index > 30) index = 30;

		engine.DrawGame(g);
		Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 110, true, 20, 0x58b8, 2000);
		Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 106, true, 20, 0x080808, 2000);

		Tools.addObject((byte)4, "To\u00e0n b\u1ed9 v\u0169 kh\u00ed", Tools.setOffX + 10, Tools.setOffY + 236, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "recover strength", Tools.setOffX + 10, Tools.setOffY + 259, 20, 0xc6f039, 2001);

		Tools.addObject((byte)4, "maximum!", Tools.setOffX + 38,  Tools.setOffY + 281, 20, 0xc6f039, 2001);
		Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
		Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 4,  Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);
		break;

		case ST_ISCHANGERANK:

			// Backdrop of the pause menu with row 3 selected, which is the menu entry that opened
			// this question.
			index = 3;
			DrawMidMenu(g);

			Tools.addObject((byte)1, Tools.setOffX, Tools.setOffY + 320 - 90, 240, 90, true, 20, 0x58b8, 2000);
			Tools.addObject((byte)1, Tools.setOffX + 2, Tools.setOffY + 320 - 87, 240 - 4, 86, true, 20, 0x080808, 2000);

			Tools.addObject((byte)4, "At the gate will not be", Tools.setOffX + 12, Tools.setOffY + 238, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, "Continue to return to play.", Tools.setOffX + 1, Tools.setOffY + 256, 20, 0xc6f039, 2001);

			Tools.addObject((byte)4, "Confirm in advance?", Tools.setOffX + 38,  Tools.setOffY + 274, 20, 0xc6f039, 2001);
			Tools.addObject((byte)4, "Confirm", Tools.setOffX + 4,  Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xeeeeee, 2000);
			Tools.addObject((byte)4, "Back", Tools.setOffX + 240 - 4,  Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xeeeeee, 2000);

			break;

		case ST_CHANGERANK:
			DrawChangeRank(g);
			break;

		case ST_PAUSE:
			// The pause screen draws directly on g and skips the text-area event. Its text is red
			// on one frame in three, so it blinks.
			g.setColor(0);
			g.fillRect(0, 0, 240, 320);
			g.setColor((gameTime % 3 == 0) ? 0xff0000 : 0xffffff);
			g.drawString("Suspend", 120, 160, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Press key to go back", 120, 183, Graphics.TOP | Graphics.HCENTER);
			break;


		case ST_PP:
			msg.paint(Tools.setOffX, Tools.setOffY, L_INTERFACE);
			break;

		case ST_STARTINFO:
			DrawStartInfo(g);

			break;


		case ST_PASSEFT:
			drawPassEffect(g);

			break;
		case ST_OPENEFT:
			DrawStartEff(g);
			break;

		case ST_MIDMENU:
		   DrawMidMenu(g);
		   break;

		case ST_HELP:
		case ST_ABOUT:
		   // Help and about share DrawHelp; gameStatus decides which text is shown.
		   DrawHelp(g, gameStatus == ST_HELP ? HelpText : AboutText);
		   break;


		case ST_BUYCHE:
			DrawBuyChe(g);

			break;

		case ST_BUYDAO:
			DrawBuyDao(g);

			break;

		case ST_ISSOUND:
			DrawIsSound(g);

			break;

		case ST_PROPMENU:
			DrawPropMenu(g);

			break;
		}
		// The system text area is not drawn over the pause screen.
		if(gameStatus != ST_PAUSE) {
			systemEventDraw(g);
		}
		Tools.drawAll(g);
		// All three DeadEff cases draw the same overlay. DeadEff keeps counting up while positive,
		// and any other nonzero value is reset to 0.
		if (DeadEff != 0)
		{
			switch (DeadEff)
			{
			case 1:
				bitmapShow(11);
				break;
			case 2:
				bitmapShow(11);
				break;
			default:
				bitmapShow(11);
				break;
			}

			if (DeadEff > 0) DeadEff++;
			else DeadEff = 0;

		}


		gameTime++;
	}

	/**
	 * Opening wipe drawn over the live game. For rank 1 in pursue mode, it moves the map to x 340
	 * and puts the role in the chariot every frame. When drawFrashScreen reports the wipe done,
	 * gameStatus changes directly to ST_PLAY, so lastStatus and index are not reset.
	 */
	public void DrawStartEff(Graphics g) {

		 if (engine.gameRank == 1 && engine.gameMode == Engine.MODE_PURSUE)
		{
			Map.setOff(340, 0);
			engine.RoleIsDrive = true;
		}

		engine.RunGame(g); engine.DrawGame(g);

		if (drawFrashScreen(index) == 1) {
			gameStatus = ST_PLAY;
		}

		index++;
	}

	/**
	 * Wipe made of 17 black columns, 15 px apart (240 / 15 + 1). Column i starts opening at frame
	 * i: its left edge moves right 1 px per frame, and its width is 12 minus the frames since
	 * then, never below 0. Returns 0 while drawing and 1 from frame 33 on. At openIndex 5, column
	 * 2 is drawn at x 33 with width 9.
	 */
	public  byte drawFrashScreen(int openIndex)
	{
		byte side = 15;
		byte speed = 1;

		byte columns = (byte)(240 / side + 1);
		if (openIndex <= columns + side / speed)
		{
			for (int i = 0; i < columns; i++)
			{
				if (openIndex >= i)  Tools.addObject((byte)1, Tools.setOffX + speed * (openIndex - i) + i * side, Tools.setOffY,
							 Math.max(0, 12 - (openIndex - i) * speed), 320, true, 20, 0, 9999);
				else  Tools.addObject((byte)1, Tools.setOffX + i * side, Tools.setOffY, side, 320, true, 20, 0, 9999);
			}
			return 0;
		}
		return 1;
	}

	/**
	 * Carousel of three entries. Each shows picture 135 + moreGameIndex, the name, the description
	 * wrapped to 10 characters per line, and a red bar that grows 2 px per frame up to 100. After
	 * 51 frames it moves to the next entry, wrapping from the last back to the first.
	 */
	public void moreGameDraw(Graphics g, int x, int y)
	{ Object img = null;
		if(Role._a0() || img != null) return;
		drawCleanScreen(g, 0);


		Tools.addObject(132 + (moreGameIndex + 3), x + 32, y + 30, 20, (byte)0, 1);
		Tools.addObject((byte)4, gamename[moreGameIndex], x + (240 - 9 * strW) / 2, y + 110, 20, 0xffffff, 1);
		String[] info = Tools.changeString(gameInfo[moreGameIndex], 10);
		for (int i = 0; i < info.length; i++) {
			Tools.addObject((byte)4, info[i], x + (240 - 10 * strW) / 2, y + 130 + i * 20, 20, 0xffffff, 1);
		}


		Tools.addObject(134, x + 40, y + 30 + 165 + 10, 20, (byte)0, 1);
		Tools.addObject(133, x + 67, y + 255, 20, (byte)0, 1);
		Tools.addObject((byte)1, x + 70, y + 258, moreTimeIndex * 2, 3, true, 20, 0xff0000, 1);



		Tools.addObject(132, x + 3 + ((index % 4) < 2 ? 0 : -1) , y + 220, 20, (byte)0, 1);
		Tools.addObject(132, x + 240 - 18 + ((index % 4) < 2 ? 0 : 1), y + 220, 20, (byte)1, 1);
		moreTimeIndex++;
		if (moreTimeIndex > 50) {
			moreTimeIndex = 0;
			moreGameIndex = (moreGameIndex == gamename.length - 1 ? 0 : moreGameIndex + 1);
		}



		drawYesNo("Download free", "Back menu");

	}

	/**
	 * Parallel arrays indexed by moreGameIndex. moreGameCtrl and moreGameDraw wrap at
	 * gamename.length.
	 */
	static String[] gamename = {"C\u01a1 gi\u00e1p th\u1ea7n quy", "Ma th\u1ea7n ng\u1ea1o th\u1ebf 2", "Th\u00e1nh ma chi\u1ebfn k\u00ed"};
	static String[] gameInfo = {"FC kinh \u0111i\u1ec3n \u00f4n l\u1ea1i, th\u00edch nh\u1ea5t nhanh \u0111\u1ebfn \u0111\u1ed9ng t\u00e1c tr\u00f2 ch\u01a1i.",
	"M\u1ed9t \u0111o\u1ea1n c\u1ea3m \u0111\u1ed9ng thi\u00ean \u0111\u1ecba t\u00ecnh y\u00eau chuy\u1ec7n.", "Kh\u00f4ng gi\u00e0 truy\u1ec1n thuy\u1ebft, b\u1ea5t b\u1ea1i th\u1ea7n tho\u1ea1i." };
	byte moreTimeIndex;

	/**
	 * Tip number 0 to 4 for the loading screen, computed as Tools.NextInt(100) % 5.
	 */
	static byte LoadInfo;
	/**
	 * Help page number. setST resets it to 0, and DrawHelp wraps it back into range.
	 */
	static int tempTime;
	int moreGameIndex;
	/**
	 * The first key held down and its code; keyReleased clears the flag. The text areas read them
	 * to scroll faster while KEY_RS is held. The keyPressed method's parameter keyCode hides this
	 * field, so the method assigns it as GCanvas.keyCode.
	 */
	static boolean keyPressed;
	static int keyCode;
	/**
	 * Scroll offset in pixels for drawStrList. Each call moves it by moveDir * step, that is 15 px
	 * per step.
	 */
	static int strListOff;
	final static byte step = 15;

	/**
	 * Soft-key labels in the bottom corners at layer 500; a null string leaves that corner empty.
	 */
	public void drawYesNo(String str1, String str2) {
		if(str1 != null) {
			Tools.addObject((byte)4, str1, Tools.setOffX + 2, Tools.setOffY + 320 - 2, Graphics.LEFT | Graphics.BOTTOM, 0xfff8a9, 500);

		}

		if (str2 != null) {
			Tools.addObject((byte)4, str2, Tools.setOffX + 240 - 2, Tools.setOffY + 320 - 2, Graphics.RIGHT | Graphics.BOTTOM, 0xfff8a9, 500);
		}
	}

	/**
	 * The left soft key asks GMIDlet to download the entry on screen. Left and right change the
	 * entry with wrap-around and restart the timer, so the new entry stays for a full 51 frames.
	 */
	void moreGameCtrl(int key) {
		switch(key) {
			case KEY_LS:
				GMIDlet.instance.download(moreGameIndex);
				break;
			case KEY_RS:
				setST(ST_MENU);
				break;
			case KEY_RIGHT:
			    moreTimeIndex = 0;
				moreGameIndex = (moreGameIndex == gamename.length - 1 ? 0 : moreGameIndex + 1);
				break;

			case KEY_LEFT:
				moreTimeIndex = 0;
				moreGameIndex = (moreGameIndex == 0 ? gamename.length - 1 : moreGameIndex - 1);
				break;
		}
	}

	/**
	 * Quit confirmation screen; ctrlQuit handles its keys.
	 */
	public void drawQuit(Graphics g)
	{


		drawCleanScreen(g, 0);
		Tools.addObject((byte)4, "X\u00e1c nh\u1eadn tho\u00e1t tr\u00f2 ch\u01a1i?", Tools.setOffX + 70, Tools.setOffY + 124, 20, 0xffffff, 1);
		Tools.addObject((byte)4, "Ok", Tools.setOffX + 5, Tools.setOffY + 292, 20, 0xffffff, 1);
		Tools.addObject((byte)4, "No", Tools.setOffX + 215, Tools.setOffY + 292, 20, 0xffffff, 1);
	}

	/**
	 * Folds number keys 2, 8, 4, 6 and 5 onto the direction and OK codes. getKey(KEY_6) returns
	 * KEY_RIGHT (-4), and any other code is returned unchanged.
	 */
	public static int getKey(int key) {
		switch(key) {
			case KEY_UP:
			case KEY_2:
				return KEY_UP;
			case KEY_DOWN:
			case KEY_8:
				return KEY_DOWN;
			case KEY_LEFT:
			case KEY_4:
				return KEY_LEFT;
			case KEY_RIGHT:
			case KEY_6:
				return KEY_RIGHT;
				case KEY_OK:
				case KEY_5:
					return KEY_OK;
			default:
				return key;
		}
	}

	/**
	 * Records the old state in lastStatus before switching. setST(lastStatus) therefore returns to
	 * the previous screen, but it also makes the current screen the new lastStatus. index and
	 * tempTime are zeroed, which is why callers set a cursor or tab after calling it. Entering
	 * ST_LOAD also picks a new loading tip.
	 */
	public static void setST(byte status) {
		System.out.println("status ="+status);
		nextStatus = status;
		lastStatus = gameStatus;
		gameStatus = nextStatus;
		tempTime = 0;
		index = 0;
		if(status == ST_LOAD) {
			LoadInfo = (byte)(Tools.NextInt(100) % 5);
		}

	}

	public void free(int status) {
		switch(status) {

		}

	}

	private String[] info;
	/**
	 * Splits str into rows of 12 characters for the popup and starts the popup. The row count is
	 * length / 12 + 1. "Archive success!" (16 characters) gives "Archive succ" and "ess!"; a
	 * string of exactly 24 characters gets an empty third row.
	 */
	public void setInfo(String str) {
         final byte RowWordNum = 12;
		 int strrLen = str.length();
		 byte infoLen = (byte)(strrLen / RowWordNum + 1);
		 info = new String[infoLen];
		 for (int i = 0; i < infoLen; i++) {
			 short start = (short)(i * RowWordNum);
			 info[i] = str.substring(start, Math.min(strrLen, start + RowWordNum));
		 }
		isInfo = true;
		infoIndex = 0;
	}

	/**
	 * Order matters here. The pause screen takes every key and resumes only on KEY_RS. An active
	 * text-area event takes keys next. While the popup is up, a key between frames 6 and 25 jumps
	 * it to frame 26 so it starts closing, and no key reaches the screen. Only after these checks
	 * does the current state's handler run.
	 */
	public void keyPressed(int keyCode) {
		if(!keyPressed) {
			keyPressed = true;
			GCanvas.keyCode = keyCode;
		}
		if (gameStatus == ST_PAUSE) {
			if(keyCode == KEY_RS) {
				gameStatus = paStatus;

				if (Sound.volume > 0) {
					Sound.playCurMusic();
				}
			}
			return;
		}

		if(systemEventCtrl(keyCode)) return;

		if(isInfo) {
			if(infoIndex > 5 && infoIndex < 26) {
				infoIndex = 26;
			}
			return;
		}

		switch(gameStatus)
		{
		 case ST_MOREGAME:
			moreGameCtrl(keyCode);
			break;

		 case ST_QUIT:
			ctrlQuit(keyCode);
			break;

		 case ST_PP:
			msg.ctrl(keyCode);
		    break;

	 	 case ST_ISSOUND:
			ctrlSound(keyCode);
			break;

		 case ST_SETUP:
			SetupKeyPress(keyCode);
		    break;

		 case ST_MENU:
		 	MenuKeypress(keyCode);
		   break;

		 case ST_ISTOMENU:
			if (keyCode == KEY_LS)
			{
				// With music on, track 0 restarts before the game data and images are freed.
				if (Sound.isOpen == 1)
				{
					Sound.stopCurMusic();
					Sound.setVolume(Sound.volume);
					Sound.playmusic(0, -1);
				}
				engine.freeGameData();
				Tools.removeAllImage();
				System.gc();
				setST(ST_MENU);
			}
			else if (keyCode == KEY_RS)
			{
				System.gc();
				setST(ST_MIDMENU);
			}
			break;

		 case ST_ISNEWGAME:
			if (keyCode == KEY_LS)
			{
				// Confirming replaces the loaded save data with fresh values. InitGameData sets
				// rank 0, so DrawLoad leads into the story pages.
				engine.gameMode = Engine.MODE_NORMAL;
				engine.Jifen = 0;
				InitGameData();
				setST(ST_LOAD);
				if (Sound.isOpen == 1)
				{
				}
				Sound.stopCurMusic();
			}
			else if (keyCode == KEY_RS)
			{
				setST(ST_MENU);
			}
			break;

		 case ST_STARTINFO:
			// Accepted only when the page animation is idle. On the fourth page (3) it ends the
			// story and starts the opening wipe; on earlier pages it starts turning to the next
			// page.
			if (index <= 0 && !changeStartImg && keyCode == KEY_LS)
			{
				if (startInfoPage == 3)
				{
					setST(ST_OPENEFT);
					engine.EventCtrl = true;
					engine.freeframetalk();
				}
				else
				{
					index = 0;
					textIndex = 0;
					changeStartImg = true;
				}
			}
			break;


		 case ST_PASSGAME:
			// Keys count only after frame 70, when the result text is showing. index is set after
			// setST because setST clears it; the value 6 puts the cursor on the last stage slot.
			if (index > 70)
			{
				if (keyCode == KEY_LS)
				{
					 engine.freeGameData();
					 setST(ST_CHANGERANK);
					 index = 6;
				}
				else if (keyCode == KEY_RS)
				{
					engine.freeGameData();
					setST(ST_MENU);
				}
			}
		 break;
		 case ST_DEAD:
			if (keyCode == KEY_LS)
			{
				// Sends request 8 to msg and returns. sendSucess case 8 restores the role, and
				// sendfail case 8 frees the game data.
				msg.toSendState(8, ST_PLAY, ST_MENU);
				return;
			}
			else if (keyCode == KEY_RS)
			{
				engine.freeGameData();
				setST(ST_MENU);
			}
		   break;

		case ST_MIDMENU:
			MidMenuKeypress(keyCode);
		   break;

		case ST_HELP:
		case ST_ABOUT:
			HelpKeypress(keyCode);
			break;
		case ST_PLAY:
			engine.Keypress_Engine(keyCode);
			break;

		case ST_SAVE:
		if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
			{
				// The popup shows whether the save worked. gameStatus is assigned directly, so
				// lastStatus and index stay as they were.
				if (writeDB())
					setInfo("Archive success!");
				else
					setInfo("Storage failure!");
				gameStatus = ST_ISTOSHANGCHEN;
			}
		if (keyCode == KEY_RS)
			{
				gameStatus = ST_ISTOSHANGCHEN;
			}
		 	break;

		case ST_BUYDAO:
		  // Keys count only after frame 10. Without pay1, confirming sends msg request 0 when the
		  // prompt was opened outside gameplay, or opens the weapons tab on row 1 when it was
		  // opened from gameplay. With pay1, it equips weapon 3 and resumes play.
		  if (index > 10){
		  	if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
			{
			  if (!Message.pay1)
			  {
			  	if (lastStatus != ST_PLAY)
				{
					msg.toSendState(0, ST_PROPMENU, ST_PROPMENU);
					return;
				}
				else
				{
					setST(ST_PROPMENU);
					index = 3;
					propIndex = 1;
				}
			  }
			  else
			  {
				 Engine.RoleWeaponID = 3;
				 gameStatus = ST_PLAY;
			  }
			}
			if (keyCode == KEY_RS)
			{
				// setST leaves nextStatus equal to the state being returned to. The check below
				// uses it to see whether that state is the shop, and if so restores the weapons
				// tab.
				setST(lastStatus);
				if (nextStatus == ST_PROPMENU)
				{
					propIndex = 1;
					index = 3;
				}
			}
		}
			break;


            case ST_BUYYAOPIN:
	         // Confirm opens the item tab on row 0; back resumes play directly.
	         if (index > 10){
			 if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
			 {
				setST(ST_PROPMENU);
				index = 3;
				propIndex = 0;
			 }
			 else if (keyCode == KEY_RS)
			 {
				gameStatus = ST_PLAY;
			 }
	        }
			break;


	case ST_BUYNUQIZHIYUAN:
		if (index >10){
		if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
		 {
		// Without pay4, confirm opens the item tab on row 4. With pay4, the popup tells the player
		// and play resumes.
		if (!Message.pay4)
		{
		setST(ST_PROPMENU);
		index = 3;
		propIndex = 4;
		}
		else
		{
		setInfo("Ch\u1ee9c n\u0103ng \u0111\u00e3 m\u1edf");
		gameStatus = ST_PLAY;
		}
		}
		else if (keyCode == KEY_RS)
		{
		gameStatus = ST_PLAY;
		}
		}
		break;

	case ST_BUYDAONAIJIU:
		if (index > 10){
		if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
		 {
		// Opens the item tab on row 2, the weapon durability refill.
		setST(ST_PROPMENU);
		index = 3;
		propIndex = 2;
		return;
		}
		else if (keyCode == KEY_RS)
		{
		gameStatus = ST_PLAY;
		}
		}
		break;

		case ST_ISTOSHANGCHEN:
		// Both branches open the weapons tab: on row 1 without pay1, and on row 0 with it.
		if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
		 {
		if (!Message.pay1)
		{
		setST(ST_PROPMENU);
		index = 3;
		propIndex = 1;
		}
		else
		{
		setST(ST_PROPMENU);
		propIndex = 0;
		index = 3;
		}
		}
		else if (keyCode == KEY_RS)
		{
		gameStatus = ST_PLAY;
		}
		break;


	 case ST_BUYSHUANGBEIJINYAN:
	 // After frame 10, confirm opens the item tab on row 6 and any other key shows the popup and
	 // resumes play. Before that, only KEY_RS acts.
	 if (index > 10){
	if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
	 {
	setST(ST_PROPMENU);
	index = 3;
	propIndex = 6;
	}
	else
	{
	setInfo("Ch\u1ee9c n\u0103ng \u0111\u00e3 m\u1edf");
	gameStatus = ST_PLAY;
	}
	 }
	 else if (keyCode == KEY_RS)
	{
	gameStatus = ST_PLAY;
	}
	 break;

	case ST_ISCHANGERANK:
	if (keyCode == KEY_LS)
	{
	// This question is reached from the pause menu, so the back key on stage select stays
	// inactive.
	changeRankToMenu = false;
	System.gc();
	setST(ST_CHANGERANK);
	}
	else if (keyCode == KEY_RS)
	{
	System.gc();
	setST(ST_MIDMENU);
	index = 3;
	}
	break;

	case ST_BUYCHE:
	if (index > 10){
	if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
	 {
	 // With the chariot bought and durability left, play resumes and the role switches to state 14
	 // unless it is already driving. Otherwise the chariot tab opens: through setST when coming
	 // from gameplay, or by assigning gameStatus so that lastStatus keeps pointing at the screen
	 // behind.
	 if (Message.pay3 && Role.DfqMotoNaiJiu != 0)
	{
	gameStatus = ST_PLAY;
	if (!engine.RoleIsDrive)
	engine.MainRole.SetRoleState((byte)14);
	}
	else if (lastStatus == ST_PLAY)
	{
	setST(ST_PROPMENU);
	index = 2;
	}
	else
	{
	gameStatus = ST_PROPMENU;
	index = 2;
	}
	}
	if (keyCode == KEY_RS)
	{
	// Back restores lastStatus directly. If that is the shop, the item tab's row 3 is selected.
	gameStatus = lastStatus;
	if (gameStatus == ST_PROPMENU)
	{
	propIndex = 3;
	index = 3;
	}
	}
	}
	 break;

	case ST_PROPMENU:
	PropMenuKeyPress(keyCode);
	break;

	case ST_CHANGERANK:
	// Left and right move over the seven slots with wrap-around: left from 0 gives 6, and right
	// from 6 gives 0.
	if (keyCode == KEY_4 || keyCode == KEY_LEFT)
	{
	if (index == 0) index = 6;
	else index--;
	}
	else if (keyCode == KEY_6 || keyCode == KEY_RIGHT)
	{
	if (index == 6) index = 0;
	else index++;
	}
	else if (keyCode == KEY_RS)
	{
	if (this.changeRankToMenu) {
	this.changeRankToMenu = false;
	setST(ST_MENU);
	index = 1;
	}
	}

	else if (keyCode == KEY_LS || keyCode == KEY_OK || keyCode == KEY_5)
	{
	// First rank of each slot; for example, slot 2 starts at rank 13 and slot 5 at rank 46.
	// drawPassEffect sends ranks 6, 13, 22, 33 and 46 back here with the cursor on slots 1 to 5.
	// Slot 6, once unlocked, loads rank 101.
	byte[] toRank = {1, 6, 13, 22, 33, 46, 0};
	// The hint flags are reset so the item hints can show again in the new stage.
	engine.isTiShiYaopin = 0;
	engine.isTiShiYaopin1 = 0;
	engine.isTiShiNuqi = 0;
	engine.isTiShiNuqi1 = 0;

	gameRole.isChangeState = false;

	if (index == 6 && RankState[6] == 1) {
	engine.gameRank = 101;
	setST(ST_LOAD);
	writeDB();
	}
	else
	if (RankState[index] == 1)
	{
	// From the main menu, the engine is reset and the save reloaded, so fields the save does not
	// hold start from their defaults. Coming from the pause path, the current progress is saved
	// first. Confirming a locked slot does nothing.
	if (lastStatus == ST_MENU)
	{
	InitGameData(); readDB();
	}
	else writeDB();

	engine.gameRank = toRank[index];
	setST(ST_LOAD);

	if (!Message.pay7) TiShiJifen5 = 0;

	Map.setOff(0, 0);
	if (Sound.isOpen == 1)
	{
	}
	}
	}
	break;
	}
	}

	/**
	 * Pause menu with five rows, index 0 to 4: resume, help, setup, stage select and main menu. Up
	 * and down wrap around, and KEY_RS resumes like row 0. During rank 0, stage select is refused
	 * with a popup.
	 */
	public void MidMenuKeypress(int keycode)
	{
		switch (keycode)
		{
		case KEY_RS:
			engine.freeframetalk();
			setST(ST_PLAY);
			break;

		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			switch (index)
			{
			case 0:
				engine.freeframetalk();
				setST(ST_PLAY);
				break;
			case 1:
				setST(ST_HELP);
				break;
			case 2:
				setST(ST_SETUP);
				break;
			case 3:
				if (engine.gameRank != 0)
				{
					setST(ST_ISCHANGERANK);
				}
				else
				{
					setInfo("\u0110ang h\u01b0\u1edbng d\u1eabn, kh\u00f4ng th\u1ec3 ti\u1ebfn v\u00e0o.");
				}
				break;
			case 4:
				setST(ST_ISTOMENU);
				break;
			}
			break;

		case KEY_DOWN:
		case KEY_8:
			index = (index == 4 ? 0 : index + 1);
			break;

		case KEY_UP:
		case KEY_2:
			index = (index < 1 ? 4 : index - 1);
			break;
		}
	}

	/**
	 * KEY_RS returns to the screen that opened help. Left and right move tempTime between 0 and
	 * g_pages - 1, where g_pages comes from the last DrawHelp call.
	 */
	public void HelpKeypress(int keycode)
	{
		switch (keycode)
		{
		case KEY_RS:
			if (lastStatus == ST_MENU)
			{
				setST(lastStatus);
			}
			else
			{
				setST(lastStatus);
			}
			break;

		case KEY_RIGHT:
		case KEY_6:
			if (tempTime < g_pages - 1)
				tempTime++;
			break;

		case KEY_LEFT:
		case KEY_4:
			if (tempTime > 0)
				tempTime--;
			break;
		}
	}

   /**
    * Starting values for a new character: level 1, 400 hp, 20 attack, 300 rage and weapon 1.
    * Weapons 1 and 2 start at half durability, weapons 0 and 3 at full, and the chariot at 1000.
    * All stage slots are locked, the 61 isInitGold entries are cleared, and xuepingNum and
    * lanpingNum are set to 20 and 10. The Message purchase flags are left as they are.
    */
   public void InitGameData() {
       gameRole.InitRoleImgData(0);
	   engine.MainRole.InitRole((short)0, 0, 0);
		engine.gameRank = 0;
		engine.MainRole.level = 1;
		engine.MainRole.maxhp = engine.MainRole.hp = 400;
		engine.MainRole.attackpow = 20;
		engine.MainRole.rage = engine.MainRole.maxrage = 300;
		engine.MainRole.baoji = 0;
		engine.RoleIsDrive = false;
		Engine.RoleWeaponID = 1;
		Role.DaoNaiJiu[0] = Role.RoleDaoProp[0][2];
		Role.DaoNaiJiu[1] = (short)(Role.RoleDaoProp[1][2] / 2);
		Role.DaoNaiJiu[2] = (short)(Role.RoleDaoProp[2][2] / 2);
		Role.DaoNaiJiu[3] = Role.RoleDaoProp[3][2];
		Role.DfqMotoNaiJiu = 1000;
		Role.NaiJiuDown = false;



		for (int i = 0; i < 7; i++)
		{
			RankState[i] = 0;
		}

		for(int i = 0; i < 61; i++) {
			engine.isInitGold[i] = 0;
		}

		engine.xuepingNum = 20;
		engine.lanpingNum = 10;

		engine.isEvent = true;
		engine.eventIndex = 0;
   }

	/**
	 * Main menu with eight entries (index 0 to 7), wrapping left and right. Entry 0 starts a new
	 * game and shows the ISNEWGAME warning only when a save exists. Entry 1 continues from the
	 * save. The other entries open help, setup, about, more games and quit, or call
	 * GMIDlet.instance.download().
	 */
	public void MenuKeypress(int keycode)
	{
		switch (keycode)
		{
		case KEY_RIGHT:
		case KEY_6:
			index++;
			index %= 8;
			break;

		case KEY_LEFT:
		case KEY_4:
			index = (index > 0 ? index - 1 : 7);
			break;

		case KEY_LS:
		case KEY_OK:
		case KEY_5:
			switch (index)
			{
			case 0:
				// readDB doubles as the check for a save. When one exists it has already been
				// loaded at this point, and ISNEWGAME resets the data if the player confirms.
				if (!readDB())
				{
					engine.Jifen = 0;
					InitGameData();
					setST(ST_LOAD);
					if (Sound.isOpen == 1)
					{
						Sound.setVolume(Sound.volume);
					}
					Sound.stopCurMusic();
				}
				else
				{
					setST(ST_ISNEWGAME);
				}
				// Camera settings for the first stage, applied in both branches.
				Map.followMainRoll = false;
				Map.setOff(410, 0);
				break;
		    case 1:
			if (!readDB())
			{
				setInfo("No store!");
				break;
			}
			else
			{
				// Resets first so anything the save does not hold starts from its default, then
				// loads.
				InitGameData(); readDB();
			}
			// Without pay11, continuing goes through msg request 11. sendSucess case 11 sets pay11
			// and adds 20 to both counts.
			if (!Message.pay11)
			{
				engine.RoleIsDrive = false;
				engine.gameMode = 0;
				msg.toSendState(11, ST_LOAD, ST_MENU);
				return;
			}
			setST(ST_LOAD);
			Sound.stopCurMusic();
			if (Sound.isOpen == 1)
			{
				Sound.stopCurMusic();
				Sound.setVolume(Sound.volume);
			}
			break;
	        case 2:
			 setST(ST_HELP);
			 break;

			 case 3:
			 setST(ST_SETUP);
				 break;

				 case 4:
			 setST(ST_ABOUT);
				 break;

	           case 5:
			 setST(ST_MOREGAME);
			 break;

	           case 6:
			 setST(ST_QUIT);
			 break;

	           case 7:
			 GMIDlet.instance.download();
			 break;

			}
		break;
		}
	}

	 /**
	  * Music setup. Up or down toggles between row 0 (on) and row 1 (off). KEY_LS applies the
	  * chosen row and returns to lastStatus. On row 0 from the pause menu, the current track is
	  * reinitialised at volume 40 without starting track 0; from elsewhere, track 0 also starts.
	  * KEY_RS returns without changing anything.
	  */
	 public void SetupKeyPress(int keycode)
    	{
		switch (keycode)
        	{
	        case KEY_2:
        	case KEY_UP:
        	case KEY_8:
	        case KEY_DOWN:
		index++;
		index %= 2;
   		break;

        	case KEY_LS:
		if (index == 0)
		{
			if (Sound.isOpen == 0)
			{
				if (lastStatus == ST_MIDMENU)
				{
					Sound.stopCurMusic();
					Sound.initMusic(Sound.curMusic, 1);
					Sound.setVolume(40);
				}
				else
				{
					Sound.stopCurMusic();
					Sound.initMusic(Sound.curMusic, 1);
					Sound.setVolume(40);
					Sound.playmusic(0, -1);
				}
				Sound.isOpen = 1;
				  }
			    }
			else if (index == 1)
			{
				if (Sound.isOpen == 1)
				{
					Sound.setVolume(0);
					Sound.isOpen = 0;
				}
			}
		setST(lastStatus);
		break;

		case KEY_RS:
		setST(lastStatus);
		break;

		}
	}

	/**
	 * Answer to the music question. Confirm turns music on at the stored volume and starts track
	 * 0; KEY_RS mutes. From ST_ISSOUND, both lead to the title animation ST_OPEN.
	 */
	private void ctrlSound(int keyCode) {
    	Object img = null;
		if(Role._a0() || img != null) return;
		switch(keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
			Sound.setVolume(Sound.volume);
			Sound.playmusic(0, -1);
			Sound.isOpen = 1;
			setST(ST_OPEN);
			break;

			case KEY_RS:
			Sound.setVolume(0);
			Sound.isOpen = 0;
			if(gameStatus == ST_ISSOUND) setST(ST_OPEN);
			else if(gameStatus == ST_SETUP) setST(lastStatus);
			break;
		}

	}

	/**
	 * Clears the held-key flag. Only the gameplay state passes releases on to the engine.
	 */
	public void keyReleased(int keyCode) {
    	Object img = null;
		if(Role._a1() || img != null) return;
		if(keyPressed) keyPressed = false;
		if(gameStatus == ST_PLAY) {
			engine.KeyRelease_Engine(keyCode);
		}

	}


    /**
     * Queues str as lines of at most maxNum characters, off pixels apart, and returns the number
     * of lines; an empty string still makes one line. 25 characters with maxNum 10 give lines of
     * 10, 10 and 5, and the call returns 3. maxNum must be at least 1 for the loop to advance.
     */
    public static int drawString(String str, int x, int y, int off, int col, int lev, int maxNum, int anchor) {
		int start = 0;
		int count = 0;

		int len = str.length();
		while (true) {
			int end = Math.min(start + maxNum, len);
			String content = str.substring(start, end);
			Tools.addObject((byte)4, content, x, y + count * off, anchor, col, lev);
			start = end;
			count++;
			if (end >= len) break;
		}
		return count;
	}
    static byte moveDir = 0;
    static boolean isLast;
    public static void drawStrList(String[] str, int x, int y, int w, int h, int off, int layer) {
		int max = (w - 4) / strW;

		int ty = y - strListOff;
		int row = 0;
		for (int i = 0; i < str.length; i++)
		row += drawString(str[i] , x, ty + row * off,off, 0xFFFFFF, layer, max, 20);

		int allLen = row * off;

		strListOff += moveDir * step;

		isLast = strListOff >= allLen - h;
		strListOff = Math.min(allLen - h, strListOff);
		strListOff = Math.max(0, strListOff);
	}
	static byte scrollW = 4;
	static byte scrollH = 9;
	public static void drawScrollBar(int x, int y, int h, int lines, int allLines, int curLine, int layer) {
		if(lines >= allLines) return;

	}

	/**
	 * W and H equal the screen size, so posx and posy are 0 and the labels sit 4 px above the
	 * bottom edge. Each label is drawn in black 1 px lower and in white on top, which gives a
	 * shadow.
	 */
	public static void drawYesOrNo2(String ls, String rs) {

	    final int W = SCREEN_WIDTH;
		final int H = SCREEN_HEIGHT;

		int posx = 120 - W / 2;
		int posy = 160 - H / 2;

		int x = Tools.setOffX + posx;
		int y = Tools.setOffY + posy + H - 4;
		if(ls != null) {
			Tools.addObject((byte)4, ls, x + 14, y + 1, Graphics.LEFT | Graphics.BOTTOM, 0x000000, L_INTERFACE);
			Tools.addObject((byte)4, ls, x + 13, y, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, L_INTERFACE);
		}
		if(rs != null) {
			Tools.addObject((byte)4, rs, x + W - 13, y + 1, Graphics.RIGHT | Graphics.BOTTOM, 0x000000, L_INTERFACE);
			Tools.addObject((byte)4, rs, x + W - 14, y, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff, L_INTERFACE);
		}
	}


    /**
     * Moves to faiStatus, then puts the shop tab and entry back for the request type. Type 8 frees
     * the game data instead.
     */
    void sendfail(int type) {
		// Types 0 and 2 only change the state here; index, cleared by setST, stays 0.
		setST(faiStatus);
		switch(type) {
			case 1:
				index = 3;
				propIndex = 2;
				break;
			case 3:
				index = 3;
				propIndex = 4;
				break;

			case 4:
				index = 3;
				propIndex = 5;
				break;
            case 5:
				index = 3;
				propIndex = 6;
				break;
            case 6:
				index = 3;
				propIndex = 7;
				break;

			case 7:
				index = 3;
				propIndex = 0;
				break;
			case 8:
				engine.freeGameData();
				break;
		}
	}

	/**
	 * Completes a request sent through msg.toSendState. type is the first argument given there: 0
	 * sets pay1, 1 refills weapon durability, 2 sets pay3, 3 pay4, 4 pay5, 5 pay6, 7 adds counts,
	 * 8 refills after death, 10 levels up and 11 sets pay11. It moves to suStatus first, so the shop
	 * tab set here stays, and saves at the end.
	 */
	void sendSucess(int type) {
		 setST(suStatus);
		switch(type) {
			case 0:
			    Message.pay1 = true;
				break;
			case 1:
				Role.DaoNaiJiu[1] = Role.RoleDaoProp[1][2];
				Role.DaoNaiJiu[2] = Role.RoleDaoProp[2][2];
				Role.DaoNaiJiu[3] = Role.RoleDaoProp[3][2];
				setInfo("Buying item! ");
				writeDB();
				index = 3;
				propIndex = 2;
				break;

			case 2:
			Message.pay3 = true;
				Role.DfqMotoNaiJiu = 1000;
				writeDB();
			 setInfo("Buying item! ");
				break;

			case 3:
			Message.pay4 = true;
				engine.isTiShiNuqi = 0;
				engine.isTiShiNuqi1 = 0;
				break;

			case 4:
				Message.pay5 = true;
				index = 3;
				propIndex = 5;
				break;
			case 5:
				Message.pay6 = true;
				index = 3;
				propIndex = 6;
				break;

			case 7:
			{
				engine.xuepingNum += 50;
				engine.lanpingNum += 20;
				// Both counts are capped at 999.
				engine.xuepingNum = (short)Math.min(999, engine.xuepingNum);
				engine.lanpingNum = (short)Math.min(999, engine.lanpingNum);
				engine.isTiShiYaopin = 0;
				engine.isTiShiYaopin1 = 0;
				writeDB();
				index = 3;
				propIndex = 0;
				setInfo("Buying item! ");
			}
			break;

			case 8:
				engine.MainRole.actstep = 50;
				engine.MainRole.hp = engine.MainRole.maxhp;
				engine.MainRole.rage = engine.MainRole.maxrage;
				engine.xuepingNum += 25;
				engine.xuepingNum = (short)Math.min(999, engine.xuepingNum);
				engine.lanpingNum += 10;
				engine.lanpingNum = (short)Math.min(999, engine.lanpingNum);
				engine.MainRole.SetRoleState((byte)5);
				writeDB();
				break;

	            case 10:
	        	// Grants the experience for the current level up to five times, stopping early at
	        	// level 99.
	        	for (int i = 0; i < 5 && engine.MainRole.level != 99; i++)
			gameRole.AddExp(gameRole.getlvlupExp(engine.MainRole.level));
			writeDB();
			setInfo("Buying item! ");
			break;

			case 11:
				Message.pay11 = true;
				engine.xuepingNum += 20;
				engine.lanpingNum += 20;
				writeDB();
				break;

		}
		 // Every case ends with Message.reSetPP and a save, so cases that already called writeDB
		 // save twice.
		 Message.reSetPP();
		 try{
		 writeDB();
		 } catch(Exception ex) {
             ex.printStackTrace();
			 }
	}
    String[] KeyInfo = {"Confirm", "Back", "Ok", "No", "Buy"};
	int pages;
	int start;
	static final byte ROW_NUMBER = 6;

	/**
	 * Same as DrawKeyInfo(leftid, rightid), but takes colour and layer and reads labels from
	 * KeyInfo. A left id outside the array is skipped.
	 */
	void DrawKeyInfo(Graphics g, int left, int right, int col, int lev) {
		if(left >= 0 && left < KeyInfo.length)
		Tools.addObject((byte)4, KeyInfo[left], Tools.setOffX, Tools.setOffY + 320, Graphics.LEFT | Graphics.BOTTOM, col, lev);
		if(right >= 0 && left < KeyInfo.length)
			Tools.addObject((byte)4, KeyInfo[right], Tools.setOffX + 240, Tools.setOffY + 320, Graphics.RIGHT | Graphics.BOTTOM, col, lev);
	}



	/**
	 * Title animation over 23 frames. Frames 0 to 5 drop image 129 from y -90 by 15 px per frame.
	 * From frame 11, a 12 px highlight slice steps across it. Frames 11 and 12 raise images 128
	 * and 130 by 30 px per frame, and frames 13 to 21 slide two copies of image 127 apart by 7 px
	 * per frame. At frame 23 the save is read and the main menu shown directly.
	 */
	public void DrawOpen(Graphics g)
	{
		drawCleanScreen(g, 0);
		Tools .drawClipImage(g, 126, 0, 0, 0, 0, 240, 320, 20, 0);

        if (index < 6)
		{
			Tools.drawClipImage(g, 129, 120, -90 + index * 15, 0x11, 0);
		}
		else
		{
			Tools.drawClipImage(g, 129, 120, 0, 0x11, 0);

			if (index > 10)
			{

				Image img = Tools.getImage(129);
				Tools.drawClipImage(g, 129,
									(240 - img.getWidth()) / 2 + ((index - 6) % 21) * 12 + 1,
									0,
									((index - 6) % 21) * 12,
									0, 12, 126, 20, 0);


				if (index < 13)
				{
					// At frame 11 image 128 is at y 312 and at frame 12 at y 282; from frame 13 on
					// it rests at y 269.
					Tools.drawClipImage(g, 128, 55,  320 - (index - 10) * 30 + 22, 20, 0);
					Tools.drawClipImage(g, 130, 81,  320 - (index - 10) * 30 + 28, 0, 0, 77, 14, 20, 0);
				}
				else
				{
					if (index < 22)
					{
						Tools.drawClipImage(g, 127, 76 - (index - 13) * 7, 260, 20, 0x01);
						Tools.drawClipImage(g, 127, 127 + (index - 13) * 7, 260, 20, 0);
					}
					Tools.drawClipImage(g, 128, 55, 269, 20, 0);
					Tools.drawClipImage(g, 130, 81, 275, 0, 0, 77, 14, 20, 0);
				}
			}
		}


		index++;
		if (index == 23)
		{
			readDB();
			gameStatus = ST_MENU;
			index = 0;
		}
	}


	/**
	 * Main menu picture. The selected entry's label is row menuIndex[index] of image 130, at 14 px
	 * per row, so entries 5 and 6 use rows 6 and 5. The two copies of image 127 move 2 px in and
	 * out with gameTime % 4.
	 */
	public void DrawMenu(Graphics g)
	{
		drawCleanScreen(g, 0);
        Tools.drawClipImage(g, 126, 0, 0, 0, 0, Tools.getImage(126).getWidth(), Tools.getImage(126).getHeight(), 20, 0);
		Tools.drawClipImage(g, 129, 120, 0, 0x11, 0);
  	   	Tools.drawClipImage(g, 127, 20 + 2 * (2 - gameTime % 4), 260, 20, 0x01);
		Tools.drawClipImage(g, 127, 191 - 2 * (2 - gameTime % 4), 260, 20, 0x0);
		Tools.drawClipImage(g, 128, 55, 269, 20, 0);
		int menuIndex[] = {0, 1, 2, 3, 4, 6, 5, 7};
		Tools.drawClipImage(g, 130, 81, 275, 0, 14 * menuIndex[index], 77, 14, 20, 0);
	}

	public void drawIntroduction(Graphics g) {
	}



	/**
	 * DrawHelp shows this six lines per page.
	 */
	static String[] HelpText= {
	" Vi\u1ec7t h\u00f3a:", " TeamSample", " B\u1ea3n s\u1ed1: ", " 1.0", "Upload t\u1ea1i:",
	"http://portal.example", "...", "....", "......",
	".......",
	"\u3010 Rules \u3011",
	"Destroy all",
	"the new enemy",
	"to the next.",
	": Chariot",
	"Use up to buy",
	"to be able to use.",
	"\u3010 manipulation \u3011",
	"Key 4:",
	"Go to the left",
	"Key 6:",
	"Go to the right",
	"Key 2:",
	"Go up",
	"Key 8",
	"Go down",
	"Key 0:",
	"Use",
	"Fire fortune",
	"Key 1:",
	"Change weapons",
	"Key 5:",
	"Offensive",
	"Key 7:",
	"Summons",
	"Chariot",
	"When not riding",
	"could use your skills.",
	"Key left:",
	"Menu",
	"Right:",
	"Back",
	"Key *:",
	"Right Image ",
	"Key #:",
	"Skills",
	"Buddhist anger"};

	static String[] AboutText = {
	"Vi\u1ec7t h\u00f3a:",
	"TeamSample",
	"Upload t\u1ea1i:", "http://portal.example", "Yahoo:", "info", "@mail.example"};


   /**
    * Page count and first line of the current help page, both set by DrawHelp; HelpKeypress reads
    * g_pages.
    */
   int g_pages;
   int g_start;

  	 /**
  	  * KEY_LS quits through GMIDlet.quitApp; KEY_RS returns to the previous screen.
  	  */
  	 private void ctrlQuit(int keyCode) {
			   switch(keyCode) {
				   case KEY_LS:
				   GMIDlet.quitApp();
				   break;

				   case KEY_RS:
				   setST(lastStatus);
				   break;
			   }

	   }

		boolean talkkeyPressed;

		int startIndex;
		int endIndex;
		/**
		 * Number of characters of width strW + 2 that fit in 220 px; set in the constructor.
		 */
		byte COL_MAX;
		int intStrLen;

	final static  byte ROW_MAX = 2;
	byte midIndex;

	/**
	 * openDB opens it; writeDB and readDB close it at the end, both on success and on error.
	 */
	RecordStore db;
	/**
	 * Frame counter for drawPassEffect.
	 */
	byte fangkuaiguoduIndex;

	/**
	 * Same as DrawSystemBg plus four panels of image 160 in two columns, 75 px apart vertically.
	 * Used by the help and setup screens.
	 */
	public void DrawSystemBg(Graphics g)
	{
		Tools.addObject(124, Tools.setOffX, Tools.setOffY + 320, 36, (byte)0, 0);
		Tools.addObject(159, Tools.setOffX, Tools.setOffY, 20, (byte)0, 0);
		Tools.addObject(159, Tools.setOffX + 120, Tools.setOffY, 20, (byte)1, 0);
		byte[] trans = {0, 1, 2, 3};
		for (int i = 0; i < 4; i++) {
			Tools.addObject(160, Tools.setOffX + (i % 2 == 0 ? 0 : 96) + 24, Tools.setOffY + 115 + i / 2 * 75, 20, trans[i], 1);
		}
	}

	/**
	 * Draws a frame of any size from pieces of image 179 (type 0, dark fill) or 175 (other types,
	 * brown fill). A frame up to 32 px tall and wider than 34 takes its 30 px left and right ends
	 * from the top and bottom halves of the 32 px source, so the edges survive at any height, and
	 * adds 26 px middle pieces when wider than 60. Taller frames fill the inside inset by 5 px,
	 * place 30x28 corners with transforms 0 to 3 and tile 24 px edge pieces.
	 */
	public void DrawUIRect(Graphics g, int type, int x, int y, int w, int h, int drawlev)
	{
		short img;
		int color;
		if (type == 0) {
			img = 179;
			color = 0x212121;
		} else {
			img = 175;
			color = 0x734030;
		}
		if (h <= 32) {
			if (w <= 34) {
				Tools.addObject(img, x, y, 20, (byte)0, drawlev);
			} else {
				if (w > 60) {
					// For w 120: (120 - 12) / 26 = 4 middle pieces, at x + 5, 31, 57 and 83.
					int num = (w - 12) / 26;
					for (int i = 0; i < num; i++) {
						Tools.addObject(img, x + i * 26 + 5, y, 4, 0, 26, h / 2, 20, (byte)0, drawlev);
						Tools.addObject(img, x + i * 26 + 5, y + h / 2, 4, 32 - h / 2, 26, h / 2, 20, (byte)0, drawlev);
					}
				}
				Tools.addObject(img, x, y, 0, 0, 30, h / 2, 20, (byte)0, drawlev);
				Tools.addObject(img, x, y + h / 2, 0, 32 - h / 2, 30, h / 2, 20, (byte)0, drawlev);
				Tools.addObject(img, x + w, y, 0, 0, 30, h / 2, Graphics.TOP | Graphics.RIGHT, (byte)1, drawlev);
				Tools.addObject(img, x + w, y + h / 2, 0, 32 - h / 2, 30, h / 2, Graphics.TOP | Graphics.RIGHT, (byte)1, drawlev);
			}
		} else {
			Tools.addObject((byte)1, x + 5, y + 5, w - 10, h - 10, true, 20, color, drawlev);
			if (w <= 34) {
				if (h > 56) {
					int j = 0;
					int num2 = (h - 30) / 24 + 1;
					Tools.addObject(img, x, y, 0, 0, 34, 28, 20, (byte)0, drawlev);
					Tools.addObject(img, x, y + h, 0, 0, 34, 28, 36, (byte)2, drawlev);
					for (; j < num2; j++) {
						Tools.addObject(img, x, y + 15 + j * 24, 0, 4, 34, 24, 20, (byte)0, drawlev);
					}
					return;
				}
				Tools.addObject(img, x, y, 0, 0, 34, 28, 20, (byte)0, drawlev);
				Tools.addObject(img, x, y + h, 0, 0, 34, 28, 36, (byte)2, drawlev);
			} else {
				if (w > 60) {
					int num = (w - 30) / 26 + 1;
					int j = 0;
					int num2 = (h - 26) / 24;
					for (int i = 0; i < num; i++) {
						Tools.addObject(img, x + i * 26 + 5, y, 4, 0, 26, 28, 20, (byte)0, drawlev);
						Tools.addObject(img, x + i * 26 + 5, y + h, 4, 0, 26, 28, 36, (byte)2, drawlev);
					}
					for (; j < num2; j++) {
						Tools.addObject(img, x, y + 20 + j * 24, 0, 4, 30, 24, 20, (byte)0, drawlev);
						Tools.addObject(img, x + w, y + 20 + j * 24, 0, 4, 30, 24, Graphics.TOP | Graphics.RIGHT, (byte)1, drawlev);
					}
				}
				Tools.addObject(img, x, y, 0, 0, 30, 28, 20, (byte)0, drawlev);
				Tools.addObject(img, x, y + h, 0, 0, 30, 28, 36, (byte)2, drawlev);
				Tools.addObject(img, x + w, y, 0, 0, 30, 28, Graphics.TOP | Graphics.RIGHT, (byte)1, drawlev);
				Tools.addObject(img, x + w, y + h, 0, 0, 30, 28, Graphics.BOTTOM | Graphics.RIGHT, (byte)3, drawlev);
			}
		}
	}

/**
 * Deletes the whole store. When no store exists, the exception is printed and ignored.
 */
private void delDB()
{
	try
	{
		RecordStore.deleteRecordStore("save");
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}



/**
 * Opens the store and creates it if missing, so after delDB, db is a fresh empty store.
 */
private void openDB() {

try {
  db = RecordStore.openRecordStore("save", true);
  }
  catch (Exception e) {
        e.printStackTrace();
        System.out.println("OPEN ERROR!");
}
}


/**
 * Deletes and recreates the store so the saved block is its only record, which readDB reads as
 * record 1. Layout: 61 bytes of isInitGold; rank, hp, maxhp, level and attack as shorts; baoji as
 * an int; exp, rage and maxrage as shorts; the weapon as a byte; xuepingNum and lanpingNum as
 * shorts; Jifen as an int; the chariot and four weapon durabilities as shorts; seven RankState
 * bytes; and eleven pay flags. That is 118 bytes in all, and readDB must read them in the same
 * order.
 */
public boolean writeDB() // save the game
{
	delDB();
	openDB();
	try {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		for(int i = 0; i < 61; i++) {
			dos.writeByte(engine.isInitGold[i]);
		}

		// writeShort keeps only the low 16 bits, so any field above 32767 comes back changed.
		dos.writeShort(engine.gameRank);
		dos.writeShort(engine.MainRole.hp);
		dos.writeShort(engine.MainRole.maxhp);
		dos.writeShort(engine.MainRole.level);
		dos.writeShort(engine.MainRole.attackpow);
		dos.writeInt(engine.MainRole.baoji);
		dos.writeShort(engine.MainRole.exp);
		dos.writeShort(engine.MainRole.rage);
		dos.writeShort(engine.MainRole.maxrage);
	    dos.writeByte( Engine.RoleWeaponID);
		dos.writeShort(engine.xuepingNum);
		dos.writeShort(engine.lanpingNum);
		dos.writeInt(engine.Jifen);
		dos.writeShort(Role.DfqMotoNaiJiu);
		for(int i = 0; i < 4; i++) {
			dos.writeShort(Role.DaoNaiJiu[i]);
		}
		for(int i = 0; i < 7; i++) {
			dos.writeByte(RankState[i]);
		}
		dos.writeBoolean(Message.pay1);
		dos.writeBoolean(Message.pay2);
		dos.writeBoolean(Message.pay3);
		dos.writeBoolean(Message.pay4);
		dos.writeBoolean(Message.pay5);
		dos.writeBoolean(Message.pay6);
		dos.writeBoolean(Message.pay7);
		dos.writeBoolean(Message.pay8);
		dos.writeBoolean(Message.pay9);
		dos.writeBoolean(Message.pay10);
		dos.writeBoolean(Message.pay11);
		byte[] data = baos.toByteArray();
		baos.close(); dos.close();
		db.addRecord(data, 0, data.length);
		db.closeRecordStore();
	} catch(Exception ex) {
		try {
			db.closeRecordStore();
		} catch(Exception e) { }
		ex.printStackTrace();
		return false;
	}
	return true;
}

/**
 * Reads record 1 back into the same fields, in the order writeDB wrote them. A missing store is
 * created empty by openDB, so getRecord fails and false is returned; MenuKeypress treats false as
 * no save. A failure partway through leaves the fields read so far already changed.
 */
public boolean readDB()
{
	openDB();
	try {
		ByteArrayInputStream bais = new ByteArrayInputStream(db.getRecord(1));
		DataInputStream dis = new DataInputStream(bais);
		for(int i = 0; i < 61; i++) {
			engine.isInitGold[i] = dis.readByte();
		}

		engine.gameRank = dis.readShort();
		engine.MainRole.hp = dis.readShort();
		engine.MainRole.maxhp = dis.readShort();
		engine.MainRole.level = dis.readShort();
		engine.MainRole.attackpow = dis.readShort();
		engine.MainRole.baoji = dis.readInt();
		engine.MainRole.exp = dis.readShort();
		engine.MainRole.rage = dis.readShort();
		engine.MainRole.maxrage = dis.readShort();
		Engine.RoleWeaponID = dis.readByte();
		engine.xuepingNum = dis.readShort();
		engine.lanpingNum = dis.readShort();
		engine.Jifen = dis.readInt();
		Role.DfqMotoNaiJiu = dis.readShort();
		for(int i = 0; i < 4; i++) {
			Role.DaoNaiJiu[i] = dis.readShort();
		}

		for(int i = 0; i < 7; i++) {
			RankState[i] = dis.readByte();
		}

		Message.pay1 = dis.readBoolean();
		Message.pay2 = dis.readBoolean();
		Message.pay3 = dis.readBoolean();
		Message.pay4 = dis.readBoolean();
		Message.pay5 = dis.readBoolean();
		Message.pay6 = dis.readBoolean();
		Message.pay7 = dis.readBoolean();
		Message.pay8 = dis.readBoolean();
		Message.pay9 = dis.readBoolean();
		Message.pay10 = dis.readBoolean();
		Message.pay11 = dis.readBoolean();

		bais.close();
		dis.close();
		db.closeRecordStore();
	} catch(Exception e) {
		try {
			db.closeRecordStore();
			} catch(RecordStoreException ex) { }
			e.printStackTrace();
			System.out.println("READ ERROR!");
			return false;
		}
		return true;
}

	/**
	 * Transition at the end of a stage. For frames 0 to 8 it covers the game with a grid of black
	 * squares, 9 columns by 11 rows on 30 px cells, each centred in its cell and growing 4 px per
	 * frame; at frame 8 each square is 32 px and covers its cell. After that it picks the next
	 * state from engine.gameRank.
	 */
	public void drawPassEffect(Graphics g)
	{
		byte SIDE = 15;
		if (fangkuaiguoduIndex <= 8)
		{
			int si = SIDE * 2;
			engine.DrawGame(g);
			for (int i = 0; i < 320 / si + 1; i++)
			{
				for (int j = 0; j < 240 / si + 1; j++)
				{
					Tools.addObject((byte)1, Tools.setOffX + j * si + si / 2 - fangkuaiguoduIndex * 2,
							Tools.setOffY + i * si + si / 2 - fangkuaiguoduIndex * 2, fangkuaiguoduIndex * 4,
							fangkuaiguoduIndex * 4, true, 20, 0, 9999);
				}
			}
		}
		else
		{
			Map.setOff(0, 0);
			// At rank 1, event 32, play continues on the same rank in normal mode: enemies reset,
			// the role moves to the map's start point, effects are cleared and the opening wipe
			// plays again.
			if (engine.gameRank == 1 && engine.eventIndex == 32)
			{
				engine.gameMode = Engine.MODE_NORMAL;
				gameRole.InitEnemy(engine.gameRank);
				setST(ST_OPENEFT);
				gameRole.x = map.InitRoleXY[0];
				gameRole.y = map.InitRoleXY[1];
				Effect.EffectV.removeAllElements();
			}
			else if (engine.gameRank == 61)
			{
				// Rank 61 ends the game: slot 6 unlocks, the rank is saved as 60, and the result
				// story shows.
				engine.freeGameData();
				setST(ST_PASSGAME);
				RankState[6] = 1;
				engine.gameRank = 60;
				writeDB();
			}
			else if (engine.gameRank != 6 && engine.gameRank != 13 && engine.gameRank != 22 && engine.gameRank != 33
					&& engine.gameRank != 46)
			{
				// Ranks that are not a stage's first rank load directly. Ranks 6, 13, 22, 33 and
				// 46 open stage select with the cursor on that stage.
				setST(ST_LOAD);
			}
			else
			{
				setST(ST_CHANGERANK);
				if (engine.gameRank == 6) index = 1;
				if (engine.gameRank == 13) index = 2;
				if (engine.gameRank == 22) index = 3;
				if (engine.gameRank == 33) index = 4;
				if (engine.gameRank == 46) index = 5;
			}
		}
		fangkuaiguoduIndex++;
	}

/**
 * Help or about page showing six lines per page, starting at tempTime * 6, with the page number
 * and total. g_pages = (length - 1) / 6 + 1, so a 7-line text has 2 pages. A tempTime out of range
 * wraps, so -1 with 2 pages becomes 1.
 */
public void DrawHelp(Graphics g, String[] str) {
	int[] NumData = {7, 0, 7, 9, 14, 0, 7, 9, 21, 0, 7, 9, 28, 0, 7, 9, 35, 0, 7, 9, 42, 0, 7, 9, 49, 0, 7, 9, 56, 0, 7, 9, 63, 0, 7, 9, 70, 0, 7, 9};
	drawCleanScreen(g, 0);
	DrawSystemBg(g);
	Tools.addObject(180, Tools.setOffX + 76 - 52, Tools.setOffY + 91 + 27, 0, 0, 40, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 2);
	Tools.addObject(180, Tools.setOffX + 110 - 52, Tools.setOffY + 91 + 27, 10, 0, 20, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 2);
	Tools.addObject(180, Tools.setOffX + 124 - 52, Tools.setOffY + 91 + 27, 0, 0, 40, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)1, 2);

	if (gameStatus == ST_HELP)
	   Tools.addObject(130, Tools.setOffX + 30, Tools.setOffY + 98, 0, 14 * 2, 77, 14, 20, (byte)0, 2);
	if (gameStatus == ST_ABOUT)
	   Tools.addObject(130, Tools.setOffX + 30, Tools.setOffY + 98, 0, 14 * 4, 77, 14, 20, (byte)0, 2);

	g_pages = (str.length - 1) / 6 + 1;
	if (tempTime >= g_pages || tempTime < 0) tempTime = (tempTime + g_pages) % g_pages;
	g_start = tempTime * 6;
	for(short i = 0; i < 6; i++)
		if(g_start + i < str.length) {

			Tools.addObject((byte)4, str[g_start + i], Tools.setOffX + 55, Tools.setOffY  + i * 18 + 120, 20, 0xc6f039, 3);
		}
		else break;
	Tools.addObject(181, Tools.setOffX + 71, Tools.setOffY + 233, 20, (byte)1, 2);
	Tools.addObject(181, Tools.setOffX + 140, Tools.setOffY + 233, 20, (byte)0, 2);

	Tools.addObject(139, Tools.setOffX + 116, Tools.setOffY + 250, 0, 0, 7, 9, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 3);
	Tools.drawnum(139, tempTime + 1,  Tools.setOffX + 110,  Tools.setOffY + 241, NumData, 0, 2, 20, 3);
	Tools.drawnum(139, g_pages,  Tools.setOffX + 131,  Tools.setOffY + 241, NumData, 0, 2, 20, 3);


	drawButton(1, Tools.setOffX + 240 - 64, Tools.setOffY + 320 - 28, 1);

}

/**
 * Music setup page with two options 40 px apart. The row at index is highlighted and has a copy of
 * image 181 beside it. SetupKeyPress and pointerPressed handle input.
 */
public void DrawSetup(Graphics g)
{
	drawCleanScreen(g, 0);
	DrawSystemBg(g);
	Tools.addObject(180, Tools.setOffX + 76 - 52, Tools.setOffY + 91 + 27, 0, 0, 40, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 2);
	Tools.addObject(180, Tools.setOffX + 110 - 52, Tools.setOffY + 91 + 27, 10, 0, 20, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)0, 2);
	Tools.addObject(180, Tools.setOffX + 124 - 52, Tools.setOffY + 91 + 27, 0, 0, 40, 29, Graphics.LEFT | Graphics.BOTTOM, (byte)1, 2);
	Tools.addObject(130, Tools.setOffX + 30,  Tools.setOffY + 98, 0, 14 * 3, 77, 14, 20, (byte)0, 2);
	Tools.addObject(181, Tools.setOffX + 68 + (2 - gameTime % 4)- 33, Tools.setOffY + 135 + index * 40, 20, (byte)0, 2);
 	for(int i = 0; i < 2; i++) {
		Tools.addObject(175, Tools.setOffX + 120, Tools.setOffY + 145 + i * 40, 0, (index == i ? 0 : 27), 92, 27, 3, (byte)0, 2);
    }

    Tools.addObject((byte)4, "Music on", Tools.setOffX + 120,  Tools.setOffY + 145 - strH / 2, 17, 0xc6f039, 3);
	Tools.addObject((byte)4, "Music off", Tools.setOffX + 120,  Tools.setOffY + 185 - strH / 2, 17, 0xc6f039, 3);

	if (gameTime % 3 != 0)
	{
		Tools.addObject((byte)4, "Off to play music fluently!", Tools.setOffX + (240 - 9 * strW) / 2,  Tools.setOffY + 320 - 30, Graphics.LEFT | Graphics.BOTTOM, 0xffff00, 3000);
	}
	else
	{
		Tools.addObject((byte)4, "Off to play music fluently!", Tools.setOffX + (240 - 9 * strW) / 2,  Tools.setOffY + 320 - 30, Graphics.LEFT | Graphics.BOTTOM, 0x777700, 3000);
	}

	drawYesOrNo(true, true);
}

public void drawTaleBox(Graphics g, int index, int y) {

}


/**
 * 'A' gives black, 'B' a red, and any other character pure red.
 */
public static int getColor(char c) {
		switch(c) {
		case 'A':
		return 0x000000;
		case 'B':
		return 0xff2336;
		default:
		return 0xff0000;
		}

 }


/**
 * Reads /data/name as a short count followed by four shorts per entry. Returns null when the
 * resource is missing. On a read error it returns the array as far as it was filled, or null if
 * the count itself could not be read.
 */
public short[][] readClipData(String name) {
	String path = "/data/" + name;
	InputStream in = getClass().getResourceAsStream(path);
	if(in == null) return null;
	DataInputStream dataIn = new DataInputStream(in);
	short[][] clip = null;
	int clipLen = 0;
	try {
		clipLen = dataIn.readShort();
		clip = new short[clipLen][4];
		for(int i = 0; i < clipLen; i++) {
			clip[i][0] = dataIn.readShort();
			clip[i][1] = dataIn.readShort();
			clip[i][2] = dataIn.readShort();
			clip[i][3] = dataIn.readShort();
		}
		in.close();
	} catch(IOException ex) {
		ex.printStackTrace();
		return clip;
	}
	return clip;
}


	/**
	 * Works like readClipData, but each entry has its own short length before its values, which
	 * gives a ragged array.
	 */
	public short[][] readFrameData(String name) {
		Object img = null;
		if(Role._a0() || img != null) return null;
		String path = "/data/" + name;
		InputStream in = getClass().getResourceAsStream(path);
		if(in == null) return null;
		DataInputStream dis = new DataInputStream(in);
		short[][] clip = null;
		int clipLen = 0;
		int poslen = 0;
		try {
			clipLen = dis.readShort();
			clip = new short[clipLen][];
			for(int i = 0; i < clipLen; i++) {
				poslen = dis.readShort();
				clip[i] = new short[poslen];
				for(int j = 0; j < poslen; j++) {
					clip[i][j] = dis.readShort();
				}

			}
			in.close();
		} catch(IOException ex) {
		    ex.printStackTrace();
			return clip;
		}
		return clip;
	}

	/**
	 * Pause menu with five rows 45 px apart. The selected row uses the top half of image 161 and
	 * two copies of image 181 that move 1 px with gameTime. Each label is row i of image 182.
	 */
	public void DrawMidMenu(Graphics g)
	{
		int[] menuIndex = {0, 1, 2, 3, 4};
		byte len = 5;
		drawCleanScreen(g, 0);
		DrawSystemBg();
		for (int i = 0; i < len; i++)
		{
			if (index == i)
			{
				Tools.addObject(181, Tools.setOffX + 36 + (4 - gameTime % 2), Tools.setOffY + 79 + i * 45, 20, (byte)0, 1);
				Tools.addObject(181, Tools.setOffX + 204 - (4 - gameTime % 2), Tools.setOffY + 79 + i * 45, Graphics.TOP | Graphics.RIGHT, (byte)1, 1);
				Tools.addObject(161, Tools.setOffX + 120, Tools.setOffY + 75 + i * 45 + 16, 0, 0, 102, 28, 3, (byte)0, 1);
			}
			else
			{
				Tools.addObject(161, Tools.setOffX + 120, Tools.setOffY + 75 + i * 45 + 16, 0, 28, 102, 28, 3, (byte)0, 1);
			}
			Tools.addObject(182, Tools.setOffX + 120, Tools.setOffY + 75 + i * 45 + 16, 0, menuIndex[i] * 14, 77, 14, 3, (byte)0, 1);
		}
	}


	/**
	 * Story pages shown before the first stage. When textIndex is 0, it wraps the page's text to
	 * 10 characters per line and sets fin, the number of frames the block needs to scroll its own
	 * height at 2 px per frame; 3 lines give 3 * 23 / 2 = 34. During a page change, index counts 6
	 * frames, then the page advances modulo 4 and scrolling restarts at textIndex 5. Otherwise
	 * index counts back down to 0.
	 */
	public void DrawStartInfo(Graphics g)
	{
		if (textIndex == 0)
		{
			textContent = new String[4];
			textContent[0] = "Translated by Localizer for portal.example";
			textContent[1] = "Visit site for more games!";

			textContent[2] = "Lena, Frost's girlfriend were abducted by Ma V\u01b0\u01a1ng. Help Frost to completed this mission. Rescue Lena and destroy Ma V\u01b0\u01a1ng. ";
			textContent[3] = "Goodluck!";



			// Picks the page text by startInfoPage, or the next page's text while a change is
			// pending.
			textContent = Tools.changeString(textContent[startInfoPage + (changeStartImg ? 1 : 0)], 10);
			fin = textContent.length * offH / 2;
		}
		drawCleanScreen(g, 0);


		drawStartTextArea(g, Tools.setOffX, Tools.setOffY, 1);
		int offX = 0;
		Tools.getImage(141 + startInfoPage);
		int x = Tools.setOffX + 120;

		if (changeStartImg)
		{
			if (++index > 5)
			{
				changeStartImg = false;
				startInfoPage = (startInfoPage + 1) % 4;
				textIndex = 5;
				textContent = new String[4];
				textContent[0] = "Translated by Localizer for portal.example";
				textContent[1] = "Visit site for more games!";

				textContent[2] = "Lena, Frost's girlfriend were abducted by Ma V\u01b0\u01a1ng. Help Frost to completed this mission. Rescue Lena and destroy Ma V\u01b0\u01a1ng. ";
				textContent[3] = "Goodluck!";

				textContent = Tools.changeString(textContent[startInfoPage + (changeStartImg ? 1 : 0)], 10);
				fin = textContent.length * offH / 2;
			}
		}
		else
		if (index > 0)
		{
			--index;
		}

		Tools.addObject(141 + startInfoPage, x + offX, Tools.setOffY + 20, 17, (byte)0, 1);
	}


	/**
	 * When systemEvent is SYS_TEXT, draws the text-area event over a cleared screen at layer 5000.
	 */
	private void systemEventDraw(Graphics g) {
		Object img = null;
		if(Role._a1() || img != null) return;
		switch(systemEvent) {
			case SYS_TEXT:
			drawCleanScreen(g, 0);
			drawTextArea(g, Tools.setOffX, Tools.setOffY, 5000);
			break;
			case SYS_NULL:
			break;
		}

	}


	/**
	 * Returns true, taking the key, whenever an event other than SYS_NULL is active. During
	 * SYS_TEXT only KEY_LS has an effect, and it closes the event.
	 */
	private boolean systemEventCtrl(int key) {
		switch(systemEvent) {
			case SYS_TEXT:
			textAreaCtrl(key);
			break;

			case SYS_NULL:
			return false;
		}

	return true;
	}


	/**
	 * The string null clears the text without starting an event. Anything else is wrapped to 10
	 * characters per line and starts scrolling from the top.
	 */
	public static void showTextArea(String content)
	{
		if(content.equals("null")) {
			textContent = null;
			return;
		}
		textIndex = 0;
		textContent = changeString(content, 10);
		canPass = false;
		fin = textContent.length * offH / 2;
		systemEvent = SYS_TEXT;
	}


	private int startInfoPage = 0;
    private boolean changeStartImg = false;

	/**
	 * offH is the line spacing, moveSpeed the scroll speed in pixels per frame, and h the top of
	 * the 80 px visible band. CHARLEN centres multi-line blocks as if they were 10 characters
	 * wide.
	 */
	static final byte SYS_NULL = 0;
	static final byte SYS_TEXT = 3;
    static byte systemEvent;
	static final byte TA_MAX = 10;
	static final byte offH = 23;
	static final byte moveSpeed = 2;
	static final byte h = 120;
	static int textIndex;
	static int fin;
	public static String[] textContent;
	static boolean canPass;
	public static final byte CHARLEN = 12;


	/**
	 * Scrolls the story text upward through the band from y + 120 to y + 200; line i is drawn at y
	 * + 220 + 23 i - 2 textIndex. canPass becomes true at fin. At fin + 35 the last page starts
	 * the opening wipe and earlier pages request a page change; past fin + 40 the scroll restarts.
	 * Holding KEY_RS adds one step per frame, doubling the speed.
	 */
	private void drawStartTextArea(Graphics g, int x, int y, int layer) {
 		if(textContent != null) {
			int len = textContent.length;
			Tools.addClip(x, y + h,  240, 80, layer);
			int startX;
			if(len == 1) {
				startX = x + 240 / 2 - strW * textContent[0].length() / 2;
			}
			else {
				startX = x + 240 / 2 - strW * (CHARLEN - 2) / 2;
			}

			for(int i = 0; i < textContent.length; i++) {
				Tools.addObject((byte)4, textContent[i], startX, y + 320 - h + 20 + i * offH - textIndex * moveSpeed, 20, 0xffffff, layer);
			}
			// Resets the clip to the full screen after the text.
			Tools.addClip(x, y, 240, 320, layer);
			if((++textIndex) >= fin) {
				canPass = true;
			}
			if((textIndex) >= fin + 40 - 5) {
				if (startInfoPage == 3)
				{
					index = 0;
					setST(ST_OPENEFT);
					engine.EventCtrl = true;
					engine.freeframetalk();
					return;
				}
				changeStartImg = true;
			}
			if((textIndex) > fin + 40) {
				textIndex = 0;
			}
		}
		  Tools.addObject((byte)1, x, y + 320 - 30, 240, 30, 20, 0, layer);
		  Tools.addObject((byte)4, "Skip", x + 2, y + 320 - 10 + strH / 2, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, layer);
		  Tools.addObject((byte)4, "Rewind", x + 240 - 2, y + 320 - 10 + strH / 2, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff, layer);


	if (GCanvas.keyPressed)
	{
		if (GCanvas.keyCode == KEY_RS)
		{
		  textIndex++;
		}
	}

 }



	/**
	 * Same scrolling as drawStartTextArea, for text from showTextArea. Instead of turning pages,
	 * it ends the event at fin + 35.
	 */
	private void drawTextArea(Graphics g, int x, int y, int layer) {
		if(textContent != null) {
		int len = textContent.length;
		Tools.addClip(x, y + h,  240, 80, layer);
		int startX;
		if(len == 1) {
			startX = x + 240 / 2 - strW * textContent[0].length() / 2;
		}
		else {
			startX = x + 240 / 2 - strW * (CHARLEN - 2) / 2;
		}

		for(int i = 0; i < textContent.length; i++) {
			Tools.addObject((byte)4, textContent[i], startX, y + 320 - h + 20 + i * offH - textIndex * moveSpeed, 20, 0xffffff, layer);
		}
		Tools.addClip(x, y, 240, 320, layer);
		if((++textIndex) >= fin) {
			canPass = true;
		}


				  if((textIndex) > fin + 40) {
			textIndex = 0;
		}
	}
		Tools.addObject((byte)1, x, y + 320 - 30, 240, 30, 20, 0, layer);
		Tools.addObject((byte)4, "Skip", x + 2, y + 320 - 10 + strH / 2, Graphics.LEFT | Graphics.BOTTOM, 0xffffff, layer);
		Tools.addObject((byte)4, "Rewind", x + 240 - 2, y + 320 - 10 + strH / 2, Graphics.RIGHT | Graphics.BOTTOM, 0xffffff, layer);

  		if ((textIndex) >= fin + 40 - 5) systemEvent = SYS_NULL;

		if (GCanvas.keyPressed)
		{
			if (GCanvas.keyCode == KEY_RS)
			{
				textIndex++;
			}
		}
	 }

	void textAreaCtrl(int key) {
		switch(key) {
			case KEY_LS:
			systemEvent = SYS_NULL;
			break;
		}
	}

	/**
	 * Shop keys, handled per tab (index). Any key clears every typing counter, so the text
	 * restarts. Left and right move between tabs 0 to 3 with wrap-around and reset the row, and
	 * KEY_RS resumes play from every tab. Items not yet bought go through msg.toSendState with the
	 * request type that sendSucess fulfils, and the method returns at once; items already bought
	 * show a popup.
	 */
	public void PropMenuKeyPress(int keycode)
	{
		charIndex    = 0;
		charIndex1 = 0;
		charIndex2 = 0;
		charIndex3 = 0;
		charIndex4 = 0;
		charIndex5 = 0;
		charIndex6 = 0;
		charIndex7 = 0;
		charIndex8 = 0;
		charIndex9 = 0;



		switch (index)
		{
		case 0:
			switch (keycode)
			{
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				// Level-up is refused from level 95 on.
				if (engine.MainRole.level >= 95)
				{
					setInfo("About to reach the upper level limit, no need to purchase promotion!");
					return;
				}
				msg.toSendState(10, ST_PROPMENU, ST_PROPMENU);
				return;

			case KEY_RS:
				setST(ST_PLAY);
				break;

			case KEY_RIGHT:
			case KEY_6:
				index = 1;
				propIndex = 0;
				break;

			case KEY_LEFT:
			case KEY_4:
				index = 3;
				propIndex = 0;
				break;
			}
			break;

		case 1:
			switch (keycode)
			{
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
			switch (propIndex)
			{
			case 0:
				if (Engine.RoleWeaponID == 0)
				{
					setInfo("Fully-equipped");
				}
				else
			{
			Engine.RoleWeaponID = 0;
			setInfo("Armed with success");
			}
			break;

		case 1:
					 if (Engine.RoleWeaponID == 1)
			{
					setInfo("Fully-equipped");
			}
					else
			{
					Engine.RoleWeaponID = 1;
					setInfo("Armed with success");
			}
			break;

		case 2:
				 if (Engine.RoleWeaponID == 2)
			{
				setInfo("Fully-equipped");
			}
				else
			{
				Engine.RoleWeaponID = 2;
				setInfo("Armed with success");
			}
			break;

		case 3:
			 // Weapon 3 has to be bought (pay1) before it can be equipped.
			 if (!Message.pay1)
			{
				msg.toSendState(0, ST_PROPMENU, ST_PROPMENU);
				return;
			}
			 if (Engine.RoleWeaponID == 3)
			{
					   setInfo("Fully-equipped");
			}
			else
			{
				 Engine.RoleWeaponID = 3;
			setInfo("Armed with success");
			}
			break;
		}

		break;


			case KEY_LEFT:
			case KEY_4:
			index = 0;
			propIndex = 0;
		  break;

		   case KEY_RIGHT:
		   case KEY_6:
			index = 2;
			propIndex = 0;
		   break;

			case KEY_RS:
			setST(ST_PLAY);
			break;

	      case KEY_UP:
		  case KEY_2:
 		   // Rows wrap: up from 0 gives 3, and down from 3 gives 0.
 		   if (propIndex == 0) propIndex = 3;
	       else propIndex--;
	       break;

        	 case KEY_DOWN:
				 case KEY_8:
				if (propIndex == 3) propIndex = 0;
				else propIndex++;
				break;
			}
		   break;

		case 2:
			switch (keycode)
			{
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				 // The chariot needs pay3 and durability above 0. Equipping it sets the role's
				 // size to 104x64 and removes image 84 and the weapon images.
				 if (!Message.pay3 || Role.DfqMotoNaiJiu <= 0)
				{
				msg.toSendState(2, ST_PROPMENU, ST_PROPMENU);
				return;
			}
			if (engine.RoleIsDrive)
			{
				setInfo("Chariots are equipped");
			}
				else
			{
				engine.RoleIsDrive = true;
				engine.MainRole.index = 0;
				engine.MainRole.w = 104;
				engine.MainRole.h = 64;
				Tools.removeImage(84);
				engine.removeImgDao();
			}
			break;

		case KEY_RS:
			setST(ST_PLAY);
			break;

		case KEY_RIGHT:
		case KEY_6:
				 propIndex = 0;
			index = 3;
			break;

		case KEY_LEFT:
		case KEY_4:
			index = 1;
			propIndex = 0;
			break;
		}
			break;

		case 3:
			switch (keycode)
			{
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
			switch (propIndex)
			{
			 case 0:
			 // Refused only when xuepingNum is over 950 and lanpingNum is over 980.
			 if (engine.xuepingNum > 950 && engine.lanpingNum > 980)
			{
				 setInfo("Filled with herbs, do not buy!");
			}
			 else
			{
			msg.toSendState(7, ST_PROPMENU, ST_PROPMENU);
			return;
			}
			break;

				case 1:
			  if (!Message.pay1)
			  {
			  msg.toSendState(0, ST_PROPMENU, ST_PROPMENU);
				return;
			  }
			  else
			  {
				 setInfo("Buying");
			  }
			 break;

			case 2:
			// The refill is refused when weapons 1 to 3 hold 500, 500 and 300.
			if (Role.DaoNaiJiu[1] == 500 && Role.DaoNaiJiu[2] == 500 && Role.DaoNaiJiu[3] == 300)
			{
			   setInfo("All weapons recovered strength!");
			}
			else
			{
			msg.toSendState(1, ST_PROPMENU, ST_PROPMENU);
			return;
			}
		   break;

	case 3:
			 if (!Message.pay3)
			{
			msg.toSendState(2, ST_PROPMENU, ST_PROPMENU);
			return;
			}
			else
			{
				setInfo("Buying");
			}
		  break;

			case 4:
				if (!Message.pay4)
				{
					msg.toSendState(3, ST_PROPMENU, ST_PROPMENU);
					return;
				}
				else
				{
					setInfo("Buying");
				}
				break;

			case 5:
				if (!Message.pay5)
				{
					msg.toSendState(4, ST_PROPMENU, ST_PROPMENU);
					return;
				}
				else
				{
					setInfo("Buying");
				}
				break;


			case 6:
				if (!Message.pay6)
				{
					msg.toSendState(5, ST_PROPMENU, ST_PROPMENU);
					return;
				}
				else
				{
					setInfo("Buying");
				}
				break;

			case 7:
				if (engine.MainRole.level >= 95)
				{
					setInfo("About to reach the upper level limit, no need to purchase promotion!");
					return;
				}
				msg.toSendState(10, ST_PROPMENU, ST_PROPMENU);
				return;

			}
			break;

		case KEY_RS:
			setST(ST_PLAY);
			break;

		case KEY_RIGHT:
		case KEY_6:
			index = 0;
			propIndex = 0;
			break;

		case KEY_LEFT:
		case KEY_4:
			charIndex6 = 0;
			index = 2;
			propIndex = 0;
		break;

		case KEY_UP:
		case KEY_2:
		   // Rows wrap over 0 to 7.
		   if (propIndex == 0) propIndex = 7;
			else propIndex--;
		break;

		case KEY_DOWN:
		case KEY_8:
				charIndex6 = 0;
		if (propIndex == 7) propIndex = 0;
		else propIndex++;
		break;
   }
   break;
   }
}
	/**
	 * Maps a touch to key presses. Outside gameplay and the two menus, the bottom-left and
	 * bottom-right 55x30 areas act as the soft keys. Each state then checks its own areas; a hit
	 * calls keyPressed with the matching code and returns.
	 */
	public void pointerPressed(int x, int y) {
		Object img = null;
		if(Role._a0() || img != null) return;
		if (gameStatus != ST_PLAY && gameStatus != ST_MIDMENU && gameStatus != ST_MENU)
		{
			if(Tools.hit(0, 320, 55, 30, x, y, 1, 1)) {
				keyPressed(KEY_LS);
				return;
			}
			else if(Tools.hit(185, 320, 55, 30, x, y, 1, 1)) {
				keyPressed(KEY_RS);
				return;
			}
		}
		switch(gameStatus) {
			case ST_CHANGERANK:
				if(Tools.hit(x, y, 1, 1, 25, 164, 40, 32)) {
					keyPressed(KEY_LEFT);
					return;
				}
				if(Tools.hit(x, y, 1, 1, 175, 164, 40, 32)) {
					keyPressed(KEY_RIGHT);
					return;
				}
				break;

			case ST_MENU:
				if(Tools.hit(x, y, 1, 1, 0, 307, 60, 60)) {
				keyPressed(KEY_LEFT);
				return;
			}
			else if(Tools.hit(x, y, 1, 1, 180, 307, 60, 60)) {
				keyPressed(KEY_RIGHT);
				return;
			}
			else if(Tools.hit(x, y, 1, 1, 65, 307, 110, 60)) {
				keyPressed(KEY_5);
				return;
			}


			break;

			case ST_PROPMENU:
			{
				for (byte i = 0; i < 4; i++)
				{
					// Tab headers are 47 px apart; picking a different tab resets the row.
					if (Tools.hit(x, y, 1, 1, 28 + i * 47, 79, 44, 28))
					{
						if (index != i) {
							index = i;
							propIndex = 0;
						}
						break;
					}
				}

				switch (index) {
					case 1:
						for (byte i = 0; i < 4; i++) {
							 // Tapping the selected row confirms it; tapping another row selects
							 // it.
							 if (Tools.hit(x, y, 1, 1, 39, 115 + 23 * i, 82, 22)) {
									if (propIndex == i) {
										keyPressed(KEY_LS);
										return;
									}
									propIndex = i;
							}
						}
						break;
					case 3:
						for (byte i = 0; i < 8; i++) {
							if (Tools.hit(x, y, 1, 1, 44 + i / 4 * 78, 118 + i % 4 * 32, 74, 30)) {
								if (propIndex == i) {
									keyPressed(KEY_LS);
									return;
								}
								propIndex = i;
							}
						}
						break;
				}
				if (Tools.hit(x, y, 1, 1, 65, 320, 110, 28)) {
							   keyPressed(KEY_5);
							   return;
						   }
		   }
			break;


			case ST_PLAY:
			// During a talk event any tap first sends KEY_OK, then the tap is checked against the
			// other areas.
			if (engine.EventCtrl)
			{
				switch(engine.nowEvent)
				{
					case Engine.Event_talk:
						keyPressed(KEY_OK);
						break;
					case Engine.Event_asideTalk:
						keyPressed(KEY_OK);
						break;
				}
			}

			if(Tools.hit(0, 320, 55, 30, x, y, 1, 1)) {
				keyPressed(KEY_LS);
				return;
			}
			else if(Tools.hit(185, 320, 55, 30, x, y, 1, 1)) {
				keyPressed(KEY_RS);
				return;
			}

			// Bottom toolbar of five 23 px buttons starting at x 60, sending keys 1, *, 0, # and
			// 7.
			if(Tools.hit(x, y, 1, 1, 60, 320, 23, 28)) {
				keyPressed(KEY_1);
				return;
			}
			if(Tools.hit(x, y, 1, 1, 84, 320, 23, 28)) {
				keyPressed(KEY_STAR);
				return;
			}
			if(Tools.hit(x, y, 1, 1, 108, 320, 23, 28)) {
				keyPressed(KEY_0);
				return;
			}
			if(Tools.hit(x, y, 1, 1, 132, 320, 23, 28)) {
				keyPressed(KEY_POUND);
				return;
			}
			if(Tools.hit(x, y, 1, 1, 156, 320, 23, 28)) {
				keyPressed(KEY_7);
				return;
			}

			// On foot, areas around the role's screen position (world position minus setOffX and
			// setOffY) choose the key. A tap on the role sends 5, left and right of it send 4 and
			// 6, above sends 2 and below sends 8.
			if(!(engine.RoleIsDrive)) {
				if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, engine.MainRole.y - Tools.setOffY, engine.MainRole.w, engine.MainRole.h)) {
				 keyPressed(KEY_5);
					return;
				}
				if(Tools.hit(x, y, 1, 1, 0, engine.MainRole.y - Tools.setOffY, engine.MainRole.x - 5 - Tools.setOffX, engine.MainRole.h)) {
					keyPressed(KEY_4);
					return;
				}
				if(Tools.hit(x, y, 1, 1, engine.MainRole.x + engine.MainRole.w + 5 - Tools.setOffX, engine.MainRole.y - Tools.setOffY, 240, engine.MainRole.h)) {
					keyPressed(KEY_6);
					return;
				}
				if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, engine.MainRole.y - Tools.setOffY - engine.MainRole.h- 5, engine.MainRole.w, engine.MainRole.y - Tools.setOffY - engine.MainRole.h - 5)) {
					keyPressed(KEY_2);
					return;
				}
				if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, 320, engine.MainRole.w, 320 - (engine.MainRole.y - Tools.setOffY + 5))) {
					keyPressed(KEY_8);
					return;
				}

			}
			else
			{
				// In the chariot the left and right areas depend on isLeft. Only one key fires per
				// tap.
				if(engine.MainRole.isLeft==1) {
					if(Tools.hit(x, y, 1, 1, 0, engine.MainRole.y - Tools.setOffY, engine.MainRole.x-5 - Tools.setOffX, engine.MainRole.h)) {
						keyPressed(KEY_4);
						return;
					}

					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, engine.MainRole.y - Tools.setOffY, 240, engine.MainRole.h)) {
						keyPressed(KEY_6);
						return;
					}

					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, engine.MainRole.y - Tools.setOffY - engine.MainRole.h- 5, engine.MainRole.w, engine.MainRole.y - Tools.setOffY - engine.MainRole.h - 5)) {
						keyPressed(KEY_2);
						return;
					}

					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, 320, engine.MainRole.w, 320 - (engine.MainRole.y - Tools.setOffY + 5))) {
						keyPressed(KEY_8);
						return;
					}
				}
				else {
					if(Tools.hit(x, y, 1, 1, 0, engine.MainRole.y - Tools.setOffY, engine.MainRole.x - Tools.setOffX + engine.MainRole.w, engine.MainRole.h)) {
						keyPressed(KEY_4);
						return;
					}
					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x + engine.MainRole.w + 5 - Tools.setOffX, engine.MainRole.y - Tools.setOffY, 240, engine.MainRole.h)) {
						keyPressed(KEY_6);
						return;
					}

					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, engine.MainRole.y - Tools.setOffY - engine.MainRole.h- 5, engine.MainRole.w, engine.MainRole.y - Tools.setOffY - engine.MainRole.h - 5)) {
						keyPressed(KEY_2);
						return;
					}

					else if(Tools.hit(x, y, 1, 1, engine.MainRole.x - Tools.setOffX, 320, engine.MainRole.w, 320 - (engine.MainRole.y - Tools.setOffY + 5))) {
						keyPressed(KEY_8);
						return;
					}
				}
			}

			break;

			case ST_MIDMENU:
			{
				// Rows are checked in two grids, 30 px and 45 px apart; the second matches the
				// rows DrawMidMenu draws. A tap on the selected row confirms it.
				for (int i = 0; i < 5; i++)
				{
					if (Tools.hit(x, y, 1, 1, 38, 86 + i * 30, 100, 28))
					{
						if (index == i)
						{
						  keyPressed(KEY_LS);
						  return;
						}
						index = i;
						break;
					}
				}
				for (int i = 0; i < 5; i++)
				{
					if (Tools.hit(x, y, 1, 1, 70, 108 + i * 45, 100, 34))
					{
						if (index == i)
						{
						  keyPressed(KEY_LS);
						  return;
						}
						index = i;
						break;
					}
				}
			}
			break;

			case ST_SETUP:
			{
				// Taps on the setup rows at y 162 and 202 select a row, and a second tap on the
				// selected row confirms it.
				if (Tools.hit(x, y, 1, 1, 65, 162, 110, 30))
				{
					if (index == 0)
					{
						keyPressed(KEY_LS);
						return;
					}
					index = 0;
				}

			if (Tools.hit(x, y, 1, 1, 65, 202, 110, 30))
				{
					if (index == 1)
					{
						keyPressed(KEY_LS);
						return;
					}
					index = 1;
				}
			}
			break;

			case ST_HELP:
			{
				// The two arrows on the help page turn pages.
				if (Tools.hit(x, y, 1, 1, 65, 262, 40, 32))
		{
					keyPressed(KEY_LEFT);
			return;
		}
		if (Tools.hit(x, y, 1, 1, 135, 262, 40, 32))
			{
					keyPressed(KEY_RIGHT);
			return;
			}
		   }
			break;



		}
	}

	   /**
	    * A touch does not record which key it sent, so a release is sent for every direction key
	    * and for OK.
	    */
	   public void pointerReleased(int x, int y) {

		keyReleased(KEY_UP);
        keyReleased(KEY_DOWN);
		keyReleased(KEY_LEFT);
		keyReleased(KEY_RIGHT);
		keyReleased(KEY_OK);
	   }


		/**
		 * Parallel arrays: a character equal to imgName[j] is drawn as image imgId[j].
		 */
		public static final String[] imgName = {"Press","Select","Press","Key","Trang","B\u1ecb", "Increase","Level", "Buy", "Buy", "Directed", "C\u1ee5"};
		public static int[] imgId = {0, 1, 4, 5, 6, 7, 8, 9, 10, 11, 2, 3};

		/**
		 * Queues test one character at a time starting at x. A character matching an imgName entry
		 * is drawn as its image at x plus i times that image's width; any other character is drawn
		 * as red text at x + i * 30.
		 */
		void drawImgChar(String test, int x, int y, int lev) {
		System.out.println("draw");
		boolean isChar = false;

		int len = test.length();
		String[] Char = new String[len];
		for (int i = 0; i < len; i++)
		{
		Char[i] = test.substring(i, i + 1);
		for (int j = 0; j < 12; j++)
		{
		if (Char[i].equals(imgName[j]))
		{
	Tools.addObject(imgId[j], x + (i * Tools.getImage(imgId[j]).getWidth()),
	y, Graphics.BOTTOM | Graphics.LEFT, (byte)0, lev);
	isChar = false;
	break;
		}
		isChar = true;
		}
		if (isChar)
		{
		Tools.addObject((byte)4, (Char[i]), x + (i * 30), y,
	20, 0xff0000, lev);
		}
	}
}
		/**
		 * Button frames sit 28 px above the bottom edge, with the right one 64 px from the right
		 * edge. Types 0 and 1 pick the label.
		 */
		public void drawYesOrNo(boolean drawLeft, boolean drawRight,int lev) {
		if(drawLeft) {
			drawButton(0, Tools.setOffX, Tools.setOffY + 320 - 28, lev);
		}
		if(drawRight) {
			drawButton(1, Tools.setOffX + 240 - 64, Tools.setOffY + 320 - 28, lev);
		}
	}

	public void drawYesOrNo(boolean drawLeft, boolean drawRight) {
		if(drawLeft) {
			drawButton(0, Tools.setOffX, Tools.setOffY + 320 - 28, 1);
		}
		if(drawRight) {
			drawButton(1, Tools.setOffX + 240 - 64, Tools.setOffY + 320 - 28, 1);
		}
	}

	/**
	 * Draws image 177 as the frame and label row type of image 178 (14 px rows) centred on it;
	 * anchor 3 is HCENTER | VCENTER.
	 */
	public void drawButton(int type, int x, int y, int layer) {
		Tools.addObject(177, x, y, 20, (byte)0, layer);
		int buttonW = Tools.getImage(177).getWidth();
		int buttonH = Tools.getImage(177).getHeight();
		Tools.addObject(178, x + buttonW / 2, y + buttonH / 2,0, type * 14, 35, 14, 3, (byte)0, layer);
	}

	/**
	 * Cuts str into pieces of maxChar characters, rounding the count up. 25 characters with
	 * maxChar 10 give 3 pieces of 10, 10 and 5; an empty string gives an empty array.
	 */
	public static String[] changeString(String str, int maxChar) {
		byte len = (byte)((str.length() + maxChar - 1) / maxChar);
		String[] data = new String[len];
		for (int i = 0; i < len; i++)
			data[i] = str.substring(i * maxChar, Math.min(i * maxChar + maxChar, str.length()));
		return data;
	}

}
