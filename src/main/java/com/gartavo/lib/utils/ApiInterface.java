package com.gartavo.lib.utils;

import com.gartavo.lib.models.AppCount;
import com.gartavo.lib.models.ApplicationList;
import com.gartavo.lib.models.CategoryList;

import le.c_2;
import le.e_2;
import le.f_2;
import le.o_2;

import retrofit2.Call;

/**
 * Paths have no leading slash, so Retrofit resolves them relative to the client's base URL.
 */
public interface ApiInterface {
    @e_2
    @o_2("Admin/api/AppDownloadInfo.php")
    Call<AppCount> postApplicationCount(@c_2("app_name") String app_name, @c_2("app_icon") String app_icon, @c_2("package_name") String package_name, @c_2("app_acc_id") String app_acc_id);
   
	/**
	 * Both ids are sent as Strings, matching the String ids held in the models.
	 */
	@e_2
    @o_2("Admin/api/getAppListByCategoryId.php")
    Call<ApplicationList> getAppListByCatId(@c_2("cat_id") String categoryId, @c_2("app_acc_id") String appAccId);
    
	@f_2("Admin/api/getAppCategory.php")
    Call<CategoryList> getAppCategory();
    
	@f_2("darkshadowservice/image_fetch.php")
    Call<String> getAppList();

}
