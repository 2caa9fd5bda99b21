/*
 * Receives the profile save outcome: a success flag, an error message and a parameter map.
 */
package mvp.torsatro.fitzer.model.personal;

import java.util.Map;

public interface IProfileRequestCallBack {

    void saveProfileInfoResult(boolean result, String errMsg, Map<?, ?> params);

}
