/*
 * Declares the Retrofit endpoints that APIService calls. Each returns Call<String>, so the raw
 * body can be unquoted and parsed by hand. The tab value fixed in each path selects the list, and
 * the @Query parameters append the page bounds, limit, id and language. Device registration is a
 * form-encoded POST whose fields go in the request body.
 */
package com.dalvetec.nnalebanon.connectivity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyApiEndpointInterface {

    // news listing of a category
    @GET("/appgeneratejson.php?json=true")
    Call<String> getNewsListing(@Query("category") String category, @Query("start") String start, @Query("end") String end, @Query("lang") String language);

    // for news by its id
    @GET("/appgeneratejson.php?json=true&tab=news")
    Call<String> getNewsById(@Query("id") String id, @Query("lang") String language);

    // top stories
    @GET("/appgeneratejson.php?json=true&tab=slider")
    Call<String> getTopStories(@Query("limit") String limit, @Query("lang") String language);

    // latest news
    @GET("/appgeneratejson.php?json=true&tab=latest")
    Call<String> getLatestNews(@Query("limit") String limit, @Query("lang") String language);

    // most read news
    @GET("/appgeneratejson.php?json=true&tab=mostread")
    Call<String> getMostRead(@Query("limit") String limit, @Query("lang") String language);

    // get categories
    @GET("/appgeneratejson.php?json=true&tab=categories")
    Call<String> getCategoriesListing(@Query("lang") String language);

    // register the device for notifications
    @FormUrlEncoded
    @POST("/notificationNew.php?json=true&do=adddevice&type=1")
    Call<String> addDevice(@Field("platform") String platform, @Field("deviceid") String deviceid, @Field("name") String name);

}
