package seltara.ejb;

import javax.annotation.Resource;
import javax.ejb.EJBException;
import javax.ejb.Stateless;
import javax.resource.cci.ConnectionFactory;

import seltara.ra.BoxManager;
import seltara.ra.DebugBox;
import seltara.ra.outbound.DebugConnection;
import seltara.util.LogWrapper;

/**
 * 
 * 通/発着信デバッグSession Bean
 * 
 * 
 */
@Stateless
public class DebugSessionBean implements DebugSessionRemote {

    /** クラス名 */
    private static final String CLASS = "DebugSessionBean:";
    
    /** DebugBox名 */
    private static final String BOX_NAME = "subfolderv15allinoneAO";
    
    /** DebugConnectionFactory名 */
    private static final String CF_NAME = "eis/subfolderv15allinoneCF";

    /** DebugConnectionFactoryクラス */
    @Resource(name = CF_NAME) 
    private ConnectionFactory cf;
    
    /** DebugBoxクラス */
    @Resource(name = BOX_NAME)
    private DebugBox db;
    
    /**
     * 
     * 発着信送信メソッド（同期版）
     * 
     */
    public void send(String boxId, String msg) {
        
        String METHOD = CLASS + "send:";
        DebugConnection con = null;
        
        try {
            // DebugConnection取得
            LogWrapper.debug(METHOD + "call getConnection:START");
            con = (DebugConnection) cf.getConnection();
            LogWrapper.debug(METHOD + "call getConnection:SUCCESS");
            
            LogWrapper.debug(METHOD + "send message:START");
            // The injected DebugBox is shared by all calls, so its id is set and read under its lock
            // and the message goes to this call's boxId.
            synchronized (db) {
                db.setId(boxId);
                BoxManager bm = con.createBoxManager(db);
                bm.sendMessage(msg);
            }
            LogWrapper.info(METHOD + "send message:SUCCESS");
        } catch (Exception e) {
            e.printStackTrace();
            LogWrapper.debug(METHOD + "ERROR:" + e.toString());
            // Any failure, including the cast or a null connection factory, reaches the remote
            // caller as an EJBException carrying only the message text of the original exception.
            throw new EJBException(e.toString());
        } finally {
            // con stays null when getConnection fails, so close is attempted only for an obtained
            // connection.
            if (con != null) {
                try {
                    con.close();
                } catch (Exception e) {
                    // A close failure is only logged, so it never replaces the result or exception
                    // of the send.
                    LogWrapper.debug(METHOD + "close ERROR:" + e.toString());
                }
            } // end if
        }// end of try to catch

        // Reached only when the send succeeded, because the catch always rethrows.
        LogWrapper.debug(METHOD + "END");
    }

}
