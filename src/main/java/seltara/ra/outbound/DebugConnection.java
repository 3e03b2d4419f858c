/*
 * Acts as the application's handle on one DebugManagedConnection. It creates BoxManagerImpl
 * objects over a given DebugBox, and on close it reports CONNECTION_CLOSED through the managed
 * connection. Interaction, LocalTransaction, metadata and ResultSetInfo each throw
 * NotSupportedException, so createBoxManager is the only working operation besides close.
 */
package seltara.ra.outbound;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionMetaData;
import javax.resource.cci.Interaction;
import javax.resource.cci.LocalTransaction;
import javax.resource.cci.ResultSetInfo;
import javax.resource.spi.ConnectionEvent;

import seltara.ra.BoxManager;
import seltara.ra.BoxManagerImpl;
import seltara.ra.DebugBox;
import seltara.util.LogWrapper;

/**
 * DebugConnection: the handle a DebugManagedConnection gives to the application.
 * 
 */
public class DebugConnection implements Connection
{
	private static final String CLASS = "DebugConnection:";
	private DebugManagedConnection mc;

	public DebugConnection(DebugManagedConnection mc)
	{
		this.mc = mc;
	}

	/**
	 * Uses none of the managed connection's state. Each call wraps the given box in a new
	 * BoxManagerImpl, and the box's id decides which messages are sent and read.
	 */
	public BoxManager createBoxManager(DebugBox box)
	{
		String METHOD = CLASS + "createBoxManager(DebugBox box):";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		return new BoxManagerImpl(box);
	}

	/**
	 * Tells the managed connection's listeners, so the container takes it back into its pool.
	 */
	public void close() throws ResourceException
	{
		String METHOD = CLASS + "close():";
		LogWrapper.debug(METHOD + "START");
		// The handle passes itself, so listeners receive it as the event's connection handle, as
		// DebugConnectionTest checks with assertSame.
		mc.sendEvent(ConnectionEvent.CONNECTION_CLOSED, null, this);
		LogWrapper.debug(METHOD + "END");
	}

	public Interaction createInteraction() throws ResourceException
	{
		throw new NotSupportedException("not support Interaction");
	}

	public LocalTransaction getLocalTransaction() throws ResourceException
	{
		throw new NotSupportedException("not support LocalTransaction");
	}

	public ConnectionMetaData getMetaData() throws ResourceException
	{
		throw new NotSupportedException("not support MetaData");
	}

	public ResultSetInfo getResultSetInfo() throws ResourceException
	{
		throw new NotSupportedException("not support ResultSetInfo");
	}
}
