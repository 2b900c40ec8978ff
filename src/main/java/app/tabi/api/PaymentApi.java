package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.params.TabiGlReceiptParams;
import com.chat.base.tabi.tbean.params.TabiOrderParams;
import com.chat.base.tabi.tbean.payment.TabiGooglePaymentOrder;
import com.chat.base.tabi.tbean.payment.TabiPaymentOrder;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for orders and the reporting of Google payment results.
 */
public interface PaymentApi {

    /**
     * Creates an order for the specified purchase item.
     */
    @POST("/luck/tabi/create/order")
    Flowable<TabiBaseBean<TabiPaymentOrder>> createOrder(
            @Body TabiOrderParams params
    );

    /**
     * Reports the results of a Google payment.
     */
    @POST("/luck/tabi/report/google-order")
    Flowable<TabiBaseBean<Boolean>> reportGoogleOrder(
            @Body TabiGooglePaymentOrder order
    );

    /**
     * Submits the results of a successful Google payment to the server.
     */
    @POST("/luck/tabi/submit/google-receipt")
    Flowable<TabiBaseBean<Boolean>> submitGoogleReceipt(
            @Body TabiGlReceiptParams params
    );

    /**
     * Reports a trade by id alone, through a GET query rather than a body.
     */
    @GET("/luck/tabi/report/trade")
    Flowable<TabiBaseBean<Boolean>> reportTrade(
            @Query("tradeId") Long tradeId
    );

}
