/*
 * Merges a server user record into the locally stored one and marks profile and goal setup as
 * complete. If a stored record exists, only the fields listed below are copied onto it, so any
 * other stored fields keep their local values. Otherwise the incoming record is saved as it is.
 * Both preference flags are set only after the save, so a DbException leaves them unchanged.
 */
package mvp.torsatro.fitzer.model.user.impl;

import android.content.Context;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.SynchroData;
import com.torsatro.fitzer.constant.Params;
import com.torsatro.fitzer.util.DBController;
import com.lidroid.xutils.exception.DbException;

import mvp.torsatro.fitzer.model.user.IUserInteractor;

public class UserInteractor implements IUserInteractor {

	@Override
	public void saveOrUpdateUserInfo(Context context, SynchroData synchroData)
			throws DbException {

		SynchroData userInfo = DBController.getUserInfo();
		if (null != userInfo) {
			userInfo.setHeight(synchroData.getHeight());
			userInfo.setWeight(synchroData.getWeight());
			userInfo.setAge(synchroData.getAge());
			userInfo.setSetpDistan(synchroData.getSetpDistan());
			userInfo.setSex(synchroData.getSex());
			userInfo.setNikeName(synchroData.getNikeName());
			userInfo.setEmail(synchroData.getEmail());
			userInfo.setRemark(synchroData.getRemark());
			userInfo.setBindingTime(synchroData.getBindingTime());
			userInfo.setMacAddress(synchroData.getMacAddress());
			DBController.saveOrUpdate(userInfo);
		} else {
			DBController.saveOrUpdate(synchroData);
		}

		BaseApplication.getInstance().getSharePreUtil()
				.saveBooleanPresByKey(Params.PROFILE_FILLED_KEY, true);
		BaseApplication.getInstance().getSharePreUtil()
				.saveBooleanPresByKey(Params.GOAL_FILLED_KEY, true);
	}
}
