/** The sound groups and the channel of each sound. */
interface SoundData
{
	/** Track ids per group: the music of SoundManager's play order and the tutorial's effect. */
	int[][] groups = new int[][]{{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 16}};
	/** The channel of each of the 32 sounds: all play on channel 0. */
	int[] slots = new int[32];
}
