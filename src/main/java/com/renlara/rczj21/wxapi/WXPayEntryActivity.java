/*
 * Reuses the login entry's intent handling but answers only pay responses. The game gets 0 for
 * success and 1 otherwise, a success is recorded in TalkingData against wxOrderID, and wxOrderID
 * is then cleared.
 */
package com.renlara.rczj21.wxapi;

import com.renlara.rczj21.JSBridge;
import com.renlara.rczj21.MainApplication;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tendcloud.tenddata.TDGAVirtualCurrency;

public class WXPayEntryActivity extends WXEntryActivity {
    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() != ConstantsAPI.COMMAND_PAY_BY_WX) {
            return;
        }
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            JSBridge.OnPayRet(0);
            TDGAVirtualCurrency.onChargeSuccess(MainApplication.wxOrderID);
        } else {
            JSBridge.OnPayRet(1);
        }
        MainApplication.wxOrderID = "";
    }
}
