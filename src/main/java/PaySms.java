/*
 * Opens a message connection, arms a Timer that runs PaySmsCloseTask after timeout milliseconds,
 * sends one text and counts the purchase paid only when send returns. completed and timedOut are
 * static and shared with the task, which runs on the Timer's thread; the tests expect timedOut set
 * after a timeout and left false after a paid send.
 */
import java.util.Timer;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/** A purchase by premium SMS; PaySmsCloseTask closes the connection of one that takes too long. */
final class PaySms
{
	static boolean completed = false;
	static boolean timedOut = false;
	static Object connection = null;
	/** Milliseconds a send may take before the purchase is closed unpaid. */
	static long timeout = 20000L;

	/** Sends one text message to address; answers whether the purchase was paid. */
	static boolean buy(String address, String text)
	{
		// Reset on every call because the fields are static and outlive a purchase.
		completed = false;
		timedOut = false;
		Timer timer = new Timer();
		try
		{
			MessageConnection messages = (MessageConnection) Connector.open(address);
			connection = messages;
			timer.schedule(new PaySmsCloseTask(), timeout);
			TextMessage message = (TextMessage) messages.newMessage(MessageConnection.TEXT_MESSAGE);
			message.setPayloadText(text);
			messages.send(message);
			// Set before close, so a task that runs after this point can see the purchase was
			// paid.
			completed = true;
			messages.close();
		}
		catch (Exception e)
		{
		}
		// Runs on every path, so the task cannot fire after buy has returned.
		timer.cancel();
		return completed;
	}
}
