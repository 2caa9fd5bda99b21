/*
 * Profile contract for submitting profile data in login or normal mode, storing user info locally,
 * and saving unit, hour-format and language settings.
 */
package mvp.torsatro.fitzer.model.personal;

import java.util.Map;

public interface IProfileInteractor {

    void submitProfileData(Map<?, ?> params, boolean isLoginMode, IProfileRequestCallBack callBack);

    boolean saveUserInfoToLocalDb(Map<?, ?> userInfo);

    void saveSetting(boolean isMetric, boolean is24Hours, String language);

}
