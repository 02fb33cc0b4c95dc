/*
 * Checks that the game's assets load. One test scans the main sources for literal image ids and
 * .pak names and loads each one. The other plays ranks 1 to 60 with a fixed key sequence, so each
 * rank's drawing runs, and then checks the frame and clip tables that this filled.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ResourcesTest
{
	// Every image id and data file named in the code loads.
	@Test
	public void everyNamedImageAndDataFileLoads() throws Exception
	{
		Game.start();
		// Captures the first integer argument of the listed calls, skipping a leading g argument;
		// ids passed in variables are not matched.
		Pattern img = Pattern.compile("(?:addObject|drawClipImage|getImage|DrawFrame_B_JAVA|drawnum|addPane)\\s*\\(\\s*(?:g,\\s*)?(\\d+)\\s*,");
		Pattern pak = Pattern.compile("\"([A-Za-z]\\w*\\.pak)\"");
		int images = 0, files = 0;
		for (File f : new File("src/main/java/unnamed").listFiles())
		{
			String src = new String(Files.readAllBytes(f.toPath()), "UTF-8");
			for (Matcher m = img.matcher(src); m.find(); images++)
				assertNotNull(m.group(1), Tools.getImage(Integer.parseInt(m.group(1))));
			for (Matcher m = pak.matcher(src); m.find(); files++)
				assertNotNull(m.group(1), m.group(1).indexOf("_c.") > 0 ? Game.canvas.readClipData(m.group(1)) : Game.canvas.readFrameData(m.group(1)));
		}
		// Without these lower bounds, a pattern that matched nothing would still let the test
		// pass.
		assertTrue(images > 100 && files >= 4);
		assertNotNull(Tools.createImage("sp"));
		assertNotNull(Tools.createImage("cp"));
		assertNotNull(getClass().getResourceAsStream("/mid/0.mid"));
	}

	// Every rank 0..60 loads and plays (attacks, skills, the chariot) with every region drawn inside its
	// placeholder: drawRegion throws on any region outside its image.
	@Test
	public void everyRankLoadsAndPlays() throws Exception
	{
		Game.newGame();
		Engine e = Game.canvas.engine;
		for (int r = 1; r <= 60; r++)
		{
			Message.pay3 = true;
			// r % 3 + 1 cycles the weapon through 1, 2 and 3 across ranks; for example, rank 4
			// takes weapon 2.
			Engine.RoleWeaponID = (byte)(r % 3 + 1);
			e = Game.play(r);
			e.MainRole.rage = e.MainRole.maxrage = 500;
			char[] keys = {'5', '5', '5', '2', '#', '0', '*', '6', '6', '7', '5', '7', '4', '8'};
			for (int i = 0; i < keys.length; i++)
			{
				Game.press(keys[i]);
				// 12 frames after each key let each move play through before the next.
				Game.frames(12);
			}
			for (int t = 0; t < 17; t++)
				if (Role.RoleFrameData[t] != null)
					assertEquals(72, Role.RoleFrameData[t].length);
			for (int i = 0; i < e.GameEnemy.length; i++)
				assertNotNull(Role.RoleClipData[e.GameEnemy[i].type]);
		}
		assertNotNull(e.MainRole.DfqMotoClip);
		for (int t = 0; t < 30; t++)
			assertTrue(Game.canvas.effect.EftFrameData[t] == null || Game.canvas.effect.EftClipData[t] != null);
	}
}
