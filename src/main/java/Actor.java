/** An actor of the world; Game draws it as a box showing its animation number. */
final class Actor
{
	int x;
	int y;
	int animation = 0;

	Actor(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	void setAnimation(int animation)
	{
		this.animation = animation;
	}
}
