/*
 * Looks up cached image files in the yzmg_cache_image table by ad keys, through the inherited db
 * handle. Both queries read only the diskCacheLocation column and close their cursor in finally.
 */
package com.ads.core;

import android.database.Cursor;

import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片数据访问
 */

public final class ImageCacheDao extends DatabaseAccess {


    public ImageCacheDao() {
        tableName = "yzmg_cache_image";
    }


    /**
     * 根据ID和类型获得图片的路径
     */
    public String queryDiskCachePath(YzmgImageBean imageBean) {
        Cursor c = null;
        try {
            LogUtils.getNewInstance(this).debug(imageBean.toString());
            // Numeric keys become strings through "" + because SQLite selection arguments are
            // strings. All five columns must match, and only the first matching row is used.
            c = db.query(tableName, new String[]{"diskCacheLocation"},
                    "page_id = ? and adType = ? and idIndex = ? and imageType = ? and onlySimple = ?", new String[]{
                            "" + imageBean.getPage_id(), "" + imageBean.getAdType(), "" + imageBean.getIdIndex(),
                            imageBean.getImageType(), imageBean.getOnlySimple()}, null, null, null);
            String location;
            if (c.moveToNext()) {
                location = c.getString(c.getColumnIndex("diskCacheLocation"));
            } else {
                // An empty string means no cached file. The catch returns the same value, so a
                // query error looks like a cache miss.
                location = "";
            }
            return location;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.getNewInstance(this).debug("出现异常" + e.getMessage());
            return "";
        } finally {
            if (c != null)
                c.close();
        }
    }


    /**
     * 根据onlySimple获得对应的图片地址
     */
    public List<String> queryLocations(String onlySimple) {
        Cursor c = null;
        // Collects every stored path for this onlySimple. The list is empty when nothing matches;
        // after an error it holds only the paths read before the failure.
        List<String> list = new ArrayList<String>();
        try {
            c = db.query(tableName, new String[]{"diskCacheLocation"},
                    "onlySimple = ?", new String[]{onlySimple}, null, null, null);
            while (c.moveToNext()) {
                list.add(c.getString(c.getColumnIndex("diskCacheLocation")));
            }
        } catch (Exception e) {
            LogUtils.getNewInstance(this).debug("出现异常" + e.getMessage());
        } finally {
            if (c != null)
                c.close();
        }
        return list;
    }
}
