/*
 * Plays game audio through AudioPlayer from static state. init opens packs "/2" and "/0" and sets
 * up 32 channels at volume 100; selectGroup picks a track-id list from SoundData.groups, which
 * playGroup loads from "/5" and stopGroup unloads. play and playSound both go through playTrack,
 * which gates a track by category flags and, on a busy channel, by typeTable. An exception in init
 * or group loading sets failed, after which play and playSound return at once.
 */
import javax.microedition.media.Player;

public final class SoundManager implements SoundData
{
	private static int[] trackIds;
	private static int lastTrack = -1;
	private static boolean pending = false;
	static boolean enabled = true;
	static boolean musicOn = true;
	static boolean sfxOn = true;
	private static boolean failed = false;
	private static byte[] typeTable = new byte[]{2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 0, 0, 1, 3, 1, 3, 4, 4, 4, 4, 5, 5, 5, 5, 6, 4, 4, 4, 4, 5, 5, 4};
	static int currentTrack = -1;
	private static long lastPlayTime = 0L;
	private static int[] playOrder = new int[]{1, 0, 5, 3, 2, 8, 9, 4, 6, 7};
	private static int orderIndex = 0;

	public static void init(int flags)
	{
		try
		{
			Game.openPack("/2");
			Game.readPack();
			Game.openIndex("/0");
			AudioPlayer.setChannelCount(32);
			AudioPlayer.setVolume(100);
		}
		catch (Exception e)
		{
			failed = true;
		}
	}

	public static void tick()
	{
		if (true == pending && System.currentTimeMillis() - lastPlayTime >= 300L && false == isTrackPlaying(0) && lastTrack >= 0 && lastTrack < 32)
		{
			play(lastTrack, 1, false);
		}
		AudioPlayer.update();
	}

	public static void selectGroup(int index)
	{
		// An index at or past the end of SoundData.groups keeps the previous selection.
		if (index < SoundData.groups.length)
		{
			trackIds = SoundData.groups[index];
		}
	}

	public static void playGroup()
	{
		try
		{
			for (int i = 0; i < trackIds.length; ++i)
			{
				int trackId = trackIds[i];
				if (!AudioPlayer.isLoaded(trackId))
				{
					// The platform property picks the loader: one platform prefix gets a plain
					// load, all others a prefetched load. Without a prior selectGroup, trackIds is
					// null and the resulting exception sets failed.
					String platform = System.getProperty("microedition.platform");
					String lowerPlatform = platform.toLowerCase();
					if (lowerPlatform.startsWith("nokiac1-01"))
					{
						AudioPlayer.load("/5", trackId, false);
					}
					else
					{
						AudioPlayer.loadPrefetched("/5", trackId, true, 1);
					}
				}
			}
		}
		catch (Exception e)
		{
			failed = true;
		}
	}

	public static void stopGroup()
	{
		try
		{
			for (int i = 0; i < trackIds.length; ++i)
			{
				int trackId = trackIds[i];
				if (AudioPlayer.isLoaded(trackId))
				{
					AudioPlayer.unload(trackId);
				}
			}
		}
		catch (Exception e)
		{
			failed = true;
		}
	}

	public static void play(int index, int loop, boolean immediate)
	{
		if (!enabled || true == failed)
		{
			return;
		}
		playTrack(0, index, loop);
		pending = false;
		lastTrack = index;
	}

	/**
	 * A track plays only if its category is on: priority 0 needs musicOn, priority 1 needs sfxOn,
	 * and priority -1 never plays. While the channel is busy, the new track also needs a smaller type
	 * than the current one.
	 */
	private static void playTrack(int channel, int track, int loop)
	{
		boolean shouldPlay = false;
		if (enabled && (sfxOn || musicOn))
		{
			// Nothing has played yet, so only the category check applies.
			if (currentTrack == -1)
			{
				if (musicOn && priorityOf(track) == 0)
				{
					shouldPlay = true;
				}
				else if (sfxOn && priorityOf(track) == 1)
				{
					shouldPlay = true;
				}
			}
			else if (isTrackPlaying(channel))
			{
				// A busy channel is taken over only by a strictly smaller typeTable value; stopAll
				// then stops channel 0.
				if (typeTable[track] < typeTable[currentTrack])
				{
					if (musicOn && priorityOf(track) == 0)
					{
						stopAll();
						shouldPlay = true;
					}
					else if (sfxOn && priorityOf(track) == 1)
					{
						stopAll();
						shouldPlay = true;
					}
				}
			}
			else if (musicOn && priorityOf(track) == 0)
			{
				shouldPlay = true;
			}
			else if (sfxOn && priorityOf(track) == 1)
			{
				shouldPlay = true;
			}
		}
		if (shouldPlay)
		{
			stopTrack(channel);
			AudioPlayer.play(channel, track, loop, 100, 0);
			// currentTrack is one value for all channels, so the next comparison uses whichever
			// track started last.
			currentTrack = track;
		}
	}

	public static void playSound(int index, int loop)
	{
		if (!enabled || true == failed)
		{
			return;
		}
		// The channel comes from SoundData.slots[index], and the loop count is fixed at 1.
		playTrack(SoundData.slots[index], index, 1);
	}

	public static boolean isTrackPlaying(int slot)
	{
		if (Player.STARTED != AudioPlayer.getPlayerState(slot))
		{
			return false;
		}
		return true;
	}

	public static void stopTrack(int slot)
	{
		if (isTrackPlaying(slot))
		{
			AudioPlayer.stop(slot, true);
		}
	}

	public static void stopAll()
	{
		for (int i = 0; i < 1; ++i)
		{
			stopTrack(0);
		}
	}

	private static int priorityOf(int index)
	{
		// Returns -1 for -1, 1 for 16 to 31, and 0 for any other index, negatives included.
		int type = -1;
		if (-1 == index || (index >= 16 && index <= 31))
		{
			if (-1 != index)
			{
				type = 1;
			}
		}
		else
		{
			type = 0;
		}
		return type;
	}

	public static int nextTrack()
	{
		int trackId = playOrder[orderIndex];
		// Cycles through the ten playOrder entries; the id is always returned but played only in
		// Game.state 18 or 12.
		orderIndex = (orderIndex + 1) % 10;
		if (18 == Game.state || 12 == Game.state)
		{
			play(trackId, 1, false);
		}
		return trackId;
	}
}
