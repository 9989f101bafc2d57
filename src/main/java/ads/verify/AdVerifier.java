/*
 * Checks with a server whether a rewarded ad placement passes verification, and requests an
 * interaction token, reporting both outcomes through callbacks. Both public entry points wait for
 * SdkCore to hand over the Global config, so the EligibilityCheck and Request listeners do their
 * work only when getGlobal calls them back. Each path builds a JSON payload, adds common
 * parameters, gzips it, encrypts it with a pair of identity settings and POSTs it, with a timeout
 * argument of 15, to a path appended to Global's server address. Each response carries a status
 * code and an encrypted payload, decrypted with the app id, whose content decides the callback
 * result. A rejected eligibility verification is retried on the main thread two seconds apart, up
 * to three times.
 */
package ads.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.StringLookup;
import app.device.CipherUtil;
import app.device.GzipUtil;
import app.device.IdentityConfig;
import ad.request.AdConfigManager;
import app.network.http.HttpClient;
import app.ads.lineitem.LineItem;
import app.ads.lineitem.ListConfig;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.welsalin.ads.core.api.model.Network;
import com.welsalin.ads.core.api.model.SecondaryLineItem;
import com.welsalin.ads.core.api.tracker.contentinfo.AdContentInfo;
import com.welsalin.ads.core.api.utils.LogUtil;
import com.welsalin.ads.core.internal.adconfig.model.Global;
import com.welsalin.ads.core.internal.adcore.SdkCore;
import com.welsalin.ads.core.internal.rewardverify.FileProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdVerifier {

    public static final String logTag = StringLookup.decode("");
    /**
     * Process-wide counter read and changed only through the static accessors below; it is
     * separate from the per-check counter that EligibilityCheck keeps for its own retries.
     */
    public static int retryCount = 0;

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Returns the value just assigned, so setRetryCount(3) yields 3.
     */
    public static int setRetryCount(int count) {
        return retryCount = count;
    }

    /**
     * The result arrives later through callback: code 1 when the ad passes or needs no server
     * check, 19 on a request, response or exception failure, and 20 when the server still rejects
     * after all retries.
     */
    public static void checkEligibility(final Context context, final LineItem lineItem, final SecondaryLineItem secondaryLineItem, final @NonNull ResultCallback callback) {
        // 获得配置文件对象后继续执行
        ((SdkCore) WelsaLinAds.getDefault()).getGlobal(new EligibilityCheck(lineItem, secondaryLineItem, context, callback));
    }

    /**
     * Delivers the server's token through callback together with the same flag. Failures after the
     * request is sent give an empty token, while an exception thrown while building the payload is
     * only printed and callback is never invoked.
     */
    public static void reportInteraction(final Context context, final LineItem lineItem, final SecondaryLineItem secondaryLineItem, final String flag, final AdContentInfo.InteractionType type, final @NonNull TokenCallback callback) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(StringLookup.decode(""), flag);
            // A null line item is allowed; its fields are simply left out of the payload, and the
            // same holds for the secondary item below.
            if (null != lineItem) {
                // 广告平台
                jsonObject.put(StringLookup.decode(""), lineItem.getNetwork().getNetworkId());
                jsonObject.put(StringLookup.decode(""), lineItem.getFallbackAdUnitId());
                // 广告单元
                jsonObject.put(StringLookup.decode(""), lineItem.getNetworkAdUnitId());
            }
            if (null != secondaryLineItem) {
                // 价格
                jsonObject.put(StringLookup.decode(""), secondaryLineItem.geteCPM());
                // 广告平台
                Network secondaryNetwork = secondaryLineItem.getNetwork();
                // The secondary network may be null, so its id is written only when present.
                if (null != secondaryNetwork) {
                    jsonObject.put(StringLookup.decode(""), secondaryNetwork.getNetworkId());
                }
                // 广告单元
                jsonObject.put(StringLookup.decode(""), secondaryLineItem.getAdUnitId());
            }
            // 行为动作
            jsonObject.put(StringLookup.decode(""), null != type ? type.getId() : AdContentInfo.InteractionType.UNKNOWN.getId());
            jsonObject.put(StringLookup.decode(""), FileProvider.getCreatedFlag());
            // Common parameters are added last, after all item-specific fields, just before the
            // payload is logged and compressed.
            AdConfigManager.putCommonParams(context, jsonObject);
            logRaw(StringLookup.decode("") + jsonObject);
            // 头部信息不会加密，所以非必要不要放置敏感信息
            Map<String, String> headers = new HashMap<>();
            headers.put(StringLookup.decode(""), StringLookup.decode(""));
            headers.put(StringLookup.decode(""), StringLookup.decode(""));
            // 资源压缩
            byte[] originalString = GzipUtil.gzipCompress(jsonObject.toString(), StringLookup.decode(""));
            // 数据加密
            String dataAppId = IdentityConfig.getSetting5(context);
            String subKey = IdentityConfig.getSetting6(context);
            // The interaction report encrypts with settings 5 and 6, while the eligibility check
            // uses settings 7 and 8.
            byte[] finalData = CipherUtil.encrypt(originalString, dataAppId, subKey);
            // 获得配置文件对象后继续执行
            ((SdkCore) WelsaLinAds.getDefault()).getGlobal(new Request(headers, finalData, callback, flag));
        } catch (Exception | Error exception) {
            exception.printStackTrace();
        }
    }

    public static void log(String msg) {
        logRaw(msg);
    }

    /**
     * Post-increment: returns the value before the increase, so with a count of 2 it returns 2 and
     * leaves 3.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    // Log output is disabled.
    public static void logRaw(String msg) {
    }

    /**
     * In the paths below, passed is true only together with code 1, and false comes with code 19
     * or 20.
     */
    public interface ResultCallback {
        void onResult(boolean passed, int code);
    }

    /**
     * token is an empty string on any failure of the token request.
     */
    public interface TokenCallback {
        void onToken(String flag, String token);
    }

    /**
     * Holds one check's inputs and its own retry counter, which the nested response handler and
     * retry task read and update across repeated requests.
     */
    static class EligibilityCheck implements SdkCore.GetGlobalListener {

        private final LineItem lineItem;
        private final SecondaryLineItem secondaryLineItem;
        private final Context context;
        private final ResultCallback callback;
        /**
         * Starts at 0 for each new check and is set back to 0 when verification passes or the
         * retries run out.
         */
        private int retryCount;

        public EligibilityCheck(LineItem lineItem, SecondaryLineItem item, Context context, ResultCallback callback) {
            this.lineItem = lineItem;
            this.secondaryLineItem = item;
            this.context = context;
            this.callback = callback;
        }

        // 获得配置文件对象后继续执行
        @Override
        public void onGlobal(Object object) {
            try {
                Global global = (Global) object;
                ListConfig listConfig = global.getBidConfig();
                // An active bid config skips the server entirely and passes with code 1.
                if (listConfig.isActive()) {
                    LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                    callback.onResult(true, 1);
                    return;
                }
                int networkId;
                String rwvvId;
                // When the primary item is on Network.MOBRAIN and a secondary item exists, the
                // secondary item's network and id are checked instead; otherwise the primary
                // item's are used.
                if (lineItem.getNetwork() == Network.MOBRAIN && null != secondaryLineItem) {
                    networkId = secondaryLineItem.getNetwork().getNetworkId();
                    rwvvId = secondaryLineItem.getRwvvId();
                } else {
                    networkId = lineItem.getNetwork().getNetworkId();
                    rwvvId = lineItem.getRWVVID();
                }
                // Sent to the server as 1 for header bidding and 0 otherwise.
                boolean isBidAd = lineItem.isHeaderBidding();
                LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + listConfig.getItems() + StringLookup.decode("") + networkId + StringLookup.decode("") + rwvvId);
                // Item entries are compared as strings, so network id 5 matches only an entry "5";
                // a network that is not listed passes with code 1 and no request.
                if (listConfig.getItems().contains(String.valueOf(networkId))) {
                    JSONObject jsonObject = new JSONObject();
                    // 广告平台
                    jsonObject.put(StringLookup.decode(""), networkId);
                    // 广告唯一ID
                    jsonObject.put(StringLookup.decode(""), rwvvId);
                    // 竞价广告标记
                    jsonObject.put(StringLookup.decode(""), isBidAd ? 1 : 0);
                    AdConfigManager.putCommonParams(context, jsonObject);
                    log(StringLookup.decode("") + jsonObject);
                    // 头部信息不会加密，所以非必要不要放置敏感信息
                    Map<String, String> headers = new HashMap<>();
                    headers.put(StringLookup.decode(""), StringLookup.decode(""));
                    headers.put(StringLookup.decode(""), StringLookup.decode(""));
                    // 资源压缩
                    byte[] originalString = GzipUtil.gzipCompress(jsonObject.toString(), StringLookup.decode(""));
                    // 数据加密
                    String dataAppId = IdentityConfig.getSetting7(context);
                    String subKey = IdentityConfig.getSetting8(context);
                    byte[] finalData = CipherUtil.encrypt(originalString, dataAppId, subKey);
                    // The verify URL is the server address from the config with a fixed path
                    // appended.
                    String host = global.getServer();
                    String url = host.concat(StringLookup.decode(""));
                    log(StringLookup.decode("") + url);
                    sendRequest(this, headers, finalData, url, rwvvId);
                } else {
                    LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + networkId);
                    callback.onResult(true, 1);
                }
            } catch (Exception | Error exception) {
                // Any exception, such as a null lineItem, a failed cast of the config or an
                // encryption failure, ends with a failed result and code 19.
                exception.printStackTrace();
                callback.onResult(false, 19);
            }
        }

        /**
         * Used both for the first request and by RetryTask, so every attempt resends the same
         * headers, encrypted bytes, URL and id.
         */
        private static void sendRequest(EligibilityCheck target, Map<String, String> headers, byte[] finalData, String url, String rwvvId) {
            target.postVerify(headers, finalData, url, rwvvId);
        }

        private void postVerify(Map<String, String> headers, byte[] finalData, String url, String rwvvId) {
            LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
            // Each attempt creates a new EligibilityResponse, but all of them share this
            // EligibilityCheck and so share its retry counter.
            HttpClient.post(url, headers, finalData, 15, new EligibilityResponse(this, headers, finalData, url, rwvvId));
        }

        public static class EligibilityResponse implements HttpClient.ResponseCallback {

            private final EligibilityCheck check;
            private final Map<String, String> headers;
            private final byte[] finalData;
            private final String url;
            private final String rwvvId;

            public EligibilityResponse(EligibilityCheck eligibilityCheck, Map<String, String> headers, byte[] finalData, String url, String rwvvId) {
                this.check = eligibilityCheck;
                this.headers = headers;
                this.finalData = finalData;
                this.url = url;
                this.rwvvId = rwvvId;
            }

            // 请求响应成功
            @Override
            public void onSuccess(String result) {
                try {
                    log(StringLookup.decode("") + result);
                    // 检测返回结果
                    if (!TextUtils.isEmpty(result)) {
                        JSONObject jsonObject = new JSONObject(result);
                        // optInt gives 0 when the field is missing, which falls into the non-200
                        // branch and ends with code 19.
                        int code = jsonObject.optInt(StringLookup.decode(""));
                        // 业务返回正常
                        if (code == 200) {
                            // 解密数据
                            String encrypt = jsonObject.optString(StringLookup.decode(""));
                            String responseAppId = WelsaLinAds.getDefault().getAppId();
                            // The response is decrypted with the app id of the default WelsaLinAds
                            // instance, not with the identity settings that encrypted the request.
                            String responseData = CipherUtil.decrypt(encrypt, responseAppId);
                            // 检测解密后内容
                            if (!TextUtils.isEmpty(responseData)) {
                                JSONObject responseJson = new JSONObject(responseData);
                                // A missing field reads as false, so it counts as a rejection and
                                // triggers a retry.
                                boolean verify = responseJson.optBoolean(StringLookup.decode(""));
                                // 校验正常通过
                                if (verify) {
                                    check.retryCount = 0;
                                    LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                                    check.callback.onResult(true, 1);
                                } else {
                                    // 校验不通过
                                    int runningList = check.retryCount;
                                    // Trace: rejections at counts 0, 1 and 2 each schedule a
                                    // retry, and RetryTask raises the count to 1, 2 and 3; a
                                    // rejection at count 3 ends with code 20, so at most four
                                    // requests are made.
                                    if (runningList <= 2) {
                                        // 继续重试
                                        Handler handler = new Handler(Looper.getMainLooper());
                                        // The retry runs on the main looper 2000 ms later,
                                        // whatever thread delivered this response.
                                        handler.postDelayed(new RetryTask(this), 2000L);
                                    } else {
                                        // 结束重试，执行后续流程
                                        LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                                        check.retryCount = 0;
                                        finish(20);
                                    }
                                }
                            } else {
                                LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                                finish(19);
                            }
                        } else {
                            LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + code);
                            finish(19);
                        }
                    } else {
                        LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                        finish(19);
                    }
                } catch (Exception | Error exception) {
                    exception.printStackTrace();
                    finish(19);
                }
            }

            // 请求异常结束
            @Override
            public void onFailure(int code) {
                LogUtil.e(StringLookup.decode(""), StringLookup.decode("") + code);
                finish(19);
            }

            // 结束流程
            private void finish(int code) {
                // Every failure path in this handler ends here, with passed false and the given
                // code.
                check.callback.onResult(false, code);
            }

            /**
             * Keeps the response so the retry can reach the shared check and the original request
             * data.
             */
            private static class RetryTask implements Runnable {

                private final EligibilityResponse response;

                public RetryTask(EligibilityResponse response) {
                    this.response = response;
                }

                @Override
                public void run() {
                    // Incremented before sending, so the response to the next attempt sees the
                    // updated count.
                    response.check.retryCount++;
                    sendRequest(response.check, response.headers, response.finalData, response.url, response.rwvvId);
                }
            }
        }
    }

    /**
     * Carries the already encrypted interaction payload until the config supplies the server
     * address, then posts it.
     */
    static class Request implements SdkCore.GetGlobalListener {

        private final Map headers;
        private final byte[] finalData;
        private final TokenCallback callback;
        private final String flag;

        public Request(Map headers, byte[] finalData, TokenCallback callback, String flag) {
            this.headers = headers;
            this.finalData = finalData;
            this.callback = callback;
            this.flag = flag;
        }

        // 获得配置文件对象后继续执行
        @Override
        public void onGlobal(Object object) {
            Global global = (Global) object;
            String host = global.getServer();
            // 请求路径拼接
            String url = host.concat(StringLookup.decode(""));
            log(StringLookup.decode("") + url);
            // No try block here: an exception, for example from a null server address, propagates
            // to the caller of onGlobal, and the token callback is not invoked.
            HttpClient.post(url, headers, finalData, 15, new ResponseHandler(this));
        }

        public static class ResponseHandler implements HttpClient.ResponseCallback {

            private final Request request;

            public ResponseHandler(Request request) {
                this.request = request;
            }

            // 请求响应成功
            @Override
            public void onSuccess(String responseData) {
                try {
                    // The raw body is logged before any parsing, so even malformed responses reach
                    // the log.
                    log(StringLookup.decode("") + responseData);
                    // 检测返回结果
                    if (!TextUtils.isEmpty(responseData)) {
                        JSONObject jsonObject = new JSONObject(responseData);
                        // A missing code reads as 0 and takes the non-200 branch, which reports an
                        // empty token.
                        int code = jsonObject.optInt(StringLookup.decode(""));
                        // 业务返回正常
                        if (code == 200) {
                            // 解密数据
                            String encrypt = jsonObject.optString(StringLookup.decode(""));
                            String responseAppId = WelsaLinAds.getDefault().getAppId();
                            String responseDate = CipherUtil.decrypt(encrypt, responseAppId);
                            // 检测解密后内容
                            if (!TextUtils.isEmpty(responseDate)) {
                                JSONObject responseJson = new JSONObject(responseDate);
                                // optString returns an empty string when the field is missing, so
                                // a successful response without a token also yields an empty
                                // token.
                                String token = responseJson.optString(StringLookup.decode(""));
                                request.callback.onToken(request.flag, token);
                            } else {
                                LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                                notifyFailure();
                            }
                        } else {
                            LogUtil.d(StringLookup.decode(""), StringLookup.decode("") + code);
                            notifyFailure();
                        }
                    } else {
                        LogUtil.d(StringLookup.decode(""), StringLookup.decode(""));
                        notifyFailure();
                    }
                } catch (Exception | Error exception) {
                    exception.printStackTrace();
                    notifyFailure();
                }
            }

            // 请求异常结束
            @Override
            public void onFailure(int errorCode) {
                // A transport failure is logged with its code, but the caller receives only the
                // empty token.
                LogUtil.e(StringLookup.decode(""), StringLookup.decode("") + errorCode);
                notifyFailure();
            }

            private void notifyFailure() {
                // An empty token, sent with the original flag, tells the caller that the request
                // failed.
                request.callback.onToken(request.flag, "");
            }
        }
    }
}
