/*
 * Checks the list's drag-and-glide on the headless phone through Game's pointer handlers and frame
 * update.
 */
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScrollTest
{
	@BeforeClass
	public static void startPhone()
	{
		Phone.start();
	}

	/** Drags the list by distance, releases it and runs frames until it rests; answers whether it glided. */
	private static boolean drag(Game game, int distance)
	{
		// Press, one drag step, one frame, release; then frames run until ScrollController.state
		// returns to 0.
		game.pointerPressed(150, 100);
		game.pointerDragged(150 - distance, 100);
		game.update();
		game.pointerReleased(150 - distance, 100);
		int start = ScrollController.position[0];
		boolean glided = false;
		do
		{
			game.update();
			// True when a frame shows an offset that is neither the release position nor the
			// current target, that is, a step in between.
			glided |= Game.scrollOffset != start && Game.scrollOffset != ScrollController.position[0];
		}
		while (0 != ScrollController.state);
		game.update();
		return glided;
	}

	@Test
	public void aDraggedListGlidesUpToAMultipleOf65AndStopsAtBothEnds()
	{
		Game game = Game.getInstance();
		StageController.running = false;
		Game.changeState(18, true);
		// A 100-pixel drag glides on to 130, the next multiple of 65.
		assertTrue(drag(game, 100));
		assertEquals(130, Game.scrollOffset);
		// Overdragging clamps at both ends: 0 and (8 - 2) * 65 = 390.
		drag(game, -1000);
		assertEquals(0, Game.scrollOffset);
		drag(game, 1000);
		assertEquals(390, Game.scrollOffset);
	}
}
