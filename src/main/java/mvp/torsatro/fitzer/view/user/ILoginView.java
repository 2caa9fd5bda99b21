/*
 * View contract for the login screen that adds a failure animation and button progress.
 */
package mvp.torsatro.fitzer.view.user;

import com.common.base.IBaseListener;
import com.torsatro.fitzer.bean.UserFormBlank;

/**
 * -@描述1：login子类所要实现的行为
 */
public interface ILoginView extends IBaseListener {

    /**
     * 清空登录界面上判空的数据
     * @param blank 
     */
    void startLoginFailAnim(UserFormBlank blank);

    /**
     * Progress is passed as a float; this contract sets no range for it.
     */
    void setLoginButtonProgress(float progress);



}
