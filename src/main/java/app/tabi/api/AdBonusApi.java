/*
 * Retrofit declarations for ad bonuses. A GET loads bonus data for a timeKey as a raw String, and
 * a POST reports a bonus with a TabiBillParams body and returns TabiBillData.
 */
package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.bill.TabiBillData;
import com.chat.base.tabi.tbean.bill.TabiBillParams;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AdBonusApi {

    @GET("/luck/tabi/common/load-ad-bonus")
    Flowable<TabiBaseBean<String>> loadAdBonus(
            @Query("timeKey") String timeKey
    );


    @POST("/luck/tabi/common/report-ad-bonus")
    Flowable<TabiBaseBean<TabiBillData>> reportAdBonus(
            @Body TabiBillParams params
    );

}
