/*
 * A primary drawer item that renders with a centered layout and reports its own type id, so the
 * drawer keeps these rows apart from plain items.
 */
package com.belnorex.lock.video.photo.hide.locker.adapter;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.belnorex.lock.video.photo.hide.locker.R;

public class CustomCenteredPrimaryDrawerItem extends PrimaryDrawerItem {
    public int getType() {
        return R.id.material_drawer_item_centered_primary;
    }

    public int getLayoutRes() {
        return R.layout.material_drawer_item_primary_centered;
    }
}
