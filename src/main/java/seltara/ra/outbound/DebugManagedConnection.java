/*
 * Implements the JCA ManagedConnection contract for a debug resource adapter. Most lifecycle
 * methods only write START and END traces through LogWrapper, while the instance keeps a listener
 * list and hands out handles and local transactions bound to itself. getConnection wraps this
 * object in a new DebugConnection, and getLocalTransaction wraps it in a new
 * SpiLocalTransactionImpl. sendEvent fans one ConnectionEvent out to every listener registered
 * through addConnectionEventListener. XA and metadata requests are refused with
 * NotSupportedException.
 */
package seltara.ra.outbound;

import java.io.PrintWriter;
import java.util.Set;
import java.util.Vector;

import javax.resource.NotSupportedException;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

import seltara.util.LogWrapper;

/**
 * DebugManagedConnection
 * 
 */
public class DebugManagedConnection implements ManagedConnection
{
	private PasswordCredential passCred;		
	private ManagedConnectionFactory mcf;			
	/**
	 * Holds whatever writer the container passes to setLogWriter, and getLogWriter returns it
	 * unchanged; it stays null until that call, and the traces in this class go to LogWrapper, not
	 * to it.
	 */
	private PrintWriter logWriter;					
	private boolean destroyed;                      
	private Set connectionSet;						
	/**
	 * Prefix for every trace message; each method appends its own signature and then START, END or
	 * a step label.
	 */
	private static final String CLASS = "DebugManagedConnection:";
	/**
	 * Registered listeners in insertion order. The constructor creates it empty, so add, remove
	 * and sendEvent never see null. Vector's methods are synchronized, and sendEvent works on a
	 * clone of it.
	 */
	private Vector listeners;
    
	/**
	 * 构造函数
	 */
	DebugManagedConnection()
	{
        // Package-private, so instances come from code in this package, such as
        // DebugManagedConnectionFactory.createManagedConnection.
        String METHOD = CLASS + "constructor:";
        LogWrapper.debug(METHOD + "START");
		//初始化
		this.listeners = new Vector();
        LogWrapper.debug(METHOD + "END");		
	}

	public Object getConnection(Subject subject,ConnectionRequestInfo connectionRequestInfo) throws ResourceException 
	{
        String METHOD = CLASS + "getConnection(Subject subject,ConnectionRequestInfo connectionRequestInfo):";
        LogWrapper.debug(METHOD + "START");
		// Each call builds a fresh handle bound to this managed connection; the subject and
		// request info are not consulted, so every caller gets the same kind of handle.
		DebugConnection cciCon = new DebugConnection(this);
        LogWrapper.debug(METHOD + "END");
  		return cciCon; 
	}
	
	/**
	 * Only traces entry and exit; no state of this object changes.
	 */
	public void destroy()  throws ResourceException
	{
        String METHOD = CLASS + "destroy():";
        LogWrapper.debug(METHOD + "START");
        LogWrapper.debug(METHOD + "END");
	}	
	
	/**
	 * Only traces entry and exit; the listener list and log writer are left as they are.
	 */
	public void cleanup()  throws ResourceException
	{
		String METHOD = CLASS + "cleanup():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
	}

	/**
	 * The handle passed in is not rebound to this managed connection; only tracing happens.
	 */
	public void associateConnection(Object connection)  throws ResourceException
	{
	    String METHOD = CLASS + "associateConnection(Object connection):";
	    LogWrapper.debug(METHOD + "START");
        LogWrapper.debug(METHOD + "END");
	}

	/**
	 * Duplicates are kept, so adding the same listener twice makes sendEvent call it twice. A null
	 * listener would be stored and later make sendEvent throw NullPointerException.
	 */
	public void addConnectionEventListener(ConnectionEventListener listener)
	{
		String METHOD = CLASS + "addConnectionEventListener(ConnectionEventListener listener):";
		LogWrapper.debug(METHOD + "START");
		//添加ConnectionEventListener
		listeners.addElement(listener);
		LogWrapper.debug(METHOD + "END");
	}	
	
	/**
	 * Vector.removeElement drops only the first entry equal to the argument, so a listener added
	 * twice stays registered once. Removing an unknown listener does nothing.
	 */
	public void removeConnectionEventListener(ConnectionEventListener listener)
	{
		String METHOD = CLASS + "removeConnectionEventListener(ConnectionEventListener listener):";
		LogWrapper.debug(METHOD + "START");
		//删除ConnectionEventListener
		listeners.removeElement(listener);
		LogWrapper.debug(METHOD + "END");
	}

	public  XAResource  getXAResource()  throws ResourceException
	{
		String METHOD = CLASS + "getXAResource():";
		LogWrapper.debug(METHOD + "START");
		//throw exception
		LogWrapper.debug(METHOD + "END");
		// The END trace is written before the throw, so logs show END even though the call fails.
		throw new NotSupportedException("XA transaction not supported");
	}

	public LocalTransaction getLocalTransaction()  throws ResourceException
	{
		String METHOD = CLASS + "getLocalTransaction():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		// A new transaction object is returned on each call, and all of them share this managed
		// connection.
		return new SpiLocalTransactionImpl(this);
	}
	
	public ManagedConnectionMetaData  getMetaData()  throws ResourceException
	{
		String METHOD = CLASS + "getMetaData():";
		LogWrapper.debug(METHOD + "START");
		//throw exception
		LogWrapper.debug(METHOD + "END");
		throw new NotSupportedException("not support MetaData");
	}

	public void setLogWriter(PrintWriter out)  throws ResourceException
	{
		String METHOD = CLASS + "setLogWriter(PrintWriter out):";
		LogWrapper.debug(METHOD + "START");
		logWriter = out;
		LogWrapper.debug(METHOD + "END");
	}
	
	public PrintWriter getLogWriter() throws ResourceException
	{
		String METHOD = CLASS + "getLogWriter():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		return logWriter;
	}
     
	/**
	 * Builds one ConnectionEvent and delivers it to each listener through the callback that
	 * matches eventType. Example: with two listeners and CONNECTION_CLOSED, connectionClosed is
	 * called on the first and then the second, with the same event object. An unknown eventType
	 * throws IllegalArgumentException inside the loop, so with no listeners it passes without
	 * error. An exception thrown by a listener stops delivery to the listeners after it.
	 */
	public void sendEvent(int eventType,Exception ex,Object connectionHandle)
	{
	    String METHOD = CLASS + "sendEvent():";
        LogWrapper.debug(METHOD + "START");
		ConnectionEvent ce = null;
	    ConnectionEventListener l = null;
	    
		//Clone the listener list
	    Vector list = (Vector)listeners.clone();
		
		//new ConnectionEvent
		if(ex == null)
		{
	        // The three-argument constructor is used only when an exception is supplied, so
	        // listeners of an error event can read it with getException.
	        ce = new ConnectionEvent(this,eventType);
	    }
	    else 
	    {
	        ce = new ConnectionEvent(this,eventType,ex);
	    }

		// The handle is attached only when given, so connectionClosed listeners can tell which
		// handle was closed; otherwise it stays null.
		if(connectionHandle != null)
		{
			ce.setConnectionHandle(connectionHandle);
		}
		
		// Looping over the snapshot taken by listeners.clone(), with its size fixed here, means a
		// callback that adds or removes listeners does not disturb this delivery.
		int size = list.size();
		for(int i=0;i<size;++i)
		{
			l = (ConnectionEventListener)list.elementAt(i);
			switch (eventType) 
			{
	            case ConnectionEvent.CONNECTION_CLOSED:
				{
					LogWrapper.debug(METHOD + "EVENT TYPE:CONNECTION_CLOSED");
					LogWrapper.debug(METHOD + "call ConnectionEventListener.connectionClosed() start");
					l.connectionClosed(ce);
					LogWrapper.debug(METHOD + "call ConnectionEventListener.connectionClosed() success");				
	                break;
				}	                
	            case ConnectionEvent.LOCAL_TRANSACTION_STARTED:
				{
					LogWrapper.debug(METHOD + "EVENT TYPE:LOCAL_TRANSACTION_STARTED");
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionStarted() start");
					l.localTransactionStarted(ce);
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionStarted() success");
	                 break;                    
				}
	            case ConnectionEvent.LOCAL_TRANSACTION_COMMITTED:
				{
					LogWrapper.debug(METHOD + "EVENT TYPE:LOCAL_TRANSACTION_COMMITTED");
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionCommitted() start");
					l.localTransactionCommitted(ce);
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionCommitted() success");
	                 break;                  
				}
	            case ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK:
				{
					LogWrapper.debug(METHOD + "EVENT TYPE:LOCAL_TRANSACTION_ROLLEDBACK");
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionRolledback() start");
					l.localTransactionRolledback(ce);
					LogWrapper.debug(METHOD + "call ConnectionEventListener.localTransactionRolledback() success");
	                 break;                   
				}
	            case ConnectionEvent.CONNECTION_ERROR_OCCURRED: 
				{
					LogWrapper.debug(METHOD + "EVENT TYPE:LOCAL_ERROR_OCCURRED");
					LogWrapper.debug(METHOD + "call ConnectionEventListener.connectionErrorOccurred() start");
					l.connectionErrorOccurred(ce);
					LogWrapper.debug(METHOD + "call ConnectionEventListener.connectionErrorOccurred() success");
		             break;                 
				}
	            default:
				{    
	                 throw new IllegalArgumentException("Illegal eventType: " + eventType);
				}	                 
	        }//End of switch        	 
		}//End of for
		LogWrapper.debug(METHOD + "END");
	}
}
