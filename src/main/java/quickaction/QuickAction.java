/*
 * Popup menu built on a modal ListPopupWindow 160 dp wide. Items go into two parallel lists: the
 * adapter shows the titles, and a tap maps the row position back to that item's action id. Closing
 * the popup, whether by a tap or otherwise, reaches the dismiss listener.
 */
package quickaction;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.belnorex.lock.video.photo.hide.locker.model.QuickActionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup list of QuickActionItems anchored to a view. A tap reports the item's position and id to
 * the listener, then closes the popup.
 */
public class QuickAction {
    public interface OnActionItemClickListener {
        void onItemClick(QuickAction source, int pos, int actionId);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    Context context;
    /** 1 lists the items vertically, the only layout a popup list has. */
    int orientation;
    /**
     * items and titles stay index-aligned: addActionItem appends to both, and the click handler
     * reads items at the tapped row of titles.
     */
    List<QuickActionItem> items = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    ListPopupWindow popup;
    OnActionItemClickListener itemClickListener;
    OnDismissListener dismissListener;

    public QuickAction(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        // 160 dp converted to pixels; a density of 2.0 gives 320 px.
        popup.setWidth((int) (160 * context.getResources().getDisplayMetrics().density));
        // The adapter wraps the titles list itself, so items added before show appear without
        // building a new adapter.
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(QuickAction.this, position, items.get(position).getActionId());
                }
                // Runs after the item listener, and also when no listener is set, so the popup
                // always closes on a tap.
                popup.dismiss();
            }
        });
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    public void addActionItem(QuickActionItem item) {
        items.add(item);
        titles.add(item.getTitle());
    }

    public void show(View anchor) {
        popup.setAnchorView(anchor);
        popup.show();
    }

    public void setOnActionItemClickListener(OnActionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.dismissListener = listener;
    }
}
