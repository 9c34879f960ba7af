/*
 * Fetches one category's apps from a remote API and shows them: the first result becomes a banner
 * with a title, image and tap-to-open link, and the rest fill a grid, a list or both. newInstance
 * puts the category id into the fragment arguments. onCreateView binds the view fields, then
 * passes that id to loadApps, whose asynchronous callback fills those fields. The two inner
 * adapters draw Application rows and open each app's URL with an ACTION_VIEW intent when a row or
 * its button is tapped.
 */
package app.category;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.gartavo.lib.models.Application;
import com.gartavo.lib.models.ApplicationList;
import com.gartavo.lib.models.Category;
import com.gartavo.lib.utils.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import image.ImageOptions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;
import api.AppConstants;
import res.DrawableRes;
import res.LayoutIds;
import res.ViewIds;

public class CategoryAppsFragment extends Fragment {

    ListView listView;
    GridView gridView;
    ImageView bannerImage;
    TextView titleText;
    LinearLayout bannerLayout;
    Button bannerButton;
    /**
     * Starts empty so banner taps do nothing until a successful response stores the first app's
     * URL; the listeners read this field at tap time, not when they are registered.
     */
    String appUrl = "";

    /**
     * @param category Category id
     */
    private void loadApps(String category) {

        // enqueue returns at once and the callback runs later, so every view field it touches must
        // already be bound; onCreateView binds them before calling this method.
        Call<ApplicationList> call = ApiClient.getClient().create(ApiInterface.class).getAppListByCatId(category, AppConstants.APP_KEY);
        call.enqueue(new Callback<ApplicationList>() {
            @Override
            public void onResponse(Call<ApplicationList> call, Response<ApplicationList> response) {

                try {
                    // Only a success status fills the views; any other status leaves the layout as
                    // inflated. An exception thrown while filling jumps to the catch below and
                    // leaves the views as far as they got.
                    if (response.body().getStatus().equals(AppConstants.STATUS_SUCCESS)) {

                        List<Application> apps = new ArrayList<>();
                        List<Application> listApps = new ArrayList<>();

                        // More than 7 results are split three ways: index 0 is the banner, 1–6 go
                        // to the grid, 7 onward go to the list. For example, 10 results give a
                        // banner, 6 grid apps and 3 list apps (indices 7–9). Exactly 7 results
                        // take the else branch.
                        if (response.body().getResult().size() > 7) {


                            titleText.setText(response.body().getResult().get(0).getAppName());

                            // The placeholder shows until the banner image arrives;
                            // skipMemoryCache(true) keeps Glide from serving this image from its
                            // memory cache.
                            Glide.with(getActivity())
                                    .load(response.body().getResult().get(0).getBanner())
                                    .centerCrop()
                                    .placeholder(DrawableRes.defaultImage)
                                    .skipMemoryCache(true)
                                    .apply(ImageOptions.create())
                                    .into(bannerImage);


                            // Both listeners below open this same URL, so the banner layout and
                            // its button act alike.
                            appUrl = response.body().getResult().get(0).getAppUrl();
                            bannerLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!appUrl.equals("")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(i);
                                    }
                                }
                            });
                            bannerButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (!appUrl.equals("")) {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                        startActivity(i);
                                    }
                                }
                            });

                            // Starting at 1 keeps the banner app out of both collections; the i <
                            // 7 test caps the grid at six apps.
                            for (int i = 1; i < response.body().getResult().size(); i++) {
                                if (i < 7) {
                                    apps.add(response.body().getResult().get(i));
                                } else {
                                    listApps.add(response.body().getResult().get(i));
                                }
                            }


                            // The adapters are built only after the loop has filled both lists, so
                            // each sees its final contents.
                            AppGridAdapter adapter = new AppGridAdapter(getActivity(), apps);
                            gridView.setAdapter(adapter);
                            AppConstants.setupGridView(gridView);


                            AppListAdapter listAdapter = new AppListAdapter(getActivity(), listApps);
                            listView.setAdapter(listAdapter);
                            AppConstants.setupListView(listView, getActivity());
                        } else {

                            // Covers 1 to 7 results; an empty result skips everything and the
                            // views stay as inflated.
                            if (response.body().getResult().size() > 0) {
                                // All results are copied and then index 0 is removed. For example,
                                // 5 results show the banner plus 4 list rows, and a single result
                                // gives an empty list.
                                apps.addAll(response.body().getResult());
                                apps.remove(0); //removing first item to not repeat it

                                titleText.setText(response.body().getResult().get(0).getAppName());
                                Glide.with(getActivity())
                                        .load(response.body().getResult().get(0).getBanner())
                                        .centerCrop()
                                        .placeholder(DrawableRes.defaultImage)
                                        .skipMemoryCache(true)
                                        .apply(ImageOptions.create())
                                        .into(bannerImage);

                                appUrl = response.body().getResult().get(0).getAppUrl();
                                bannerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!appUrl.equals("")) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(i);
                                        }
                                    }
                                });
                                bannerButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!appUrl.equals("")) {
                                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                                            startActivity(i);
                                        }
                                    }
                                });

                                // The grid is hidden because on this path every non-banner app
                                // goes to the list.
                                gridView.setVisibility(View.GONE);

                                AppListAdapter listAdapter = new AppListAdapter(getActivity(), apps);
                                listView.setAdapter(listAdapter);
                                AppConstants.setupListView(listView, getActivity());
                            }
                        }
                    }
                } catch (Exception e) {
                    e.getStackTrace();
                }
            }

            // A network failure is only logged; the banner, grid and list stay as inflated.
            @Override
            public void onFailure(Call<ApplicationList> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /**
     * The category id travels in the arguments Bundle, which the framework keeps when it recreates
     * the fragment; onCreateView reads it back under "cat_id".
     */
    public static final CategoryAppsFragment newInstance(Category category) {
        CategoryAppsFragment f = new CategoryAppsFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString("cat_id", category.getAppCatId());
        bundle.putString("name", category.getCategoryName());
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutIds.fragmentCategoryApps, container, false);


        listView = (ListView) view.findViewById(ViewIds.appList);
        gridView = (GridView) view.findViewById(ViewIds.appGrid);
        bannerImage = (ImageView) view.findViewById(ViewIds.bannerImage);
        titleText = (TextView) view.findViewById(ViewIds.appName);
        bannerLayout = (LinearLayout) view.findViewById(ViewIds.bannerLayout);
        bannerButton = (Button) view.findViewById(ViewIds.installButton);

        // Requires arguments set as newInstance sets them; a fragment created any other way has
        // null arguments and fails here.
        String cat = getArguments().getString("cat_id");
        // Runs each time the view is created, so a fragment whose view is rebuilt fetches its apps
        // again.
        loadApps(cat);


        return view;
    }

    //Grid view adapter
    public class AppGridAdapter extends BaseAdapter {

        /**
         * A raw list of Application objects, cast on every access; the adapter keeps the reference
         * it was given.
         */
        List apps;
        private Context context;

        public AppGridAdapter(Context context, List apps) {
            this.apps = apps;
            this.context = context;
        }

        @Override
        public Application getItem(int i) {
            return (Application) apps.get(i);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused as is; a new row is inflated only when none is offered.
            if (view == null)
                view = inflater.inflate(LayoutIds.itemAppGrid, viewGroup, false);

            ImageView icon = (ImageView) view.findViewById(ViewIds.appIcon);
            TextView name = (TextView) view.findViewById(ViewIds.appName);
            final Button install = (Button) view.findViewById(ViewIds.installButton);


            // Glide.with(getActivity()) ties the load to the hosting activity. This inner adapter
            // uses the fragment's getActivity and startActivity, so it must be created while the
            // fragment is attached.
            Glide.with(getActivity())
                    .load(((Application) apps.get(i)).getIcon())
                    .centerCrop()
                    .placeholder(DrawableRes.defaultImage)
                    .skipMemoryCache(true)
                    .apply(ImageOptions.create())
                    .into(icon);

            name.setText(((Application) apps.get(i)).getAppName());


            // Listeners are set again on every bind, so a recycled row opens the URL of its
            // current position i, not the one it showed before.
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Application) apps.get(i)).getAppUrl()));
                    startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Application) apps.get(i)).getAppUrl()));
                    startActivity(intent);
                }
            });


            return view;
        }
    }

    //list adapter
    public class AppListAdapter extends BaseAdapter {

        /**
         * Works like the grid adapter, but inflates the list row layout and also fills a
         * description text.
         */
        private Context context;
        List apps;

        public AppListAdapter(Context context, List apps) {
            this.context = context;
            this.apps = apps;
        }

        @Override
        public Application getItem(int i) {
            return (Application) apps.get(i);
        }

        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row is reused; otherwise the list row layout is inflated.
            if (view == null)
                view = inflater.inflate(LayoutIds.itemAppList, viewGroup, false);

            ImageView icon = (ImageView) view.findViewById(ViewIds.appIcon);
            TextView name = (TextView) view.findViewById(ViewIds.appName);
            TextView desc = (TextView) view.findViewById(ViewIds.appDescription);
            final Button install = (Button) view.findViewById(ViewIds.installButton);


            Glide.with(getActivity())
                    .load(((Application) apps.get(i)).getIcon())
                    .centerCrop()
                    .placeholder(DrawableRes.defaultImage)
                    .skipMemoryCache(true)
                    .apply(ImageOptions.create())
                    .into(icon);

            name.setText(((Application) apps.get(i)).getAppName());
            // The description is filled only here; the grid cells show just an icon and a name.
            desc.setText(((Application) apps.get(i)).getDescription());


            // Set again on every bind for the same reason as in the grid adapter: recycled rows
            // must open the app at their current position.
            install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Application) apps.get(i)).getAppUrl()));
                    startActivity(intent);
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(((Application) apps.get(i)).getAppUrl()));
                    startActivity(intent);
                }
            });


            return view;
        }
    }
}
