/*
 * Turns an ad response JSON string into a typed ADBean. parse checks the top-level status, reads
 * typeid, and hands the original string to one private helper per ad format. Each helper maps the
 * whole string with JsonMapper into its bean class. Most helpers then call covert, store the raw
 * JSON and copy data.typeid into the bean's type. Helper failures are logged through FileLogger
 * and rethrown wrapped in RuntimeException. Callers therefore see JSONException, ApiException or
 * RuntimeException, or null for an unrecognised typeid.
 */
package com.ads.core;

import android.text.TextUtils;

import com.dorrodor.bean.ADBean;
import com.dorrodor.newthree.ChaPingADBean;
import com.dorrodor.newthree.FloatAdBeanNew;
import com.dorrodor.newthree.HengfuAdBeanNew;
import com.dorrodor.newthree.KaipingAdBeanNew;
import com.dorrodor.newthree.LeftImgBean;
import com.dorrodor.newthree.LeftTextBean;
import com.dorrodor.newthree.PingxiaoTuwenBean;
import com.dorrodor.newthree.TopImgBean;
import com.dorrodor.newthree.TopTextBean;
import com.dorrodor.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ADJsonParser implements AdParser {
    /**
     * Throws JSONException when the text is not a JSON object, because the JSONObject constructor
     * parses it before any other check.
     */
    @Override
    public final ADBean parse(String json) throws JSONException {
        JSONObject adJson = new JSONObject(json);
        String status = adJson.optString("status");
        // Only status "1" or "2" is accepted. Any other value, including a missing status, is
        // logged and raised as ApiException carrying the full response text.
        if(!"1".equals(status) && !"2".equals(status)) {
            LogUtils.getNewInstance(ADJsonParser.class).debug("status = " + status);
            FileLogger.error("ADJsonParseToolIml", "%s%s", "状态异常", json);
            throw new ApiException("状态异常：status:" + status + "  error" + json);
        } else {
            // typeid is taken from data first, and from the top level when data or its value is
            // missing.
            JSONObject data = adJson.optJSONObject("data");
            String typeid = data == null ? "" : data.optString("typeid");
            if(TextUtils.isEmpty(typeid)) {
                typeid = adJson.optString("typeid");
            }

            LogUtils.getNewInstance(ADJsonParser.class).debug("typeid = " + typeid);

            // Dispatch compares typeid as an exact string. For example,
            // {"status":"1","data":{"typeid":"19"}} goes to parseHengfuBean, while an unknown code
            // or one with extra spaces falls through to return null. Every helper receives the
            // full response string, not the data object.
            if("1009".equals(typeid)) return parsePingxiaoTuwenBean(json);
            if("19".equals(typeid)) return parseHengfuBean(json);
            if("1000".equals(typeid)) return parseKaipingBean(json);
            if("1010".equals(typeid)) return parseTopImgBean(json);
            if("1011".equals(typeid)) return parseTopTextBean(json);
            if("21".equals(typeid)) return parseChaPingBean(json);
            if("1007".equals(typeid)) return parseLeftImgBean(json);
            if("1008".equals(typeid)) return parseLeftTextBean(json);
            if("23".equals(typeid)) return parseFloatBean(json);
            else return null;
        }
    }

    private ADBean parseChaPingBean(String json) {
        try {
            // covert runs straight after mapping, before any null check, so a null from fromJson
            // ends in the catch block as a RuntimeException. This helper never sets json or type
            // on the bean.
            ChaPingADBean bean = JsonMapper.fromJson(ChaPingADBean.class, json);
            bean.covert();
            LogUtils.getNewInstance(this).debug(bean == null?"guangGaoTuwenBean = null":bean.toString());
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonFroChapinBean", "缓存失败");
            // Any failure is written to the file log and rethrown unchecked, so parse's caller has
            // to be ready for RuntimeException as well as the checked exceptions.
            throw new RuntimeException(e);
        }
    }

    private ADBean parsePingxiaoTuwenBean(String json) {
        try {
            // As in parseChaPingBean, covert runs unconditionally and json and type are left
            // unset.
            PingxiaoTuwenBean bean = JsonMapper.fromJson(PingxiaoTuwenBean.class, json);
            bean.covert();
            LogUtils.getNewInstance(this).debug(bean == null?"guangGaoTuwenBean = null":bean.toString());
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonForTuwenBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private static ADBean parseTopImgBean(String json) {
        try {
            TopImgBean bean = JsonMapper.fromJson(TopImgBean.class, json);
            // Post-processing runs only when both the bean and its data object exist. Otherwise
            // the bean, or null, is returned as mapped, with no json or type set.
            if(bean != null && bean.data != null) {
                bean.covert();
                bean.setJson(json);
                bean.setType(bean.data.typeid);
            }
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonForTuwenBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private static ADBean parseTopTextBean(String json) {
        try {
            TopTextBean bean = JsonMapper.fromJson(TopTextBean.class, json);
            // Same guarded post-processing as parseTopImgBean, so a response without data returns
            // an unprocessed bean.
            if(bean != null && bean.data != null) {
                bean.covert();
                bean.setJson(json);
                bean.setType(bean.data.typeid);
            }
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonForTuwenBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private static ADBean parseLeftImgBean(String json) {
        try {
            LeftImgBean bean = JsonMapper.fromJson(LeftImgBean.class, json);
            // Same guarded post-processing as parseTopImgBean.
            if(bean != null && bean.data != null) {
                bean.covert();
                bean.setJson(json);
                bean.setType(bean.data.typeid);
            }
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonForLeftTuBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private static ADBean parseLeftTextBean(String json) {
        try {
            LeftTextBean bean = JsonMapper.fromJson(LeftTextBean.class, json);
            // Same guarded post-processing as parseTopImgBean.
            if(bean != null && bean.data != null) {
                bean.covert();
                bean.setJson(json);
                bean.setType(bean.data.typeid);
            }
            return bean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonForLeftTextBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private ADBean parseHengfuBean(String json) {
        try {
            HengfuAdBeanNew hengfuData = JsonMapper.fromJson(HengfuAdBeanNew.class, json);
            // Only a bean with a data object gets covert, the raw JSON and its type. The debug log
            // below handles a null bean.
            if(hengfuData != null && hengfuData.data != null) {
                hengfuData.covert();
                hengfuData.setJson(json);
                hengfuData.setType(hengfuData.data.typeid);
            }
            LogUtils.getNewInstance(this).debug(hengfuData == null?"hengFuData = null":hengfuData.toString());
            return hengfuData;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonFroHengfuBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private ADBean parseKaipingBean(String json) {
        try {
            KaipingAdBeanNew kaipingADBean = JsonMapper.fromJson(KaipingAdBeanNew.class, json);
            // setJson runs before the null check, so a null mapping result throws here and is
            // wrapped by the catch. covert and setType still need data to be present.
            kaipingADBean.setJson(json);
            if(kaipingADBean != null && kaipingADBean.data != null) {
                kaipingADBean.covert();
                kaipingADBean.setType(kaipingADBean.data.typeid);
            }
            LogUtils.getNewInstance(this).debug(kaipingADBean == null?"kaipingADBean = null":kaipingADBean.toString());
            return kaipingADBean;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonFroKaipingBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }

    private ADBean parseFloatBean(String json) {
        try {
            FloatAdBeanNew floatData = JsonMapper.fromJson(FloatAdBeanNew.class, json);
            // Guarded the same way as parseHengfuBean; the failure log reuses the banner helper's
            // labels.
            if(floatData != null && floatData.data != null) {
                floatData.covert();
                floatData.setJson(json);
                floatData.setType(floatData.data.typeid);
            }
            LogUtils.getNewInstance(this).debug(floatData == null?"hengFuData = null":floatData.toString());
            return floatData;
        } catch(Exception e) {
            FileLogger.errorWithThrowable("parseJsonFroGuangGaoWhitesBean", "%s%s%s", e, "获取", "parseJsonFroHengfuBean", "缓存失败");
            throw new RuntimeException(e);
        }
    }
}
