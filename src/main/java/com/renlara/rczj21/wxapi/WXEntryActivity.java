/*
 * Entry activity that the WeChat SDK targets with its answers. onCreate hands the intent to the
 * shared wxapi, which calls back onReq or onResp, and then finishes at once. Only a successful
 * login answer does anything: its auth code goes to the game through JSBridge, and requests and
 * other answers are ignored.
 */
package com.renlara.rczj21.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.renlara.rczj21.JSBridge;
import com.renlara.rczj21.MainApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.wxapi.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JSBridge.OnWxLogin(((SendAuth.Resp) resp).code);
        }
    }
}
