/*
 * Starts MicroEmulator headless at most once per JVM with an in-memory record store; every test
 * class calls it from its @BeforeClass.
 */
import org.microemu.app.Headless;

/** Starts MicroEmulator's headless phone once, so that the game's Canvas and Players can be made. */
final class Phone
{
	private static boolean started = false;

	static synchronized void start()
	{
		if (!started)
		{
			started = true;
			// Set before the emulator starts, so no window is opened.
			System.setProperty("java.awt.headless", "true");
			Headless.main(new String[]{"--rms", "memory"});
		}
	}
}
