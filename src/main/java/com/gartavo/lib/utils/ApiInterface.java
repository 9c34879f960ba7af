/*
 * Retrofit endpoint definitions for the app catalogue server. The paths are relative, so they
 * resolve against the base URL of the client that ApiClient builds. The POST methods send
 * form-encoded fields, the GET methods take no parameters, and each method returns a Call that
 * does nothing until it is executed or enqueued.
 */
package com.gartavo.lib.utils;

import com.gartavo.lib.models.AppCount;
import com.gartavo.lib.models.ApplicationList;
import com.gartavo.lib.models.CategoryList;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import retrofit2.Call;

public interface ApiInterface {
    /**
     * The four arguments become app_name, app_icon, package_name and app_acc_id pairs in the form
     * body.
     */
    @FormUrlEncoded
    @POST("Admin/api/AppDownloadInfo.php")
    Call<AppCount> postApplicationCount(@Field("app_name") String app_name, @Field("app_icon") String app_icon, @Field("package_name") String package_name, @Field("app_acc_id") String app_acc_id);
   
	@FormUrlEncoded
    @POST("Admin/api/getAppListByCategoryId.php")
    Call<ApplicationList> getAppListByCatId(@Field("cat_id") String categoryId, @Field("app_acc_id") String appAccId);
    
	@GET("Admin/api/getAppCategory.php")
    Call<CategoryList> getAppCategory();
    
	@GET("darkshadowservice/image_fetch.php")
    Call<String> getAppList();

}
