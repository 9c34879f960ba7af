/*
 * Four R.layout ids as constants: the main screen, a category page, and the grid and list item
 * rows.
 */
package res;

import com.belnorex.lock.video.photo.hide.locker.R;

/** Layouts of the more-apps screens. */
public class LayoutIds {
    public static final int activityAppAds = R.layout.activity_app_ads;
    public static final int fragmentCategoryApps = R.layout.fragment_category_apps;
    public static final int itemAppGrid = R.layout.item_app_grid;
    public static final int itemAppList = R.layout.item_app_list;
}
