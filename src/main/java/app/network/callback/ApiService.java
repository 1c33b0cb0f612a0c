package app.network.callback;

import com.alvilin.copy.bean.AppConfig;
import com.alvilin.copy.bean.BaseBean;
import com.alvilin.copy.bean.IndexConfig;
import com.alvilin.copy.bean.RewardData;
import com.alvilin.copy.bean.Update;
import com.alvilin.copy.bean.UserInfo;
import com.alvilin.copy.bean.WXBind;
import com.alvilin.copy.bean.WithdrawIndex;
import com.alvilin.copy.bean.WithdrawRecord;

import io.reactivex.Observable;

import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The app's Retrofit API. Paths are relative to the base URL (reportAdEvent to the report URL).
 * Only GET queries and POST form bodies are used, because SignInterceptor signs only those.
 */
public interface ApiService {

    @GET("api/index")
    Observable<BaseBean<IndexConfig>> getIndexConfig();

    @GET("api/config")
    Observable<BaseBean<AppConfig>> getAppConfig();

    @GET("api/update")
    Observable<BaseBean<Update>> checkUpdate();

    @FormUrlEncoded
    @POST("api/applist")
    Observable<BaseBean<JSONObject>> uploadAppList(@Field("version") String version, @Field("list") String list);

    @GET("api/user")
    Observable<BaseBean<UserInfo>> getUserInfo();

    /**
     * This returns a plain Call rather than an Observable, so the caller runs or enqueues it. Its
     * path resolves against the report URL's Retrofit.
     */
    @FormUrlEncoded
    @POST("event")
    Call<Void> reportAdEvent(@Field("data") String json, @Field("time") String time);

    @FormUrlEncoded
    @POST("api/action")
    Observable<BaseBean<JSONObject>> recordAction(@Field("version") String version, @Field("id") String id, @Field("coins") String coins);

    @FormUrlEncoded
    @POST("api/withdraw")
    Observable<BaseBean<WithdrawIndex>> getWithdrawIndex(@Field("type") String type, @Field("event") String event);

    @FormUrlEncoded
    @POST("api/bindwx")
    Observable<BaseBean<WXBind>> bindWx(@Field("data") String data, @Field("type") String type, @Field("cid") String cid);

    @FormUrlEncoded
    @POST("api/feedback")
    Observable<BaseBean<JSONObject>> submitFeedback(@Field("type") String type, @Field("account") String account);

    @GET("api/withdraw/records")
    Observable<BaseBean<WithdrawRecord>> getWithdrawRecords(@Query("type") String type);

    /**
     * Every map entry becomes a query parameter, so all of them go through signing.
     */
    @GET("api/query")
    Observable<BaseBean<JSONObject>> query(@QueryMap Map<String, String> params);

    /**
     * Every map entry becomes a form field, so all of them go through signing.
     */
    @FormUrlEncoded
    @POST("api/request")
    Observable<BaseBean<JSONObject>> request(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/form")
    Observable<BaseBean<JSONObject>> submitForm(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/reward")
    Observable<BaseBean<RewardData>> claimReward(@FieldMap Map<String, String> params);

    /**
     * The whole payload travels as the single form field "data".
     */
    @FormUrlEncoded
    @POST("api/submit")
    Observable<BaseBean<JSONObject>> submitEncoded(@Field("data") String data);

    @FormUrlEncoded
    @POST("api/aderror")
    Observable<BaseBean<IndexConfig>> reportAdError(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/report")
    Observable<BaseBean<JSONObject>> report(@Field("source") String source);
}
