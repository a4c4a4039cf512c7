/*
 * Binds an ad bean to a lazily created view inside a container, then caches the ad's data once all
 * its images have loaded. bind decides whether the stored copy is stale, from the page and JSON
 * time rows, and binds the view on the calling thread; bindError passes the work to BindErrorTask
 * or BindViewTask. Subclasses report image progress through onImageLoaded. When the count reaches
 * countImages, it fires the callbacks and starts a SaveDataTask. That task writes page, JSON and
 * image rows in one database transaction, and writes image bytes to disk. It shares cacheManager,
 * imageCache, pageKey and needsRefresh with the binder.
 */
package com.ads.core;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.dorrodor.bean.ADBean;
import com.dorrodor.bean.BitmapKeyBean;
import com.dorrodor.bean.YzmgImageBean;
import com.dorrodor.bean.YzmgJsonBean;
import com.dorrodor.bean.YzmgPageBean;
import com.dorrodor.listener.SplashAdListener;
import com.dorrodor.newthree.FloatAdBeanNew;
import com.dorrodor.util.LogUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 开屏，插屏，悬浮框一类的视图异步加载逻辑
 */
@SuppressWarnings("unchecked")
public abstract class AdViewBinder<T extends View, E extends ADBean, F extends ViewGroup> {

    /**
     * Last total passed to onImageLoaded; it is a running total, not an increment.
     */
    public int loadedImageCount = 0;
    /**
     * Images keyed by image type; SaveDataTask turns each usable entry into a database row and a
     * file under pageKey. Only the RequestConfig constructor creates this map.
     */
    public Map<String, ImageEntry> imageCache;
    public T view;
    public F container;
    public SplashAdListener splashListener;
    public ViewEventCallback errorListener;
    public Context context;
    public boolean visible = true;
    public ResourceCache cacheManager;
    /**
     * Set by bind; true when no cached copy exists or it is older than cacheTimeout, and copied by
     * SaveDataTask to decide whether anything is written.
     */
    protected boolean needsRefresh = true;
    protected E adData;
    /**
     * Target for onImageLoaded, taken from countImages on each bind or bindError.
     */
    private int expectedImageCount = 0;
    /**
     * Maximum age, in milliseconds, of a saved JSON row before bind marks the ad for refresh; it
     * is compared with a System.currentTimeMillis difference.
     */
    private long cacheTimeout = 0;
    private boolean simpleMode;
    /**
     * Directory that receives cached image files, named by each entry's time.
     */
    private String pageKey;

    /**
     * Leaves cacheManager, imageCache and the cache settings unset, and bind and onImageLoaded
     * rely on them, so this form needs them assigned before use.
     */
    public AdViewBinder() {
    }

    private AdViewBinder(final F container, Context context) {
        this.container = container;
        this.context = context;
    }

    /**
     * The only constructor that reads the cache config: it sets timeout, directory and simple
     * mode, gets the ResourceCache and creates an empty image map.
     */
    public AdViewBinder(final F container, final Context context, RequestConfig requestConfig) {
        this(container, context);
        cacheTimeout = requestConfig.getCacheConfig().getCacheTime();
        pageKey = requestConfig.getCacheConfig().getCachePath();
        simpleMode = requestConfig.getCacheConfig().isSimpleMode();
        cacheManager = ResourceCache.init(requestConfig.getCacheConfig());
        this.container = container;
        imageCache = new HashMap<>();

    }

    protected abstract T createView();

    public abstract void onAdShown(T view, E adbean);

    protected abstract void onContainerReady(F container, E adBean);

    protected abstract void onAdReady(T view, E adBean);

    public abstract void onImagesLoaded(T view, E adBean);

    /**
     * 子类统计需要加载的图片数量
     */
    public abstract int countImages(E adBean);

    /**
     * 子类完成各种bindData操作
     */
    protected abstract void bindViewData(T view, E adBean);

    /**
     * 展示广告
     */
    public final void bind(E adBean) {
        // Stored even when null, so later callbacks see the latest call's bean.
        this.adData = adBean;
        if (adBean != null) {
            // Resets the target for this ad before any onImageLoaded call can compare against it.
            expectedImageCount = countImages(adBean);
            YzmgPageBean pageBean = new YzmgPageBean(adBean.getAcName(), adBean.getFragmentName(), adBean.getFragmentIndex());
            //查询该页面是否存在数据库。
            long page_id = cacheManager.pageStore.queryPageId(pageBean);
            boolean isNeeded;
            if (page_id == -1) {
                isNeeded = true;
            } else {
                YzmgJsonBean yzmgJsonBean = new YzmgJsonBean();
                yzmgJsonBean.setPage_id(page_id);
                yzmgJsonBean.setAdId(adBean.getId());
                yzmgJsonBean.setAdIndex(adBean.getAdIndex());
                yzmgJsonBean.setAdType(adBean.getType());
                yzmgJsonBean.setOnlySimple(adBean.getOnlySymple());

                long saveTime = cacheManager.configStore.queryTime(yzmgJsonBean);
                long currentTime = System.currentTimeMillis();
                if (saveTime == -1) {
                    isNeeded = true;
                } else {
                    // Example: saved at 1000, now 5000, timeout 3000 gives an age of 4000 > 3000,
                    // so refresh; an age exactly equal to the timeout keeps the cached copy.
                    isNeeded = currentTime - saveTime > cacheTimeout;
                }
            }
            this.needsRefresh = isNeeded;

            // The view is created once and reused by later binds.
            if (view == null) {
                view = createView();
            }
            if (view != null) {
                if (view.getParent() == container) {
                    try {
                        // Binds synchronously on the caller's thread; failures are logged and
                        // swallowed, so the caller never sees them.
                        bindViewData(view, adBean);
                    } catch (Exception e) {
                        FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", e, "错误信息", "bindView" + view);
                        e.printStackTrace();
                    }
                } else {
                    try {
                        // Detaches the view from any other parent first, so it can later be added
                        // to the container.
                        removeFromParent(view);
                        bindViewData(view, adBean);
                    } catch (Exception e) {
                        e.printStackTrace();
                        FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", e, "错误信息", "bindView" + view);
                    }
                }
            }
        } else {
            FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", new RuntimeException("adbean == null,unable to bindErrorData"), "错误信息", "bind");
            LogUtils.getNewInstance(this).debug("adbean == null,unable to bindData");
        }

    }

    /**
     * 展示错误页面
     */
    public final void bindError(E adBean) {
        // Error binding is skipped entirely for FloatAdBeanNew beans; adData and the image target
        // then keep their previous values.
        if (!(adBean instanceof FloatAdBeanNew)) {
            this.adData = adBean;
            if (adBean != null) {
                expectedImageCount = countImages(adBean);
                if (view == null) {
                    view = createView();
                }
                if (view != null) {
                    if (view.getParent() == container) {
                        // Already in the container: only onAdReady runs, in the background.
                        new BindErrorTask(this, adBean).execute("");
                    } else {
                        // Not in the container: this task detaches the view, runs onAdReady and
                        // then calls onContainerReady on the UI thread.
                        new BindViewTask(this, adBean).execute("");
                    }
                }
            } else {
                FileLogger.errorWithThrowable("BaseBindViewTask", "%s%s", new RuntimeException("adbean == null,unable to bindErrorData"), "错误信息", "bindErr");
                LogUtils.getNewInstance(this).debug("adbean == null,unable to bindErrorData");
            }
        }

    }

    /**
     * Synchronized on the binder, the same monitor the bind tasks hold around onAdReady.
     */
    public final synchronized void addAdView(View view, ViewGroup viewGroup) {
        LogUtils.getNewInstance(this).debug(viewGroup + " GuangGaoAddView " + view.hashCode());
        if (viewGroup == null) {
            LogUtils.getNewInstance(this).debug("viewgroup为空，不要加载  GuangGaoAddView");
        } else {
            LogUtils.getNewInstance(this).debug(viewGroup.getChildCount() + " GuangGaoAddView " + view);
            if (viewGroup != null) {
                // A group with two or more children is rejected with code 1011. It is reported to
                // errorListener if set, else to splashListener; only when neither is set is the
                // exception thrown.
                if (viewGroup.getChildCount() > 1) {
                    if (errorListener != null) {
                        errorListener.threadError(1011, view + "只能存放广告view，请不要添加其他view", new RuntimeException(view + "只能存放广告view，请不要添加其他view"));
                        return;
                    } else {
                        if (splashListener == null) {
                            throw new RuntimeException(view + "只能存放广告view，请不要添加其他view");
                        } else {
                            splashListener.threadError(1011, view + "只能存放广告view，请不要添加其他view", new RuntimeException(view + "只能存放广告view，请不要添加其他view"));
                            return;
                        }
                    }
                } else {
                    // With zero or one child, the group is cleared before the view is added.
                    viewGroup.removeAllViews();
                }
            }
            if (view.getParent() == null) {
                boolean containsView = false;
                // Skips adding when a child of the exact same class is already present.
                for (int i = 0, j = viewGroup.getChildCount(); i < j; i++) {
                    View childView = viewGroup.getChildAt(i);
                    if (view.getClass() == childView.getClass()) {
                        containsView = true;
                        break;
                    }
                }
                if (!containsView) {
                    // Fills the parent's width and wraps its content height.
                    viewGroup.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }

            }
        }

    }


    /**
     * 回收时输出日志
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        LogUtils.getNewInstance(AdViewBinder.class.getSimpleName()).debug("开始回收" + getClass().getSimpleName());
    }

    /**
     * Removes the specified child from its parent.
     *
     * @param child The child to remove
     */
    public static void removeFromParent(View child) {
        if (child != null) {
            final ViewParent parent = child.getParent();
            // Only a ViewGroup parent can remove the child; other parents, or no parent at all,
            // leave it as is.
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(child);
            }
        }
    }

    /**
     * 图片加载完成后更新统计图片加载数量，保存到sd卡
     */
    public final synchronized void onImageLoaded(int loadedImageCount) {
        this.loadedImageCount = loadedImageCount;
        // Triggers only on an exact match. Example: with an expected count of 3, calls with 1 and
        // 2 do nothing, and 3 runs the callbacks and the save. An expected count of 0 triggers on
        // a call with 0.
        if (loadedImageCount == expectedImageCount) {
            LogUtils.getNewInstance(AdViewBinder.class).debug(adData.toString() + "所有图片加载完成");
            // onContainerReady runs only when at least one image is in the map; onImagesLoaded and
            // onAdShown run every time.
            if (imageCache.size() > 0)
                onContainerReady(container, adData);
            onImagesLoaded(view, adData);
            onAdShown(view, adData);
            // The task copies the binder's fields in its constructor, here on the calling thread,
            // and saves on a new single-thread executor, whose thread ends after the save. The soft
            // reference lets the save be skipped if the binder was collected before run starts.
            SaveDataTask task = new SaveDataTask(new SoftReference<>(this));
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(task);
            executor.shutdown();
        }

    }

    /**
     * 需要加载到sd卡数据的广告视图
     */
    public static final class SaveDataTask implements Runnable {

        /**
         * Copied from needsRefresh; when false, run saves only the page bean and reads its id.
         */
        private boolean shouldSave = true;
        private SoftReference<AdViewBinder> viewRef;
        private ADBean adBean;
        private ResourceCache cacheManager;
        private boolean simpleMode;
        private Map<String, ImageEntry> imageCache;
        private String pageKey;

        /**
         * ref must still hold the binder here, since its fields are read at once; adData must be
         * non-null when run executes.
         */
        public SaveDataTask(SoftReference<AdViewBinder> ref) {
            viewRef = ref;
            AdViewBinder binder = ref.get();
            adBean = binder.adData;
            shouldSave = binder.needsRefresh;
            pageKey = binder.pageKey;
            cacheManager = binder.cacheManager;
            simpleMode = binder.simpleMode;
            imageCache = binder.imageCache;
        }

        @Override
        public final void run() {
            if (viewRef.get() != null) {
                long time = System.currentTimeMillis();
                YzmgPageBean pageBean = new YzmgPageBean(adBean.getAcName(), adBean.getFragmentName(), adBean.getFragmentIndex());
                // This first save is outside the transaction, so the page row exists before its id
                // is read.
                cacheManager.savePageBean(pageBean);
                long pageId = cacheManager.pageStore.queryPageId(pageBean);

                YzmgJsonBean yzmgJsonBean = new YzmgJsonBean(adBean.getId(), adBean.getJson(), time, adBean.getAdIndex());
                yzmgJsonBean.setAdType(adBean.getType());
                yzmgJsonBean.setPage_id(pageId);
                yzmgJsonBean.setOnlySimple(adBean.getOnlySymple());
                LogUtils.getNewInstance("baseBindViewTask").error("开始保存" + yzmgJsonBean.toString());

                List<YzmgImageBean> imageBeans = new ArrayList<>();
                //准备保存到内存的数据
                List<BitmapKeyBean> bitmapCache = new ArrayList<>();
                // Every write below happens in one transaction; any exception skips
                // setTransactionSuccessful, and endTransaction then rolls the rows back.
                if (shouldSave) {//需要保存到sd卡
                    // Opened before the try, so the finally ends only a transaction that began.
                    AdDbHelper.getInstance().getWritableDatabase().beginTransaction();
                    try {

                        // Writes no rows. In simple mode this also fills the memory cache, which
                        // stays filled even if the database writes fail.
                        collectImageBeans(pageId, imageBeans, bitmapCache);

                        boolean pageSaved = cacheManager.savePageBean(pageBean);
                        //保存json数据，已存在则更新
                        JsonCacheDao jsonDao = cacheManager.configStore;
                        boolean jsonSaved;
                        // Inserts a new JSON row with onlySimple, or updates the row matched by
                        // page, ad id, index and onlySimple, refreshing its time.
                        if (jsonDao.findJsonBean(yzmgJsonBean) == null) {
                            ContentValues values = new ContentValues();
                            values.put("page_id", yzmgJsonBean.getPage_id());
                            values.put("adId", yzmgJsonBean.getAdId());
                            values.put("jsonString", yzmgJsonBean.getJsonString());
                            values.put("time", System.currentTimeMillis());
                            values.put("adType", yzmgJsonBean.getAdType());
                            values.put("adIndex", yzmgJsonBean.getAdIndex());
                            values.put("onlySimple", yzmgJsonBean.getOnlySimple());
                            jsonSaved = jsonDao.db.insert(jsonDao.tableName, null, values) > 0L;
                        } else {
                            ContentValues values = new ContentValues();
                            values.put("page_id", yzmgJsonBean.getPage_id());
                            values.put("adId", yzmgJsonBean.getAdId());
                            values.put("jsonString", yzmgJsonBean.getJsonString());
                            values.put("time", System.currentTimeMillis());
                            values.put("adType", yzmgJsonBean.getAdType());
                            values.put("adIndex", yzmgJsonBean.getAdIndex());
                            jsonSaved = jsonDao.db.update(jsonDao.tableName, values,
                                    "page_id = ? and adId = ? and adIndex = ? and onlySimple = ?",
                                    new String[]{"" + yzmgJsonBean.getPage_id(), "" + yzmgJsonBean.getAdId(),
                                            "" + yzmgJsonBean.getAdIndex(), yzmgJsonBean.getOnlySimple()}) > 0;
                        }
                        cacheManager.log.debug("saveJsonBean 开始保存json数据" + yzmgJsonBean
                                + " 是否保存成功" + jsonSaved);
                        // Failures are checked only after both writes, and the throw rolls back
                        // the page and JSON rows together.
                        if (!pageSaved) {
                            throw new RuntimeException("页面数据库信息保存失败");
                        }
                        if (!jsonSaved) {
                            throw new RuntimeException("json数据库信息保存失败");
                        }
                        //保存图片数据库信息到数据库
                        for (int i = 0; i < imageBeans.size(); i++) {
                            YzmgImageBean bean = imageBeans.get(i);
                            ImageCacheDao imageDao = cacheManager.fileStore;
                            String path = imageDao.queryDiskCachePath(bean);
                            imageDao.logger.debug("savePictrue 开始查询图片url" + (path == null ? "" : path));
                            //删除旧的图片文件
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.exists()) {
                                    boolean delete = file.delete();
                                    imageDao.logger.debug("savePictrue 开始删除图片url" + (path == null ? "" : path)
                                            + "  是否删除" + delete);
                                }
                            }
                            boolean imageSaved;
                            // Insert when no path is recorded for this image; otherwise update the
                            // row matched by page, ad type, index, image type and onlySimple.
                            if (TextUtils.isEmpty(imageDao.queryDiskCachePath(bean))) {
                                ContentValues values = new ContentValues();
                                values.put("page_id", bean.getPage_id());
                                values.put("adType", bean.getAdType());
                                values.put("diskCacheLocation", bean.getDiskCacheLocation());
                                values.put("height", bean.getHeight());
                                values.put("width", bean.getWidth());
                                values.put("idIndex", bean.getIdIndex());
                                values.put("imageType", bean.getImageType());
                                values.put("time", bean.getTime());
                                values.put("onlySimple", bean.getOnlySimple());
                                imageSaved = imageDao.db.insert(imageDao.tableName, null, values) > 0L;
                            } else {
                                ContentValues values = new ContentValues();
                                values.put("page_id", bean.getPage_id());
                                values.put("adType", bean.getAdType());
                                values.put("diskCacheLocation", bean.getDiskCacheLocation());
                                values.put("height", bean.getHeight());
                                values.put("width", bean.getWidth());
                                values.put("idIndex", bean.getIdIndex());
                                values.put("imageType", bean.getImageType());
                                values.put("time", bean.getTime());
                                imageSaved = imageDao.db.update(imageDao.tableName, values,
                                        "page_id = ? and adType = ? and idIndex = ? and imageType = ? and onlySimple = ?",
                                        new String[]{"" + bean.getPage_id(), "" + bean.getAdType(),
                                                "" + bean.getIdIndex(), bean.getImageType(), bean.getOnlySimple()}) > 0;
                            }
                            imageDao.logger.debug("savePictrue 开始插入图片url" + imageSaved);
                            // One failed image row aborts the whole save, including any image rows
                            // already written.
                            if (!imageSaved) {
                                throw new RuntimeException("图片数据库信息保存失败");
                            }
                        }
                        //保存图片到本地缓存
                        for (int i = 0; i < bitmapCache.size(); i++) {
                            BitmapKeyBean bitmapKeyBean = bitmapCache.get(i);
                            byte[] arr = bitmapKeyBean.getArr();
                            cacheManager.log.debug("开始缓存到sd卡" + bitmapKeyBean.toString());
                            ImageCache diskCache = cacheManager.diskCache;
                            // Bytes are written only when the disk cache is enabled. These are
                            // file writes, so a later rollback does not undo them.
                            if (diskCache.enabled) {
                                diskCache.logger.debug("开始本地缓存" + bitmapKeyBean.toString());
                                diskCache.writeToDisk(bitmapKeyBean, arr);
                            }
                        }
                        // Reached only when every row was written; without it endTransaction
                        // discards the rows.
                        AdDbHelper.getInstance().getWritableDatabase().setTransactionSuccessful();
                        LogUtils.getNewInstance("保存数据").debug("保存成功");
                    } catch (Exception e) {
                        FileLogger.errorWithThrowable("SaveDataRunnable", "%s%s", e, "保存数据失败", "bindView");
                        e.printStackTrace();
                        LogUtils.getNewInstance(this).error(e.getMessage());
                    } finally {
                        AdDbHelper.getInstance().getWritableDatabase().endTransaction();
                    }
                }
            }
        }

        /**
         * Builds one image row and one byte entry per usable map entry, both pointing at the same
         * file path.
         */
        private void collectImageBeans(long pageId, List<YzmgImageBean> imageBeans, List<BitmapKeyBean> bitmapKeys) {
            if (imageCache != null) {
                for (Map.Entry<String, ImageEntry> entry : imageCache.entrySet()) {
                    String type = entry.getKey();
                    ImageEntry value = entry.getValue();
                    Bitmap bitmap = value.bitmap;
                    // Entries without a bitmap are skipped unless they are GIFs, which use bounds
                    // and data instead.
                    if (bitmap == null && !value.isGif)
                        continue;

                    boolean isGif = value.isGif;
                    byte[] arr = value.data;
                    Rect bound = value.bounds;
                    long id = value.time;

                    YzmgImageBean imageBean = new YzmgImageBean();
                    imageBean.setImageType(type);
                    imageBean.setPage_id(pageId);
                    imageBean.setAdType(adBean.getType());
                    imageBean.setIdIndex(adBean.getAdIndex());
                    imageBean.setTime(id);
                    imageBean.setOnlySimple(adBean.getOnlySymple());
                    // File name is the entry's time plus the extension: time 42 as a GIF gives
                    // pageKey/42.gif, as a still gives pageKey/42.jpg.
                    String location = new File(pageKey, imageBean.getTime() + (isGif ? ".gif" : ".jpg")).getAbsolutePath();
                    imageBean.setDiskCacheLocation(location);

                    // GIF size comes from bounds, a still's size from its bitmap.
                    int width = isGif ? bound.width() : bitmap.getWidth();
                    int height = isGif ? bound.height() : bitmap.getHeight();
                    imageBean.setWidth(width);
                    imageBean.setHeight(height);
                    imageBeans.add(imageBean);

                    BitmapKeyBean bitmapKeyBean = new BitmapKeyBean();
                    bitmapKeyBean.setGif(isGif);
                    bitmapKeyBean.setAdType(adBean.getType());
                    bitmapKeyBean.setLocation(location);
                    bitmapKeyBean.setImageType(type);
                    bitmapKeyBean.setIndex(adBean.getAdIndex());
                    bitmapKeyBean.setPage_Id(String.valueOf(pageId));
                    bitmapKeyBean.setArr(arr);
                    bitmapKeyBean.setOnlySimple(adBean.getOnlySymple());
                    bitmapKeys.add(bitmapKeyBean);

                }
                if (simpleMode) {
                    for (int i = 0; i < bitmapKeys.size(); i++) {
                        BitmapKeyBean entry = bitmapKeys.get(i);
                        cacheManager.cacheToMemory(entry, entry.getArr());
                    }
                }
            }
        }
    }

    /**
     * One loaded image: a bitmap for stills, or raw bytes with bounds for GIFs; time names the
     * cached file.
     */
    public static final class ImageEntry {
        public Bitmap bitmap;
        public boolean isGif;
        public byte[] data;
        public long time;
        public Rect bounds;
    }

}
