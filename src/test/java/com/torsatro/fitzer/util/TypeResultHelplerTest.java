package com.torsatro.fitzer.util;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.constant.Params;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mvp.torsatro.fitzer.model.guest.IGuestResultCallBack;

import static org.junit.Assert.assertEquals;
import static java.util.Arrays.asList;

/** How TypeResultHelpler reads the backend's envelope. */
@RunWith(RobolectricTestRunner.class)
public class TypeResultHelplerTest {

    private final List<Boolean> results = new ArrayList<Boolean>();
    private final IGuestResultCallBack callBack = new IGuestResultCallBack() {
        @Override
        public void serverResult(boolean isSuccess) {
            results.add(isSuccess);
        }
    };

    @Test
    public void messageOtherTypesTimeoutAndBadJson() {
        BaseApplication.getInstance().getSharePreUtil().saveLongPresByKey(Params.USER_ID, 5L);
        TypeResultHelpler.result("{\"message\":{\"type\":\"success\"}}", callBack);
        TypeResultHelpler.result("{\"type\":\"error\",\"content\":\"x\"}", callBack);
        assertEquals(5L, BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(Params.USER_ID));
        TypeResultHelpler.result("{\"type\":\"warn\",\"content\":\"\u767b\u9646\u8d85\u65f6\"}", callBack);
        assertEquals(-1L, BaseApplication.getInstance().getSharePreUtil().getLongPresByKey(Params.USER_ID));
        TypeResultHelpler.result("{\"type\":\"warn\"}", callBack);
        TypeResultHelpler.result("not json", callBack);
        assertEquals(asList(true, true, false, false, false), results);
    }
}
