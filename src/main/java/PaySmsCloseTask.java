/*
 * Timer task that, unless PaySms has completed, sets PaySms.timedOut and then closes the shared
 * PaySms connection; any exception from closing is caught.
 */
import java.util.TimerTask;

import javax.microedition.io.Connection;

final class PaySmsCloseTask extends TimerTask
{
	PaySmsCloseTask()
	{
	}

	public final void run()
	{
		if (PaySms.completed)
		{
			return;
		}
		try
		{
			PaySms.timedOut = true;
			((Connection) PaySms.connection).close();
		}
		catch (Exception e)
		{
			new StringBuffer().append("PaySMS.buy: Failed to close connection in timer. Exception: ").append(e.toString());
		}
	}
}
