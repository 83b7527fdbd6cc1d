/* Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3:library), written from the callers:
 * only the members the app calls. It reaches no store and answers unpaid: nothing is owned and purchase() fails.
 * Only a test may complete a purchase, through completePurchaseForTest. */
package com.anjlab.android.iab.v3;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BillingProcessor {
    public static final int BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE = 101;

    private static BillingProcessor lastInstance;

    private final IBillingHandler handler;
    private final List<String> ownedProducts = new ArrayList<>();

    public interface IBillingHandler {
        void onProductPurchased(String productId, TransactionDetails details);

        void onPurchaseHistoryRestored();

        void onBillingError(int errorCode, Throwable error);

        void onBillingInitialized();
    }

    /** Billing is ready at once (posted, as the real one reports after binding) with nothing owned. */
    public BillingProcessor(Context context, String licenseKey, final IBillingHandler handler) {
        this.handler = handler;
        lastInstance = this;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (handler != null) {
                    handler.onBillingInitialized();
                }
            }
        });
    }

    /** No store is reachable: the purchase is not completed and the handler hears a billing error. */
    public boolean purchase(Activity activity, String productId) {
        if (handler != null) {
            handler.onBillingError(BILLING_ERROR_FAILED_TO_INITIALIZE_PURCHASE, new Exception("Purchase not completed"));
        }
        return false;
    }

    public List<String> listOwnedProducts() {
        return new ArrayList<>(ownedProducts);
    }

    /**
     * Always empty here, while the real library lists the subscriptions the store reports as
     * owned.
     */
    public List<String> listOwnedSubscriptions() {
        return new ArrayList<>();
    }

    /** Test hook: completes a purchase of productId on the last created processor, as the store would. */
    public static void completePurchaseForTest(String productId) {
        BillingProcessor processor = lastInstance;
        processor.ownedProducts.add(productId);
        if (processor.handler != null) {
            processor.handler.onProductPurchased(productId,
                    new TransactionDetails(productId, "test-order-" + productId, "test-token-" + productId, new Date()));
        }
    }
}
