/*
 * Declares the server endpoints as Retrofit methods, with paths relative to the base URL that
 * HttpUtils sets. The call adapter executes each request itself, so every method blocks and
 * returns the parsed body or a failed response rather than a Call. Calls that return data use
 * DataResponse and the others use ApiResponse.
 */
package com.nb.gongsi.net;

import com.nb.gongsi.net.data.ApiResponse;
import com.nb.gongsi.net.data.DataResponse;
import com.nb.gongsi.net.req.CreatrOrderReq;
import com.nb.gongsi.net.req.LoginReq;
import com.nb.gongsi.net.res.CheckFriendRes;
import com.nb.gongsi.net.res.ConfigRes;
import com.nb.gongsi.net.res.CreateOrderRes;
import com.nb.gongsi.net.res.LoginRes;
import com.nb.gongsi.net.res.OrderStatus;
import com.nb.gongsi.net.res.ProductRes;
import com.nb.gongsi.net.res.QueryFriendRequestRes;
import com.nb.gongsi.net.res.QueryFriendRes;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The server's calls; each runs synchronously through CommonCallAdapterFactory.
 */
public interface HttpApiService {

    @GET("config/find")
    DataResponse<ConfigRes> findConfig();

    @POST("user/login")
    DataResponse<LoginRes> login(@Body LoginReq req);

    /**
     * The answer's check value tells whether a request may be sent to this number; see
     * CheckFriendRes.
     */
    @GET("friend/check")
    DataResponse<CheckFriendRes> checkSendFriendRequest(@Query("phone") String phone);

    @POST("friend/request")
    ApiResponse addFriend(@Query("phone") String phone);

    @GET("friend/requests")
    DataResponse<QueryFriendRequestRes> queryFriendRequest();

    /**
     * The id is a request's id taken from the list that queryFriendRequest returns.
     */
    @POST("friend/accept")
    ApiResponse acceptFriendRequest(@Query("id") long id);

    @GET("friend/list")
    DataResponse<QueryFriendRes> queryFriend();

    @GET("product/list")
    DataResponse<ProductRes> queryProduct();

    @POST("order/create")
    DataResponse<CreateOrderRes> createOrder(@Body CreatrOrderReq req);

    /**
     * A boxed Long, so a null id makes Retrofit leave the orderId parameter out of the URL.
     */
    @GET("order/status")
    DataResponse<OrderStatus> queryOrderStatus(@Query("orderId") Long orderId);
}
