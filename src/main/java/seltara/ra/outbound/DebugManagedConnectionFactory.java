/*
 * Acts as the container-facing factory of the debug adapter: it creates client connection
 * factories, creates and matches DebugManagedConnection instances, and traces the security Subject
 * it is handed. Both createConnectionFactory overloads pass this object to DebugConnectionFactory,
 * with or without a ConnectionManager. createManagedConnection logs principals and credential
 * class names, then builds a new managed connection regardless of them. matchManagedConnections
 * reuses the first pooled DebugManagedConnection it finds. Equality and hashing depend only on
 * XADataSourceName.
 */
package seltara.ra.outbound;

import java.io.PrintWriter;
import java.io.Serializable;
import java.security.Principal;
import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;
import javax.resource.ResourceException;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionFactory;
import javax.security.auth.Subject;

import seltara.util.LogWrapper;

/**
 * DebugManagedConnectionFactory
 * 
 */
public class DebugManagedConnectionFactory implements ManagedConnectionFactory,  Serializable
{
	private String	XADataSourceName;
	/**
	 * Transient, so it is not written when the factory is serialized and is null after
	 * deserialization.
	 */
	private transient Context ic;
	/**
	 * Exposed only through getLog and setLog; nothing in this class reads it to decide whether to
	 * trace.
	 */
	private Boolean Log = new Boolean(false);
	final String CLASS = "DebugManagedConnectionFactory:";
    
	public Object createConnectionFactory(ConnectionManager cxManager) throws ResourceException  
	{
        String METHOD = CLASS + "createConnectionFactory(ConnectionManager cxManager):";
        LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		return new DebugConnectionFactory(this ,cxManager);
	}
	
	public Object createConnectionFactory() throws ResourceException  
	{
        String METHOD = CLASS + "createConnectionFactory():";
        LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		// Non-managed use: null is passed in place of a ConnectionManager.
		return new DebugConnectionFactory(this ,null);
	}

	public ManagedConnection createManagedConnection(Subject subject, ConnectionRequestInfo info) throws ResourceException
	{
		String METHOD = CLASS + "createManagedConnection(Subject subject,ConnectionRequestInfo info):";
		LogWrapper.debug(METHOD + "START");
		
		// A null subject is allowed and only noted in the trace; the connection is still created.
		if (subject == null) 
		{
			LogWrapper.debug(METHOD+ "subject is null!");
		}
		else
		{
			//Get the Principals
			Set prins = subject.getPrincipals();
			if (prins != null) 
			{			
				Iterator itr = prins.iterator();
				while(itr.hasNext())
				{
					Principal prin = (Principal)itr.next();
					LogWrapper.debug(METHOD + "Principal:ClassName:" + prin.getClass().getName());
					// Only principal names and credential class names are logged; credential
					// contents are never written.
					LogWrapper.debug(METHOD + "Principal:Name:" + prin.getName());
				}
			}					
			else
			{
				LogWrapper.debug(METHOD + "Principals is null");
			}
			
			//Get the Credential
			Set public_creds =  subject.getPublicCredentials();
			if (public_creds != null) 
			{			
				Iterator itr = public_creds.iterator();				
				while(itr.hasNext())
				{
					Object cred = itr.next();
					LogWrapper.debug(METHOD + "PublicCredential:ClassName:" + cred.getClass().getName());
				}
			}					
			else
			{
				LogWrapper.debug(METHOD + "PublicCredential is null");
			}
			
			//Get the Credential
			Set private_creds =  subject.getPrivateCredentials();
			if(private_creds != null)
			{			
				Iterator itr = private_creds.iterator();				
				while(itr.hasNext())
				{
					Object cred = itr.next();
					LogWrapper.debug(METHOD + "PrivateCredential:ClassName:" + cred.getClass().getName());
				}
			}					
			else
			{
				LogWrapper.debug(METHOD + "PrivateCredential is null");
			}			
		}//End of subject != null
			
		if (info == null) 
		{
			LogWrapper.debug(METHOD + "ConnectionRequestInfo is null ... ...");		
		}
		
		LogWrapper.debug(METHOD + "*************Before creating DebugManagedConnection ...");
		// The subject and request info do not shape the new connection; they are used only for the
		// traces above.
		DebugManagedConnection cmc = new DebugManagedConnection();
		LogWrapper.debug(METHOD + "*************After creating DebugManagedConnection ...");
 		LogWrapper.debug(METHOD + "END");		
		return cmc;
	}
 
	/**
	 * Returns the first DebugManagedConnection in iteration order, without comparing subject or
	 * info, so any pooled connection of this type counts as a match. Example: a set holding one
	 * other ManagedConnection type and one DebugManagedConnection yields the latter. Returning
	 * null tells the container to call createManagedConnection. A null connectionSet throws
	 * NullPointerException at the iterator call.
	 */
	public  ManagedConnection matchManagedConnections(Set connectionSet,Subject subject,ConnectionRequestInfo info)  throws ResourceException   
	{
		String METHOD = CLASS + "matchManagedConnections(Set connectionSet,Subject subject,ConnectionRequestInfo info):";
		LogWrapper.debug(METHOD + "START");
		//返回第一个连接对象给容器
		Iterator it = connectionSet.iterator();
		while(it.hasNext())
		{
			Object obj = it.next();
			if(obj instanceof DebugManagedConnection)
			{
				DebugManagedConnection mc = (DebugManagedConnection)obj;
				LogWrapper.debug(METHOD + "END:RETURN POOLING CONNECTION.");
				return mc;
			}
		}
		LogWrapper.debug(METHOD + "END:NOT POOLING CONNECTION:RETURN NULL");
		return null;	
	}
 
	/**
	 * The writer is discarded, so getLogWriter always returns null.
	 */
	public void setLogWriter(PrintWriter out)  throws ResourceException
	{
		String METHOD = CLASS + "setLogWriter(PrintWriter out):";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
	}
 
	public PrintWriter getLogWriter()  throws ResourceException
	{
		String METHOD = CLASS + "getLogWriter():";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.debug(METHOD + "END");
		return null;
	}

	public Boolean getLog()
	{
		return Log;
	}
 
	public void setLog(Boolean Log ){	
		this.Log = Log;
	}
	
	public boolean equals(Object obj)
	{
		if (obj == null)
			return false;
		else if (obj instanceof DebugManagedConnectionFactory)
		{
			String v1 = ((DebugManagedConnectionFactory) obj).XADataSourceName;
			String v2 = XADataSourceName;

			// Null-safe comparison: two factories with null names are equal, and a null name never
			// equals a non-null one.
			return v1 == null ? v2 == null : v1.equals(v2);

		} else
			return false;
	}

	public int hashCode()
	{
		// Kept in step with equals: a null name hashes as the empty string does, so equal
		// factories always share a hash code.
		if (XADataSourceName == null)
			return "".hashCode();
		else
			return XADataSourceName.hashCode();
	}

}
