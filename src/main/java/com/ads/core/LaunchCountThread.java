/*
 * Counts launches of an ad page per adId in the ClickDao table and reports a launch through
 * AdReporter at most once per time window. The window is one day (86,400,000 ms) by default, and
 * 30 minutes (1,800,000 ms) when fastTrack is non-null. Runs on its own thread, started by
 * LaunchRecorder.
 */
package com.ads.core;

import android.content.ContentValues;

import com.dorrodor.bean.YzmgTypeBean;
import com.dorrodor.util.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

final class LaunchCountThread extends Thread {
    private String fastTrack;
    private String adId;
    private String adUrl;
    private String adTitle;

    LaunchCountThread(String fastTrack, String adId, String adUrl, String adTitle) {
        this.fastTrack = fastTrack;
        this.adId = adId;
        this.adUrl = adUrl;
        this.adTitle = adTitle;
    }

    @Override
    public final void run() {
        long limit = 86400000L;
        if(fastTrack != null) {
            limit = 30 * 60 * 1000L;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date curDate = new Date();
        ClickDao clickDao = new ClickDao();
        YzmgTypeBean bean = clickDao.queryClick(adId);
        // A non-null name means a row for adId already exists. Otherwise the else branch inserts
        // the first record with num 1 and reports immediately.
        if(bean.getName() != null) {
            // The count is raised in memory here but written back only when the window has passed,
            // so launches inside the window are not persisted.
            bean.setNum(bean.getNum() + 1);
            String beanDate = bean.getDate();
            long span = 0L;

            // If the stored date cannot be parsed, span stays 0 and the launch counts as inside
            // the window. A row stored 25 hours ago gives a span of 90,000,000 ms, above the
            // one-day limit, so it reports. With fastTrack set, 31 minutes (1,860,000 ms) already
            // exceeds the limit.
            try {
                span = curDate.getTime() - format.parse(beanDate).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(span > limit) {
                AdReporter.reportAdEvent(fastTrack, adId, adUrl, adTitle);
                bean.setDate(format.format(curDate));
                LogUtils.getNewInstance(LaunchRecorder.class).debug("第" + bean.getNum() + "次启动此页面");
                ContentValues values = new ContentValues();
                values.put("num", bean.getNum());
                values.put("ndate", bean.getDate());
                // The update matches rows on adId, using the name read from the existing row.
                clickDao.db.update(clickDao.tableName, values, "adId = ?", new String[]{bean.getName()});
            } else {
                LogUtils.getNewInstance("WMHttpCallBack").debug("8小时内只有一次有效");
            }
        } else {
            YzmgTypeBean newBean = new YzmgTypeBean();
            newBean.setName(adId);
            newBean.setDate(format.format(curDate));
            newBean.setNum(1);
            LogUtils.getNewInstance(LaunchRecorder.class).debug("第1次启动此页面");
            ContentValues values = new ContentValues();
            values.put("adId", newBean.getName());
            values.put("num", 1);
            values.put("ndate", newBean.getDate());
            clickDao.db.insert(clickDao.tableName, null, values);
            AdReporter.reportAdEvent(fastTrack, adId, adUrl, adTitle);
        }

    }
}
