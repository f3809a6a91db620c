package com.cynemex.ai48.net.ai;

import com.cynemex.ai48.net.AppExecutors;
import com.cynemex.ai48.net.HttpManager;

import org.json.JSONObject;

/** Reports AI use to the backend. */
public class AiInterface {
    /** Counts one use of the AI feature named type. */
    public static void sendCounts(String type) {
        AppExecutors.runNetworkIO(() -> {
            try {
                HttpManager.post("/ai/count/add", new JSONObject().put("type", type));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
