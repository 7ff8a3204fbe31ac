/*
 * Central list of server endpoint addresses: each constant is BASE_URL joined with a path, and
 * request code such as dofollowuser passes one straight to HttpAction.post. Because BASE_URL is a
 * final string literal, every concatenation here is a compile-time constant that the compiler
 * copies into calling classes, so changing the host means rebuilding those callers too. Several
 * names resolve to the same path, so a distinct name does not guarantee a distinct endpoint.
 */
package com.sy.miyuan.network;

/**
 * 请求地址
 */
public class Api {

    /**
     * Ends with a slash, so every path below is written without a leading one; dropping either
     * slash changes the resulting URL.
     */
    public static final String BASE_URL = "https://server.example/";
    public static final String HOMECODE_URL = BASE_URL + "appc/phoneMgr/createVertifyCode";
    public static final String HOMELOG_URL = BASE_URL + "appc/userMgr/appLogin";
    public static final String HOMESAVEUSER_URL = BASE_URL + "appc/userMgr/saveUserInfo";
    public static final String HOMESAVE_HEADIMG_URL = BASE_URL + "appc/userMgr/savePersonHeadInfo";
    public static final String HOMESAVE_ACTIVITYINFO_URL = BASE_URL + "appc/actMgr/saveActivityInfo";
    public static final String HOMERECORD_URL = BASE_URL + "appc/userMgr/recordUserAppraiseInfo";
    public static final String HOMEGETUSERINFO_URL = BASE_URL + "appc/userMgr/getUserOPerInfoById";
    public static final String HOMEPAGE_URL = BASE_URL + "appc/userMgr/searchHomeUserByCondition";
    /**
     * Same path as HOMESENDACCOUNT_URL and HOMEPRIVACY_URL, so all three constants reach one
     * endpoint.
     */
    public static final String HOMESEND_URL = BASE_URL + "appc/userMgr/sendSocialAccountInfo";
    public static final String HOMESUI_URL = BASE_URL + "appc/userMgr/getSimpleUserInfoById";
    /**
     * HOMEQUERY_URL, HOMEVERIFY_URL and HOMEAPPLY_URL share the CommonMemberInvitateCode stem but
     * are three different endpoints.
     */
    public static final String HOMEQUERY_URL = BASE_URL + "appc/userMgr/getCommonMemberInvitateCode";
    public static final String HOMEVIEW_ACTIVITYINFO_URL = BASE_URL + "appc/actMgr/searchActivityInfoByCondition";
    /**
     * Two city lists with distinct paths, getAllCityInfo and getHomeAllCityInfo; swapping them
     * changes which list comes back.
     */
    public static final String HOMEPARTY_CITY = BASE_URL + "appc/sysDataMgr/getAllCityInfo";
    public static final String HOMEPAGE_CITY = BASE_URL + "appc/sysDataMgr/getHomeAllCityInfo";
    public static final String HOMEVERIFY_URL = BASE_URL + "appc/userMgr/checkCommonMemberInvitateCode";
    public static final String HOMERECORDUSER_URL = BASE_URL + "appc/userMgr/recordUserOperateInfo";
    public static final String HOMEOCCUPATION_URL = BASE_URL + "appc/sysDataMgr/getTradeInfo";
    public static final String HOMEEXPECTED_URL = BASE_URL + "appc/sysDataMgr/getHopeUserInfo";
    public static final String HOMEAPPOINTMENT_URL = BASE_URL + "appc/sysDataMgr/getPartyModeInfo";
    public static final String HOMESENDACCOUNT_URL = BASE_URL + "appc/userMgr/sendSocialAccountInfo";
    public static final String HOMEAPPLY_URL = BASE_URL + "appc/userMgr/applyCommonMemberInvitateCode";
    public static final String HOMEPRIVACY_URL = BASE_URL + "appc/userMgr/sendSocialAccountInfo";
    /**
     * Used by dofollowuser.doFollow, which posts userid, token, attenuserid and action; the path
     * names both add and remove, and the choice travels in the action field.
     */
    public static final String HOMEFOLLOW_URL = BASE_URL + "appc/userMgr/addOrRemoveMemberAttentionList";
    public static final String HOMESAVE_VIDEO_URL = BASE_URL + "appc/userMgr/saveAuthVideoInfo";
    public static final String HOME_CHECKAUTHVIDEO_URL = BASE_URL + "appc/userMgr/checkVideoAuthResult";
    public static final String HOMEUPLOAD_VIDEO_URL = BASE_URL + "appc/userMgr/uploadAuthVideo";
    public static final String HOMEQUERVIDEO_URL =  BASE_URL + "appc/getUserVideoResult";
    public static final String HOMEBURNALBUMFILE_BYID_URL = BASE_URL + "appc/albumMgr/burnAlbumFileById";
    /**
     * Identical path to HOME_RECOVER_PIC_URL.
     */
    public static final String HOMEALBUM_URL = BASE_URL + "appc/albumMgr/recoveryAlbumPicDestory";
    public static final String HOME_PAYMYALBUM_URL = BASE_URL + "appc/albumMgr/savePayAlbumFileInfo";
    public static final String HOME_RECOVER_PIC_URL = BASE_URL + "appc/albumMgr/recoveryAlbumPicDestory";
    public static final String HOME_SAVEMYALBUM_URL = BASE_URL + "appc/albumMgr/saveAlbumFileInfo";
    public static final String HOME_SETMYALBUM_URL = BASE_URL + "appc/albumMgr/setAlbumPicBurn";
    /**
     * Looks albums up by user id, while HOMEGETALBUMFILE_URL further down uses the userOPer
     * variant of the path.
     */
    public static final String HOME_GETMYALBUM_URL = BASE_URL + "appc/albumMgr/getAlbumFileByUserId";
    public static final String HOME_UPLOADMYALBUM_URL = BASE_URL + "appc/albumMgr/uploadAlbumPic";
    public static final String HOME_GETFOLLOWLIST_URL = BASE_URL + "appc/userMgr/getMemberAttentionList";
    /**
     * MY_BLACKLIST_URL reads the list and PULLBLACK_URL changes it, mirroring the follow pair
     * HOME_GETFOLLOWLIST_URL and HOMEFOLLOW_URL.
     */
    public static final String MY_BLACKLIST_URL = BASE_URL + "appc/userMgr/getMemberBlackList";
    public static final String PERSONAL_URL = BASE_URL + "appc/userMgr/getUserInfoById";
    public static final String MY_UPLOADREPORT_URL = BASE_URL + "appc/userMgr/uploadReportUserFile";
    public static final String MY_SAVEREPORT_URL = BASE_URL + "appc/userMgr/reportUserInfo";
    public static final String PULLBLACK_URL = BASE_URL + "appc/userMgr/addOrRemoveMemberBlackList";
    public static final String APP_UPDALOAD_URL = BASE_URL + "appc/phoneMgr/getAppUpdateInfo";
    public static final String MY_APPLOGOUT_URL = BASE_URL + "appc/userMgr/appLogout";
    public static final String HOMEUPLOAD_ACTIVITYPIC_URL = BASE_URL + "appc/actMgr/uploadActivityPic";
    /**
     * Get and save pairs, like HOME_GET_PERMISSIONINFO_URL and HOME_SAVE_PERMISSIONINFO_URL below,
     * use separate paths rather than one path with a mode field.
     */
    public static final String HOME_GETPAYACCOUNT_URL = BASE_URL + "appc/userMgr/getUserPaccountInfo";
    public static final String HOME_SAVEPAYACCOUNT_URL = BASE_URL + "appc/userMgr/saveUserPaccountInfo";
    public static final String HOME_DELMYALBUM_URL = BASE_URL + "appc/albumMgr/delAlbumFileInfo";
    /**
     * Payment endpoints from here to HOME_SEND_PAYRECORD_URL all sit under the payMgr group.
     */
    public static final String HOME_MYWALLET_URL = BASE_URL + "appc/payMgr/getUserWalletInfo";
    public static final String HOME_GETMONEYWALLET_URL = BASE_URL + "appc/payMgr/getUserCashOut";
    public static final String HOME_GETVIPRANK_URL = BASE_URL + "appc/payMgr/getRechargeRankInfo";
    public static final String HOME_GET_SHAREMYINFO_URL = BASE_URL + "appc/payMgr/getShareAppInfo";
    public static final String HOME_GET_ORDERINFO_URL = BASE_URL + "appc/payMgr/getAlipayPaySignInfo";
    public static final String HOME_SEND_PAYRECORD_URL = BASE_URL + "appc/payMgr/recordUserPayInfo";
    public static final String HOMEUPLOAD_HEADIMG_URL = BASE_URL + "appc/userMgr/uploadPersonHeadImg";
    /**
     * Message endpoints sit under sysmMgr, a different group from sysDataMgr; keep the segment
     * exactly as written.
     */
    public static final String APP_ACCOUNTMESSAGE_URL = BASE_URL + "appc/sysmMgr/getSocialAccountList";
    public static final String APP_INCOMEMESSAGE_URL = BASE_URL+"appc/sysmMgr/getIncomeMessList";
    public static final String APP_SYSTEMMESSAGE_URL = BASE_URL + "appc/sysmMgr/getSysMessOverView";
    public static final String ACTIVITY_SAVEREPORT_URL = BASE_URL +"appc/actMgr/reportActivityInfo";
    public static final String ACTIVITY_DEL_URL = BASE_URL + "appc/actMgr/delActivityInfo";
    public static final String HOMEGETALBUMFILE_URL = BASE_URL + "appc/albumMgr/getAlbumFileByUserOPerId";
    public static final String HOME_BANNER_URL = BASE_URL +"appc/sysDataMgr/getShowPicInfo";
    public static final String HOME_GET_PERMISSIONINFO_URL= BASE_URL +"appc/userMgr/getUserPermissionInfo";
    public static final String HOME_SAVE_PERMISSIONINFO_URL = BASE_URL + "appc/userMgr/saveUserPermissionInfo";
    /**
     * View-count pair under recordMgr: getViewLeftNum reads the remaining count and recordView
     * records a view.
     */
    public static final String GETVIEWNUMS_TA_URL = BASE_URL+ "appc/recordMgr/getViewLeftNum";
    public static final String DOVIEWNUMS_TA_URL = BASE_URL+"appc/recordMgr/recordView";
    public static final String HOMEGETIMTOKEN_URL = BASE_URL + "appc/userMgr/getIMUserTokenInfo";
    public static final String HOMEUPPASS_URL = BASE_URL+"appc/userMgr/updateUserPassword";


}
