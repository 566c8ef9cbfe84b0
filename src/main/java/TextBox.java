/*
 * Keeps the id from show and paints a box with it while the id is not negative.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The text box, shown for one frame by each call to show. The texts are not in this repository:
 * it draws a placeholder frame with the text id.
 */
final class TextBox
{
	/** The text shown in this frame, or -1 for none; the frame loop clears it. */
	static int textId = -1;

	static void show(int type, int id, boolean prompt, boolean top)
	{
		textId = id;
	}

	static void paint(Graphics g)
	{
		// -1, set by the frame loop, means no box this frame.
		if (textId < 0)
		{
			return;
		}
		g.setColor(0x202060);
		g.fillRect(4, 112, 168, 44);
		g.setColor(0xFFFFFF);
		g.drawRect(4, 112, 168, 44);
		g.drawString("#" + textId, 88, 126, Graphics.TOP | Graphics.HCENTER);
	}
}
