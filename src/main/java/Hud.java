/*
 * Paints each HUD element from 0 to 10 that is not hidden as a box at its position in layout group
 * 0. paint keeps its Graphics so that drawHighlight, called later in the same frame, draws on it.
 * layouts is filled by ResourceLoader before anything is painted.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The HUD: element e is a placeholder box at layout group 0, index e. Also holds the layout
 * groups that ResourceLoader reads and the tutorial's highlight.
 */
final class Hud
{
	static int focusIndex = 0;
	static boolean focusVisible = false;
	static boolean needsRedraw = false;
	/** [group][index] = {0, x, y}, from the layout packs. */
	static int[][][] layouts = new int[29][][];
	/** The Graphics of the frame being painted. */
	private static Graphics graphics = null;
	/**
	 * A new boolean array is all false, so every element starts visible.
	 */
	static boolean[] hidden = new boolean[11];

	static void showElement(int element)
	{
		hidden[element] = false;
	}

	static void setElementVisible(int element, boolean visible)
	{
		hidden[element] = !visible;
	}

	static void paint(Graphics g)
	{
		graphics = g;
		for (int i = 0; i < hidden.length; ++i)
		{
			if (!hidden[i])
			{
				drawElement(g, i, 0, 0);
			}
		}
	}

	static void drawElement(Graphics g, int element, int dx, int dy)
	{
		// Entries 1 and 2 of a layout triple are x and y; needs group 0 loaded with more than
		// element entries.
		int x = layouts[0][element][1] + dx;
		int y = layouts[0][element][2] + dy;
		g.setColor(0xC0C000);
		g.drawRect(x, y, 15, 15);
		g.drawString(String.valueOf(element), x + 2, y + 2, Graphics.TOP | Graphics.LEFT);
	}

	/** A pointer at the current stage's point and a frame around the focus. */
	static void drawHighlight()
	{
		// Needs a paint earlier in the frame, since graphics is null until Hud.paint runs.
		int x = StageController.currentStage[4];
		int y = StageController.currentStage[5];
		graphics.setColor(0xFF4040);
		// Three strokes meeting at (x, y) draw an arrowhead pointing at the stage's point.
		graphics.drawLine(x - 6, y - 6, x, y);
		graphics.drawLine(x - 6, y, x, y);
		graphics.drawLine(x, y - 6, x, y);
		graphics.drawRect(Game.focusX - 20, Game.focusY - 2, 40, 40);
	}
}
