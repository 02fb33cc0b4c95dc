package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class EffectTest
{
	// Rank 3's pickups lie on the ground until the main role walks over one; each kind raises its counter.
	@Test
	public void pickupsAreTakenByWalkingOverThem() throws Exception
	{
		Engine e = Game.playAlone(3);
		int n = Effect.EffectV.size();
		assertTrue(n >= 3);
		Game.frames(5);
		assertEquals(n, Effect.EffectV.size());
		int[] p = (int[])Effect.EffectV.elementAt(0);
		assertEquals(27, p[0]);
		short potions = e.xuepingNum;
		e.MainRole.x = p[1] - 10;
		e.MainRole.y = p[3];
		Game.frames(1);
		assertEquals(n - 1, Effect.EffectV.size());
		assertEquals(potions + 1, e.xuepingNum);
	}

	// A flash lives as long as its animation, then is dropped; damage numbers rise and go.
	@Test
	public void effectsAgeAndGo() throws Exception
	{
		Engine e = Game.playAlone(2);
		Effect.EffectV.removeAllElements();
		Game.canvas.effect.addEffectV((short)22, (short)100, (short)100, (short)0, (short)0, (short)1000);
		int frames = Game.canvas.effect.EftFrameData[22].length;
		Game.frames(frames);
		assertEquals(1, Effect.EffectV.size());
		Game.frames(1);
		assertEquals(0, Effect.EffectV.size());
		Effect.flynumberV.addElement(new int[] {123, 100, 100, 0});
		Game.frames(14);
		assertEquals(14, ((int[])Effect.flynumberV.elementAt(0))[3]);
		Game.frames(1);
		assertEquals(0, Effect.flynumberV.size());
	}

	// drawimgNumber shows every digit: 7, 42 and 123 give 1, 2 and 3 digits, in order.
	@Test
	public void drawimgNumberShowsAllDigits() throws Exception
	{
		Game.start();
		Engine e = Game.canvas.engine;
		int[][] cases = {{7, 1}, {42, 2}, {123, 3}, {-50, 2}};
		for (int c = 0; c < cases.length; c++)
		{
			Tools.queue.removeAllElements();
			assertEquals(cases[c][1], e.drawimgNumber((byte)0, cases[c][0], 100, 100, 0, 5));
			assertEquals(cases[c][1], Tools.queue.size());
			String digits = "" + Math.abs(cases[c][0]);
			for (int i = 0; i < digits.length(); i++)
			{
				int[] item = (int[])((Object[])Tools.queue.elementAt(i))[0];
				assertEquals(13 * (digits.charAt(i) - '0'), item[9]);
			}
		}
		Tools.queue.removeAllElements();
	}
}
