/*
 * Receives WeChat SDK callbacks for login authorization and message sharing, and passes the login
 * outcome to a static WeChatCallback. weChatBind stores the callback and sends an authorization
 * request. The SDK then launches this activity, whose onCreate hands the intent to handleIntent,
 * which calls onResp. onResp reports through deliver and then finishes. The callback lives in a
 * static field shared by every instance, so weChatBind must set it before the response arrives, or
 * deliver reports nothing.
 */
package zennodex.hklm.top.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.pay.utils.WeChatCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.utils.ToastHelper;

import zennodex.hklm.top.R;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    /**
     * Set only by weChatBind and read by deliver; each call to weChatBind replaces the previous
     * callback.
     */
    public static WeChatCallback weChatCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Uses the same app id resource that weChatBind registers.
        api = WXAPIFactory.createWXAPI(this, getString(R.string.weChatAppId), true);
        // handleIntent dispatches the launching intent to onReq or onResp on this activity.
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("data===", "onReq===req:" + req);
    }

    @Override
    public void onResp(BaseResp resp) {
        String code = "";
        Log.i("data===", "onResp===resp.errCode:" + resp.errCode + ",resp.errStr:" + resp.errStr);

        // Only authorization responses reach the callback, as 1 with the auth code, 3 on user
        // cancel, and 2 on denial or any other error code; share responses only show a toast.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:

                if (resp instanceof SendAuth.Resp) {
                    code = ((SendAuth.Resp) resp).code;
                    deliver(1, code);
                } else if (resp instanceof SendMessageToWX.Resp) {
                    ToastHelper.INSTANCE.shortToast(this, "分享成功");
                } else {
                    final int type = resp.getType();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                if (resp instanceof SendAuth.Resp) {
                    ToastHelper.INSTANCE.shortToast(this, "授权取消");
                    String message = "授权取消";
                    deliver(3, message);
                } else if (resp instanceof SendMessageToWX.Resp) {
                    ToastHelper.INSTANCE.shortToast(this, "分享取消");
                } else {
                    final int type = resp.getType();
                }
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (resp instanceof SendAuth.Resp) {
                    ToastHelper.INSTANCE.shortToast(this, "拒绝授权");
                    String message = "拒绝授权";
                    deliver(2, message);
                } else if (resp instanceof SendMessageToWX.Resp) {
                    ToastHelper.INSTANCE.shortToast(this, "分享拒绝");
                } else {
                    final int type = resp.getType();
                }
                break;

            default:
                if (resp instanceof SendAuth.Resp) {
                    // Unknown error codes are reported as type 2 with the SDK's error string,
                    // which may differ from the fixed messages used above.
                    deliver(2, resp.errStr);
                }
                break;
        }
        // Runs after every response, whatever its outcome, so the activity never stays open.
        finish();
    }

    public static void weChatBind(Context context, WeChatCallback callBack) {
        weChatCallback = callBack;
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weChatAppId), true);
        api.registerApp(context.getString(R.string.weChatAppId));
        final SendAuth.Req req = new SendAuth.Req();
        // Asks for user-info access; the state string is sent along with the request.
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        api.sendReq(req);
    }

    /**
     * Does nothing when no callback has been registered.
     */
    private static void deliver(int type, String message) {
        if (weChatCallback != null) {
            weChatCallback.back(type, message);
        }
    }
}
