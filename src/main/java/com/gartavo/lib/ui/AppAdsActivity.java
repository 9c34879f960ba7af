/*
 * Screen that fetches app categories from the server and shows one tab per category, each tab
 * holding a CategoryAppsFragment. onCreate inflates the layout, sets up the toolbar, links the
 * TabLayout to the ViewPager and then starts an asynchronous Retrofit call. When the response
 * carries the success status, populateTabs fills a CategoryPagerAdapter and attaches it to the
 * pager, and the linked TabLayout takes its labels from the adapter's page titles. The callback
 * uses the viewPager field, which is assigned in onCreate.
 */
package com.gartavo.lib.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.category.CategoryAppsFragment;
import api.ApiClient;
import api.AppConstants;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;
import com.gartavo.lib.models.Category;
import com.gartavo.lib.models.CategoryList;
import com.gartavo.lib.utils.ApiInterface;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppAdsActivity extends androidx.appcompat.app.AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityAppAds);
        setupToolbar();
        viewPager = (ViewPager) findViewById(ViewIds.viewPager);
        tabLayout = (TabLayout) findViewById(ViewIds.tabLayout);
        // Linking happens before any adapter exists; the TabLayout builds its tabs later, when
        // populateTabs sets the adapter on the pager.
        tabLayout.setupWithViewPager(viewPager);
        loadAppCategories();
    }
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the line
        // above.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(DrawableRes.homeIcon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        TextView toolbarTitle = (TextView) toolbar.findViewById(ViewIds.toolbarTitle);
        toolbarTitle.setText("More Apps");
    }
    private void loadAppCategories() {
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<CategoryList> call = apiService.getAppCategory();
        // Runs asynchronously, and on Android Retrofit delivers the callback on the main thread,
        // so populateTabs can touch views directly.
        call.enqueue(new Callback<CategoryList>() {
            @Override
            public void onResponse(Call<CategoryList> call, Response<CategoryList> response) {
                try {
                    // A null body from a non-2xx response, or a null status, throws here; the
                    // catch only prints it, and the pager stays empty.
                    if (response.body().getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        populateTabs(viewPager,response.body());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Call<CategoryList> call, Throwable throwable) {
                Log.d("Error", "response : " + throwable.getMessage());
            }
        });
    }
    private void populateTabs(ViewPager viewPager, CategoryList categoryList) {
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager());
        // The loop keeps server order. If there are 5 categories and one matches an excluded id, 4
        // tabs are built.
        for (int i = 0; i < categoryList.getResult().size(); i++) {
            // Two category ids never get a tab
            if (!categoryList.getResult().get(i).getAppCatId().equals(AppConstants.EXCLUDED_CATEGORY_FIRST) && !categoryList.getResult().get(i).getAppCatId().equals(AppConstants.EXCLUDED_CATEGORY_SECOND)) {
                // The tab title comes from categoryName, and each tab's fragment gets that
                // category.
                adapter.addFragment(CategoryAppsFragment.newInstance(categoryList.getResult().get(i)), categoryList.getResult().get(i).getCategoryName());
            }
        }
        // Setting the adapter is what makes the TabLayout, linked in onCreate, build its tabs.
        viewPager.setAdapter(adapter);
    }
    class CategoryPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragments and titles are parallel lists; addFragment appends to both, so index i in one
         * matches index i in the other.
         */
        private final List fragments = new ArrayList();
        private final List titles = new ArrayList();
        public CategoryPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {
            // A position beyond the last added fragment throws IndexOutOfBoundsException.
            return (Fragment) fragments.get(position);
        }
        @Override
        public int getCount() {
            return fragments.size();
        }
        @Override
        public CharSequence getPageTitle(int position) {
            return (CharSequence) titles.get(position);
        }
        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the up arrow enabled in setupToolbar, and it acts like the back
        // button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        // Returning false leaves every other menu item unhandled by this activity.
        return false;
    }
}
