package app.network.interceptor;

import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import app.data.repo.UserSession;
import app.device.AppUtils;
import app.device.DeviceInfo;

import com.app.port.WdVideo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

//无加密方式，仅使用签名

public class SignInterceptor implements Interceptor {
    /**
     * Builds the encoded, sorted query of paramsMap, Base64-encodes it without line breaks and
     * takes AppUtils.md5 of that. It returns a slice of the result whose bounds come from
     * WdVideo.h(rs) and WdVideo.i(rs), with the end clamped to the result's length. If rs is "1",
     * buildQueryString runs in inner mode and rs is first removed from the caller's map, so it is
     * not signed and, for a form, not sent.
     */
    public static String buildSignature(Map<String, String> paramsMap) {
        boolean rs = "1".equals(paramsMap.get("rs"));
        if (rs) {
            paramsMap.remove("rs");
        }
        String client_signature = AppUtils.md5(Base64.encodeToString(buildQueryString(paramsMap, rs, true).getBytes(), Base64.NO_WRAP));
        return client_signature.substring(WdVideo.h(rs), Math.min(WdVideo.h(rs) + WdVideo.i(rs), client_signature.length()));
    }

    public static Map<String, String> buildCommonParams() {
        // The first group of values is put without checks, while mac, oaid, login_token and userid
        // are added only when non-empty, and oaid only when isValidIdStrict accepts it.
        Map<String, String> commonParamsMap = new HashMap<>();
        commonParamsMap.put("package_name", DeviceInfo.getPackageId());
        commonParamsMap.put("app_name", DeviceInfo.getAppName());
        commonParamsMap.put("device_id", DeviceInfo.getUniqueId());
        commonParamsMap.put("equipment", DeviceInfo.getDeviceId());
        commonParamsMap.put("app_version", String.valueOf(DeviceInfo.getVersionCode()));
        // The brand is left out when the model already contains it: brand "acme", model "acme X1"
        // and release "13" give "acme X1 13", and model "X1" gives the same string.
        commonParamsMap.put("sys_version", Build.MODEL.contains(Build.BRAND) ? Build.MODEL + " " + Build.VERSION.RELEASE : Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
        commonParamsMap.put("site_id", DeviceInfo.getChannel().getName());
        commonParamsMap.put("soft_id", "0");
        String macAddress = DeviceInfo.getWifiBssid();
        if (!TextUtils.isEmpty(macAddress)) {
            commonParamsMap.put("mac", macAddress);
        }
        if (DeviceInfo.isValidIdStrict(DeviceInfo.getOaid(), true)) {
            commonParamsMap.put("oaid", DeviceInfo.getOaid());
        }
        if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
            commonParamsMap.put("login_token", UserSession.getInstance().getToken());
        }

        if (!TextUtils.isEmpty(UserSession.getInstance().getUserId())) {
            commonParamsMap.put("userid", UserSession.getInstance().getUserId());
        }
        return commonParamsMap;
    }

    public static String nullToEmpty(String obj) {
        return obj == null ? "" : obj;
    }

    /**
     * Returns "" for a null or empty map. Entries with a null or empty value are removed from the
     * caller's map itself. The remaining keys are sorted, each pair is joined with & (URL-encoded
     * when isEncode) and the leading & is cut off: {b=2, a="x y", c=""} gives "a=x+y&b=2" and c is
     * gone. Any exception gives "".
     */
    public static String buildQueryString(Map<String, String> params, boolean isInner, boolean isEncode) {
        if (params == null || params.isEmpty())
            return "";
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            if (entry != null && TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
        try {
            List<String> keys = new ArrayList<>(params.keySet());
            Collections.sort(keys);
            // 内部签名：只取排序后键的一段，末尾追加附加串
            List<String> subList = isInner ? keys.subList(WdVideo.g(), WdVideo.s()) : keys;
            StringBuilder sb = new StringBuilder();
            if (isEncode) {
                for (String key : subList) {
                    sb.append("&");
                    sb.append(URLEncoder.encode(key, "UTF-8"));
                    sb.append("=");
                    sb.append(URLEncoder.encode(nullToEmpty(params.get(key)), "UTF-8"));
                }
            } else {
                for (String key : subList) {
                    sb.append("&");
                    sb.append(key);
                    sb.append("=");
                    sb.append(nullToEmpty(params.get(key)));
                }
            }
            if (isInner) {
                sb.append(WdVideo.c());
            }
            return sb.substring(1);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Signs one request. signRequest picks a strategy by method, the strategy loads fresh common
     * params into extraParams, and addSecurityParams adds timestamp, once_code and signature. The
     * strategies are inner classes, so they share this object's extraParams and helpers.
     */
    public static class RequestSigner {

        public Request request;
        public SignStrategy strategy;

        public Map<String, String> extraParams = new HashMap<>();

        public RequestSigner(Request request) {
            this.request = request;
        }

        public interface SignStrategy {
            Request sign(Request request);
        }

        // 核心方法：构建签名请求
        public Request signRequest() {
            // POST signs its form body; GET and every other method sign the URL's query.
            switch (request.method()) {
                case "GET":
                default:
                    strategy = new QueryUrlSigner();
                    break;
                case "POST":
                    strategy = new FormBodySigner();
                    break;
            }
            return strategy.sign(request);
        }

        // GET 请求处理
        public class QueryUrlSigner implements SignStrategy {
            @Override
            public Request sign(Request request) {
                // Keeps the original URL and only appends the common and security params, which
                // addQueryParameter encodes. With no query, parseQuery gives null and only the new
                // params are signed. Otherwise the query is parsed in its encoded form, so its
                // values are encoded a second time when signed: a%20b is signed as a%2520b.
                HttpUrl url = request.url();

                String query = url.encodedQuery();
                Map<String, String> queryMap = parseQuery(query); // 解析 URL 参数

                HttpUrl.Builder builder = request.url().newBuilder();
                Map<String, String> paramsMapNew = new HashMap<>();

                extraParams = SignInterceptor.buildCommonParams();
                addSecurityParams(paramsMapNew, queryMap);

                if (paramsMapNew.size() > 0) {
                    for (Map.Entry<String, String> entry : paramsMapNew.entrySet()) {
                        builder.addQueryParameter(entry.getKey(), entry.getValue());
                    }
                }
                return request.newBuilder().url(builder.build()).build();
            }
        }

        // POST 表单处理
        public class FormBodySigner implements SignStrategy {
            @Override
            public Request sign(Request request) {
                // A form's fields are copied into formMap, where a repeated name keeps its last
                // value. That same map is signed, so fields that signing removes (empty values,
                // rs=1) are not sent. Each value is encoded once with URLEncoder and added with
                // addEncoded, in HashMap order rather than the original order.
                if (request.body() instanceof FormBody) {
                    FormBody.Builder bodyBuilder = new FormBody.Builder();
                    FormBody formBody = (FormBody) request.body();

                    extraParams = SignInterceptor.buildCommonParams();
                    Map<String, String> formMap = new HashMap<>();
                    for (int i = 0; i < formBody.size(); i++) {
                        formMap.put(formBody.name(i), formBody.value(i));
                    }

                    addSecurityParams(formMap, null);

                    if (formMap.size() > 0) {
                        for (Map.Entry<String, String> entry : formMap.entrySet()) {
                            try {
                                bodyBuilder.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    return request.newBuilder().post(bodyBuilder.build()).build();
                }
                // Any other POST body, or none, is replaced by a form that holds only the common
                // and security params.
                extraParams = SignInterceptor.buildCommonParams();
                Map<String, String> formMap = new HashMap<>();
                addSecurityParams(formMap, null);

                FormBody.Builder bodyBuilder = new FormBody.Builder();
                if (formMap.size() > 0) {
                    for (Map.Entry<String, String> entry : formMap.entrySet()) {
                        try {
                            bodyBuilder.addEncoded(entry.getKey(), URLEncoder.encode(entry.getValue(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return request.newBuilder().post(bodyBuilder.build()).build();
            }
        }

        // 参数工具方法
        public final Map<String, String> parseQuery(String query) {
            // Splits an encoded query on & and =. A piece with no = is skipped, a trailing = gives
            // an empty value, and a blank key with a value or a second = drops the piece:
            // "a=1&b=&=x&c=1=2&d" gives {a=1, b=}. A repeated key keeps its last value.
            if (TextUtils.isEmpty(query)) return null;
            Map<String, String> params = new HashMap<>();
            String[] queries = query.split("&");
            if (queries == null || queries.length == 0) return params;
            for (int i = 0; i < queries.length; i++) {
                if (queries[i] == null || !queries[i].trim().contains("=")) {
                    continue;
                }
                String[] keyValue = queries[i].split("=");
                if (keyValue.length == 1) {
                    params.put(keyValue[0], "");
                } else if (keyValue.length == 2 && !"".equals(keyValue[0].trim())) {
                    params.put(keyValue[0], keyValue[1]);
                }
            }
            return params;
        }

        /**
         * The timestamp is in seconds and once_code is a new UUID per request; both overwrite any
         * extra params with the same names. The signature is added after hashing, so it is never
         * part of its own input. When existingParams is given, it is signed merged with the new
         * params, but only paramsMapNew receives the signature.
         */
        public final void addSecurityParams(Map<String, String> paramsMapNew, Map<String, String> existingParams) {
            // buildSignature edits the map it signs. Without existingParams, paramsMapNew itself
            // loses its empty values and rs before the signature is added. With existingParams,
            // those removals hit that map instead.
            if (extraParams != null) {
                paramsMapNew.putAll(extraParams);
            }
            paramsMapNew.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            String uuid = String.valueOf(UUID.randomUUID());
            paramsMapNew.put("once_code", uuid);
            String signature;
            if (existingParams != null) {
                existingParams.putAll(paramsMapNew);
                signature = buildSignature(existingParams);
            } else {
                signature = buildSignature(paramsMapNew);
            }
            paramsMapNew.put("signature", signature);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // A new RequestSigner per call keeps extraParams and the strategy from being shared
        // between requests; only the signed copy goes down the chain.
        Request originalRequest = chain.request();
        RequestSigner signer = new RequestSigner(originalRequest);
        Request signedRequest = signer.signRequest();
        return chain.proceed(signedRequest);
    }
}
