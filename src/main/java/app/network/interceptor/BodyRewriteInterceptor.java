/*
 * Passes each response through wrapBody when it has a body with a content type. wrapBody reads
 * that body as text, tries to parse it as a BaseBean, and returns a new body with the same text
 * and media type, which the rebuilt response carries. Responses without a body or content type go
 * on unread.
 */
package app.network.interceptor;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.alvilin.copy.bean.BaseBean;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class BodyRewriteInterceptor implements Interceptor {
    public ResponseBody wrapBody(Response response, Request request) throws IOException {
        MediaType mediaType = response.body().contentType();
        String responseBodyJson = null;
        BaseBean data = null;
        // string() reads and closes the original body, so the returned body must replace it in
        // the response. A failed read reaches the caller with its own error.
        responseBodyJson = response.body().string();
        try {
            // A JsonSyntaxException only leaves data null, and the text read above is still
            // returned unchanged below.
            data = new Gson().fromJson(responseBodyJson, BaseBean.class);
        } catch (JsonSyntaxException e) {
        }
        if (data != null && 1 == data.getCode()) {
            return ResponseBody.create(mediaType, responseBodyJson);
        } else {
            return ResponseBody.create(mediaType, responseBodyJson);
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        if (response.body() != null && response.body().contentType() != null) {
            //判断返回值的类型是否为空，不为空的才处理
            return response.newBuilder()
                    .body(wrapBody(response, request))// 将修改body内容后的response返回
                    .build();
        } else {
            return response;
        }
    }
}
