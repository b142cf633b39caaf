package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

/**
 * Stand-in for the MM billing SDK (stubs/). It takes no payment: every order answers unpaid, with
 * no result map, unless a test's own call to setTestAnswer has set a paid answer.
 */
public class Purchase {
    /** The stand-in's status for an order that was not paid. */
    public static final int UNPAID = 401;
    /** The stand-in's status for a finished init. */
    public static final int INIT_OK = 100;

    private static Purchase sInstance;

    private int mTestStatus = UNPAID;
    private String mTestPaycode;

    public static synchronized Purchase getInstance() {
        if (sInstance == null) {
            sInstance = new Purchase();
        }
        return sInstance;
    }

    public void setAppInfo(String appId, String appKey) {
    }

    public void init(Context context, OnPurchaseListener listener) {
        listener.onInitFinish(INIT_OK);
    }

    public void order(Context context, String payCode, OnPurchaseListener listener) {
        HashMap<String, String> result = null;
        if (mTestPaycode != null) {
            result = new HashMap<>();
            result.put("Paycode", mTestPaycode);
        }
        listener.onBillingFinish(mTestStatus, result);
    }

    /**
     * For tests only: the status and Paycode that orders answer with; a null Paycode gives no
     * result map. Nothing in the project calls it.
     */
    public void setTestAnswer(int status, String paycode) {
        mTestStatus = status;
        mTestPaycode = paycode;
    }
}
