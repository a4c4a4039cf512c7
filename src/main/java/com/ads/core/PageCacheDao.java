/*
 * Looks up and inserts rows in yzmg_page, each naming an activity and optionally a fragment with
 * its index. Other code uses the resulting page_id to tag cached ads and queued requests. db and
 * tableName come from DatabaseAccess. queryPageId signals both "not found" and "failed" with -1,
 * and ensurePage relies on that to decide whether to insert.
 */
package com.ads.core;

import android.content.ContentValues;
import android.database.Cursor;

import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.util.LogUtils;

public final class PageCacheDao extends DatabaseAccess {
    public PageCacheDao() {
        tableName = "yzmg_page";
    }

    
    /**
     * Returns the first matching page_id, or -1 when nothing matches or the query throws; the
     * cursor is closed in every case.
     */
    public final long queryPageId(YzmgPageBean fragmentData){
        Cursor cursor=null;
        try {
            // With no fragment name, only acName is compared, so any row for that activity can
            // match regardless of its fragment columns.
            if (fragmentData.getFragmentName()==null) {
                cursor = db.query(true, this.tableName, new String[]{"page_id"},
                        "acName = ?",
                        new String[]{fragmentData.getAcName()}, null, null, null, null);
                if (cursor.moveToNext()) {
                    // getInt narrows the id to int before it is widened back to the long result.
                    return cursor.getInt(cursor.getColumnIndex("page_id"));
                }
            } else {
                cursor = db.query(true, this.tableName, new String[]{"page_id"},
                        "acName = ? and fragmentName = ? and fragmentIndex = ?",
                        new String[]{fragmentData.getAcName(), fragmentData.getFragmentName(),
                                fragmentData.getFragmentIndex() + ""}, null, null, null, null);
                if (cursor.moveToNext()) {
                    return cursor.getInt(cursor.getColumnIndex("page_id"));
                }
            }
            return -1;
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.getNewInstance(this).debug("出现异常"+e.getMessage());
            return -1;
        }finally {
            //释放游标，避免泄露
            if(cursor!=null){
                cursor.close();
            }
        }


   }
    /**
     * Returns true when the row already exists or the insert succeeds, and false only when the
     * insert fails.
     */
    public final boolean ensurePage(YzmgPageBean fragmentData) {

        long page_id = queryPageId(fragmentData);
        if (page_id == -1) {

            // 进行插入操作
            ContentValues contentValues = new ContentValues();
            contentValues.put("acName", fragmentData.getAcName());
            contentValues.put("fragmentName", fragmentData.getFragmentName());
            contentValues.put("fragmentIndex", fragmentData.getFragmentIndex());
            long row = db.insert(this.tableName, null, contentValues);

            // insert returns the new row id, or -1 on failure, so only a successful insert yields
            // true.
            return row >= 1 ;// 插入数据库
        } else if (page_id == 0) {// 不进行插入数据库操作
            page_id = page_id + 1;
            return page_id >= 1;
        }


        return page_id >= 1;
    }
}
