/*
 * Shows the outcome of a WeChat payment in a dialog layout and forwards the result code and
 * message to a static WeChatCallback. onCreate and onNewIntent pass the intent to handleIntent,
 * which calls onResp, and ok closes the dialog.
 */
package zennodex.hklm.top.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pay.utils.WeChatCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import zennodex.hklm.top.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    /**
     * Must be assigned before a payment response arrives, since onResp calls it without a null
     * check.
     */
    public static WeChatCallback weChatCallback;

    private TextView tvMsg;
    private TextView tvTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        tvTitle = (TextView) findViewById(R.id.title);
        tvTitle.setText("支付结果");
        tvMsg = (TextView) findViewById(R.id.alert_message);
        api = WXAPIFactory.createWXAPI(WXPayEntryActivity.this, getString(R.string.weChatAppId));
        api.handleIntent(this.getIntent(), this);
    }

    //接收到新的intent时传递给handleIntent方法，处理结果
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the newest result when the
        // activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    /**
     * Has the View parameter an XML onClick handler needs; it only closes the activity.
     */
    public void ok(View v) {
        finish();
    }
    
    @Override
    public void onResp(BaseResp resp) {
        // Other response types leave the message unchanged. The raw errCode goes to the callback:
        // 0 for success, -2 for cancel, and any other code is appended to the message, e.g. -1
        // gives "errCode:=-1".
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            String msg = "";
            if (resp.errCode == 0) {//成功。
                msg = "支付成功。";
                weChatCallback.back(resp.errCode, msg);
            } else if (resp.errCode == -2) {//失败：您取消了当前支付。
                msg = "支付失败：您取消了当前支付。";
                weChatCallback.back(resp.errCode, msg);
            } else {//其他异常。
                msg = "支付失败：其他异常。";
                weChatCallback.back(resp.errCode, msg + "errCode:=" + resp.errCode);
            }
            tvMsg.setText(msg);
        }
    }
}
