/*
 * Links the activity-history view to an ActionHistoryInteractor that the constructor creates.
 * Chart and history requests are forwarded with this presenter as the callback. The interactor
 * answers through actionHistoryDataRequestCallBack and initChatRequestCallBack, which hand their
 * results to the view unchanged. getDistanceValue is worked out here from the user's stored step
 * length and the unit preference.
 */
package mvp.torsatro.fitzer.presenter.history.impl;

import com.common.util.lang.NumberUtil;
import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.CalenderEnum;
import com.torsatro.fitzer.constant.Params;
import com.widget.lib.hellocharts.model.LineChartData;

import java.util.Map;

import mvp.torsatro.fitzer.model.history.IActionHistoryInteractor;
import mvp.torsatro.fitzer.model.history.IActionHistoryRequestCallBack;
import mvp.torsatro.fitzer.model.history.impl.ActionHistoryInteractor;
import mvp.torsatro.fitzer.presenter.history.IActionHistoryPresenter;
import mvp.torsatro.fitzer.view.history.IActionHistoryView;

public class ActionHistoryPresenter implements IActionHistoryPresenter, IActionHistoryRequestCallBack {

    private IActionHistoryView mActionHistoryView;
    private IActionHistoryInteractor mActionHistoryInteractor;

    public ActionHistoryPresenter(IActionHistoryView mActionHistoryView) {
        this.mActionHistoryView = mActionHistoryView;
        mActionHistoryInteractor = new ActionHistoryInteractor();
    }

    @Override
    public void initChatData(CalenderEnum chatType, Map<String, Object> objs) {
        mActionHistoryInteractor.initChatData(chatType, objs, this);
    }

    @Override
    public void actionHistoryDataRequestCallBack(Map<String, Object> map) {
        // The map is passed on exactly as received, null included.
        mActionHistoryView.returnData(map);
    }

    @Override
    public void initChatRequestCallBack(CalenderEnum chatType, LineChartData lineData, Integer maxYVal) {
        mActionHistoryView.initChat(chatType, lineData, maxYVal);
    }

    @Override
    public void initActivityHistoryData(int y, int m, int d, int dayNumbers, boolean init) {
        mActionHistoryInteractor.initActivityHistoryData(y, m, d, dayNumbers,init, this);
    }

    @Override
    public double getDistanceValue(Long step) {
        // Distance is step count times the user's step length times 1e-5, and also times 0.62 when
        // the METRIC_OR_BRITISH preference is non-zero; 0, which is also the default, keeps the
        // unscaled value. The product is shaped by NumberUtil.getDigits with 2. Any comma in that
        // text becomes a period so that Double.parseDouble accepts it, and the text is parsed
        // back. Example: 1000 steps at length 70 give 0.7, or 0.434 when scaled, which two-digit
        // output would give as 0.43. A null step throws NullPointerException on unboxing.
        return BaseApplication.getInstance().getSharePreUtil().getIntPresByKey(Params.METRIC_OR_BRITISH, 0) == 0 ?
                Double.parseDouble(NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 + ""), 2).contains(",") ?
                        NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 + ""), 2).replace(",", ".") :
                        NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 + ""), 2)) :
                Double.parseDouble(NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 * 0.62 + ""), 2).contains(",") ?
                        NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 * 0.62 + ""), 2).replace(",", ".") :
                        NumberUtil.getDigits(Double.parseDouble(step * BaseApplication.getInstance().getUserInfo().getSetpDistan() * 1.0e-5 * 0.62 + ""), 2));
    }

}
