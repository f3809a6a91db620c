package pptapi;

import com.cynemex.ai48.MyApplication;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the AI PPT service. Each call sends the app id, timestamp and signature as headers
 * and returns the service's JSON; the running call is kept in call so that it can be cancelled.
 * The system property "ppt.service.url", when set, replaces the given address.
 */
public class ApiClient {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS).readTimeout(120, TimeUnit.SECONDS).build();
    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final String baseUrl;
    public Call call;

    public ApiClient(String baseUrl) {
        this.baseUrl = System.getProperty("ppt.service.url", baseUrl);
    }

    private String execute(Request.Builder builder, String appId, String timestamp, String signature) throws IOException {
        call = CLIENT.newCall(builder.header("appId", appId).header("timestamp", timestamp)
                .header("signature", signature == null ? "" : signature).build());
        try (Response response = call.execute()) {
            return response.body() == null ? null : response.body().string();
        }
    }

    private String postJson(String path, JSONObject body, String appId, String timestamp, String signature) throws IOException {
        return execute(new Request.Builder().url(baseUrl + path).post(RequestBody.create(body.toString(), JSON_TYPE)),
                appId, timestamp, signature);
    }

    /** An outline for the query. */
    public String createOutline(String appId, String timestamp, String signature, String query) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("query", query).build();
        return execute(new Request.Builder().url(baseUrl + "/api/ppt/v2/createOutline").post(body), appId, timestamp, signature);
    }

    /** An outline for the document. */
    public String createOutlineFromSource(String appId, String timestamp, String signature, File file) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("fileName", file.getName())
                .addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")))
                .build();
        return execute(new Request.Builder().url(baseUrl + "/api/ppt/v2/createOutlineByDoc").post(body), appId, timestamp, signature);
    }

    /** Starts a deck build from the outline JSON, in the template confirmed in the wizard. */
    public String createPptByOutline(String appId, String timestamp, String signature, String query, String outlineJson) throws IOException {
        try {
            JSONObject body = new JSONObject().put("query", query).put("outline", new JSONObject(outlineJson));
            if (MyApplication.getInstance().confirmedTheme != null) {
                body.put("templateId", MyApplication.getInstance().confirmedTheme.templateIndexId);
            }
            return postJson("/api/ppt/v2/createPptByOutline", body, appId, timestamp, signature);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The build progress of the deck sid. */
    public String checkProgress(String appId, String timestamp, String signature, String sid) throws IOException {
        return execute(new Request.Builder().url(baseUrl + "/api/ppt/v2/progress?sid=" + sid).get(), appId, timestamp, signature);
    }

    /** The templates of the given style, colour and industry. */
    public String requestPpt(String appId, String timestamp, String signature, String style, String color, String industry) throws IOException {
        try {
            JSONObject body = new JSONObject().put("style", style).put("color", color).put("industry", industry)
                    .put("pageNum", 1).put("pageSize", 30);
            return postJson("/api/ppt/v2/template/list", body, appId, timestamp, signature);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
