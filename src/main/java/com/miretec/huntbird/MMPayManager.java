/*
 * Static wrapper around the mm.purchasesdk Purchase singleton. init passes the app id and key and
 * starts SDK setup, and bInitFinish turns true when the SDK reports that setup has finished.
 * orderItem runs an order on the UI thread and reports the result to an OrderResultListener. All
 * state lives in static fields, so init must run before orderItem, which uses mPurchase directly.
 */
package com.miretec.huntbird;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MMPayManager
{
    /**
     * 计费结果接口
     */
    public static interface OrderResultListener
    {
        /**
         * isSucc is true only for an accepted status code with a non-null result map; paycode then
         * comes from that map, and is null on failure.
         */
        void onOrderResult(boolean isSucc, String paycode);
    }
    
    //activity 保存变量
    public static Activity mContext;
    
    //计费参数类，用于得到支付结果
    public static Purchase mPurchase;
    
    //初始化是否完成
    public static boolean bInitFinish = false;
    
    //TAG用于打印日志
    private static final String TAG = "MMPayManager";
    
    public static void init(final Activity context, String appId, String appKey)
    {
        
        Log.e(TAG, "init");
        // mContext is replaced here and again after each orderItem call.
        mContext = context;
        
        // Reset so that a repeated init reads as unfinished until the SDK calls back.
        bInitFinish = false;
        
        // 创建应用计费参数类 
        mPurchase = Purchase.getInstance();
        
        // 设置AppID AppKey
        try 
        {
            // A failure here is only printed; init still goes on to start SDK setup.
            mPurchase.setAppInfo(appId, appKey);
        } 
        catch (Exception e1) 
        {
            e1.printStackTrace();
        }
        
        // 初始化Pruchase对象
        try 
        {
            mPurchase.init(context, new OnPurchaseListener() {
                @Override
                public void onAfterApply() {}

                @Override
                public void onAfterDownload() {}
                
                @Override
                public void onBeforeApply() {  }

                @Override
                public void onBeforeDownload() {  }
                
                @Override
                public void onBillingFinish(int arg0, HashMap arg1){}

                // Marks setup as done for any status code arg0, including non-success codes.
                @Override
                public void onInitFinish(int arg0)
                {
                    //初始化已完成
                    bInitFinish = true;
                }

                @Override
                public void onQueryFinish(int arg0, HashMap arg1){}

                @Override
                public void onUnsubscribeFinish(int arg0){}
            });
        } catch (Exception e1) 
        {
            e1.printStackTrace();
        }
    }
    
    /**
     * Listener results go to the given listener only; if it is null, the result is dropped.
     * mPurchase must already exist from init.
     */
    public static void orderItem(final Activity context, final String payCode, final OrderResultListener orderResultListener)
    {
        context.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.e(TAG, "check");
                
                //计费动作
                mPurchase.order(context, payCode, new OnPurchaseListener() 
                {
                    @Override
                    public void onAfterApply() {
                    }

                    @Override
                    public void onAfterDownload() {
                    }
                    @Override
                    public void onBeforeApply() {
                    }

                    @Override
                    public void onBeforeDownload() {
                    }
                    @Override
                    public void onBillingFinish(int status, HashMap arg1) {
                        Log.d(TAG, "billing finish, status code = " + status);
                        // Only these four status codes count as success; any other code reports
                        // failure with a null paycode.
                        if (status == 102
                            || status == 104
                            || status == 1001
                            || status == 242)
                        {
                            // An accepted code with no result map is still reported as a failure.
                            if(arg1 != null)
                            {
                                // The reported paycode is read from the SDK's result map under the
                                // key "Paycode", not taken from the payCode argument.
                                String payCode = (String) arg1.get("Paycode");
                                
                                if(orderResultListener != null)
                                {
                                    orderResultListener.onOrderResult(true, payCode);
                                }
                            }
                            else
                            {
                                if(orderResultListener != null)
                                {
                                    orderResultListener.onOrderResult(false, null);
                                }
                            }
                        }
                        else 
                        {
                            if(orderResultListener != null)
                            {
                                orderResultListener.onOrderResult(false, null);
                            }
                        }
                    }
                    @Override
                    public void onInitFinish(int status) {
                    }
                    @Override
                    public void onQueryFinish(int status, HashMap arg1) {
                    }

                    @Override
                    public void onUnsubscribeFinish(int arg0){ }
                });
                // Runs after the order call returns, so mContext points to the activity of the
                // latest order.
                mContext = context;
            }
            
        });
    }
}
