/*
 * Builds each backend endpoint by appending a fixed path to one base address. BASE is read from a
 * system property, so it is not a compile-time constant and none of these fields are inlined into
 * callers. All of them are computed once when the class is loaded, so changing the property after
 * that has no effect. The paths are grouped by area: crew account, bank cards, routes and ships
 * and goods, waybills and incidents, then config, version and files.
 */
package com.rensarel.m.boat.contants;

/**
 * Addresses of the platform's backend server. The base comes from the JVM system property
 * "boat.server" (tests and the start command point it at the server in stubs/server).
 */
public class URL {

    /**
     * The default applies only when the property is absent. BASE has no trailing slash and every
     * path starts with "/": a property value B gives URL_LOGIN = B + "/app/crew/login". A B ending
     * in "/" would put "//" into every address.
     */
    public static final String BASE = System.getProperty("boat.server", "http://203.0.113.10/otms");

    // account and crew member
    public static final String URL_LOGIN = BASE + "/app/crew/login";
    public static final String URL_ID_CARD_LOGIN = BASE + "/app/crew/idCardLogin";
    public static final String URL_LOGIN_BY_SMS = BASE + "/app/crew/smsLogin";
    public static final String URL_SEND_LOGIN_SMS = BASE + "/app/sms/login";
    public static final String URL_SEND_RESET_SMS = BASE + "/app/sms/reset";
    public static final String URL_RESET_PASSWORD = BASE + "/app/crew/resetPassword";
    public static final String URL_MODIFYPASSWORD = BASE + "/app/crew/modifyPassword";
    public static final String URL_QUERY_DRIVER_INFO = BASE + "/app/crew/info";
    public static final String URL_UPDATE_DRIVER_INFO = BASE + "/app/crew/realName";
    public static final String URL_GET_DRIVER_STATUS = BASE + "/app/crew/status";
    public static final String URL_UPLOAD_USER_HEAD = BASE + "/app/crew/headPhoto";
    public static final String URL_CLOSE_ACCOUNT = BASE + "/app/crew/close";
    public static final String URL_PAUSE_ORDER = BASE + "/app/crew/pauseOrder";
    public static final String URL_UPLOAD_ID_CARD = BASE + "/app/ocr/idCard";
    public static final String URL_UPLOAD_BANK_CARD = BASE + "/app/ocr/bankCard";
    public static final String URL_QUERY_MESSAGE = BASE + "/app/message/list";
    public static final String URL_SAVE_FEEDBACK = BASE + "/app/feedback/save";
    /**
     * Location uploads may go elsewhere. LocalDataManager.getUploadUrlStr returns the configured
     * "uploadUrl" value, or else BASE itself rather than this path.
     */
    public static final String URL_UPLOAD_LOCATION = BASE + "/app/location/upload";

    // bank cards
    public static final String URL_BANK_TYPES = BASE + "/app/bankCard/types";
    public static final String URL_QUERY_DRIVER_CARDS = BASE + "/app/bankCard/list";
    public static final String URL_SAVE_OR_UPDATE_DRIVER_CARDS = BASE + "/app/bankCard/save";
    public static final String URL_DElETE_DRIVER_CARDS = BASE + "/app/bankCard/delete";

    // routes, ships, goods
    public static final String URL_ADD_ROUTE = BASE + "/app/route/add";
    public static final String URL_QUERY_ROUTES = BASE + "/app/route/list";
    public static final String URL_DELETE_ROUTE = BASE + "/app/route/delete";
    public static final String URL_QUERY_SHIP_TYPES = BASE + "/app/ship/types";
    public static final String URL_QUERY_TRUCKS = BASE + "/app/ship/list";
    public static final String URL_QUERY_TRUCK_BY_ID = BASE + "/app/ship/detail";
    public static final String URL_QUERY_TRUCK_BY_NUM = BASE + "/app/ship/byName";
    public static final String URL_SAVE_TRUCK = BASE + "/app/ship/save";
    public static final String URL_DELECT_TRUCK = BASE + "/app/ship/delete";
    /**
     * OrdersBizManager.queryGoodsList sends GET requests here with the paging parameters plus
     * start_area_code and end_area_code.
     */
    public static final String URL_QUERY_GOODS = BASE + "/app/goods/list";
    public static final String URL_GOODS_SUPPLY_SAVE_TASK = BASE + "/app/goods/saveTask";
    public static final String URL_GOODS_QUOTEDPRICE = BASE + "/app/goods/quote";

    // waybills and incidents on the way
    public static final String URL_QUERY_WAYBILLS = BASE + "/app/waybill/list";
    public static final String URL_QUERY_TASK_DETAIL = BASE + "/app/waybill/detail";
    public static final String URL_QUERY_HISTORY_TASKS = BASE + "/app/waybill/history";
    public static final String URL_DISPATCH_TRUCK = BASE + "/app/waybill/dispatch";
    public static final String URL_SAVE_GRAB_TASK = BASE + "/app/waybill/grab";
    public static final String URL_SAVE_ACCEPT_TASK = BASE + "/app/waybill/accept";
    public static final String URL_REFUSE_TASK = BASE + "/app/waybill/refuse";
    public static final String URL_CONFIRM_GOODS = BASE + "/app/waybill/confirm";
    public static final String URL_CANCE_TASK = BASE + "/app/waybill/cancel";
    public static final String URL_SAVE_GOODS_ARRIVAL = BASE + "/app/waybill/arrival";
    public static final String URL_SIGN = BASE + "/app/waybill/sign";
    public static final String URL_UPLOAD_EXCEPTION = BASE + "/app/exception/upload";
    public static final String URL_QUERY_ROAD_EXCEPTIONS = BASE + "/app/exception/list";

    // configuration, app version, files
    public static final String URL_LOAD_CONFIG = BASE + "/app/config/load";
    public static final String UPDATA = BASE + "/app/version/latest";
    /**
     * PhotoUploadManager posts files here as parts file_0, file_1 and so on, together with a
     * "type" parameter. The reply is the stored names, separated by commas.
     */
    public static final String URL_UPLOAD_PHOTOS = BASE + "/app/file/upload";
    /**
     * The trailing "/" lets PhotoUploadManager.getPhotoUrl append a bare file name: "a.jpg"
     * becomes BASE + "/files/a.jpg".
     */
    public static final String URL_FILES = BASE + "/files/";
}
