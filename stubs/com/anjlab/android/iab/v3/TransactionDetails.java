/* Stand-in for the anjlab in-app billing library (com.anjlab.android.iab.v3:library), written from the callers:
 * only the members the app calls. It reaches no store and answers unpaid: nothing is owned and purchase() fails.
 * Only a test may complete a purchase, through completePurchaseForTest. */
package com.anjlab.android.iab.v3;

import java.util.Date;

public class TransactionDetails {
    public final String productId;
    public final String orderId;
    public final String purchaseToken;
    public final Date purchaseTime;

    public TransactionDetails(String productId, String orderId, String purchaseToken, Date purchaseTime) {
        this.productId = productId;
        this.orderId = orderId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
    }
}
