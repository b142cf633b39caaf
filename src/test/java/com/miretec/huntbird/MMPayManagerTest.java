/*
 * Checks that MMPayManager reports a purchase as paid only for one answer code that comes with a
 * paycode. The answer that Purchase gives is set before each order, and each callback is collected
 * as success:paycode text.
 */
package com.miretec.huntbird;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import mm.purchasesdk.Purchase;

@RunWith(RobolectricTestRunner.class)
public class MMPayManagerTest {
    private final List<String> results = new ArrayList<>();

    private void order(Activity activity) {
        // Each callback appends its result, so the list keeps the results in order.
        MMPayManager.orderItem(activity, "PAYCODE", (isSucc, paycode) -> results.add(isSucc + ":" + paycode));
    }

    @After
    public void unpaid() {
        // Resets the answer to UNPAID with no paycode so it does not carry into later tests.
        Purchase.getInstance().setTestAnswer(Purchase.UNPAID, null);
    }

    @Test
    public void ordersAnswerUnpaidUnlessASuccessCodeComesWithItsPaycode() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MMPayManager.init(activity, "app-id", "app-key");
        assertTrue(MMPayManager.bInitFinish);

        // The first order runs with the default answer. Only 1001 with P1 succeeds, while 242
        // without a paycode and 500 with one both give false:null.
        order(activity);
        Purchase.getInstance().setTestAnswer(1001, "P1");
        order(activity);
        Purchase.getInstance().setTestAnswer(242, null);
        order(activity);
        Purchase.getInstance().setTestAnswer(500, "P2");
        order(activity);
        assertEquals(List.of("false:null", "true:P1", "false:null", "false:null"), results);
    }
}
