/*
 * Makes the Game canvas current each time the application starts or resumes, and starts its frame
 * thread only on the first start, since startApp runs again after every pause.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The start: shows the game's canvas and starts its thread once. */
public final class GameMIDlet extends MIDlet
{
	private static boolean started = false;

	protected void startApp()
	{
		Display.getDisplay(this).setCurrent(Game.getInstance());
		if (!started)
		{
			started = true;
			new Thread(Game.getInstance()).start();
		}
	}

	protected void pauseApp()
	{
	}

	protected void destroyApp(boolean unconditional)
	{
	}
}
