/*
 * View contract that adds processEnd to the members inherited from IBaseListener.
 */
package mvp.torsatro.fitzer.view.activity;

import com.common.base.IBaseListener;

public interface IActivityView extends IBaseListener {
    /**
     * 当结果出现的时候,结束当前页面中的view
     */
    void processEnd();
}
