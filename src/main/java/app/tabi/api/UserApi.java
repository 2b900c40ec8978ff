/*
 * Retrofit declarations for the user account. login posts TabiLoginParams and returns a
 * TabiAuthToken, and editUserInfo posts a TabiUserInfoParams body. The remaining GETs return
 * basic, extra, flow and first-diamond-purchase data as raw Strings.
 */
package app.tabi.api;

import com.chat.base.tabi.tbean.base.TabiBaseBean;
import com.chat.base.tabi.tbean.params.TabiLoginParams;
import com.chat.base.tabi.tbean.params.TabiUserInfoParams;
import com.chat.base.tabi.tbean.user.TabiAuthToken;

import io.reactivex.Flowable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface UserApi {

    @POST("/luck/tabi/login")
    Flowable<TabiBaseBean<TabiAuthToken>> login(
            @Body TabiLoginParams params
    );

    @GET("/luck/tabi/strong/diamond-first-buying")
    Flowable<TabiBaseBean<String>> diamondFirstBuying();

    /**
     * Pages with a pageId and a pageSize; either boxed value left null is omitted from the query.
     */
    @GET("/luck/tabi/strong/user-flow")
    Flowable<TabiBaseBean<String>> userFlow(
            @Query("pageId") Long pageId, @Query("pageSize") Integer pageSize
    );

    @GET("/luck/tabi/strong/user-basic")
    Flowable<TabiBaseBean<String>> userBasic();

    @GET("/luck/tabi/strong/user-extra")
    Flowable<TabiBaseBean<String>> userExtra();

    @POST("/luck/tabi/user-info/edit")
    Flowable<TabiBaseBean<Boolean>> editUserInfo(
            @Body TabiUserInfoParams params
    );

}
