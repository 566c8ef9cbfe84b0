package org.microemu.cldc.sms;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the SMS network, which is not here. MicroEmulator opens this class for "sms://"
 * addresses. No message is delivered: send waits until the connection is closed, then throws, so
 * a purchase always ends unpaid. Only a test's own call may let sends through, by setting
 * delivering.
 */
public final class Connection implements ClosedConnection, MessageConnection
{
	public static boolean delivering = false;
	private boolean closed = false;

	public javax.microedition.io.Connection open(String name)
	{
		return this;
	}

	/**
	 * Any type gives a text message whose setPayloadText drops the text; JSR 120 throws
	 * IllegalArgumentException for unknown types.
	 */
	public Message newMessage(String type)
	{
		return new TextMessage()
		{
			public void setPayloadText(String text)
			{
			}
		};
	}

	public synchronized void send(Message message) throws IOException
	{
		while (!closed && !delivering)
		{
			try
			{
				wait(100L);
			}
			catch (InterruptedException e)
			{
			}
		}
		if (closed)
		{
			throw new InterruptedIOException("connection closed before the message was sent");
		}
	}

	public synchronized void close()
	{
		closed = true;
		notifyAll();
	}
}
