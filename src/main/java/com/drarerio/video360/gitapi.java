/*
 * Declares the Retrofit 1 REST interface for the app's PHP backend and a search service. Each
 * method maps to one GET request: its annotated parameters become URL query pairs, and its final
 * Callback argument makes the call asynchronous and receives either the parsed response model or
 * the failure. Nothing is returned directly; a RestAdapter supplies the base endpoint and creates
 * the implementation. Most account-scoped calls carry the same google_id, user_id and sessionid
 * triple plus app_name and device_type, so callers need those values before issuing them. Many
 * calls that change state share SignIn_retro_model as their response type.
 */
package com.drarerio.video360;

import com.drarerio.video360.RetroModels.GetOnlineVideoList_retro_model;
import com.drarerio.video360.RetroModels.GetProducts_retro_model;
import com.drarerio.video360.RetroModels.GetUploadedVideo_retro_model;
import com.drarerio.video360.RetroModels.GoogleVerification_retro_model;
import com.drarerio.video360.RetroModels.SignIn_retro_model;
import com.drarerio.video360.RetroModels.SocialPhotos_retro_model;
import com.drarerio.video360.RetroModels.SubmitBuyForm_retro_model;
import com.drarerio.video360.RetroModels.UploadImage_RetroModel;
import com.drarerio.video360.RetroModels.Youtubesearch_retro_model;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Every method is a GET, so all inputs, including free text, addresses and JSON, travel
 * URL-encoded in the query string rather than in a body.
 */
public interface gitapi {

    /**
     * Needs no account fields. sort_by, sort_order and last_date are passed through as plain
     * strings; the interface imposes no format on them.
     */
    @GET("/getVideoList.php")
    void getVideoList(@Query("sort_by") String sort_by,
                      @Query("sort_order") String sort_order,
                      @Query("last_date") String last_date,
                      @Query("app_name") String app_name,
                      @Query("device_type") String device_type,
                      Callback<GetOnlineVideoList_retro_model> callback);

    /**
     * Shares GetUploadedVideo_retro_model with getsocialvideos and uploaded_video_detail, so all
     * three are parsed into the same shape.
     */
    @GET("/getupload_videolist.php")
    void getupload_videolist(@Query("google_id") String google_id,
                             @Query("user_id") String user_id,
                             @Query("sessionid") String sessionid,
                             @Query("app_name") String app_name,
                             @Query("device_type") String device_type,
                             Callback<GetUploadedVideo_retro_model> callback);

    /**
     * Has thirteen String query parameters followed by the callback. Binding is by position only,
     * so swapping two arguments, such as video_url and video_image, still compiles and silently
     * sends the wrong values.
     */
    @GET("/video_upload.php")
    void video_upload(@Query("google_id") String google_id,
                      @Query("user_id") String user_id,
                      @Query("sessionid") String sessionid,
                      @Query("video_title") String video_title,
                      @Query("video_image") String video_image,
                      @Query("video_url") String video_url,
                      @Query("video_duration") String video_duration,
                      @Query("video_source") String video_source,
                      @Query("video_privacy") String video_privacy,
                      @Query("user_fb_id") String user_fb_id,
                      @Query("video_type") String video_type,
                      @Query("videolocalpath") String videolocalpath,
                      @Query("app_name") String app_name,
                      @Query("device_type") String device_type,
                      Callback<SignIn_retro_model> callback);


    /**
     * Sends only id_token, without the app_name or device_type pair that most other calls add.
     */
    @GET("/getgoogleidfromtokenid.php")
    void getgoogleidfromtokenid(@Query("id_token") String id_token,
                                Callback<GoogleVerification_retro_model> callback);

    /**
     * search, from and to are sent as strings; any range or paging meaning is decided by the
     * server.
     */
    @GET("/getsocialvideos.php")
    void getsocialvideos(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("search") String search,
            @Query("from") String from,
            @Query("to") String to,
            @Query("video_type") String video_type,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<GetUploadedVideo_retro_model> callback);

    /**
     * Unlike set_dislike, this call carries an explicit video_like value alongside video_id.
     */
    @GET("/set_like.php")
    void set_like(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("video_like") String video_like,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    @GET("/set_dislike.php")
    void set_dislike(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    /**
     * description is free text that ends up in the URL, so its length is bounded by whatever URL
     * limits the client and server apply.
     */
    @GET("/set_reported.php")
    void set_reported(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("report_type") String report_type,
            @Query("description") String description,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    /**
     * Takes the same parameters as deletebookmark, so the two differ only by path.
     */
    @GET("/setbookmark.php")
    void setbookmark(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    @GET("/deletebookmark.php")
    void deletebookmark(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    /**
     * Returns GetOnlineVideoList_retro_model, the same model as getVideoList, which lets
     * bookmarked videos be handled like the public list.
     */
    @GET("/getbookmark.php")
    void getbookmark(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<GetOnlineVideoList_retro_model> callback);

    /**
     * The Java name is delete, but the path is user_video_deleted.php. This call keys on video_id,
     * while set_deleted keys on user_video_id, so the two expect different identifiers.
     */
    @GET("/user_video_deleted.php")
    void delete(
            @Query("google_id") String google_id,
            @Query("user_id") String user_id,
            @Query("sessionid") String sessionid,
            @Query("video_id") String video_id,
            @Query("app_name") String app_name,
            @Query("device_type") String device_type,
            Callback<SignIn_retro_model> callback);

    /**
     * Keys on video_id and returns the online-list model.
     */
    @GET("/simple_video_detail.php")
    void simple_video_detail(@Query("video_id") String video_id,
                             @Query("app_name") String app_name,
                             @Query("device_type") String device_type,
                             Callback<GetOnlineVideoList_retro_model> callback);

    /**
     * Keys on user_video_id and returns the uploaded-video model, unlike simple_video_detail.
     */
    @GET("/uploaded_video_detail.php")
    void uploaded_video_detail(@Query("user_video_id") String user_video_id,
                               @Query("app_name") String app_name,
                               @Query("device_type") String device_type,
                               Callback<GetUploadedVideo_retro_model> callback);

    /**
     * set_type, set_privacy, set_approved and set_deleted all identify the item by user_video_id,
     * not video_id.
     */
    @GET("/set_type.php")
    void set_type(@Query("google_id") String google_id,
                  @Query("user_id") String user_id,
                  @Query("sessionid") String sessionid,
                  @Query("user_video_id") String user_video_id,
                  @Query("video_type") String video_type,
                  @Query("app_name") String app_name,
                  @Query("device_type") String device_type,
                  Callback<SignIn_retro_model> callback);

    @GET("/set_privacy.php")
    void set_privacy(@Query("google_id") String google_id,
                     @Query("user_id") String user_id,
                     @Query("sessionid") String sessionid,
                     @Query("user_video_id") String user_video_id,
                     @Query("video_privacy") String video_privacy,
                     @Query("app_name") String app_name,
                     @Query("device_type") String device_type,
                     Callback<SignIn_retro_model> callback);

    @GET("/set_approved.php")
    void set_approved(@Query("google_id") String google_id,
                      @Query("user_id") String user_id,
                      @Query("sessionid") String sessionid,
                      @Query("user_video_id") String user_video_id,
                      @Query("app_name") String app_name,
                      @Query("device_type") String device_type,
                      Callback<SignIn_retro_model> callback);

    @GET("/set_deleted.php")
    void set_deleted(@Query("google_id") String google_id,
                     @Query("user_id") String user_id,
                     @Query("sessionid") String sessionid,
                     @Query("user_video_id") String user_video_id,
                     @Query("app_name") String app_name,
                     @Query("device_type") String device_type,
                     Callback<SignIn_retro_model> callback);

    /**
     * Sends user_image_url and image_url as query strings, not image bytes, and omits app_name and
     * device_type.
     */
    @GET("/upload_image.php")
    void upload_image(@Query("google_id") String google_id,
                      @Query("user_id") String user_id,
                      @Query("sessionid") String sessionid,
                      @Query("user_name") String user_name,
                      @Query("user_image_url") String user_image_url,
                      @Query("image_url") String image_url,
                      @Query("image_type") String image_type,
                      Callback<UploadImage_RetroModel> callback);

    /**
     * Overloaded with the next method on the same path. Retrofit tells them apart only by Java
     * signature, and this form adds the account triple and a from/to pair.
     */
    @GET("/s_images.php")
    void s_images(@Query("google_id") String google_id,
                      @Query("user_id") String user_id,
                      @Query("sessionid") String sessionid,
                      @Query("from") String from,
                      @Query("to") String to,
                  Callback<SocialPhotos_retro_model> callback);


    /**
     * Requests the same script with no query parameters at all.
     */
    @GET("/s_images.php")
    void s_images(Callback<SocialPhotos_retro_model> callback);

    /**
     * The Java name getorders maps to getmyorders.php, and the result is parsed as
     * GetProducts_retro_model, the same type products uses.
     */
    @GET("/getmyorders.php")
    void getorders(@Query("google_id") String google_id,
                   @Query("user_id") String user_id,
                   @Query("sessionid") String sessionid,
                   @Query("app_name") String app_name,
                   @Query("device_type") String device_type,
                   Callback<GetProducts_retro_model> callback);

    /**
     * Several Java names differ from their query keys: addr1 is sent as street1, addr2 as street2,
     * addr3 as city, and postal_code as zip_postal. A call with addr3 "Lyon" therefore produces
     * city=Lyon.
     */
    @GET("/buy.php")
    void buy(@Query("google_id") String google_id,
             @Query("user_id") String user_id,
             @Query("sessionid") String sessionid,
             @Query("product_id") String product_id,
             @Query("f_name") String f_name,
             @Query("l_name") String l_name,
             @Query("country") String country,
             @Query("street1") String addr1,
             @Query("street2") String addr2,
             @Query("city") String addr3,
             @Query("zip_postal") String postal_code,
             @Query("phone") String phone,
             @Query("app_name") String app_name,
             @Query("device_type") String device_type,
             Callback<SubmitBuyForm_retro_model> callback);

    /**
     * Needs no account fields. type, search, from and to are forwarded as strings.
     */
    @GET("/products.php")
    void products(@Query("type") String type,
                  @Query("search") String search,
                  @Query("from") String from,
                  @Query("to") String to,
                  @Query("app_name") String app_name,
                  @Query("device_type") String device_type,
                  Callback<GetProducts_retro_model> callback);


    /**
     * The key here is token_id, whereas getgoogleidfromtokenid uses id_token, so the same token
     * value must be placed under different names. This call also sends user_lang and user_country,
     * which no other method carries.
     */
    @GET("/signin.php")
    void signin(@Query("google_id") String google_id,
                @Query("token_id") String token_id,
                @Query("email") String email,
                @Query("user_name") String user_name,
                @Query("user_pic_url") String user_pic_url,
                @Query("app_name") String app_name,
                @Query("user_lang") String user_lang,
                @Query("user_country") String user_country,
                @Query("device_type") String device_type,
                Callback<SignIn_retro_model> callback);


    /**
     * The three direct_link methods share one parameter list and one response type and differ only
     * in their path.
     */
    @GET("/youtube_direct_link.php")
    void youtube_direct_link(@Query("inputurl") String inputurl,
                             @Query("app_name") String app_name,
                             @Query("device_type") String device_type,
                             Callback<SignIn_retro_model> callback);

    @GET("/facebook_direct_link.php")
    void facebook_direct_link(@Query("inputurl") String inputurl,
                              @Query("app_name") String app_name,
                              @Query("device_type") String device_type,
                              Callback<SignIn_retro_model> callback);

    @GET("/sendvid_direct_link.php")
    void sendvid_direct_link(@Query("inputurl") String inputurl,
                             @Query("app_name") String app_name,
                             @Query("device_type") String device_type,
                             Callback<SignIn_retro_model> callback);

    /**
     * json is a single string query value, so any structure inside it must already be serialised
     * by the caller. app_name is not sent here.
     */
    @GET("/contact.php")
    void contact(@Query("user_id") String user_id,
                 @Query("device_type") String device_type,
                 @Query("json") String json,
                 Callback<SignIn_retro_model> callback);

    /**
     * This call and the next use the relative path /search with YouTube Data API style keys, so
     * they only resolve when the interface is bound to an endpoint serving that path rather than
     * the PHP scripts.
     */
    @GET("/search")
    void search(@Query("key") String key,
                @Query("part") String part,
                @Query("type") String type,
                @Query("q") String q,
                Callback<Youtubesearch_retro_model> callback);

    /**
     * nextPageToken is sent as pageToken, query as q, and sortOrder as order. maxResults is a
     * primitive int, so it can never be left out and is rendered as decimal text; for example, 25
     * becomes maxResults=25.
     */
    @GET("/search")
    void searchYoutubeVideo(
            @Query("part") String part,
            @Query("pageToken") String nextPageToken,
            @Query("q") String query,
            @Query("order") String sortOrder,
            @Query("type") String type,
            @Query("maxResults") int maxResult,
            @Query("key") String key,
            Callback<Youtubesearch_retro_model> resp
    );
}
