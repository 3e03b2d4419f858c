/*
 * Gives out DebugConnection handles for a ManagedConnectionFactory. Inside a container, the
 * ConnectionManager allocates them and can pool managed connections. Without a ConnectionManager,
 * each call creates a new managed connection and takes a handle from it directly. ConnectionSpec
 * arguments are ignored, RecordFactory and metadata are unsupported, and the JNDI Reference is
 * only stored and returned.
 */
package seltara.ra.outbound;

import javax.naming.Reference;
import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.ConnectionSpec;
import javax.resource.cci.RecordFactory;
import javax.resource.cci.ResourceAdapterMetaData;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ManagedConnectionFactory;

import seltara.util.LogWrapper;

/**
 * DebugConnectionFactory
 * 
 */
public class DebugConnectionFactory implements ConnectionFactory
{
	private static final String CLASS = "DebugConnectionFactory:";
	private ManagedConnectionFactory mcf;
	/**
	 * Null outside a container; getConnection then creates the managed connection itself.
	 */
	private ConnectionManager cxManager;
	private Reference reference;

	public DebugConnectionFactory(ManagedConnectionFactory mcf, ConnectionManager cxManager)
	{
		this.mcf = mcf;
		this.cxManager = cxManager;
	}

	public Connection getConnection() throws ResourceException
	{
		String METHOD = CLASS + "getConnection():";
		LogWrapper.debug(METHOD + "START");
		Object con = null;
		if (cxManager == null)
		{
			// A null subject and null request info mean the managed connection gets no credentials
			// or per-request data. A managed connection made here belongs to no pool.
			con = mcf.createManagedConnection(null, null).getConnection(null, null);
		}
		else
		{
			// The ConnectionManager decides whether to reuse a pooled managed connection or create
			// one, and returns a handle from it.
			con = cxManager.allocateConnection(mcf, null);
		}
		LogWrapper.debug(METHOD + "END");
		return (Connection) con;
	}

	public Connection getConnection(ConnectionSpec spec) throws ResourceException
	{
		// The spec is ignored, so both overloads give the same kind of handle.
		return getConnection();
	}

	public RecordFactory getRecordFactory() throws ResourceException
	{
		throw new NotSupportedException("not support RecordFactory");
	}

	public ResourceAdapterMetaData getMetaData() throws ResourceException
	{
		throw new NotSupportedException("not support MetaData");
	}

	/**
	 * Set by the code that binds the factory in JNDI; getReference hands the same object back.
	 */
	public void setReference(Reference reference)
	{
		this.reference = reference;
	}

	public Reference getReference()
	{
		return reference;
	}
}
