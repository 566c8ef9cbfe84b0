/*
 * Drives the SMS purchase through Game's key input on the headless phone, where a send waits until
 * its connection closes unless Connection.delivering is set. One test lets the timer close the
 * purchase unpaid; the other lets the send through and checks that a late close task leaves it
 * paid.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PaySmsTest
{
	@BeforeClass
	public static void startPhone()
	{
		Phone.start();
	}

	@Test(timeout = 5000)
	public void poundInState18SendsUntilTheTimerClosesThePurchaseUnpaid() throws Exception
	{
		Game game = Game.getInstance();
		StageController.running = false;
		Game.changeState(18, true);
		// Shortened so the close task fires well within the 5-second test timeout.
		PaySms.timeout = 200L;
		game.keyPressed(Canvas.KEY_POUND);
		assertEquals(3, Game.dialogState);
		// buy runs on its own thread, so the test polls until that thread writes the result.
		while (3 == Game.dialogState)
		{
			Thread.sleep(20L);
		}
		assertEquals(4, Game.dialogState);
		assertTrue(PaySms.timedOut);
		assertFalse(PaySms.completed);
		// Any key, not only pound, dismisses state 4.
		game.keyPressed(Canvas.KEY_NUM0);
		assertEquals(0, Game.dialogState);
	}

	@Test(timeout = 5000)
	public void aSendThatReturnsIsPaidAndTheTimerTaskLeavesIt()
	{
		org.microemu.cldc.sms.Connection.delivering = true;
		try
		{
			assertTrue(PaySms.buy("sms://0000", "0"));
		}
		finally
		{
			// Reset in finally so later sends wait again even if the assertion fails.
			org.microemu.cldc.sms.Connection.delivering = false;
		}
		new PaySmsCloseTask().run();
		assertFalse(PaySms.timedOut);
	}
}
