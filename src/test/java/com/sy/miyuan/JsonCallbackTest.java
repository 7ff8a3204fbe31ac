/*
 * Checks how JsonCallback turns server replies into onSuccess or onError. Each post sends a
 * header/data envelope through HttpAction and folds whatever the callback received into one
 * string. A valid token yields the parsed bean. A bad token yields the server's code and message.
 * A code-0 reply with non-bean data, an empty body and an unknown path each map to their own code
 * and message.
 */
package com.sy.miyuan;

import com.sy.miyuan.mybean.SimpleUserinfoBean;
import com.sy.miyuan.network.Api;
import com.sy.miyuan.network.callback.HttpAction;
import com.sy.miyuan.network.callback.JsonCallback;

import org.json.JSONObject;
import org.junit.Test;

import stubs.server.State;

import static org.junit.Assert.assertEquals;

/** JsonCallback's envelope: code "0" parses data, another code, a body that does not parse, a failed call. */
public class JsonCallbackTest extends AppTest {

    private String post(String path, JSONObject data) throws Exception {
        // A one-element array lets the anonymous callback hand its result out. It stays null if
        // neither method has run by the time await() returns.
        final String[] got = {null};
        JSONObject body = new JSONObject().put("header", new JSONObject()).put("data", data);
        HttpAction.post(this, Api.BASE_URL + path, body.toString(), new JsonCallback<SimpleUserinfoBean>() {
            @Override
            public void onSuccess(SimpleUserinfoBean bean) {
                got[0] = bean.getSex() + " " + bean.getNickname() + " " + bean.getVipstate();
            }

            @Override
            public void onError(int code, String msg, Throwable error) {
                got[0] = code + " " + msg;
            }
        });
        await();
        return got[0];
    }

    @Test
    public void envelopeHandling() throws Exception {
        State.User u = user("f", "小雨");
        String info = "appc/userMgr/getSimpleUserInfoById";
        assertEquals("f 小雨 general", post(info, new JSONObject().put("userid", u.userid).put("token", token(u))));
        assertEquals("1001 登录已失效，请重新登录", post(info, new JSONObject().put("userid", u.userid).put("token", "none")));
        // code "0" whose data is a string, not the bean
        assertEquals("-1 数据解析失败", post("appc/userMgr/appLogout", new JSONObject()));
        // an empty body
        state().files.put("empty.json", new byte[0]);
        assertEquals("-1 数据解析异常", post("files/empty.json", new JSONObject()));
        assertEquals("404 网络连接失败，请检查你的网络设置", post("appc/no/such/path", new JSONObject()));
    }
}
