package com.torsatro.fitzer.util;

import com.torsatro.fitzer.app.BaseApplication;
import com.torsatro.fitzer.bean.db.HeartLink;
import com.torsatro.fitzer.bean.db.SynchroData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** DBController's rows: a link deleted by its file name alone, and only the current user's rows found. */
@RunWith(RobolectricTestRunner.class)
public class DBControllerTest {

    @Test
    public void deletesByFileNameAndFindsOnlyTheCurrentUsersRows() throws Exception {
        BaseApplication app = BaseApplication.getInstance();
        app.setUserId(7L);
        assertNull(DBController.getUserInfo());

        SynchroData user = new SynchroData();
        user.setUserId(7L);
        user.setAccount("walker");
        DBController.saveOrUpdate(user);
        assertEquals("walker", DBController.getUserInfo().getAccount());

        for (String name : new String[] {"a.hr", "b.hr"}) {
            HeartLink link = new HeartLink();
            link.setUserId(7L);
            link.setMac("AA:BB");
            link.setFileName(name);
            DBController.saveOrUpdate(link);
        }
        DBController.deleteHeartLinkByFileName("a.hr", "AA:BB");
        assertNull(DBController.getHeartLink("AA:BB", "a.hr"));
        assertEquals(1, DBController.getheartLinkList("AA:BB").size());
        app.setUserId(8L);
        assertNull(DBController.getUserInfo());
        assertEquals(0, DBController.getheartLinkList("AA:BB").size());
    }
}
