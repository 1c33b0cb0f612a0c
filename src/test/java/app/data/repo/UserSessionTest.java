package app.data.repo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.copy.bean.UserInfo;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the session takes the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void userInfoKeepsTheTokenWhenEmptyAndTakesTheBoundFlagOnlyWhenGiven() {
        UserSession session = new UserSession();
        session.applyUserInfo(info("{userid:'7',usertoken:'t1',bind_wx:{wx_bind:'1'}}"));
        assertEquals("t1", session.getToken());
        assertTrue(session.isWxBound());

        session.applyUserInfo(info("{userid:'7',usertoken:''}"));
        assertEquals("t1", session.getToken());
        assertTrue(session.isWxBound());

        session.applyUserInfo(info("{userid:'8',usertoken:'t2',bind_wx:{wx_bind:'0'}}"));
        assertEquals("t2", session.getToken());
        assertEquals("8", session.getUserId());
        assertFalse(session.isWxBound());
    }

    private static UserInfo info(String json) {
        return new Gson().fromJson(json, UserInfo.class);
    }
}
