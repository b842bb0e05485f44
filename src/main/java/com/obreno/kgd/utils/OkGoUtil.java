/*
 * Wraps OkGo GET and POST calls and builds signed URLs from a stored token, the current time in
 * seconds and PortUtils.SECRETKEY hashed by MD5Encode. The post helpers pass url, tag, params and
 * callback straight through and differ only in the callback type they accept. The GET helpers and
 * getUrl share one signing scheme selected by useSign, and every method that reads the token
 * lazily creates one static AppPreferences on first use.
 */
package com.obreno.kgd.utils;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.APP;
import com.obreno.kgd.callback.DialogCallback;
import com.obreno.kgd.callback.DialogEncyptCallback;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.callback.JsonCallback;

import net.grandcentrix.tray.AppPreferences;

public class OkGoUtil {

    /**
     * Created from APP.getContext() by whichever token-reading method runs first, then reused.
     */
    private  static  AppPreferences sPreferences;

    public static <T> void postRequest(String url, Object tag, HttpParams params, JsonCallback<T> callback){
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }

    public static <T>  void postEncrypt(String url,Object tag,HttpParams params, EncryptCallback<T> callback){
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }

    /**
     * 生成带签名的 GET 请求（不执行）
     * @param url
     * @param tag
     * @param useSign
     * @param <T>
     * @return
     */
    public static <T> GetRequest getOKGO2(String url, Object tag, int useSign){
        String token=null;
        if(sPreferences==null){
            sPreferences = new AppPreferences(APP.getContext());
      }
        token = sPreferences.getString("token", null);
        long currentTime=System.currentTimeMillis()/1000;
        // Mode 2 appends the time, the token if present and a hash, with no leading slash, so url
        // must end in one; mode 3 leaves url unchanged; any other mode appends /token/hash without
        // the time. For example, with time 1700 and token t, mode 2 yields url+"1700/t/"+MD5 of
        // "1700t"+key.
        if(useSign==2){
            if(token==null){
                url=url+currentTime+"/"+MD5Encode.encode((currentTime+PortUtils.SECRETKEY));
            }else{
                url=url+currentTime+"/"+token+"/"+MD5Encode.encode((currentTime+token+PortUtils.SECRETKEY));
            }
        }else if(useSign==3){//无需拼接任何参数
        }else{
            url=url+"/"+token+"/"+MD5Encode.encode(currentTime+PortUtils.SECRETKEY);
        }
        // Returns the request with cache key dqf but unexecuted, so the caller must call execute
        // itself.
        GetRequest<T> request=OkGo.<T>get(url).tag(tag).cacheKey("dqf");
        return request;
    }


    public static <T> void getOKGO(String url, Object tag, int useSign,JsonCallback<T> callback) {
        String token=null;
        if(sPreferences==null){
            sPreferences = new AppPreferences(APP.getContext());
        }
        token = sPreferences.getString("token", null);
    long currentTime=System.currentTimeMillis()/1000;
    if(useSign==2){
        // Here an empty token counts as missing, whereas getOKGO2 and getUrl test only for null.
        if(TextUtils.isEmpty(token)){
            url=url+currentTime+"/"+MD5Encode.encode((currentTime+PortUtils.SECRETKEY));
        }else{
            url=url+currentTime+"/"+token+"/"+MD5Encode.encode((currentTime+token+PortUtils.SECRETKEY));
        }
    }else if(useSign==3){//无需拼接任何参数
    }else{
        url=url+"/"+token+"/"+MD5Encode.encode(currentTime+PortUtils.SECRETKEY);
    }
   OkGo.<T>get(url).tag(tag).execute(callback);
}

    public static String getUrl(String url, int useSign) {
        String token = null;
        if(sPreferences==null){
            sPreferences = new AppPreferences(APP.getContext());
        }
        token = sPreferences.getString("token", null);

        long currentTime = System.currentTimeMillis() / 1000;
        if (useSign == 2) {
            if (token == null) {
                LogUtil.error("token=null"+"token=null"+"token=null"+"token=null");
                url = url + currentTime + "/" + MD5Encode.encode((currentTime + PortUtils.SECRETKEY));
            } else {
                url = url + currentTime + "/" + token + "/" + MD5Encode.encode((currentTime + token + PortUtils.SECRETKEY));
            }
        } else if (useSign == 3) {//无需拼接任何参数
        } else {
            url = url + "/" + token + "/" + MD5Encode.encode(currentTime + PortUtils.SECRETKEY);
        }
        return url;
    }
    /**
     * Hashes the current seconds, token and key together; only the hash is returned, not the
     * timestamp used.
     */
    public static String getSign(){
        if(sPreferences==null){
            sPreferences = new AppPreferences(APP.getContext());
        }
        String token = sPreferences.getString("token", null);
        long currentTime = System.currentTimeMillis() / 1000;
        return MD5Encode.encode(currentTime + token + PortUtils.SECRETKEY);
    }
    public static <T> void postDialog(String url,Object tag,HttpParams params,DialogCallback<T> callback){
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }

    public static <T> void postDialogEncypt(String url,Object tag,HttpParams params,DialogEncyptCallback<T> callback){
        OkGo.<T>post(url).tag(tag).params(params).execute(callback);
    }
}
