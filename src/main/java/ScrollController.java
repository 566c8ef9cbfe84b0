/**
 * Keeps one static scroll state for a list: position[0] is the offset and position[1] its maximum,
 * and moves clamp the offset into that range. init must run first to set the bound. advanceState
 * turns drags (event 3) and releases (event 2) into a snapped glide (state 3) or a decaying fling
 * (state 4), and update animates either one per call, returning true while it runs.
 */
public final class ScrollController
{
	private static int[] slotPositions = new int[4];
	private static int horizontalMode;
	private static int verticalMode;
	public static int state;
	public static int itemCount;
	private static int unit;
	public static int viewSize;
	public static int step;
	private static int velocity;
	public static int[] position = new int[2];
	private static int dragDistance = 0;
	private static int[][] targets = new int[2][2];

	public static void init(int visibleItems, int startIndex, int itemW, int itemH, int phoneW, int phoneH, int count, int startX, int viewW, int viewH)
	{
		slotPositions[0] = 16;
		slotPositions[1] = 72;
		slotPositions[2] = 130;
		slotPositions[3] = 90;
		horizontalMode = 1;
		verticalMode = 1;
		state = 0;
		itemCount = count;
		unit = 1;
		viewSize = viewW;
		step = 65;
		velocity = 0;
		position[0] = 0;
		// Rows beyond the view times step, floored at 0: with 10 items and viewSize 4 that is (10
		// - 4) * 65 = 390.
		position[1] = Math.max((itemCount / unit + (0 == itemCount % unit ? 0 : 1) - viewSize / unit) * step, 0);
		if (itemCount > viewSize)
		{
			// Adds one view minus 130 when items overflow, because horizontalMode is 1: 390 + 4 *
			// 65 - 130 = 520.
			position[1] += viewSize / unit * step - (0 == horizontalMode ? 90 : 130);
		}
		for (int i = 0; i < 2; ++i)
		{
			setPair(targets[i], -1, -1);
		}
	}

	public static void scrollBy(int delta)
	{
		position[0] = Math.min(Math.max(0, position[0] + delta), position[1]);
	}

	public static boolean update()
	{
		// Game.scrollOffset is published in every state, so the list follows the glide and the fling.
		Game.scrollOffset = position[0];
		if (3 == state)
		{
			// Moves half the remaining distance each call, so a glide from 0 to 130 reads 65, 97,
			// 113, 121, 125, 127, 128, then snaps to 130 once the gap is 2.
			position[0] += velocity - position[0] >> 1;
			if (Math.abs(velocity - position[0]) <= 2)
			{
				position[0] = velocity;
				state = 0;
				velocity = 0;
			}
			return true;
		}
		if (4 == state)
		{
			position[0] = Math.min(Math.max(0, position[0] + velocity), position[1]);
			// Integer decay of 10% per call: 200, 180, 162, 145.
			velocity = velocity * 90 / 100;
			if (0 == position[0] || position[1] == position[0] || Math.abs(velocity) <= 2)
			{
				state = 0;
				velocity = 0;
			}
			return true;
		}
		return false;
	}

	private static void setPair(int[] pair, int first, int second)
	{
		pair[0] = first;
		pair[1] = second;
	}

	static boolean advanceState(int event, int delta)
	{
		boolean moved = false;
		switch (event)
		{
			case 2:
				if (state != 0 && 1 != state)
				{
					int offset = 0;
					if (0 == horizontalMode)
					{
						if (targets[0][1] >= 0)
						{
							offset = targets[0][1];
						}
					}
					else if (targets[0][0] >= 0)
					{
						offset = targets[0][0];
					}
					if (0 == verticalMode)
					{
						state = 4;
						velocity = Math.min(Math.max(-200, offset), 200);
					}
					else
					{
						state = 3;
						// Snap target is the step multiple below, plus one step when offset is not
						// negative and position lies between multiples: 100 gives 65 + 65 = 130.
						velocity = position[0] / step * step;
						if (0 <= offset)
						{
							if (0 != position[0] % step)
							{
								velocity += step;
							}
						}
						velocity = Math.max(0, velocity);
						velocity = Math.min(velocity, position[1]);
					}
					// Movement is reported only once dragDistance has reached 10.
					moved = dragDistance >= 10;
				}
				else
				{
					state = 0;
				}
				break;
			case 3:
				if (state != 0)
				{
					state = 2;
					int beforeScroll = position[0];
					position[0] = Math.max(0, position[0] + delta);
					position[0] = Math.min(position[0], position[1]);
					dragDistance += Math.abs(delta);
					// The first drag zeroes targets[0]; later drags copy targets[1] into
					// targets[0] once it is set, then zero targets[1].
					if (targets[0][0] < 0)
					{
						setPair(targets[0], 0, 0);
					}
					else
					{
						if (targets[1][0] >= 0)
						{
							setPair(targets[0], targets[1][0], targets[1][1]);
						}
						setPair(targets[1], 0, 0);
					}
					moved = beforeScroll != position[0];
				}
				break;
			default:
				break;
		}
		return moved;
	}
}
