/*
 * A message-driven bean bound to the inbound listener interface DebugMessageListener, activated
 * with the property boxId set to "debugBox", that records what it receives through LogWrapper.
 * Messages delivered as strings are logged at info level with their text, while the JMS Message
 * overload logs only a fixed line. The constructor and lifecycle callbacks only write START and
 * END debug entries, apart from storing the context.
 */
package seltara.mdb;

import javax.ejb.ActivationConfigProperty;
import javax.ejb.MessageDriven;
import javax.ejb.MessageDrivenContext;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.naming.Context;

import seltara.ra.inbound.DebugMessageListener;
import seltara.util.LogWrapper;

/**
 * the MDB implementation
 * 
 * <p>
 * this MDB implements the {@code MessageListener} interface, only for testing,
 * it should implement its specific MessageListener or listener interface but
 * DON'T implement the MessageListener
 * </p>
 * 
 */
@MessageDriven(messageListenerInterface = DebugMessageListener.class, activationConfig = @ActivationConfigProperty(propertyName = "boxId", propertyValue = "debugBox"))
public class DebugMessageBean implements MessageListener, DebugMessageListener {

	/**
	 * Stays null until setMessageDrivenContext runs; nothing else in this class reads it.
	 */
	private transient MessageDrivenContext mdc = null;
	private Context context;

	/**
	 * Prefix joined with each method signature into METHOD, so every log line names its source.
	 */
	private static final String CLASS = "DebugMessageBean:";

	public DebugMessageBean() {
		final String METHOD = CLASS + "constructor:";
		LogWrapper.debug(METHOD + "START");
		// nothing to do
		LogWrapper.debug(METHOD + "END");

	}

	public void setMessageDrivenContext(MessageDrivenContext mdc) {
		final String METHOD = CLASS + "setMessageDrivenContext(MessageDrivenContext mdc):";
		LogWrapper.debug(METHOD + "START");
		this.mdc = mdc;
		LogWrapper.debug(METHOD + "END");
	}

	public void ejbCreate() {
		final String METHOD = CLASS + "ejbCreate():";
		LogWrapper.debug(METHOD + "START");
		this.mdc = mdc;
		LogWrapper.debug(METHOD + "END");
	}

	/**
	 * The message content is never read; only a constant line is logged.
	 */
	public void onMessage(Message message) {
		LogWrapper.info("In MDB: onMessage() ...");
	}

	/**
	 * Builds the info line by string concatenation, so a null message is logged as "null".
	 */
	public void onMessage(String message) {
		final String METHOD = CLASS + "onMessage(String message):";
		LogWrapper.debug(METHOD + "START");
		LogWrapper.info(METHOD + "received message:" + message);
		LogWrapper.debug(METHOD + "END");
	}

	public void ejbRemove() {
		final String METHOD = CLASS + "ejbRemove():";
		LogWrapper.debug(METHOD + "START");
		this.mdc = mdc;
		LogWrapper.debug(METHOD + "END");
	}
}
