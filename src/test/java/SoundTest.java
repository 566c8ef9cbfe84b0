/*
 * Checks SoundManager's on/off switches, the channel's type priority, group unloading, and that
 * sound stays off when the platform name or a pack is missing. The class starts the sound as
 * Game.init does, and each test first stops everything. The last test loads SoundManager anew in
 * its own class loader so that its static state starts fresh.
 */
import static org.junit.Assert.*;

import java.net.URL;
import java.net.URLClassLoader;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoundTest
{
	@BeforeClass
	public static void startSound()
	{
		Phone.start();
		SoundManager.init(0);
		SoundManager.selectGroup(0);
		SoundManager.playGroup();
	}

	private static void idle()
	{
		// Tests share one SoundManager, so each begins by stopping all sound.
		SoundManager.stopAll();
		assertFalse(SoundManager.isTrackPlaying(0));
	}

	@Test
	public void musicAndEffectsPlayByTheirSwitchesAndABusyChannelTakesOnlyASmallerType()
	{
		idle();
		SoundManager.musicOn = false;
		// With musicOn false, play starts nothing; switching it back on does not start the skipped
		// music.
		SoundManager.play(1, 1, false);
		SoundManager.musicOn = true;
		assertFalse(SoundManager.isTrackPlaying(0));
		SoundManager.sfxOn = false;
		SoundManager.playSound(16, 1);
		SoundManager.sfxOn = true;
		assertFalse(SoundManager.isTrackPlaying(0));

		SoundManager.playSound(16, 1);
		assertTrue(SoundManager.isTrackPlaying(0));
		// music, type 2, takes the channel from effect 16, type 4; the effect then waits
		SoundManager.play(1, 1, false);
		assertEquals(1, SoundManager.currentTrack);
		SoundManager.playSound(16, 1);
		assertEquals(1, SoundManager.currentTrack);
		assertTrue(SoundManager.isTrackPlaying(0));
	}

	@Test
	public void stopGroupUnloadsTheGroupsTracks()
	{
		idle();
		SoundManager.stopGroup();
		// stopGroup unloads track 16 and playGroup loads it again.
		assertFalse(AudioPlayer.isLoaded(16));
		SoundManager.playGroup();
		assertTrue(AudioPlayer.isLoaded(16));
	}

	/** SoundManager loaded anew, with its first state, where the resource named hidden is missing. */
	private static Class freshSoundManager(final String hidden) throws Exception
	{
		// The directory or jar holding the compiled main classes.
		URL classes = Game.class.getProtectionDomain().getCodeSource().getLocation();
		ClassLoader loader = new URLClassLoader(new URL[]{classes}, Game.class.getClassLoader())
		{
			protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
			{
				Class loaded = findLoadedClass(name);
				// Only classes with no dot in the name, the game's own, are defined anew by this
				// loader; library classes go to the parent, so they stay shared.
				if (null == loaded && name.indexOf('.') < 0)
				{
					loaded = findClass(name);
				}
				return null != loaded ? loaded : super.loadClass(name, resolve);
			}

			public URL getResource(String name)
			{
				// Hiding one resource name lets a test see SoundManager fail to find that pack.
				return name.equals(hidden) ? null : super.getResource(name);
			}
		};
		return loader.loadClass("SoundManager");
	}

	private static boolean playsAfterStart(Class sound, boolean platform) throws Exception
	{
		sound.getMethod("init", int.class).invoke(null, 0);
		sound.getMethod("selectGroup", int.class).invoke(null, 0);
		String name = System.getProperty("microedition.platform");
		if (!platform)
		{
			// The first playGroup runs without the platform property, which is restored before the
			// second one.
			System.clearProperty("microedition.platform");
			sound.getMethod("playGroup").invoke(null);
			System.setProperty("microedition.platform", name);
		}
		sound.getMethod("playGroup").invoke(null);
		sound.getMethod("play", int.class, int.class, boolean.class).invoke(null, 1, 1, false);
		return ((Boolean) sound.getMethod("isTrackPlaying", int.class).invoke(null, 0)).booleanValue();
	}

	@Test
	public void aMissingPlatformNameOrPackLeavesSoundOff() throws Exception
	{
		// With the platform name set sound plays; the test expects it to stay off after a
		// playGroup without the name, and when the resource named "2" is missing.
		assertTrue(playsAfterStart(freshSoundManager(""), true));
		assertFalse(playsAfterStart(freshSoundManager(""), false));
		assertFalse(playsAfterStart(freshSoundManager("2"), true));
	}
}
