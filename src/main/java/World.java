/** The game world: six actors in two rows. */
final class World
{
	Actor[] actors = new Actor[6];

	World()
	{
		for (int i = 0; i < actors.length; ++i)
		{
			// Three per row, 45 apart: actor 4 sits at (20 + 1 * 45, 20 + 1 * 50) = (65, 70).
			actors[i] = new Actor(20 + i % 3 * 45, 20 + i / 3 * 50);
		}
	}
}
