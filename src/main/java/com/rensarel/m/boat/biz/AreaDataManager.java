package com.rensarel.m.boat.biz;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.rensarel.m.boat.DriverApplication;
import com.rensarel.m.boat.db.DBHelper;
import com.rensarel.m.boat.entity.AreaResponse;
import com.wyt.app.lib.utils.LogUtil;

import java.sql.SQLException;

/**
 * Looks up the areas that UserBizManager.httpLoadRemoteConfig stored.
 */
public class AreaDataManager {

    private static AreaDataManager instance;

    private AreaDataManager() {
    }

    public static synchronized AreaDataManager getInstance() {
        if (instance == null) {
            instance = new AreaDataManager();
        }
        return instance;
    }

    /**
     * The code of the area with this name; a name with or without its suffix (市, 省) both match,
     * so "武汉市" finds "武汉" and the other way round. Null when no area matches.
     */
    public String findAreaCodeByName(String name) {
        AreaResponse area = name == null ? null : findByName(name);
        if (area == null && name != null && (name.endsWith("市") || name.endsWith("省"))) {
            area = findByName(name.substring(0, name.length() - 1));
        }
        if (area == null && name != null) {
            area = findByName(name + "市");
        }
        return area == null ? null : area.getCode();
    }

    /** The name of the area with this code, or null when no area has it. */
    public String findAreaNameByCode(String code) {
        try {
            Dao<AreaResponse, Long> dao = DBHelper.getHelper(DriverApplication.appContext).getDao(AreaResponse.class);
            AreaResponse area = dao.queryBuilder().where().eq("code", new SelectArg(code)).queryForFirst();
            return area == null ? null : area.getName();
        } catch (SQLException e) {
            LogUtil.e("findAreaNameByCode", e);
            return null;
        }
    }

    private AreaResponse findByName(String name) {
        try {
            Dao<AreaResponse, Long> dao = DBHelper.getHelper(DriverApplication.appContext).getDao(AreaResponse.class);
            return dao.queryBuilder().orderBy("level", true).where().eq("name", new SelectArg(name)).queryForFirst();
        } catch (SQLException e) {
            LogUtil.e("findAreaCodeByName", e);
            return null;
        }
    }
}
