/*
 * Bridges a uni-app page to the pay SDK. payAppointed passes the options JSON to the SDK as a
 * string, with the page context cast to an Activity. When the SDK reports back through an Intent,
 * it copies the extras into a JSON object and hands that to the JS callback. setDev switches debug
 * logging and the SDK network environment from one flag and returns a success object.
 */
package io.dcloud.uniplugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.jalbenex.pay.api.contract.TFPayCallback;
import com.jalbenex.pay.api.imp.TFPayFactory;
import com.jalbenex.pay.config.PayNetworkConfig;
import com.jalbenex.pay.utils.Logger;

import java.util.Set;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

public class PayModule extends UniModule {

    public static int REQUEST_CODE = 1000;
    String TAG = PayModule.class.getSimpleName();

    /**
     * Runs on the UI thread. The result does not come back from this method but later, through
     * onPayResult.
     */
    @UniJSMethod(uiThread = true)
    public void payAppointed(JSONObject options, UniJSCallback callback) {
        Log.e(TAG, "payAppointed--" + options);
        //start sdk
        TFPayFactory.getInstance().payAppointed(
                (Activity) mWXSDKInstance.getContext(),
                options.toString(), new TFPayCallback() {
                    @Override
                    public void onPayResult(Intent intent) {
                        System.out.println("intent.getExtras(): "+intent.getExtras());
                        // With no callback from the caller, the SDK result is dropped.
                        if (callback != null){
                        JSONObject resData = new JSONObject();
                            Bundle bundle = intent.getExtras();
                            Set<String> keySet = intent.getExtras().keySet();
                            // Each extra is stored under its own key with its value as-is, so the
                            // JS side sees the same names the SDK put in the Intent.
                            for(String k : keySet){
                                Object v = bundle.get(k);
                                resData.put(k,v);
                            }
                            callback.invoke(resData);
                    }
                    }
                });
    }

    /**
     * Not run on the UI thread, and the result object is returned directly to the JS caller
     * instead of through a callback.
     */
    @UniJSMethod(uiThread = false)
    public JSONObject setDev(JSONObject options) {
        Log.e(TAG, "setDev--" + options);
        String msg = "";
        boolean isSuccess = true;
        // Any exception here ends with isSuccess false and msg set to the exception message, which
        // may be null.
        try {
            Boolean isDev = options.getBoolean("isDev");
            Logger.DEBUG = isDev;
            // 1 selects the development environment, 0 the production one
            PayNetworkConfig.setCurrentEnv(isDev?1:0);
        } catch (Exception e) {
            msg = e.getMessage();
            isSuccess = false;
        }
        JSONObject res = new JSONObject();
        res.put("isSuccess",isSuccess);
        res.put("msg",msg);
        return res;
    }
}
