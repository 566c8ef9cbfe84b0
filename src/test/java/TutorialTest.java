/*
 * Plays the tutorial from init to its end with the fire key, checking the first texts, the point
 * of stage 10 and the final state.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class TutorialTest
{
	@BeforeClass
	public static void startPhone()
	{
		Phone.start();
	}

	@Test
	public void selectStepsTheTutorialThroughItsStagesToState18()
	{
		Game game = Game.getInstance();
		// A 176 by 176 off-screen image stands in for the screen so paint can run each step.
		Graphics g = Image.createImage(176, 176).getGraphics();
		game.init();
		game.update();
		// 10240 is the id of the first tutorial text, shown after one frame.
		assertEquals(10240, TextBox.textId);
		// A device key code that getGameAction maps back to FIRE, as keyPressed needs.
		int fire = game.getKeyCode(Canvas.FIRE);
		for (int i = 1; i <= 67; ++i)
		{
			game.keyPressed(fire);
			game.update();
			// Two frames per press let the stage both change and show its text before paint.
			game.update();
			game.paint(g);
			if (i < 3)
			{
				assertEquals(10240 + i, TextBox.textId);
			}
			if (10 == i)
			{
				// Stage 10 points 8 to the right of and 2 above the entry 10 of layout group 3.
				assertEquals(8 + Hud.layouts[3][10][1], StageController.currentStage[4]);
				assertEquals(-2 + Hud.layouts[3][10][2], StageController.currentStage[5]);
			}
		}
		// After the last stage the tutorial is off, state 18 is set, group 4 is empty and HUD
		// elements 9 and 10 are visible.
		assertEquals(18, Game.state);
		assertFalse(StageController.running);
		assertEquals(0, Hud.layouts[4].length);
		assertNotNull(Hud.layouts[3]);
		assertFalse(Hud.hidden[9] || Hud.hidden[10]);
	}
}
