/*
 * Checks both sides of the shared Retrofit client. With no token, a user-info call fails, and
 * Utils.getError turns the exception into the HTTP code and the server's message. After signing in
 * through getAccessToken and storing the token in Hippius, the same call succeeds. Its recorded
 * request must then carry that token as a bearer Authorization header.
 */
package com.zennomex.baselibrary;

import com.zennomex.baselibrary.bean.AccessToken;
import com.zennomex.baselibrary.config.Hippius;
import com.zennomex.baselibrary.net.RetrofitClient;
import com.zennomex.baselibrary.request_monitor.RequestData;
import com.zennomex.baselibrary.utils.Utils;
import com.zennomex.hippius.TestHippiusApplication;
import com.zennomex.loginbaselibrary.net.ApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/** Calls carry the signed-in user's token; a refused call gives the server's message for the user. */
@RunWith(RobolectricTestRunner.class)
public class RetrofitClientTest {

    @Test
    public void tokenHeaderAndServerErrorMessage() {
        ApiService api = RetrofitClient.getInstance().getService(ApiService.class);
        try {
            api.getUserInfo().blockingFirst();
            fail();
        } catch (RuntimeException e) {
            // getError yields {code, message}, here the 401 status and the text the server sent
            // with it.
            String[] error = Utils.getError(e);
            assertEquals("401", error[0]);
            assertEquals("请先登录", error[1]);
        }
        TestHippiusApplication.server.addUser("13900000001", "Abc12345");
        AccessToken token = api.getAccessToken(Utils.getRequestBody("13900000001"), Utils.getRequestBody("Abc12345"),
                Utils.getRequestBody("dev"), null, null).blockingFirst();
        Hippius.setAccessToken(token.getAccessToken());
        assertNotNull(api.getUserInfo().blockingFirst());
        // The client records each exchange, so the last record is the getUserInfo call just made.
        ArrayList<RequestData> records = RetrofitClient.getInstance().getRequestDataList();
        RequestData last = records.get(records.size() - 1);
        assertEquals(200, last.getResponseCode());
        assertEquals("bearer " + token.getAccessToken(), last.getRequestHeaders().get("Authorization"));
    }
}
