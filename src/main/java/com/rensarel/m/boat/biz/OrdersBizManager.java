package com.rensarel.m.boat.biz;

import com.alibaba.fastjson.TypeReference;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.entity.GoodSupplyBean;
import com.rensarel.m.boat.entity.WaybillBean;
import com.wyt.app.lib.bean.MessageEvent;
import com.wyt.app.lib.net.HttpUtil;
import com.wyt.app.lib.net.JsonResponseHttpHandler;
import com.wyt.app.lib.utils.EventUtils;
import com.wyt.app.lib.view.uilistview.Pagin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Waybill and goods lists. Rows go to the Pagin; a failure also posts what 400 with the message on
 * the caller's event.
 */
public class OrdersBizManager {
    private static OrdersBizManager instance;
    /** The newest request of each list: an answer to an older one (another tab) is dropped. */
    private final Map<Pagin<?>, Object> latest = new WeakHashMap<>();

    private OrdersBizManager() {
    }

    public static OrdersBizManager getInstance() {
        if (instance == null) {
            instance = new OrdersBizManager();
        }
        return instance;
    }

    /**
     * @param pageNum callers pass -1: the page comes from pagin
     * @param status  20 待出船, 30 运输中, 40 已完成; -1 all (null values are not sent)
     */
    public void queryWaybillList(Pagin<WaybillBean> pagin, int pageNum, int status, String startTime, String endTime,
                                 String waybillNum, MessageEvent event) {
        Map<String, String> params = new HashMap<>();
        pagin.setPaginParams(params);
        params.put("status", String.valueOf(status));
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("waybill_no", waybillNum);
        query(URL.URL_QUERY_WAYBILLS, params, pagin, event, new TypeReference<List<WaybillBean>>() {});
    }

    /**
     * Goods offered for transport; either area code may be empty (no filter on that end).
     */
    public void queryGoodsList(Pagin<GoodSupplyBean> pagin, String startAreaCode, String endAreaCode, MessageEvent event) {
        Map<String, String> params = new HashMap<>();
        pagin.setPaginParams(params);
        params.put("start_area_code", startAreaCode);
        params.put("end_area_code", endAreaCode);
        query(URL.URL_QUERY_GOODS, params, pagin, event, new TypeReference<List<GoodSupplyBean>>() {});
    }

    private <T> void query(String url, Map<String, String> params, final Pagin<T> pagin, final MessageEvent event,
                           TypeReference<List<T>> type) {
        final Object request = new Object();
        latest.put(pagin, request);
        HttpUtil.get(url, params, new JsonResponseHttpHandler<List<T>>(type) {
            @Override
            public void onSuccess(List<T> data, String message) {
                super.onSuccess(data, message);
                if (latest.get(pagin) == request) {
                    pagin.setItemData(data);
                }
            }

            @Override
            public void onFailure(int errCode, String errMessage) {
                super.onFailure(errCode, errMessage);
                if (latest.get(pagin) != request) {
                    return;
                }
                pagin.setError();
                event.what = 400;
                event.code = errCode;
                event.message = errMessage;
                EventUtils.post(event);
            }
        });
    }
}
