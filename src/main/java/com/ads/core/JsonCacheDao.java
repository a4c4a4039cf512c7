/*
 * Reads cached ad JSON from the yzmg_cache_json table through the inherited db handle, keyed by
 * page_id, adId, adIndex and onlySimple. findJsonBean and queryTime use the same four-column
 * match. findJsonBeanByKey only packs its arguments into a bean for findJsonBean.
 * queryLatestOnlySimple instead orders rows by time to find the newest onlySimple. The three query
 * methods close their cursor in finally and turn errors into empty results: null, -1 or "".
 */
package com.ads.core;

import android.database.Cursor;

import com.dorrodor.bean.YzmgJsonBean;

/**
 * YzmgJsonBean 的数据访问类，具体实现和数据库相关
 */

public final class JsonCacheDao extends DatabaseAccess {


    public JsonCacheDao() {
        tableName = "yzmg_cache_json";
    }

    /**
     * 根据查询条件获得缓存的json
     */
    public YzmgJsonBean findJsonBean(YzmgJsonBean bean) {
        Cursor c = null;
        // Stays null when no row matches or the query fails, so callers must check for null.
        YzmgJsonBean q = null;
        try {
            c = db.query(tableName, null,
                    "page_id = ? and adId = ? and adIndex = ? and onlySimple = ?",
                    new String[]{"" + bean.getPage_id(), "" + bean.getAdId(),
                            "" + bean.getAdIndex(), bean.getOnlySimple()}, null,
                    null, null);
            // The result takes its key fields from the query bean and only time and jsonString
            // from the row. If keys are duplicated, only the first row returned is used.
            if (c.moveToNext()) {
                q = new YzmgJsonBean();
                q.setPage_id(bean.getPage_id());
                q.setAdId(bean.getAdId());
                q.setTime(c.getLong(c.getColumnIndex("time")));
                q.setJsonString(c.getString(c.getColumnIndex("jsonString")));
                q.setAdIndex(bean.getAdIndex());
                q.setAdType();
                q.setOnlySimple(bean.getOnlySimple());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null)
                c.close();
        }
        return q;
    }

    public YzmgJsonBean findJsonBeanByKey(long pageId, String adId, int adIndex,
                                          String onlySimple) {
        YzmgJsonBean bean = new YzmgJsonBean();
        bean.setPage_id(pageId);
        bean.setAdId(adId);
        bean.setAdIndex(adIndex);
        bean.setOnlySimple(onlySimple);
        return findJsonBean(bean);
    }

    /**
     * 根据抛送请求的参数获得时间
     */
    public long queryTime(YzmgJsonBean jb) {
        Cursor c = null;
        // -1 marks not found. It is also returned on a query error.
        long time = -1;
        try {
            c = db.query(tableName, new String[]{"time"},
                    "page_id = ? and adId = ? and adIndex = ? and onlySimple = ?",
                    new String[]{"" + jb.getPage_id(), "" + jb.getAdId(), "" + jb.getAdIndex(), jb.getOnlySimple()}, null, null, null);
            if (c.moveToNext()) {
                time = c.getLong(c.getColumnIndex("time"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return time;
    }


    /**
     * 获取最新的onlySimple
     */
    public String queryLatestOnlySimple() {
        Cursor c = null;
        try {
            // Sorted by time, newest first, so the first row wins. For example, rows with times
            // 100 and 200 give the onlySimple of the row at 200.
            c = db.query(tableName, new String[]{"onlySimple"}, null, null, null, null, "time desc");
            String onlySimple;
            if (c.moveToNext()) {
                onlySimple = c.getString(c.getColumnIndex("onlySimple"));
            } else {
                onlySimple = "";
            }
            return onlySimple;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (c != null)
                c.close();
        }
    }
}
