package valnetia.app;

import app.common.util.ConfigKeys;
import android.text.TextUtils;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoApiClient {
    // MD5报文前
    public final String signPrefix = "YOUR_SIGN_PREFIX";
    // MD5报文后
    public final String signSuffix = "YOUR_SIGN_SUFFIX";

    public final String MD5(String string) {
        byte[] hash;
        try {
            MessageDigest md5 = java.security.MessageDigest
                    .getInstance("MD5");
            md5.update(string.getBytes("utf-8"));
            StringBuffer sb = new StringBuffer();
            hash = md5.digest();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final JSONObject toJsonObject(List<String> qs) throws JSONException {
        JSONObject obj = new JSONObject();
        for(String item : qs) {
            String[] items = item.split("=");
            if(items.length==2) {
                obj.put(items[0], items[1]);
            }else {
                obj.put(items[0], "");
            }
        }
        return obj;
    }

    public final String buildSignString(List<String> sortList) {
        StringBuilder builder = new StringBuilder();
        builder.append(signPrefix);
        Collections.sort(sortList);
        for(int i=0;i<sortList.size();i++){
            if(i==0) builder.append(sortList.get(i));
            else {
                builder.append("&").append(sortList.get(i));
            }
        }
        builder.append(signSuffix);
        return builder.toString();
    }

    public final void addCommonParams(List<String> sortList) {
        sortList.add("appId=1");
        sortList.add("debug=1");
        sortList.add("marketChannel=huawei");
        sortList.add("osType=2");
        sortList.add("packageName=com.meibai.shipin");
        sortList.add("product=1");
        sortList.add("sysVer=6.0.1");
        sortList.add("time=" + System.currentTimeMillis()/1000);
        sortList.add("token=");
        sortList.add("udid=3d3d610f-e1ba-3371-9d53-10073ec31962");
        sortList.add("ver=1.0.0");
    }

    public JSONObject searchVideos(String keyword) {
        List<String> sortList = new ArrayList<>();
        sortList.add("keyword=" + keyword);
        addCommonParams(sortList);
        sortList.add("sign=" + MD5(buildSignString(sortList)));
        try {
            String data = postJson(ConfigKeys.ANJE + "/search/result", toJsonObject(sortList));
            if(!TextUtils.isEmpty(data)) {
                return new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject fetchVideoInfo(String videoId, String sourceId) {
        List<String> sortList = new ArrayList<>();
        sortList.add("video_id=" + videoId);
        if(!TextUtils.isEmpty(sourceId)) {
            sortList.add("source_id=" + sourceId);
        }
        addCommonParams(sortList);
        sortList.add("sign=" + MD5(buildSignString(sortList)));
        try {
            String data = postJson(ConfigKeys.ANJE + "/video/info", toJsonObject(sortList));
            if(!TextUtils.isEmpty(data)) {
                return new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONObject parseVideo(String chapterId, String videoId, String sourceId) {
        List<String> sortList = new ArrayList<>();
        sortList.add("chapter_id=" + chapterId);
        if(!TextUtils.isEmpty(sourceId)) {
            sortList.add("source_id=" + sourceId);
        }
        sortList.add("video_id=" + videoId);
        addCommonParams(sortList);
        sortList.add("sign=" + MD5(buildSignString(sortList)));
        try {
            String data = postJson(ConfigKeys.ANJE + "/video/parse", toJsonObject(sortList));
            if(!TextUtils.isEmpty(data)) {
                return new JSONObject(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String postJson(String url, JSONObject json) {
        String result = "";
        try {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            //设置请求和响应数据发消息
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(httpLoggingInterceptor);
            OkHttpClient client = builder.build();
            String jsonString = json.toString();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonString);

            Headers.Builder builder1 = new Headers.Builder()
                    .set("Content-Type", "application/json; charset=utf-8");
            builder1.set("Accept-Encoding", "gzip");
            builder1.set("User-Agent", "okhttp/4.1.0");

            Headers headers = builder1.build();

            Request.Builder requestBuilder = new Request.Builder().headers(headers).url(url).post(requestBody);
            Request request = requestBuilder.build();
            Response response = client.newCall(request).execute();
            if (response.code() == 200){
                return response.body().string();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
