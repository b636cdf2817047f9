/*
 * Sends the logged-in crew member's requests about routes, ships, transport tasks, quotes,
 * dispatch and road exceptions, and reports each outcome asynchronously instead of returning a
 * value. Each method builds a parameter map that starts with crew_id from UserBizManager's
 * logged-in user, then calls HttpUtil.get, post or uploadFiles with a handler that parses the
 * response through a fastjson TypeReference. Most handlers fill a MessageEvent (what 200 on
 * success, 400 on failure, plus data or message) and post it through EventUtils; getRoadExceptions
 * instead hands its results to a Pagin. The type field tells listeners which request produced an
 * event, but the same numbers recur (1, 3 and 7 each mark more than one request), so listeners may
 * also need the context and aid given to the event's constructor. The manager holds no request
 * state, so its methods can be called in any order, and their results can arrive in any order.
 */
package com.rensarel.m.boat.biz;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.entity.BoatResponse;
import com.rensarel.m.boat.entity.KvBean;
import com.rensarel.m.boat.entity.QueryException;
import com.rensarel.m.boat.entity.Route;
import com.rensarel.m.boat.entity.ShipResponse;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.net.FileHttpResponseHandler;
import com.wyt.app.lib.net.HttpUtil;
import com.wyt.app.lib.net.JsonResponseHttpHandler;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.utils.FileUtils;
import com.wyt.app.lib.utils.LogUtil;
import com.wyt.app.lib.view.uilistview.Pagin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadConditionBizManager {
    /**
     * Created on the first getInstance call and then reused; the class has no other fields, so
     * every caller gets the same stateless helper.
     */
    private static RoadConditionBizManager instance;

    /**
     * Private so that instances only come from getInstance.
     */
    private RoadConditionBizManager() {
        super();
    }

    public static RoadConditionBizManager getInstance(){
        if (instance == null) {
            instance = new RoadConditionBizManager();
        }
        return instance;
    }


    /**
     * 添加路线
     * @param context
     * @param startAreaCode
     * @param endAreaCode
     */
    public void httpAddRoute(Context context,String startAreaCode,String endAreaCode) {
        // HttpUtil.post takes Object values here, while the GET methods below use String maps.
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("start_area_code", startAreaCode);
        params.put("end_area_code", endAreaCode);
        // Built before the request and captured by both callbacks. The no-argument constructor
        // attaches no context or aid, and type 1 is also set by dispatchTruck and by saveTruck
        // when shipId is empty.
        final MessageEvent messageEvent = new MessageEvent();
        messageEvent.type = 1;
        HttpUtil.post(context, URL.URL_ADD_ROUTE, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                // Only the status is posted; the String data and server message are not copied
                // into the event.
                messageEvent.what = 200;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 我的路线
     * @param context
     * @param pageNum
     * @param aid
     */
    public void queryMyRoute(Context context,int pageNum,String aid){
        Map<String,String> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        // The page number is sent as text, and the page size is fixed at 20 rows.
        params.put("page",String.valueOf(pageNum));
        params.put("rows","20");
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        messageEvent.type = 20;
        HttpUtil.get(URL.URL_QUERY_ROUTES, params, new JsonResponseHttpHandler<ArrayList<Route>>(new TypeReference<ArrayList<Route>>(){}) {
            @Override
            public void onSuccess(ArrayList<Route> data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                // data carries the ArrayList<Route> that the handler parsed with the TypeReference
                // above.
                messageEvent.data = data;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 删除路线
     * @param context
     * @param id 路线ID
     * @param aid
     */
    public void deleteRoute(Context context,String id,String aid){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("id", id);
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        // Type 3 is also set by deleteTruck and queryBoatByName, so the aid passed in is what
        // separates this result from theirs.
        messageEvent.type = 3;
        HttpUtil.post(context, URL.URL_DELETE_ROUTE, params, new JsonResponseHttpHandler<String>(new TypeReference<String>() {}) {
            @Override
            public void onSuccess(String data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                // On success the server's message is passed on, while the data string is not.
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 船舶认证状态查询
     */
    public void queryTruckList(Context context,int pageNum,int pageSize,String shipState,String aid){
        Map<String,String> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("page",String.valueOf(pageNum));
        // The ship state is sent unchanged as check_flag.
        params.put("check_flag",shipState);
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        messageEvent.type = 2;
        // Without a positive page size, rows is still sent, but as an empty string. For example,
        // pageSize 15 sends rows "15", while 0 or -1 sends rows "".
        if (pageSize > 0) {
            params.put("rows",String.valueOf(pageSize));
        }else {
            params.put("rows","");
        }
        // The result list is parsed as ShipResponse items and posted with type 2.
        HttpUtil.get(URL.URL_QUERY_TRUCKS, params, new JsonResponseHttpHandler<ArrayList<ShipResponse>>(new TypeReference<ArrayList<ShipResponse>>(){}) {
            @Override
            public void onSuccess(ArrayList<ShipResponse> data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.data = data;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * Looks up one ship by its id and posts the parsed BoatResponse with type 5.
     */
    public void queryTruckById(Context context,String shipId,String aid){
        Map<String,String> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        params.put("ship_id",shipId);
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        messageEvent.type = 5;
        HttpUtil.get(URL.URL_QUERY_TRUCK_BY_ID, params, new JsonResponseHttpHandler<BoatResponse>(new TypeReference<BoatResponse>(){}) {
            @Override
            public void onSuccess(BoatResponse data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.data = data;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });

    }
    /**
     * 保存编辑船舶
     * @param context
     * @param shipId
     * @param shipName 船名称
     * @param shipMmsi 船MMSI
     * @param shipType 船类型
     * @param buildTime 船建造时间
     * @param ownName 所有人名称
     * @param shipOwnMobile 所有人电话
     * @param shipCertNo 船名及证书号
     * @param ais 是否有AIS
     * @param shipBoardNo 舷号
     * @param shipCertPhoto 船名及特征证书
     * @param shipCheckPhoto 船检证书
     * @param crewShipPhoto 船舶正面图片
     */


    public void saveTruck(Context context,String aid, String shipId,String shipOwner, String shipName, String shipMmsi, String shipType, String buildTime, String ownName,
                          String shipOwnMobile, String shipCertNo, String ais, String shipBoardNo,
                          String shipCertPhoto, String shipCheckPhoto,String crewShipPhoto){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());

        // The text fields are put exactly as passed, null or empty included, with no emptiness
        // check, unlike the three photo paths below.
        params.put("ship_id",shipId);
        params.put("ship_owner",shipOwner);
        params.put("ship_name",shipName);
        params.put("ship_mmsi",shipMmsi);
        params.put("ship_type",shipType);
        params.put("build_time",buildTime);
        params.put("own_name",ownName);
        params.put("ship_own_mobile",shipOwnMobile);
        params.put("ship_cert_no",shipCertNo);
        params.put("ais",ais);
        params.put("ship_board_no",shipBoardNo);

        //files
        Map<String,String> file = new HashMap<>();
       // An empty or null photo path is replaced by a placeholder file at the SD path plus
       // "/empty_data", which is created first so that the path exists when the upload reads it.
       // For example, shipCertPhoto "" makes ship_cert_photo point to that file, and when all
       // three photos are missing they all share it.
       if (!TextUtils.isEmpty(shipCertPhoto)) {
           file.put("ship_cert_photo",shipCertPhoto);
        }else {
           FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
           file.put("ship_cert_photo",FileUtils.getSDPath() + "/empty_data");
       }
       if (!TextUtils.isEmpty(shipCheckPhoto)) {
           file.put("ship_check_photo",shipCheckPhoto);
        }else {
           FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
           file.put("ship_check_photo",FileUtils.getSDPath() + "/empty_data");
       }
       if (!TextUtils.isEmpty(crewShipPhoto)) {
           file.put("crew_ship_photo",crewShipPhoto);
       }else {
           FileUtils.createDirAndFile(FileUtils.getSDPath() + "/empty_data");
           file.put("crew_ship_photo",FileUtils.getSDPath() + "/empty_data");
       }
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        // A non-empty shipId posts with type 4; an empty or null one posts with type 1, the same
        // type used by httpAddRoute and dispatchTruck.
        if (!TextUtils.isEmpty(shipId)) {
            messageEvent.type = 4;
        }else {
            messageEvent.type = 1;
        }

        // Multipart upload: the file map supplies the file parts and params the text fields, and
        // the response is parsed as a JSONObject.
        HttpUtil.uploadFiles(URL.URL_SAVE_TRUCK, file, params, new FileHttpResponseHandler<JSONObject>(new TypeReference<JSONObject>(){}) {
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                // Unlike the other save and delete calls, success carries both the message and the
                // returned JSONObject.
                messageEvent.data = data;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }


    /**
     * 删除船舶
     * @param context
     * @param shipId
     */
    public void deleteTruck(Context context,String shipId){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("ship_id",shipId);
        // Built with a context but no aid, so listeners can only match it by context and type 3.
        final MessageEvent messageEvent = new MessageEvent(context);
        messageEvent.type = 3;
        HttpUtil.post(context, URL.URL_DELECT_TRUCK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });

    }
    /**
     * 通过船舶名称查询船舶
     * @param context
     * @param shipName
     * @param aid
     */
    public void queryBoatByName(Context context,String shipName,final String aid){

        // No event is built up front here; each callback creates its own event from the captured
        // context and the final aid.
        Map<String,String> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("ship_name",shipName);
        HttpUtil.get(URL.URL_QUERY_TRUCK_BY_NUM, params, new JsonResponseHttpHandler<BoatResponse>(new TypeReference<BoatResponse>(){}) {
            @Override
            public void onSuccess(BoatResponse data, String message) {
                super.onSuccess(data, message);
                MessageEvent event = new MessageEvent(context,aid);
                event.what = 200;
                event.data = data;
                // Type 3 is also used by deleteRoute and deleteTruck.
                event.type = 3;
                EventUtils.post(event);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                MessageEvent event = new MessageEvent(context,aid);
                event.what = 400;
                event.message = errMessage;
                event.type = 3;
                EventUtils.post(event);
            }
        });
    }

    /**
     * @param context
     * @param id 货源Id
     * @param publishWay 出车方式
     * @param bidInfoId 数量ID
     * @param shipId 船舶编号
     */
    public void saveTask(Context context,String id,String publishWay,String bidInfoId,String shipId,MessageEvent messageEvent){
        // Here and in the next two methods, the caller supplies the event, so any context, aid or
        // other fields it set travel with the result, but the type it set is overwritten.
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("id",id);
        params.put("publish_way",publishWay);
        // bid_info_id is left out entirely when empty or null, while the other fields are always
        // sent.
        if (!TextUtils.isEmpty(bidInfoId)) {
            params.put("bid_info_id",bidInfoId);
        }
        params.put("ship_id",shipId);
        // Type 6 is set on the caller's object before the request, so the caller sees the change
        // even before the response arrives.
        messageEvent.type = 6;
        HttpUtil.post(context, URL.URL_GOODS_SUPPLY_SAVE_TASK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }
    /**
     * 报价签合同
     * @param context
     * @param id 货源ID
     * @param price 单价
     */
    public void quotedPrice(Context context,String id,String price,String transportTimes,MessageEvent messageEvent){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("id",id);
        // price and transport_times are sent as the strings given, with no format check here.
        params.put("price",price);
        params.put("transport_times",transportTimes);
        // Type 7 is also set by queryBoatTypes, so a listener for both must tell them apart some
        // other way.
        messageEvent.type = 7;

        HttpUtil.post(context, URL.URL_GOODS_QUOTEDPRICE, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }


    /**
     * 签合同但未调度
     * @param context
     * @param shipId
     * @param orderId
     * @param messageEvent
     */
    public void dispatchTruck(Context context,String shipId,String orderId,MessageEvent messageEvent){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        params.put("ship_id",shipId);
        params.put("order_id",orderId);
        // Overwrites the caller's type with 1, which httpAddRoute and saveTruck also use.
        messageEvent.type = 1;

        HttpUtil.post(context, URL.URL_DISPATCH_TRUCK, params, new JsonResponseHttpHandler<JSONObject>(new TypeReference<JSONObject>() {}) {
            @Override
            public void onSuccess(JSONObject data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 上报路上异常
     * @param ship_id 船舶ID 非必填
     * @param order_id 任务ID 非必填
     * @param title 标题
     * @param content 内容
     * @param files 文件
     */
    public void uploadException(Context context,String ship_id,String order_id,String title,String content,List<String> files,final String meesgeId){
        Map<String,Object> params = new HashMap<>();
        params.put("crew_id", UserBizManager.getInstance().getMLoginUserId());
        // The ship id is sent under the key send_ship_id, not ship_id as in the other methods.
        // Both ids are only added when non-empty.
        if (!TextUtils.isEmpty(ship_id)) {
            params.put("send_ship_id", ship_id);
        }
        if (!TextUtils.isEmpty(order_id)) {
            params.put("order_id", order_id);
        }
        params.put("title", title);
        params.put("content", content);

        Map<String,String> files1 = new HashMap<>();
        // Files get form names by list position, so a list with two paths sends file_0 and file_1.
        // An empty list sends no files, and a null list throws a NullPointerException here, before
        // any request.
        for (int i = 0; i < files.size(); i++) {
            files1.put("file_" + i, files.get(i));
        }

        // These overrides do not call super, and the events they post carry no type, only the
        // caller's context and meesgeId.
        HttpUtil.uploadFiles(URL.URL_UPLOAD_EXCEPTION, files1, params, new FileHttpResponseHandler<String>(new TypeReference<String>() {}) {
            @Override
            public void onSuccess(String data, String message) {
                LogUtil.i("上报成功：" + message);
                // A new event is created for each outcome, with the server message copied in on
                // success.
                MessageEvent messageEvent = new MessageEvent(context, meesgeId);
                messageEvent.what = 200;
                messageEvent.message = message;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                LogUtil.e("签收失败：" + errCode + ",原因：" + errMessage);
                // On failure the error code is only logged; the event carries just what 400 and
                // the error message.
                MessageEvent messageEvent = new MessageEvent(context, meesgeId);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

    /**
     * 查询路上异常
     * @param pagin
     */
    public void getRoadExceptions(final Pagin<QueryException> pagin){
        Map<String,String> params = new HashMap<>();
        // Paging keys are not set here; pagin adds them to this same map.
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        // pagin must not be null, since it is used here before the request, and it receives the
        // query map before HttpUtil.get reads it.
        pagin.setPaginParams(params);
        HttpUtil.get(URL.URL_QUERY_ROAD_EXCEPTIONS,params,new JsonResponseHttpHandler<List<QueryException>>(new TypeReference<List<QueryException>>(){}){
            @Override
            public void onSuccess(List<QueryException> data, String message) {
                super.onSuccess(data, message);
                if(pagin!=null){
                    // The results go straight to the Pagin; no MessageEvent is posted for this
                    // query.
                    pagin.setItemData(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                if(pagin!=null){
                    // Failure only marks the Pagin as failed; the error code and message are not
                    // passed to it.
                    pagin.setError();
                }
            }
        });
    }

    /**
     * 查询船舶类型
     * @param context
     * @param aid
     */
    public void queryBoatTypes(Context context,String aid){
        Map<String,String> params = new HashMap<>();
        params.put("crew_id",UserBizManager.getInstance().getMLoginUserId());
        final MessageEvent messageEvent = new MessageEvent(context,aid);
        // Type 7 matches quotedPrice, so the aid given here is what keeps the ship type list apart
        // from a quote result.
        messageEvent.type = 7;
        HttpUtil.get(URL.URL_QUERY_SHIP_TYPES, params, new JsonResponseHttpHandler<ArrayList<KvBean>>(new TypeReference<ArrayList<KvBean>>(){}) {
            @Override
            public void onSuccess(ArrayList<KvBean> data, String message) {
                super.onSuccess(data, message);
                messageEvent.what = 200;
                // data holds the parsed list of KvBean entries for the ship types.
                messageEvent.data = data;
                EventUtils.post(messageEvent);
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                messageEvent.what = 400;
                messageEvent.message = errMessage;
                EventUtils.post(messageEvent);
            }
        });
    }

}
