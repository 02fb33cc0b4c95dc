/*
 * Tests the paid request behind the shop's triple attack. A shared helper opens the request from
 * the prop menu; one test answers it unpaid, the other paid. Each test asserts the status, the
 * message type and the pay5 flag.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.After;
import org.junit.Test;

import billing.Paid;

public class MessageTest
{
	/**
	 * Resets the billing answer after each test, so a paid answer set here does not reach later
	 * tests, which share the one started canvas.
	 */
	@After
	public void unpaid()
	{
		Paid.set(false);
	}

	// The shop's triple attack from the prop menu: the prompt, then back, then confirm answered unpaid.
	static void openTripleAttack() throws Exception
	{
		Engine e = Game.playAlone(2);
		Message.pay5 = false;
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		assertEquals(3, GCanvas.index);
		Game.canvas.propIndex = 5;
		Game.press(GCanvas.KEY_LS);
		assertEquals(GCanvas.ST_PP, GCanvas.gameStatus);
		assertEquals(4, Message.type);
		Game.frames(2);
	}

	@Test
	public void unpaidRequestBuysNothing() throws Exception
	{
		openTripleAttack();
		Game.press(GCanvas.KEY_RS);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		Game.canvas.propIndex = 5;
		Game.press(GCanvas.KEY_LS);
		// The first confirm reopens the request and the second answers it unpaid, leaving pay5
		// false and the prop menu on entry 5.
		Game.press(GCanvas.KEY_LS);
		assertFalse(Message.pay5);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		assertEquals(5, Game.canvas.propIndex);
	}

	@Test
	public void paidRequestSetsItsFlagAndSaves() throws Exception
	{
		openTripleAttack();
		Paid.set(true);
		Game.press(GCanvas.KEY_LS);
		assertTrue(Message.pay5);
		assertEquals(GCanvas.ST_PROPMENU, GCanvas.gameStatus);
		assertEquals(-1, Message.type);
		// Clearing pay5 before readDB shows the flag came back from the stored save.
		Message.pay5 = false;
		assertTrue(Game.canvas.readDB());
		assertTrue(Message.pay5);
	}
}
