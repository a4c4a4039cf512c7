/*
 * Reads one ad's click record from the yzmg_Click table, using the db handle and tableName
 * inherited from DatabaseAccess.
 */
package com.ads.core;

import android.database.Cursor;

import com.dorrodor.bean.YzmgTypeBean;
import com.dorrodor.util.LogUtils;

/**
 * 点击广告操作类
 */

public final class ClickDao extends DatabaseAccess {


    public ClickDao() {
        tableName = "yzmg_Click";
    }


    /**
     * 根据广告ID查询点击对像
     */
    public YzmgTypeBean queryClick(String adId) {
        Cursor c = null;
        // This bean is always returned. With no matching row, or on any query error, it keeps its
        // default fields, so a missing record looks the same as a failure. Only the first row is
        // read.
        YzmgTypeBean ywb = new YzmgTypeBean();
        try {
            c = db.query(true, tableName, null, "adId = ?", new String[]{adId}, null, null, null, null);
            if (c.moveToNext()) {
                ywb.setName(c.getString(c.getColumnIndex("adId")));
                ywb.setDate(c.getString(c.getColumnIndex("ndate")));
                ywb.setNum(c.getInt(c.getColumnIndex("num")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getNewInstance(this).debug("出现异常" + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return ywb;
    }
}
