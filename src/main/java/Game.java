/*
 * Runs as one canvas made by getInstance: run calls init once, then update every 50 ms, and update
 * ticks the sound, the scroll list and the tutorial stage before asking for a repaint. Its static
 * fields are the screen state that StageController, ScrollController, Hud and TextBox read and
 * write. update, paint and the input handlers are synchronized on the instance, so a frame never
 * interleaves with input. Packs are read through one shared stream: openPack first, then readPack
 * or openIndex, each of which closes it. Input goes to the tutorial while StageController.running,
 * else to the list and SMS purchase in state 18.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The game's canvas: starts the sound, the world and the tutorial, runs the frame loop, paints,
 * and hands input to the tutorial, the scroll list and the SMS purchase.
 */
public final class Game extends Canvas implements Runnable
{
	/**
	 * Number of list items and the pixel width of each; paint places item i at i * ITEM_STEP -
	 * scrollOffset.
	 */
	private static final int LIST_COUNT = 8;
	private static final int ITEM_STEP = 65;

	/**
	 * The shown code sets 12 in init and tests 18, the scrollable list where pound starts a
	 * purchase.
	 */
	static int state = 0;
	static int scrollOffset = 0;
	static World world = null;
	static int focusX = 0;
	static int focusY = 0;
	static int cameraX = 0;
	static int cameraY = 0;
	static boolean refreshScreen = false;
	static boolean refreshHud = false;
	static boolean tutorialActive = false;
	/**
	 * 0 for no dialog, 3 while a purchase is sending, 4 when it ended unpaid; 3 and 4 are painted.
	 */
	static int dialogState = 0;
	static int overlayState = 0;
	/** Entry of "/5" for each track id, read by openIndex. */
	static int[] soundIndex = null;

	private static Game instance = null;
	/**
	 * Shared by openPack and the readers; each reader closes it, so every read needs its own
	 * openPack first.
	 */
	private static DataInputStream pack = null;
	/**
	 * Pointer x at the last press or drag, so each drag passes only the step since the previous
	 * event.
	 */
	private static int pointerX = 0;

	private Game()
	{
	}

	public static Game getInstance()
	{
		if (null == instance)
		{
			instance = new Game();
		}
		return instance;
	}

	public void run()
	{
		init();
		while (true)
		{
			update();
			try
			{
				// Paces frames at 50 ms plus the time update takes.
				Thread.sleep(50L);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	synchronized void init()
	{
		SoundManager.init(0);
		SoundManager.selectGroup(0);
		SoundManager.playGroup();
		world = new World();
		StageController.init();
		// The state is set before StageController.start, so the stage starts with state 12 in
		// place.
		changeState(12, true);
		StageController.start();
	}

	/** One frame: sound, scroll list, tutorial, music, then a repaint. */
	synchronized void update()
	{
		SoundManager.tick();
		ScrollController.update();
		// Cleared before the stage update, so a text shows only in frames where the stage calls
		// TextBox.show again.
		TextBox.textId = -1;
		StageController.update();
		// When isTrackPlaying(0) is false, the next music track is started.
		if (!SoundManager.isTrackPlaying(0))
		{
			SoundManager.nextTrack();
		}
		repaint();
	}

	static void changeState(int newState, boolean refresh)
	{
		state = newState;
		refreshScreen = refresh;
		if (18 == newState)
		{
			// 176 / ITEM_STEP is 2 in integer division; ScrollTest expects the offset to end at (8
			// - 2) * 65 = 390.
			ScrollController.init(0, 0, 0, 0, 0, 0, LIST_COUNT, 0, 176 / ITEM_STEP, 0);
		}
	}

	/** Opens a pack: an int count, then each entry as an int length and its bytes. */
	static void openPack(String name) throws IOException
	{
		InputStream in = Game.class.getResourceAsStream(name);
		if (null == in)
		{
			throw new IOException("missing pack " + name);
		}
		pack = new DataInputStream(in);
	}

	static byte[][] readPack() throws IOException
	{
		// A count, then per entry an int length and its bytes; a short stream throws EOFException
		// from readFully.
		byte[][] entries = new byte[pack.readInt()][];
		for (int i = 0; i < entries.length; ++i)
		{
			entries[i] = new byte[pack.readInt()];
			pack.readFully(entries[i]);
		}
		pack.close();
		return entries;
	}

	/** Reads an int list: a count, then the ints. */
	static int[] openIndex(String name) throws IOException
	{
		openPack(name);
		int[] list = new int[pack.readInt()];
		for (int i = 0; i < list.length; ++i)
		{
			list[i] = pack.readInt();
		}
		pack.close();
		// Every openIndex call replaces soundIndex as a side effect, whatever pack it reads.
		soundIndex = list;
		return list;
	}

	static void loadResources()
	{
		new ResourceLoader().load("/1", 0);
	}

	void unloadResources()
	{
		// Keeps the number of groups but drops their contents.
		Hud.layouts = new int[Hud.layouts.length][][];
	}

	protected synchronized void paint(Graphics g)
	{
		// Nothing is drawn before init has made the world.
		if (null == world)
		{
			return;
		}
		g.setColor(0x000000);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x808080);
		for (int i = 0; i < world.actors.length; ++i)
		{
			Actor actor = world.actors[i];
			// World positions minus the camera give screen positions.
			g.drawRect(actor.x - cameraX, actor.y - cameraY, 36, 36);
			g.drawString(String.valueOf(actor.animation), actor.x - cameraX + 2, actor.y - cameraY + 2, Graphics.TOP | Graphics.LEFT);
		}
		if (18 == state)
		{
			g.setColor(0x00C0C0);
			for (int i = 0; i < LIST_COUNT; ++i)
			{
				// With scrollOffset 130, item 2 starts at 2 * 65 - 130 + 2 = 2, the left edge.
				g.drawRect(i * ITEM_STEP - scrollOffset + 2, 110, ITEM_STEP - 4, 40);
				g.drawString(String.valueOf(i), i * ITEM_STEP - scrollOffset + 6, 114, Graphics.TOP | Graphics.LEFT);
			}
		}
		Hud.paint(g);
		TextBox.paint(g);
		StageController.render(g);
		if (3 == dialogState || 4 == dialogState)
		{
			g.setColor(0x000080);
			g.fillRect(38, 68, 100, 40);
			g.setColor(0xFFFFFF);
			g.drawRect(38, 68, 100, 40);
			g.drawString("SMS " + dialogState, 88, 80, Graphics.TOP | Graphics.HCENTER);
		}
	}

	protected synchronized void keyPressed(int keyCode)
	{
		// In state 4 any key dismisses the result; in state 3 keys fall through but the pound
		// branch needs 0, so no second purchase starts.
		if (4 == dialogState)
		{
			dialogState = 0;
		}
		else if (StageController.running)
		{
			if (FIRE == getGameAction(keyCode))
			{
				advanceTutorial();
			}
		}
		else if (18 == state && KEY_POUND == keyCode && 0 == dialogState)
		{
			// Set before the thread starts, so the dialog shows at once and further pound presses
			// are ignored.
			dialogState = 3;
			new Thread()
			{
				public void run()
				{
					// buy blocks for up to PaySms.timeout, so it runs off the input thread; its
					// result is written without the Game lock.
					dialogState = PaySms.buy("sms://0000", "0") ? 0 : 4;
				}
			}.start();
		}
	}

	protected synchronized void pointerPressed(int x, int y)
	{
		if (StageController.running)
		{
			advanceTutorial();
		}
		else if (18 == state)
		{
			ScrollController.state = 1;
			pointerX = x;
		}
	}

	protected synchronized void pointerDragged(int x, int y)
	{
		if (18 == state)
		{
			// pointerX - x is positive when the pointer moves left: from 150 to 50 passes 100.
			ScrollController.advanceState(3, pointerX - x);
			pointerX = x;
		}
	}

	protected synchronized void pointerReleased(int x, int y)
	{
		if (18 == state)
		{
			ScrollController.advanceState(2, 0);
		}
	}

	private static void advanceTutorial()
	{
		// The fire key and a pointer press both advance the tutorial with sound 16.
		SoundManager.playSound(16, 1);
		StageController.advance();
	}
}
