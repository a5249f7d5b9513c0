/*
 * Shows a number field and a button that hand a JSON string back to the calling activity and then
 * close this screen. A tap on an empty field does nothing. Otherwise it builds an object holding a
 * random UUID as "account" and a fixed "phoneNumber" string. The object goes out as the "result"
 * extra with result code 1, and the activity finishes.
 */
package com.syrelia.mytel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belsaren.cn.R;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageActivity extends Activity {

    private Button mAuthButton;
    private EditText mNumberEt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        mAuthButton = (Button) findViewById(R.id.auth_btn);
        mNumberEt = (EditText) findViewById(R.id.et_number);

        mAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text only decides whether to continue; it is never put into the
                // result.
                String nu = mNumberEt.getText().toString();
                if (!TextUtils.isEmpty(nu)) {
                    JSONObject o = new JSONObject();
                    // A JSONException is swallowed, leaving only the keys added before it.
                    try {
                        o.put("account", UUID.randomUUID().toString());
                        o.put("phoneNumber", "***********");
                    } catch (JSONException e) {
                    }

                    Intent data = new Intent();
                    data.putExtra("result", o.toString());
                    // Code 1 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller must
                    // test for 1 explicitly.
                    setResult(1, data);
                    finish();
                }
            }
        });
    }
}
