/*
 * Contract for storing a user record received from the server in local storage. Database failures
 * reach the caller as a DbException.
 */
package mvp.torsatro.fitzer.model.user;

import android.content.Context;

import com.torsatro.fitzer.bean.db.SynchroData;
import com.lidroid.xutils.exception.DbException;

public interface IUserInteractor {

	/**
	 * 
	 * @Explaintion 更新用户信息
	 * @param context
	 * @param synchroData
	 * @throws DbException
	 */
	void saveOrUpdateUserInfo(Context context, SynchroData synchroData)
			throws DbException;
}
