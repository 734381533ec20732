/*
 * Lua-facing payment bridge. recharge builds a PayOrderInfo from the order fields and calls
 * BDGameSDK.pay on the UI thread. The result is posted to the GL thread, where the SDK code is
 * mapped to a game code and sent to the Lua callback as one string before the callback is
 * released.
 */
package com.baidu.godgame;

import android.text.TextUtils;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GamePay {
	private static int payFunction ;
	private static String requestID;
    public static void recharge(final String amount, final String strPayDesc, final String strPayName,
    		final String sign, final String requestId,final int luaCallbackFunction) {
    	
    	// These are stored in static fields, so a second recharge before the first finishes
    	// overwrites them; the reply itself uses the captured luaCallbackFunction and requestId.
    	payFunction = luaCallbackFunction ;
    	requestID = requestId ;
        AppActivity.s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayOrderInfo payOrderInfo = buildOrderInfo(requestId,amount,strPayDesc,strPayName);
                if (payOrderInfo != null) {
                    BDGameSDK.pay(payOrderInfo, null, new IResponse<PayOrderInfo>() {
                        @Override
                        public void onResponse(final int resultCode, String resultDesc,
                                PayOrderInfo extraData) {
                            AppActivity.s_instance.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    // 将SDK支付结果码转换为游戏使用的结果码
                                    int code = -10 ;
                                    String orderId = "";
                                    // Code 0 becomes 0, -30 becomes -10, -31 becomes -20 and -32
                                    // becomes -30. Any other code keeps the -10 default and an
                                    // empty orderId, giving code=-10;orderId=.
                                    switch(resultCode){
                                        case 0:
                                        	code = 0 ;
                                            orderId = requestId ;
                                            break;
                                        case -30:
                                        	code = -10 ;
                                            orderId = requestId ;
                                            break;
                                        case -31:
                                        	code = -20 ;
                                            orderId = requestId ;
                                            break;
                                        case -32:
                                        	code = -30 ;
                                            orderId = requestId ;
                                            break;
                                    }
                                    
                                    String paramString = "code=" + code + ";orderId=" + orderId ;
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCallbackFunction,paramString);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCallbackFunction);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Turns amount, a decimal string, into hundredths by multiplying by 100 and rounding to an int:
     * "6" gives 600 and "0.5" gives 50. The request id becomes the cooperator order serial, the
     * name becomes the product name and the description becomes the extra info; ratio is fixed at
     * 1.
     */
    static final PayOrderInfo buildOrderInfo(String requestId ,String amount,String strPayDesc, String strPayName) {
    	// amount must parse as a float; otherwise parseFloat throws NumberFormatException.
    	int priceCent = Math.round(Float.parseFloat(amount) * 100.0f) ;
    	String totalAmount = String.valueOf(priceCent);

        int ratio = 1;
        if (TextUtils.isEmpty(totalAmount)) {
            totalAmount = "0";
        }

        PayOrderInfo payOrderInfo = new PayOrderInfo();
        payOrderInfo.setCooperatorOrderSerial(requestId); // cp方订单id
        payOrderInfo.setProductName(strPayName);
        payOrderInfo.setTotalPriceCent(Long.parseLong(totalAmount)); // 支付金额,以分为单位
        payOrderInfo.setRatio(ratio);
        payOrderInfo.setExtInfo(strPayDesc);
        return payOrderInfo;
    }
}
