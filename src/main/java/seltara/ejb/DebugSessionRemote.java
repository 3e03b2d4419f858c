package seltara.ejb;

import javax.ejb.Remote;

/**
 * 
 * 通/発着信デバッグSession BeanのRemoteインタフェース
 * 
 * 
 */
@Remote
public interface DebugSessionRemote {
    
    /**
     * 
     * 発着信送信
     * 
     * @param boxId
     * @param msg
     */
    public void send(String boxId, String msg);

}
