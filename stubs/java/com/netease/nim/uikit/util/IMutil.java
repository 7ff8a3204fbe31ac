package com.netease.nim.uikit.util;

// Stand-in for the IM login helper (com.netease.nim.uikit.util.IMutil): records the account as
// logged in when it comes with a token.

import android.content.Context;
import android.text.TextUtils;

import com.netease.nim.uikit.api.NimUIKit;

public class IMutil {

    public void im(Context context, String account, String token) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
            System.out.println("[im] login failed for " + account + ": no token");
            return;
        }
        NimUIKit.setAccount(account);
        System.out.println("[im] login as " + account);
    }
}
