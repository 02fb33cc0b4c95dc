/*
 * Drives the canvas's menus and screens by keys and touches: the main menu, save and continue, the
 * in-play mid menu, the prop menu and its buy prompts, stage select and the end screen, and pause.
 * Each test reaches its screen through the Game helpers or by setting the status directly, then
 * presses soft keys and arrows. It asserts GCanvas.gameStatus, GCanvas.index and other static
 * state of the one canvas. Because that state is static and shared, each test sets the values it
 * depends on instead of relying on earlier tests.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ScreensTest
{
	/**
	 * Canvas used by info(); it is set by menu() or by a test before info() draws with it.
	 */
	static GCanvas c;

	/**
	 * Starts the MIDlet if needed, puts it on the main menu and runs one frame before any key is
	 * pressed.
	 */
	static void menu() throws Exception
	{
		c = Game.start();
		GCanvas.setST(GCanvas.ST_MENU);
		Game.frames(1);
	}

	// Whether the info popup shows the text within 40 frames.
	static boolean info(String text)
	{
		// Each frame gives the popup a chance to appear, and the texts DrawInfo queues are
		// searched each time, so a popup that shows only briefly is still found.
		for (int i = 0; i < 40; i++)
		{
			Game.frames(1);
			if (Game.texts(new Runnable() { public void run() { c.DrawInfo(); } }).contains(text))
				return true;
		}
		return false;
	}

	// The 8 menu entries wrap; help and about page and go back; settings switch the music; more games
	// browse; quit's back returns.
	@Test
	public void mainMenuEntries() throws Exception
	{
		menu();
		GCanvas.index = 0;
		// Left from entry 0 wraps to 7 and right from 7 wraps back to 0.
		Game.press(GCanvas.KEY_LEFT);
		assertEquals(7, GCanvas.index);
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(0, GCanvas.index);
		// Entries 2 and 4 open help and about.
		int[] entry = {2, 4};
		byte[] screen = {GCanvas.ST_HELP, GCanvas.ST_ABOUT};
		for (int i = 0; i < 2; i++)
		{
			GCanvas.index = entry[i];
			Game.press(GCanvas.KEY_LS);
			assertEquals(screen[i], GCanvas.gameStatus);
			Game.frames(1);
			Game.press(GCanvas.KEY_RIGHT);
			// Right moves to page 1 only when there is more than one page; with a single page,
			// tempTime stays 0.
			assertEquals(c.g_pages > 1 ? 1 : 0, GCanvas.tempTime);
			Game.press(GCanvas.KEY_LEFT);
			assertEquals(0, GCanvas.tempTime);
			Game.press(GCanvas.KEY_RS);
			assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		}
		GCanvas.index = 3;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_SETUP, GCanvas.gameStatus);
		// Down picks the second setting, whose confirm turns music off and returns to the menu;
		// reopening and confirming at once turns music back on.
		Game.press(GCanvas.KEY_DOWN);
		Game.press(GCanvas.KEY_LS);
		assertEquals(0, Sound.isOpen);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		GCanvas.index = 3;
		Game.press(GCanvas.KEY_LS);
		Game.press(GCanvas.KEY_LS);
		assertEquals(1, Sound.isOpen);
		GCanvas.index = 5;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_MOREGAME, GCanvas.gameStatus);
		// Right steps to entry 1; after 52 frames with no key, the entry has moved on to 2 by
		// itself.
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(1, c.moreGameIndex);
		Game.frames(52);
		assertEquals(2, c.moreGameIndex);
		// The JAD supplies the download property for the third entry.
		assertNotNull(GMIDlet.instance.getAppProperty("MoreGame-URL-3"));
		Game.press(GCanvas.KEY_RS);
		GCanvas.index = 6;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_QUIT, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
	}

	// New game and Continue, with and without a save; the save is read back field for field.
	@Test
	public void newGameContinueAndTheSave() throws Exception
	{
		menu();
		// Without the save store, Continue only shows the "No store!" popup.
		javax.microedition.rms.RecordStore.deleteRecordStore("save");
		GCanvas.index = 1;
		Game.press(GCanvas.KEY_LS);
		assertTrue(info("No store!"));
		Game.frames(30);
		Engine e = c.engine;
		c.InitGameData();
		e.gameRank = 7;
		e.MainRole.level = 12;
		e.MainRole.exp = 33;
		e.xuepingNum = 44;
		Role.DaoNaiJiu[2] = 123;
		Message.pay3 = true;
		c.RankState[2] = 1;
		// Each field is changed, written, then reset by InitGameData (pay3 by hand) before readDB,
		// so each assert sees a value that came back from the store.
		assertTrue(c.writeDB());
		c.InitGameData();
		Message.pay3 = false;
		assertTrue(c.readDB());
		assertEquals(7, e.gameRank);
		assertEquals(12, e.MainRole.level);
		assertEquals(33, e.MainRole.exp);
		assertEquals(44, e.xuepingNum);
		assertEquals(123, Role.DaoNaiJiu[2]);
		assertTrue(Message.pay3);
		assertEquals(1, c.RankState[2]);

		// With a save present and pay11 false, Continue shows the full-game request (message type
		// 11) instead of loading; back returns to the menu.
		Message.pay11 = false;
		GCanvas.setST(GCanvas.ST_MENU);
		GCanvas.index = 1;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
		assertEquals(11, Message.type);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		GCanvas.index = 0;
		Game.press(GCanvas.KEY_LS);
		// New game asks first: back cancels, while confirm loads rank 0 and reaches the story
		// pages.
		assertEquals(GCanvas.ST_ISNEWGAME, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		GCanvas.index = 0;
		Game.press(GCanvas.KEY_LS);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_LOAD, GCanvas.gameStatus);
		assertEquals(0, e.gameRank);
		Game.until(GCanvas.ST_STARTINFO, 40);
	}

	// In play: the mid menu resumes, opens help and settings, asks before stage select and before the main menu.
	@Test
	public void midMenu() throws Exception
	{
		Engine e = Game.play(2);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
		// Confirm on the mid menu's first entry resumes play.
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		byte[] screen = {GCanvas.ST_HELP, GCanvas.ST_SETUP, GCanvas.ST_ISCHANGERANK, GCanvas.ST_ISTOMENU};
		for (int i = 0; i < 4; i++)
		{
			Game.press(GCanvas.KEY_LS);
			// Pressing down i + 1 times picks entries 1 to 4 in turn; back then returns to the mid
			// menu, and back again returns to play.
			for (int k = 0; k <= i; k++)
				Game.press(GCanvas.KEY_DOWN);
			Game.press(GCanvas.KEY_LS);
			assertEquals(screen[i], GCanvas.gameStatus);
			Game.frames(1);
			Game.press(GCanvas.KEY_RS);
			assertEquals(GCanvas.ST_MIDMENU, GCanvas.gameStatus);
			Game.press(GCanvas.KEY_RS);
			assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		}
		Game.press(GCanvas.KEY_LS);
		// Entry 3 with two confirms reaches stage select, and entry 4 with two confirms reaches
		// the main menu.
		GCanvas.index = 3;
		Game.press(GCanvas.KEY_LS);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_CHANGERANK, GCanvas.gameStatus);
		GCanvas.setST(GCanvas.ST_MIDMENU);
		GCanvas.index = 4;
		Game.press(GCanvas.KEY_LS);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_MENU, GCanvas.gameStatus);
		// Leaving for the main menu drops the enemy array.
		assertNull(e.GameEnemy);
	}

	// The prop menu: status, weapons (equip, locked weapon 3), chariot, shop; the potion and rage prompts.
	@Test
	public void propMenuAndPrompts() throws Exception
	{
		Engine e = Game.playAlone(2);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		// The first right press leaves the tab at 0; after one frame, right moves to tab 1.
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(0, GCanvas.index);
		Game.frames(1);
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(1, GCanvas.index);
		// Two downs and a confirm equip weapon 2 in place of weapon 1.
		Game.press(GCanvas.KEY_DOWN);
		Game.press(GCanvas.KEY_DOWN);
		Engine.RoleWeaponID = 1;
		Game.press(GCanvas.KEY_LS);
		assertEquals(2, Engine.RoleWeaponID);
		Game.frames(30);
		Message.pay1 = false;
		// One more down selects weapon 3; with pay1 false its confirm opens the buy request
		// (message type 0).
		Game.press(GCanvas.KEY_DOWN);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
		assertEquals(0, Message.type);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_RIGHT);
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(2, GCanvas.index);
		// On tab 2, with pay3 set and durability left, confirm mounts the chariot and the role
		// widens to 104.
		Message.pay3 = true;
		Role.DfqMotoNaiJiu = 500;
		e.RoleIsDrive = false;
		Game.press(GCanvas.KEY_LS);
		assertTrue(e.RoleIsDrive);
		assertEquals(104, e.MainRole.w);
		Game.frames(30);
		Game.press(GCanvas.KEY_RIGHT);
		assertEquals(3, GCanvas.index);
		Game.frames(1);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);

		// Low hp, no potions and isTiShiYaopin1 at 0 open the potion prompt on the next frame;
		// after 12 frames, back returns to play.
		e.RoleIsDrive = false;
		e.isTiShiYaopin1 = 0;
		e.xuepingNum = 0;
		e.MainRole.hp = 10;
		Game.frames(1);
		assertEquals(GCanvas.ST_BUYYAOPIN, GCanvas.gameStatus);
		Game.frames(12);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		e.MainRole.hp = e.MainRole.maxhp;
		// In the same way, zero rage, no rage bottles, pay4 false and isTiShiNuqi1 at 0 open the
		// rage prompt.
		Message.pay4 = false;
		e.isTiShiNuqi1 = 0;
		e.lanpingNum = 0;
		e.MainRole.rage = 0;
		Game.frames(1);
		assertEquals(GCanvas.ST_BUYNUQIZHIYUAN, GCanvas.gameStatus);
	}

	// The weapon and chariot prompts over the prop menu take keys once index passes 10: the weapon asks
	// to buy it, back from the chariot returns to the shop tab, confirm opens the chariot tab.
	@Test
	public void buyPromptsOverThePropMenu() throws Exception
	{
		Game.playAlone(2);
		Message.pay1 = false;
		Message.pay3 = false;
		// Setting the prop menu first leaves it as the screen the prompt returns to.
		GCanvas.setST(GCanvas.ST_PROPMENU);
		GCanvas.setST(GCanvas.ST_BUYDAO);
		Game.frames(12);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
		assertEquals(0, Message.type);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		GCanvas.setST(GCanvas.ST_BUYCHE);
		Game.frames(12);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		assertEquals(3, GCanvas.index);
		GCanvas.setST(GCanvas.ST_BUYCHE);
		Game.frames(12);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		assertEquals(2, GCanvas.index);
	}

	// Stage select: a locked entry is refused, an unlocked one loads its first rank; after rank 60 the end
	// screen leads to stage select on entry 6, the endless mode.
	@Test
	public void stageSelectAndTheEnd() throws Exception
	{
		Engine e = Game.play(2);
		c = Game.canvas;
		// Only entry 1 is unlocked: confirm on entry 2 stays on stage select, and left then
		// confirm loads entry 1, whose first rank is 6.
		for (int i = 1; i < 7; i++)
			c.RankState[i] = 0;
		c.RankState[1] = 1;
		GCanvas.setST(GCanvas.ST_CHANGERANK);
		GCanvas.index = 2;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_CHANGERANK, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_LEFT);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_LOAD, GCanvas.gameStatus);
		assertEquals(6, e.gameRank);
		Game.until(GCanvas.ST_PLAY, 300);

		e = Game.play(60);
		// Rank 61 makes the pass effect end the game: it unlocks entry 6 and reaches the end
		// screen.
		e.gameRank = 61;
		e.initPassEffect();
		Game.until(GCanvas.ST_PASSGAME, 200);
		assertEquals(1, c.RankState[6]);
		Game.frames(75);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_CHANGERANK, GCanvas.gameStatus);
		assertEquals(6, GCanvas.index);
		Game.press(GCanvas.KEY_LS);
		// Entry 6 starts the endless ranks at 101.
		assertEquals(101, e.gameRank);
		Game.until(GCanvas.ST_PLAY, 300);
	}

	// hideNotify pauses play; only the right soft key resumes it. The soft keys, prop-menu tabs and menu arrows
	// answer touches.
	@Test
	public void pauseAndTouch() throws Exception
	{
		Game.play(2);
		c = Game.canvas;
		c.hideNotify();
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PAUSE, GCanvas.gameStatus);
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		GCanvas.setST(GCanvas.ST_HELP);
		// A touch at (200, 315), near the bottom right of the 240 by 320 screen, returns to play
		// from both help and quit.
		c.pointerPressed(200, 315);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		GCanvas.setST(GCanvas.ST_QUIT);
		c.pointerPressed(200, 315);
		assertEquals(GCanvas.ST_PLAY, GCanvas.gameStatus);
		GCanvas.setST(GCanvas.ST_PROPMENU);
		GCanvas.index = 3;
		// x = 28 + 47 + 10 = 85 falls on the second tab, so the touch selects tab 1.
		c.pointerPressed(28 + 47 + 10, 70);
		assertEquals(1, GCanvas.index);
		GCanvas.setST(GCanvas.ST_MENU);
		// Touches at x 30 and 210 on row 280 give 7 and then 0, matching the left and right keys.
		c.pointerPressed(30, 280);
		assertEquals(7, GCanvas.index);
		c.pointerPressed(210, 280);
		assertEquals(0, GCanvas.index);
	}
}
