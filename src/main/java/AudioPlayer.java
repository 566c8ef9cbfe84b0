/*
 * Keeps the raw MIDI bytes and a realized Player for each of 32 track slots, and remembers which
 * Player each channel last started. load reads a track's bytes from a pack through Game.soundIndex
 * and opens a Player on them. play sets the loop count, volume and media time and starts that
 * Player on a channel; stop and getPlayerState then act on the channel, not the track. update
 * rebuilds from the kept bytes any track whose Player has closed, so the bytes must stay set until
 * unload.
 */
import java.io.ByteArrayInputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the game's MIDI tracks 0 to 31 with javax.microedition.media: a Player per loaded track,
 * started on a channel.
 */
final class AudioPlayer
{
	/**
	 * Kept after open so that update can build a new Player once the old one closes; unload clears
	 * both.
	 */
	private static byte[][] data = new byte[32][];
	private static Player[] players = new Player[32];
	/**
	 * The Player last started on each channel; setChannelCount replaces the array and so forgets
	 * every channel.
	 */
	private static Player[] channels = new Player[1];
	private static int volume = 100;

	static void setChannelCount(int count)
	{
		channels = new Player[count];
	}

	static void setVolume(int level)
	{
		volume = level;
	}

	/** Opens again the players of loaded tracks that closed at their end. */
	static void update()
	{
		for (int track = 0; track < players.length; ++track)
		{
			if (null != players[track] && Player.CLOSED == players[track].getState())
			{
				try
				{
					open(track, true);
				}
				catch (Exception e)
				{
					players[track] = null;
				}
			}
		}
	}

	static boolean isLoaded(int track)
	{
		return null != players[track];
	}

	/** Loads a track from the pack at path, through the sound index. */
	static void load(String path, int track, boolean prefetch) throws Exception
	{
		Game.openPack(path);
		// Game.openPack must come first because readPack reads the shared stream it opens; the
		// index maps a track id to its pack entry.
		data[track] = Game.readPack()[Game.soundIndex[track]];
		open(track, prefetch);
	}

	static void loadPrefetched(String path, int track, boolean prefetch, int loopCount) throws Exception
	{
		load(path, track, prefetch);
		players[track].setLoopCount(loopCount);
	}

	private static void open(int track, boolean prefetch) throws Exception
	{
		Player player = Manager.createPlayer(new ByteArrayInputStream(data[track]), "audio/midi");
		player.realize();
		if (prefetch)
		{
			player.prefetch();
		}
		players[track] = player;
	}

	static void unload(int track)
	{
		// Needs a loaded track: players[track] is null otherwise.
		players[track].close();
		players[track] = null;
		data[track] = null;
	}

	/** Starts a loaded track on a channel, at level percent of the volume, from time in microseconds. */
	static void play(int channel, int track, int loop, int level, int time)
	{
		Player player = players[track];
		if (null == player)
		{
			return;
		}
		try
		{
			player.setLoopCount(loop);
			VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (null != control)
			{
				// level is a percent of the global volume: level 80 at volume 50 gives 80 * 50 /
				// 100 = 40.
				control.setLevel(level * volume / 100);
			}
			player.setMediaTime(time);
			player.start();
			// Recorded only after start succeeds, so a failing start leaves the channel's earlier
			// Player in place.
			channels[channel] = player;
		}
		catch (Exception e)
		{
		}
	}

	static int getPlayerState(int channel)
	{
		// A channel nothing has been started on reads as CLOSED.
		return null == channels[channel] ? Player.CLOSED : channels[channel].getState();
	}

	static void stop(int channel, boolean deallocate)
	{
		try
		{
			channels[channel].stop();
			if (deallocate)
			{
				channels[channel].deallocate();
			}
		}
		catch (Exception e)
		{
		}
	}
}
