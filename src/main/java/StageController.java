/*
 * Runs a fixed sequence of scripted tutorial stages, one table row each. init loads resources and
 * builds stageTable, and start must follow to begin at row 0. update walks the current row through
 * a small step machine, and render draws for the phase that machine picked. advance moves to the
 * next row, adding a layout offset from Hud; after the last row it tears everything down and
 * switches Game to state 18.
 */
import javax.microedition.lcdui.Graphics;

public final class StageController implements StageConstants
{
	public static boolean running = false;

	private static int[][] stageTable = null;
	public static int[] currentStage = null;
	public static int stageIndex = 0;
	public static int phase = 0;
	private static int step = 0;
	private static int stageCount = 0;
	private static int[] pendingSlots = new int[3];
	private static byte[] stageData = null;

	public static void init()
	{
		Game.loadResources();
		new ResourceLoader().load("/9", 4);
		// Column 0 chooses the branch in update, column 1 is passed to TextBox.show, column 2
		// selects the case in runStageAction and is what currentStageType returns, and columns 4
		// and 5 hold a target point. Every row below replaces its 6-slot default with a 7-element
		// array, so column 6 exists on each row.
		stageTable = new int[67][6];
		try
		{
			// the last column packs a layout reference as index + 256 * group, or -1 for none
			stageTable[0] = new int[]{0, 10240, 0, 0, 0, 0, -1};
			stageTable[1] = new int[]{0, 10241, 0, 0, 0, 0, -1};
			stageTable[2] = new int[]{0, 10242, 0, 0, 0, 0, -1};
			stageTable[3] = new int[]{0, 10243, 0, 0, 0, 0, -1};
			stageTable[4] = new int[]{0, 10244, 0, 0, 0, 0, -1};
			stageTable[5] = new int[]{0, 10245, 0, 0, 0, 0, -1};
			stageTable[6] = new int[]{1, -1, 1, 4, -10, 0, -1};
			stageTable[7] = new int[]{0, 10246, 0, 0, 0, 0, -1};
			stageTable[8] = new int[]{0, -1, 2, 0, 0, 0, -1};
			stageTable[9] = new int[]{0, 10247, 0, 0, 0, 0, -1};
			// Example: 10 + 256 * 3 = 778, which advance splits into group 778 >> 8 = 3 and index
			// 778 & 255 = 10.
			stageTable[10] = new int[]{1, -1, 5, 2, 8, -2, 10 + 256 * 3};
			stageTable[11] = new int[]{1, -1, 3, 3, 29, 5, 12 + 256 * 3};
			stageTable[12] = new int[]{0, 10248, 0, 0, 0, 0, -1};
			stageTable[13] = new int[]{0, 10249, 0, 0, 0, 0, -1};
			stageTable[14] = new int[]{1, -1, 4, 2, 8, -2, 8 + 256 * 3};
			stageTable[15] = new int[]{1, -1, 6, 4, -10, 5, 1 + 256 * 3};
			stageTable[16] = new int[]{1, -1, 6, 4, -6, 21, 30 + 256 * 4};
			stageTable[17] = new int[]{0, 10250, 0, 0, 0, 0, -1};
			stageTable[18] = new int[]{1, -1, 7, 0, 0, 0, -1};
			stageTable[19] = new int[]{0, 10251, 0, 0, 0, 0, -1};
			stageTable[20] = new int[]{0, 10252, 0, 0, 0, 0, -1};
			stageTable[21] = new int[]{1, -1, 8, 2, 0, 0, -1};
			stageTable[22] = new int[]{0, 10253, 0, 0, 0, 0, -1};
			stageTable[23] = new int[]{0, 10254, 0, 0, 0, 0, -1};
			stageTable[24] = new int[]{1, -1, 9, 3, 0, 0, -1};
			stageTable[25] = new int[]{1, -1, 10, 3, 30, 150, 36 + 256 * 28};
			stageTable[26] = new int[]{0, 10255, 0, 0, 0, 0, -1};
			stageTable[27] = new int[]{0, 10256, 0, 0, 0, 0, -1};
			stageTable[28] = new int[]{1, -1, 9, 3, 0, 0, -1};
			stageTable[29] = new int[]{1, -1, 11, 4, -7, 5, 3 + 256 * 25};
			stageTable[30] = new int[]{0, 10257, 0, 0, 0, 0, -1};
			stageTable[31] = new int[]{0, 10258, 0, 0, 0, 0, -1};
			stageTable[32] = new int[]{1, -1, 9, 3, 0, 0, -1};
			stageTable[33] = new int[]{0, 10259, 0, 0, 0, 0, -1};
			stageTable[34] = new int[]{0, 10260, 0, 0, 0, 0, -1};
			stageTable[35] = new int[]{0, 10261, 0, 0, 0, 0, -1};
			stageTable[36] = new int[]{1, -1, 5, 2, 8, -2, 10 + 256 * 3};
			stageTable[37] = new int[]{1, -1, 12, 3, 29, 5, 11 + 256 * 3};
			stageTable[38] = new int[]{0, 10262, 0, 0, 0, 0, -1};
			stageTable[39] = new int[]{0, 10263, 0, 0, 0, 0, -1};
			stageTable[40] = new int[]{0, 10264, 0, 0, 0, 0, -1};
			stageTable[41] = new int[]{0, 10265, 0, 0, 0, 0, -1};
			stageTable[42] = new int[]{1, -1, 13, 2, -62, -30, 32 + 256 * 22};
			stageTable[43] = new int[]{0, 10266, 0, 0, 0, 0, -1};
			stageTable[44] = new int[]{1, -1, 14, 2, -62, -30, 32 + 256 * 22};
			stageTable[45] = new int[]{0, 10267, 0, 0, 0, 0, -1};
			stageTable[46] = new int[]{1, -1, 15, 3, 25, 5, 86 + 256 * 24};
			stageTable[47] = new int[]{0, 10268, 0, 0, 0, 0, -1};
			stageTable[48] = new int[]{0, 10269, 0, 0, 0, 0, -1};
			stageTable[49] = new int[]{1, -1, 16, 0, -1, -1, -1};
			stageTable[50] = new int[]{1, -1, 17, 0, -1, -1, -1};
			stageTable[51] = new int[]{0, 10270, 0, 0, 0, 0, -1};
			stageTable[52] = new int[]{0, 10271, 0, 0, 0, 0, -1};
			stageTable[53] = new int[]{1, -1, 18, 2, 5, 0, 9 + 256 * 22};
			stageTable[54] = new int[]{0, 10272, 0, 0, 0, 0, -1};
			stageTable[55] = new int[]{1, -1, 16, 0, -1, -1, -1};
			stageTable[56] = new int[]{1, -1, 17, 0, -1, -1, -1};
			stageTable[57] = new int[]{0, 10273, 0, 0, 0, 0, -1};
			stageTable[58] = new int[]{0, 10274, 0, 0, 0, 0, -1};
			stageTable[59] = new int[]{1, -1, 18, 2, 5, 0, 9 + 256 * 22};
			stageTable[60] = new int[]{0, 10275, 0, 0, 0, 0, -1};
			stageTable[61] = new int[]{0, 10276, 0, 0, 0, 0, -1};
			stageTable[62] = new int[]{1, -1, 19, 0, -1, -1, -1};
			stageTable[63] = new int[]{0, 10277, 0, 0, 0, 0, -1};
			stageTable[64] = new int[]{0, 10278, 0, 0, 0, 0, -1};
			stageTable[65] = new int[]{1, -1, 20, 3, 36, 3, 1 + 256 * 26};
			stageTable[66] = new int[]{0, 10279, 0, 0, 0, 0, -1};
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * Rewinds the step machine for the row at stageIndex and clears pendingSlots; with stageTable
	 * null, currentStage keeps its value.
	 */
	private static void reset()
	{
		phase = 0;
		step = 0;
		pendingSlots[0] = -1;
		pendingSlots[1] = -1;
		pendingSlots[2] = -1;
		if (stageTable != null)
		{
			currentStage = stageTable[stageIndex];
		}
	}

	public static void update()
	{
		if (!running || null == currentStage)
		{
		}
		else if (stageIndex < 3 && 12 == Game.state)
		{
			// In Game.state 12 the first three rows only keep showing their column 1 text, and
			// step does not advance.
			TextBox.show(1, currentStage[1], true, false);
		}
		else
		{
			// Step 0 waits one call, step 1 runs the action, and step 2 enters phase 1 for kind 0
			// or phase 2 for kind 1, which runs the action again; step 3 has no case and idles
			// until advance calls reset.
			switch (step)
			{
				case 0:
					step = 1;
					break;
				case 1:
					runStageAction();
					step = 2;
					break;
				case 2:
					switch (currentStage[0])
					{
						case 0:
							Hud.focusIndex = 0;
							Hud.focusVisible = false;
							phase = 1;
							step = 3;
							break;
						case 1:
							phase = 2;
							step = 3;
							runStageAction();
							break;
					}
					break;
			}
		}
	}

	/**
	 * For actions 1, 8 and 9 it rewrites columns 4 and 5 of the table row itself from an actor's
	 * position and sets Game.focus to that actor relative to the camera; a null actor or any other
	 * action does nothing.
	 */
	private static void runStageAction()
	{
		switch (currentStage[2])
		{
			case 1:
				if (Game.world.actors[0] != null)
				{
					Game.world.actors[0].setAnimation(13);
					if (currentStage[3] == 3)
					{
						currentStage[4] = Game.world.actors[0].x + 45;
					}
					else
					{
						// Row 6 has column 3 = 4, so with actor 0 at x = 100, column 4 becomes 90.
						currentStage[4] = Game.world.actors[0].x - 10;
					}
					currentStage[5] = Game.world.actors[0].y - 1;
					Game.focusX = Game.world.actors[0].x + 18 - Game.cameraX;
					Game.focusY = Game.world.actors[0].y - Game.cameraY;
				}
				break;
			case 8:
				if (Game.world.actors[5] != null)
				{
					if (currentStage[3] == 3)
					{
						currentStage[4] = Game.world.actors[5].x + 18;
					}
					else
					{
						currentStage[4] = Game.world.actors[5].x + 18;
					}
					currentStage[5] = Game.world.actors[5].y - 10;
					Game.focusX = Game.world.actors[5].x + 18 - Game.cameraX;
					Game.focusY = Game.world.actors[5].y - Game.cameraY;
				}
				break;
			case 9:
				if (Game.world.actors[5] != null)
				{
					if (currentStage[3] == 3)
					{
						currentStage[4] = Game.world.actors[5].x + 58;
					}
					else
					{
						currentStage[4] = Game.world.actors[5].x + 58;
					}
					currentStage[5] = Game.world.actors[5].y - 5;
					Game.focusX = Game.world.actors[5].x + 18 - Game.cameraX;
					Game.focusY = Game.world.actors[5].y - Game.cameraY;
				}
				break;
		}
	}

	public static void advance()
	{
		if (!running)
		{
			return;
		}
		if (stageIndex < stageCount - 1)
		{
			// Runs when leaving row 7, before stageIndex moves on.
			if (7 == stageIndex)
			{
				Game.refreshScreen = true;
				Game.refreshHud = true;
				Tracker.logEvent(0, "First quest");
			}
			++stageIndex;
			currentStage = stageTable[stageIndex];
			// Entries 1 and 2 of Hud.layouts[group][index] are added to columns 4 and 5 of the new
			// row.
			if (currentStage[6] != -1)
			{
				int group = currentStage[6] >> 8;
				int index = currentStage[6] & 255;
				currentStage[4] += Hud.layouts[group][index][1];
				currentStage[5] += Hud.layouts[group][index][2];
			}
		}
		else
		{
			running = false;
			Game.getInstance().unloadResources();
			Game.getInstance().loadResources();
			Hud.showElement(9);
			Hud.showElement(10);
			stageTable = null;
			// With stageTable null, the reset below leaves currentStage null, and running false
			// makes update, render and currentStageType return early.
			stageIndex = -1;
			currentStage = null;
			Game.refreshScreen = true;
			Game.refreshHud = true;
			Game.tutorialActive = false;
			Game.changeState(18, true);
			Hud.needsRedraw = true;
		}
		// Runs on both branches, so each new row starts at step 0 and phase 0.
		reset();
	}

	public static void render(Graphics g)
	{
		if (!running)
		{
			return;
		}
		// Phase 1 draws HUD element 9, passing -29 as its extra position in Game.state 30; phase 2
		// draws the highlight except for action 7, or when dialogState is 3 or 4 or overlayState
		// is 4.
		switch (phase)
		{
			case 1:
				int addPos = 0;
				if (30 == Game.state)
				{
					addPos = -29;
				}
				Hud.drawElement(g, 9, 0, addPos);
				break;
			case 2:
				if ((currentStage[2] != 7) && (3 != Game.dialogState) && (4 != Game.dialogState) && (4 != Game.overlayState))
				{
					Hud.drawHighlight();
				}
				break;
		}
	}

	public static int currentStageType()
	{
		if (!running)
		{
			return -1;
		}
		return currentStage[2];
	}

	public static void start()
	{
		running = true;
		if (!running)
		{
			return;
		}
		Game.tutorialActive = true;
		stageIndex = 0;
		// init must have run, since stageTable.length is read here.
		stageCount = stageTable.length;
		reset();
		// Hides HUD elements 9 and 10, which advance shows again after the last row.
		Hud.setElementVisible(9, false);
		Hud.setElementVisible(10, false);
	}
}
