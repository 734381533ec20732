/*
 * Lua-facing login bridge. loginBack stores the Lua handler that AppActivity's account-switch and
 * session listeners call, and login starts BDGameSDK login on the UI thread and returns its result
 * to Lua on the GL thread.
 */
package com.baidu.godgame;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GameLogin {
    public static int loginBackFunctionId ;
    public static int loginFunctionId ;
    public static void loginBack(int luaCallbackFunction){
    	loginBackFunctionId = luaCallbackFunction ;
    }
    public static void login(int luaCallbackFunction) {
    	
    	loginFunctionId = luaCallbackFunction ;
        AppActivity.s_instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BDGameSDK.login(new IResponse<Void>() {
                    @Override
                    public void onResponse(final int resultCode, String resultDesc,
                            Void extraData) {
                        AppActivity.s_instance.runOnGLThread(new Runnable(){
                            @Override
                            public void run() {
                                String uid = BDGameSDK.getLoginUid();
                                String baidu_token = BDGameSDK.getLoginAccessToken();
                                // The result string looks like
                                // code=0;uid=<uid>;baidu_token=<token>. The uid and token are read
                                // after the callback, so they reflect the SDK's login state at
                                // that moment.
                                String paramString = "code=" + resultCode +";uid="+uid+";baidu_token="+baidu_token; 
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginFunctionId,paramString);
                            }
                        });
                    }
                });
            }
        });
    }
}
