package com.netease.nim.uikit.api;

// Stand-in for the NIM uikit entry (com.netease.nim.uikit.api.NimUIKit): no IM service here; it keeps
// who is logged in and prints each chat it is asked to open.

import android.content.Context;

public class NimUIKit {

    private static String account;
    private static String lastP2PAccount;

    /** The logged-in IM account, null when logged out. */
    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKit.account = account;
    }

    /** The account of the last chat opened, null when none. */
    public static String getLastP2PAccount() {
        return lastP2PAccount;
    }

    public static void startP2PSession(Context context, String account) {
        lastP2PAccount = account;
        System.out.println("[im] P2P session opened with " + account
                + (NimUIKit.account == null ? " (not logged in)" : " by " + NimUIKit.account));
    }

    public static void logout() {
        if (account != null) System.out.println("[im] logout " + account);
        account = null;
    }
}
