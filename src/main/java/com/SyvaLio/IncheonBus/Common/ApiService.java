/*
 * Declares Retrofit calls that each return the raw ResponseBody, so callers parse the body
 * themselves. Arrival lists and stop lists each have two variants with different paths and
 * parameter names. The remaining three GETs fetch the DB version, notices and ad settings. @Query
 * values go into the URL query string, also on the POST calls.
 */
package com.SyvaLio.IncheonBus.Common;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiService {

    String API_URL = "http://busapp.example/IncheonBus2/";
    String BIS_URL = "http://bus.incheon.go.kr/";

    @POST("inq/selectArrivalInfoList.do")
    Call<ResponseBody> getArrivalList1(@Query("bstopid") String station_id);

    @POST("api/arrival_list.php")
    Call<ResponseBody> getArrivalList2(@Query("station_id") String station_id, @Query("sort") String sort);

    @POST("inq/selectRouteDetailInfo.do")
    Call<ResponseBody> getStopList1(@Query("routeid") String route_id, @Query("isPc") String isPc);

    @POST("api/stop_list.php")
    Call<ResponseBody> getStopList2(@Query("route_id") String route_id);

    @GET("api/db_version.php")
    Call<ResponseBody> getDBVersion();

    @GET("api/notice.php")
    Call<ResponseBody> getNotice();

    @GET("api/ad.php")
    Call<ResponseBody> getAD();
}
