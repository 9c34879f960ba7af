/*
 * Twelve R.id view ids held as static final constants. Each holds the same int as its R.id
 * counterpart, so findViewById returns the same view with either one.
 */
package res;

import com.belnorex.lock.video.photo.hide.locker.R;

/** View ids of the more-apps layouts. */
public class ViewIds {
    public static final int toolbar = R.id.toolbar;
    public static final int toolbarTitle = R.id.toolbar_title;
    public static final int tabLayout = R.id.tab_layout;
    public static final int viewPager = R.id.view_pager;
    public static final int bannerLayout = R.id.banner_layout;
    public static final int bannerImage = R.id.banner_image;
    public static final int appName = R.id.app_name;
    public static final int installButton = R.id.install_button;
    public static final int appGrid = R.id.app_grid;
    public static final int appList = R.id.app_list;
    public static final int appIcon = R.id.app_icon;
    public static final int appDescription = R.id.app_description;
}
