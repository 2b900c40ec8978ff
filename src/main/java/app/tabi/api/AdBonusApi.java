package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.bill.TabiBillData;
import com.chat.base.tabi.tbean.bill.TabiBillParams;

import h.a.i_2;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit endpoints for loading and reporting ad bonuses.
 */
public interface AdBonusApi {

    /**
     * timeKey picks the bonus period to load; the result is a String.
     */
    @GET("/luck/tabi/common/load-ad-bonus")
    i_2<TabiBaseBean<String>> loadAdBonus(
            @Query("timeKey") String timeKey
    );


    @POST("/luck/tabi/common/report-ad-bonus")
    i_2<TabiBaseBean<TabiBillData>> reportAdBonus(
            @Body TabiBillParams params
    );

}
