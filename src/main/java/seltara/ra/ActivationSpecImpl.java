/*
 * Holds the settings for one endpoint activation: the id of the box whose messages are delivered,
 * and the resource adapter the container sets on the spec. The adapter field is transient, so it
 * is not written when the spec is serialized.
 */
package seltara.ra;

import java.io.Serializable;

import javax.resource.spi.ActivationSpec;
import javax.resource.spi.InvalidPropertyException;
import javax.resource.spi.ResourceAdapter;

import seltara.util.LogWrapper;

/**
* Activation spec: the box whose messages go to the endpoint
*/
public class ActivationSpecImpl
        implements ActivationSpec, Serializable
{
    private final static String CLASS = "ActivationSpecImpl:";
    private String boxId;
    /**
     * A deserialized spec has a null adapter until setResourceAdapter is called again.
     * EndpointConsumer casts this value to ResourceAdapterImpl to find the listener method.
     */
    private transient ResourceAdapter resourceAdapter;

    public void setBoxId( String boxId )
    {
        final String METHOD = CLASS + "setBoxId(String boxId):";
        LogWrapper.debug( METHOD + "START" );
        LogWrapper.debug( METHOD + "boxId:" + boxId );

        this.boxId = boxId;

        LogWrapper.debug( METHOD + "END" );
    }

    public String getBoxId()
    {
        return boxId;
    }

    /**
     * Checks nothing.
     */
    public void validate() throws InvalidPropertyException
    {
    }

    public ResourceAdapter getResourceAdapter()
    {
        return resourceAdapter;
    }

    public void setResourceAdapter( ResourceAdapter resourceAdapter )
    {
        this.resourceAdapter = resourceAdapter;
    }
}
