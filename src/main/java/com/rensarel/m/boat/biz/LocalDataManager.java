package com.rensarel.m.boat.biz;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.contants.URL;
import com.rensarel.m.boat.db.DBHelper;
import com.rensarel.m.boat.entity.ConfigInfo;
import com.rensarel.m.boat.entity.DictionaryInfo;
import com.wyt.app.lib.utils.LogUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the configs and dictionary that UserBizManager.httpLoadRemoteConfig stored.
 */
public class LocalDataManager {

    /** Dictionary type of the truck (ship) lengths. */
    public static final String DICT_TRUCK_LENGTH = "truck_length";
    /** Dictionary type of the banks: display is the bank's name, value its branch number. */
    public static final String DICT_BANK_TYPE = "bank_type";
    /** Config code of the location upload address. */
    public static final String CONFIG_UPLOAD_URL = "uploadUrl";

    private static LocalDataManager instance;

    private LocalDataManager() {
    }

    public static synchronized LocalDataManager getInstance() {
        if (instance == null) {
            instance = new LocalDataManager();
        }
        return instance;
    }

    /** Every config row by its code. */
    public Map<String, ConfigInfo> getConfigMap() {
        Map<String, ConfigInfo> map = new HashMap<>();
        try {
            Dao<ConfigInfo, Long> dao = DBHelper.getHelper(DriverApplication.appContext).getDao(ConfigInfo.class);
            for (ConfigInfo info : dao.queryForAll()) {
                map.put(info.getCode(), info);
            }
        } catch (SQLException e) {
            LogUtil.e("getConfigMap", e);
        }
        return map;
    }

    /** The dictionary rows of the truck lengths, in their sort order. */
    public List<DictionaryInfo> findTruckLengthData() {
        return findDictionaryByType(DICT_TRUCK_LENGTH);
    }

    /** The branch number (value) of the bank with this name, or "" when it is unknown. */
    public String findBankTypeByName(String bankName) {
        try {
            Dao<DictionaryInfo, Long> dao = DBHelper.getHelper(DriverApplication.appContext).getDao(DictionaryInfo.class);
            DictionaryInfo info = dao.queryBuilder().where()
                    .eq("type", new SelectArg(DICT_BANK_TYPE))
                    .and().eq("display", new SelectArg(bankName))
                    .queryForFirst();
            if (info != null) {
                return info.getValue();
            }
        } catch (SQLException e) {
            LogUtil.e("findBankTypeByName", e);
        }
        return "";
    }

    /** The location upload address from the configs; the server base when none is configured. */
    public String getUploadUrlStr() {
        ConfigInfo info = getConfigMap().get(CONFIG_UPLOAD_URL);
        if (info != null && info.getValue() != null && info.getValue().length() > 0) {
            return info.getValue();
        }
        return URL.BASE;
    }

    private List<DictionaryInfo> findDictionaryByType(String type) {
        try {
            Dao<DictionaryInfo, Long> dao = DBHelper.getHelper(DriverApplication.appContext).getDao(DictionaryInfo.class);
            return dao.queryBuilder().orderBy("sort", true).orderBy("id", true)
                    .where().eq("type", new SelectArg(type)).query();
        } catch (SQLException e) {
            LogUtil.e("findDictionaryByType", e);
            return new ArrayList<>();
        }
    }
}
