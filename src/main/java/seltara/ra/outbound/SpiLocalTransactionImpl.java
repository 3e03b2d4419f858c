/*
 * Supplies the LocalTransaction that DebugManagedConnection.getLocalTransaction returns. begin,
 * commit and rollback only write START and END traces, so no work reaches any resource and no
 * connection events are sent.
 */
package seltara.ra.outbound;

import javax.resource.ResourceException;
import javax.resource.spi.LocalTransaction;

import seltara.util.LogWrapper;

public class SpiLocalTransactionImpl implements LocalTransaction
{
	private DebugManagedConnection mc;
	private static final String CLASS = "SpiLocalTransactionImpl:";
	
 	/**
	 * 构造函数，需要DebugManagedConnection作为参数
	 * @param mc DebugManagedConnection
	 */
	public SpiLocalTransactionImpl(DebugManagedConnection mc)
	{
		// Stores the owning connection passed in by getLocalTransaction; a null argument is
		// accepted.
		this.mc=mc;
	}
 		  
	/**
	 * @see javax.resource.spi.LocalTransaction#begin()
	 */
	public void begin() throws ResourceException 
	{
		String METHOD = CLASS + "begin():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
	}  
 		
	/**
	 * @see javax.resource.spi.LocalTransaction#commit()
	 */
	public void commit()  throws ResourceException 
	{
		String METHOD = CLASS + "commit():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
	}

	/**
	 * @see javax.resource.spi.LocalTransaction#rollback()
	 */
	public void rollback()  throws ResourceException 
	{
		String METHOD = CLASS + "rollback():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
	}
}
