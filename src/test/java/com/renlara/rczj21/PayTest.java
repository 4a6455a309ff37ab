/*
 * Checks WeChat login and pay, Alipay, the clipboard, the back key and the analytics calls that
 * depend on the ad platform, as the game would trigger them. WeChat is reached through its real
 * SDK. Requests are captured by wrapping MainApplication.wxapi in a recording proxy, and answers
 * travel back through the SDK's message channel into the entry activities, whose output to the
 * game is returned. Alipay answers unpaid unless a test installs a shadow that answers paid.
 */
package com.renlara.rczj21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;

import com.alipay.sdk.app.PayTask;
import com.bytedance.applog.AppLog;
import com.renlara.rczj21.wxapi.WXEntryActivity;
import com.renlara.rczj21.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tendcloud.tenddata.TalkingDataGA;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayTest extends GameSide {
    /** Alipay answering paid, for a test. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
            // Map.of is immutable, so the result is copied into a HashMap the caller may change.
            return new HashMap<>(Map.of("resultStatus", "9000"));
        }
    }

    /** What the app sends the real WeChat SDK (which refuses it: WeChat is not on the device). */
    private List<Object> sentToWeChat() {
        List<Object> sent = new ArrayList<>();
        IWXAPI sdk = MainApplication.wxapi;
        // Every call still goes to the real SDK through reflection, so the app behaves as before.
        // sendReq's request is also recorded. The list fills as the app sends, so it must be read
        // after the game line runs.
        MainApplication.wxapi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class<?>[] {IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add(args[0]);
                    }
                    return method.invoke(sdk, args);
                });
        return sent;
    }

    /** WeChat's answer, sent through the SDK's own channel to the app's entry activity. */
    private List<String> weChatAnswers(Class<? extends Activity> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // The answer is serialized into the bundle as WeChat would send it, marked with the token
        // the SDK expects on a message.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = entry.getName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // Under Robolectric, send only records the started intent. The entry activity is then
        // built from that intent and created by hand, which runs handleIntent and onResp.
        MMessageActV2.send(activity, args);
        // Cleared so the returned list holds only what the entry activity sent.
        EgretNativeAndroid.toGame.clear();
        Robolectric.buildActivity(entry, shadowOf(activity).getNextStartedActivity()).create();
        return EgretNativeAndroid.toGame;
    }

    @Test
    public void weChatLoginHandsTheCodeToTheGame() throws Exception {
        List<Object> sent = sentToWeChat();
        game("WXLogin");
        // The login request asks for the user-info scope with state "rczj".
        SendAuth.Req req = (SendAuth.Req) sent.get(0);
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("rczj", req.state);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "code1";
        assertEquals(Arrays.asList("onWxLoginDone code1"), weChatAnswers(WXEntryActivity.class, resp));
    }

    @Test
    public void weChatPayIsRequestedAndItsAnswerReachesTheGame() throws Exception {
        List<Object> sent = sentToWeChat();
        game("JSBridge.PayWX|w1|{\"appid\":\"wx\",\"partnerid\":\"p\",\"prepayid\":\"pp\",\"noncestr\":\"n\","
                + "\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\"}|pay1|6", "JSBridge.PayWX|w3|x|pay1|6");
        // The second call's order body "x" is not JSON. No request goes out for it and no charge
        // request is recorded, so WeChat sees exactly one request.
        assertEquals(1, sent.size());
        PayReq req = (PayReq) sent.get(0);
        assertEquals("pp", req.prepayId);
        // A new PayResp has errCode 0, which is ERR_OK, so it answers paid.
        assertEquals(Arrays.asList("RunJS OnPayRet(0)"), weChatAnswers(WXPayEntryActivity.class, new PayResp()));
        PayResp failed = new PayResp();
        failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        assertEquals(Arrays.asList("RunJS OnPayRet(1)"), weChatAnswers(WXPayEntryActivity.class, failed));
        // The request records 6 CNY via WX for order w1. The success reuses w1, kept in wxOrderID
        // since the pay call, and the cancelled answer adds no event.
        assertEquals(Arrays.asList("chargeRequest w1 pay1 6.0 CNY WX", "chargeSuccess w1"), TalkingDataGA.events);
    }

    @Test
    public void alipayUnpaidFails() throws Exception {
        // The default PayTask answers unpaid, so the game gets 1, while the charge request is
        // still recorded.
        assertEquals(Arrays.asList("RunJS OnPayRet(1)"), game("JSBridge.PayAli|a1|data|pay1|6"));
        assertEquals(Arrays.asList("chargeRequest a1 pay1 6.0 CNY Ali"), TalkingDataGA.events);
    }

    @Test
    @Config(shadows = PaidPayTask.class)
    public void alipayPaidSucceeds() throws Exception {
        assertEquals(Arrays.asList("RunJS OnPayRet(0)"), game("JSBridge.PayAli|a1|data|pay1|6"));
        // The charge request is recorded first, so the success is the second event.
        assertEquals("chargeSuccess a1", TalkingDataGA.events.get(1));
    }

    @Test
    public void clipboardHoldsTheCopiedValue() throws Exception {
        game("JSBridge.CopyToClipboard|invite 42");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite 42", clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void backKeyExitsTheGame() {
        // The engine's state after the back key shows it was told to exit.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", EgretNativeAndroid.running.state);
    }

    @Test
    public void touTiaoIsToldOnlyWhenItIsTheAdPlatform() throws Exception {
        // With the ad platform from the meta-data, login, register and purchase each reach AppLog.
        game("onLogin u1", "JSBridge.TouTiaoRegister|wechat", "JSBridge.TouTiaoPurchase|gem|gems|g1|2|alipay|true|6");
        assertEquals(Arrays.asList("login u1 true", "user u1", "register wechat true",
                "purchase gem gems g1 2 alipay ¥ true 6"), AppLog.events);
        AppLog.events.clear();
        // With gdt instead, none do. The change lasts only for this test, since the setup runs the
        // application's onCreate again, which rereads adPlatform.
        MainApplication.adPlatform = "gdt";
        game("onLogin u1", "JSBridge.TouTiaoRegister|wechat", "JSBridge.TouTiaoPurchase|gem|gems|g1|2|alipay|true|6");
        assertTrue(AppLog.events.isEmpty());
    }
}
