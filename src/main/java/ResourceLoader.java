/*
 * Reads a pack through Game.openPack and Game.readPack and turns each entry into rows of three
 * shorts, stored in Hud.layouts from group onward.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/** Reads layout packs into Hud.layouts. */
final class ResourceLoader
{
	/**
	 * Entry i of the pack becomes layout group group + i; an entry is a list of short triples.
	 */
	void load(String name, int group)
	{
		try
		{
			Game.openPack(name);
			byte[][] entries = Game.readPack();
			for (int i = 0; i < entries.length; ++i)
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(entries[i]));
				// Six bytes per row: a 14-byte entry gives 2 rows and the last 2 bytes are
				// skipped.
				int[][] layout = new int[entries[i].length / 6][3];
				for (int j = 0; j < layout.length; ++j)
				{
					for (int k = 0; k < 3; ++k)
					{
						layout[j][k] = in.readShort();
					}
				}
				Hud.layouts[group + i] = layout;
			}
		}
		catch (IOException e)
		{
			// A missing or short pack surfaces as an unchecked exception to the caller.
			throw new RuntimeException(e.toString());
		}
	}
}
