/*
 * Passes sleep-history requests from the view to a SleepHistoryInteractor built in the
 * constructor, giving itself as the callback. Results come back through
 * sleepHistoryDataRequestCallBack and initChatRequestCallBack and go to the view as received.
 * Chart data arrives as an untyped object with a Long maximum.
 */
package mvp.torsatro.fitzer.presenter.history.impl;

import com.torsatro.fitzer.bean.CalenderEnum;

import java.util.Map;

import mvp.torsatro.fitzer.model.history.ISleepHistoryInteractor;
import mvp.torsatro.fitzer.model.history.ISleepHistoryRequestCallBack;
import mvp.torsatro.fitzer.model.history.impl.SleepHistoryInteractor;
import mvp.torsatro.fitzer.presenter.history.ISleepHistoryPresenter;
import mvp.torsatro.fitzer.view.history.ISleepHistoryView;

public class SleepHistoryPresenter implements ISleepHistoryPresenter, ISleepHistoryRequestCallBack {

    private ISleepHistoryView mSleepHistoryView;
    private ISleepHistoryInteractor mSleepHistoryInteractor;

    public SleepHistoryPresenter(ISleepHistoryView view) {
        mSleepHistoryView = view;
        mSleepHistoryInteractor = new SleepHistoryInteractor();
    }

    @Override
    public void initChatData(CalenderEnum chatType, Map<String, Object> objs) {
        mSleepHistoryInteractor.initChatData(chatType, objs, this);
    }

    @Override
    public void initSleepHistoryData(int y, int m, int d, int dayNumbers, boolean init) {
        // y, m, d, dayNumbers and init go to the interactor without any check in this class.
        mSleepHistoryInteractor.initSleepHistoryData(y, m, d, dayNumbers, init, this);
    }

    @Override
    public void sleepHistoryDataRequestCallBack(Map<String, Object> map) {
        mSleepHistoryView.returnData(map);
    }

    @Override
    public void initChatRequestCallBack(CalenderEnum chatType, Object obj, Long max) {
        // obj and max go to the view as they are; this class does not inspect them.
        mSleepHistoryView.initChat(chatType, obj, max);
    }

}
