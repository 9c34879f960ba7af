package api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Values shared by the more-apps screens and the install count, and the sizing of the grid and
 * list that sit inside the scrolling page.
 */
public class AppConstants {

    /** Status of a successful reply. */
    public static final String STATUS_SUCCESS = "1";

    /** Categories that never get a tab. */
    public static final String EXCLUDED_CATEGORY_FIRST = "7";
    public static final String EXCLUDED_CATEGORY_SECOND = "8";

    /** Account key sent as app_acc_id. */
    public static final String APP_KEY = "25";

    /** Preference that marks the install count as sent. */
    public static final String PREFS_NAME = "gartavo_prefs";
    public static final String PREF_KEY_INSTALLED = "installed";
    public static final String PREF_VALUE_INSTALLED = "yes";

    /**
     * Sets the grid's height to all its rows, so the page scrolls instead of the grid. Each row is
     * as tall as its first cell.
     */
    public static void setupGridView(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        int columns = gridView.getNumColumns();
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight() + gridView.getVerticalSpacing();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = height;
        gridView.setLayoutParams(params);
    }

    /**
     * Sets the list's height to all its rows and dividers, rows measured at the screen's width.
     */
    public static void setupListView(ListView listView, Context context) {
        ListAdapter adapter = listView.getAdapter();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight() + listView.getDividerHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height;
        listView.setLayoutParams(params);
    }
}
