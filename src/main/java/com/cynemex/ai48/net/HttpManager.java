/*
 * Sends JSON POST requests to the backend through one shared OkHttp client and turns every
 * outcome, including transport and parse failures, into a JSONObject that callers test by its code
 * field. post blocks, so it must run off the main thread. sendCallback and findUserPasswordByOrder
 * wrap it in AppExecutors.runNetworkIO and call their callback interfaces on that network thread,
 * not on the UI thread.
 */
package com.cynemex.ai48.net;

import android.text.TextUtils;

import com.cynemex.ai48.net.common.dto.FeedbackDto;
import com.cynemex.ai48.net.common.vo.FindUserPasswordByOrderVO;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the app's own backend. Every call answers JSON {code, msg, data}; code 0 is
 * success. The address is the system property "backend.url", else BASE_URL.
 */
public class HttpManager {
    public static final String BASE_URL = "https://backend.invalid";
    /**
     * Shared by all calls so connections are pooled; a connect over 15 seconds or a read over 30
     * throws and ends in the code -1 answer.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public interface ISendCode {
        /** An empty msg means the feedback was taken; otherwise it is the error. */
        void callback(String msg);
    }

    public interface IFindUserPasswordByOrderVO {
        void callbackIFindUserPasswordByOrderVO(FindUserPasswordByOrderVO result);

        void error(String errorMsg);
    }

    /** Posts body to the backend's path, with the access token, and returns its answer; a failure gives code -1. */
    public static JSONObject post(String path, JSONObject body) {
        try {
            // The cached access token goes in the body, not a header, and is added to the caller's
            // own object, so that object is changed; org.json drops the key when the token is
            // null.
            body.put("token", CacheUtils.getLoginData().token);
            Request request = new Request.Builder()
                    .url(System.getProperty("backend.url", BASE_URL) + path)
                    .post(RequestBody.create(body.toString(), MediaType.get("application/json; charset=utf-8")))
                    .build();
            try (Response response = CLIENT.newCall(request).execute()) {
                // A reply that is not JSON throws here and lands in the catch, as do connect and
                // read failures; the HTTP status is not checked.
                return new JSONObject(response.body().string());
            }
        } catch (Exception e) {
            JSONObject error = new JSONObject();
            try {
                // The fallback has the backend's shape, so callers only check code; msg is a
                // network-error text for the user.
                error.put("code", -1).put("msg", "网络异常，请稍后重试");
            } catch (Exception ignored) {
            }
            return error;
        }
    }

    public static void sendCallback(ISendCode callback, FeedbackDto dto) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JSONObject result = post("/feedback", new JSONObject()
                        .put("title", dto.title).put("contact", dto.contact).put("content", dto.content));
                // Code 0 becomes the empty string, which the callback reads as success; otherwise
                // it gets the backend's msg, or a default failure text when msg is missing.
                callback.callback(result.optInt("code", -1) == 0 ? "" : result.optString("msg", "提交失败"));
            } catch (Exception e) {
                callback.callback("提交失败");
            }
        });
    }

    public static void findUserPasswordByOrder(String order, String password, IFindUserPasswordByOrderVO callback) {
        AppExecutors.runNetworkIO(() -> {
            try {
                JSONObject result = post("/password/reset", new JSONObject().put("order", order).put("password", password));
                if (result.optInt("code", -1) == 0) {
                    FindUserPasswordByOrderVO vo = new FindUserPasswordByOrderVO();
                    // A missing data object gives an empty user name rather than null.
                    vo.userName = result.optJSONObject("data") == null ? "" : result.optJSONObject("data").optString("userName");
                    callback.callbackIFindUserPasswordByOrderVO(vo);
                } else {
                    String msg = result.optString("msg");
                    // An empty backend msg is replaced with a default reset-failure text, so the
                    // error callback has something to show.
                    callback.error(TextUtils.isEmpty(msg) ? "重置失败" : msg);
                }
            } catch (Exception e) {
                // Reached when building the request body throws a JSONException.
                callback.error("重置失败");
            }
        });
    }
}
