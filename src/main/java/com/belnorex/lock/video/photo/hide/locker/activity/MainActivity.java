/*
 * Hosts the main screen: a toolbar, a side drawer that swaps the photo or video fragment into the
 * content frame or launches other screens, and a banner ad at the bottom. onCreate runs setup in a
 * fixed order: permission requests, the toolbar, the drawer (which needs the toolbar and typeface
 * set first), a one-time install report, the banner, and the first fragment. The static title view
 * lets other code change the toolbar title, and the ad view is paused, resumed and destroyed with
 * the activity. Back never calls super; it closes an open drawer or opens a rate dialog whose
 * later button finishes the activity.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.continuation.CallbackResult;
import app.continuation.ContinuationFactory;
import continuation.PermissionManager;
import app.elviza.AlbumFragment;
import app.elviza.VideoHideFragment;

import api.ApiClient;
import api.AppConstants;

import com.gartavo.lib.models.AppCount;
import com.gartavo.lib.ui.AppAdsActivity;
import com.gartavo.lib.utils.ApiInterface;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.DividerDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.adapter.CustomCenteredPrimaryDrawerItem;
import com.belnorex.lock.video.photo.hide.locker.utils.Constants;
import com.belnorex.lock.video.photo.hide.locker.utils.DataBinder;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;

import java.io.ByteArrayOutputStream;
import java.util.function.Consumer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Static so setToolbarTitle can reach it without an instance; it is null until setupToolbar
     * runs, so the title can only be set after this activity's onCreate.
     */
    static TextView titleView;
    /**
     * Opened in onCreate and reopened in the install-report callback; both use the same
     * preferences name and private mode.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    TextView laterView;
    ImageView dialogCancelView;
    protected FrameLayout adViewContainer;
    Toolbar toolbar;
    Typeface drawerTypeface;
    /**
     * A fresh dialog is built on every back press that finds the drawer closed; the click
     * listeners dismiss whichever dialog this field holds at that moment.
     */
    AlertDialog rateUsDialog;
    Button rateUsButton;
    Activity activity = this;
    /**
     * Built in setupDrawer with the saved state, so the header keeps its state across recreation.
     */
    AccountHeader headerResult = null;
    /**
     * Dereferenced in onBackPressed, so setupDrawer must have run in onCreate before any back
     * press.
     */
    Drawer drawer = null;
    /**
     * Null until loadBannerAd runs, which is skipped when ads may not be requested; each lifecycle
     * method checks for null first.
     */
    private AdView adView;

    /**
     * Reads toolbar and drawerTypeface, so setupToolbar must run first. Passing savedInstanceState
     * to both builders lets the header and the selected item be restored after recreation.
     */
    private void setupDrawer(boolean compactHeader, Bundle savedInstanceState) {
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withHeightDp(250)
                .withTranslucentStatusBar(false)
                .withHeaderBackground(R.drawable.drawer_image)
                .withCompactStyle(compactHeader)
                .withSavedInstance(savedInstanceState)
                .build();

        // Resolved once and shared by every item: the normal text colour and a single colour used
        // for both the selected icon and the selected text.
        int DRAWER_TEXT_COLOR = getResources().getColor(R.color.drawerText);
        int DRAWER_SLECITON_COLOR = getResources().getColor(R.color.drawerSelected);

        // Only the first item is marked selectable explicitly; the others use the library default.
        drawer = new DrawerBuilder()
                .withActivity(activity)
                .withToolbar(toolbar)
                .withTranslucentStatusBar(false)
                .withAccountHeader(headerResult)
                .addDrawerItems(new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Photo Hide").withIcon(R.drawable.btn_photo).withTextColor(DRAWER_TEXT_COLOR)
                        .withSelectedIcon(R.drawable.btn_photo1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR).withSelectable(true),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Video Hide").withIcon(R.drawable.btn_video).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_video1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Setting").withIcon(R.drawable.btn_setting).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_setting1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new DividerDrawerItem(),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Like").withIcon(R.drawable.btn_like).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_like1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("About Us").withIcon(R.drawable.btn_info).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_info1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Share").withIcon(R.drawable.btn_share_app).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_share_app1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Help").withIcon(R.drawable.btn_help).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_help1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR),

                        new CustomCenteredPrimaryDrawerItem().withTypeface(drawerTypeface).withName("Privacy").withIcon(R.drawable.btn_privacy).withTextColor(DRAWER_TEXT_COLOR)
                                .withSelectedIcon(R.drawable.btn_privacy1).withSelectedIconColor(DRAWER_SLECITON_COLOR).withSelectedTextColor(DRAWER_SLECITON_COLOR)
                )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int i, IDrawerItem drawerItem) {
                        // Case numbers follow the order of the items passed to addDrawerItems(...): Photo Hide
                        // is 1, the divider takes 4 and has no case, and Privacy is 9. Adding,
                        // removing or reordering items shifts every case after the change.
                        if (drawerItem != null) {
                            Intent intent;
                            Fragment fragment = null;
                            // Cases 1 and 2 set a fragment for the transaction below; the other
                            // cases start an activity and leave fragment null, so the current
                            // content stays in place.
                            switch (i) {
                                case 1:
                                    fragment = new AlbumFragment();
                                    break;

                                case 2:
                                    fragment = new VideoHideFragment();
                                    break;
                                // Settings opens as a separate activity over this one rather than
                                // replacing the content frame.
                                case 3:
                                    intent = new Intent(MainActivity.this, SettingActivity.class);
                                    startActivity(intent);
                                    break;

                                case 5:
                                    // The market scheme opens the store app directly; when no app
                                    // handles it, startActivity throws ActivityNotFoundException
                                    // and the catch opens the same listing as a web page.
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    // These flags keep the store page out of this task's back
                                    // stack and open it as its own document task.
                                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                                    try {
                                        startActivity(goToMarket);
                                    } catch (ActivityNotFoundException e) {
                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                                    }
                                    break;

                                case 6:
                                    // About_Us is reused for three drawer entries, told apart only
                                    // by the id extra: "1" here, "2" for Help, "3" for Privacy.
                                    String str_id = "1";
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", str_id);
                                    startActivity(intent);
                                    break;

                                case 7:
                                    // A plain-text send intent wrapped in a chooser, so the user
                                    // picks the target app; the text holds the store link built
                                    // from the package name.
                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                    shareIntent.setType("text/plain");
                                    String link = "https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en";
                                    String shareText = "Install this LockIt: Hide Photos, Video Lock application." + "\n" + link;
                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                                    startActivity(Intent.createChooser(shareIntent, "Share via"));
                                    break;

                                case 8:
                                    String str_id1 = "2";
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", str_id1);
                                    startActivity(intent);
                                    break;

                                case 9:
                                    String str_id2 = "3";
                                    intent = new Intent(MainActivity.this, About_Us.class);
                                    intent.putExtra("id", str_id2);
                                    startActivity(intent);
                                    break;
                            }

                            // Replace removes whatever fragment is in content_frame, so repeated
                            // taps on the same item build and show a new fragment each time.
                            if (fragment != null) {
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.content_frame, fragment);
                                fragmentTransaction.commit();
                            }
                        }

                        // Returning false reports the click as not consumed, so the drawer
                        // library's own handling of the click still runs.
                        return false;
                    }
                })
                .withOnDrawerNavigationListener(new Drawer.OnDrawerNavigationListener() {

                    @Override
                    public boolean onNavigationClickListener(View view) {
                        // Returning true marks the toolbar navigation click as handled by this
                        // listener, which does nothing further with it.
                        return true;
                    }
                })
                .withSliderBackgroundColor(getResources().getColor(R.color.drawerBackground))
                .addStickyDrawerItems()
                .withSavedInstance(savedInstanceState)
                .build();
    }

    /**
     * Also loads drawerTypeface, which setupDrawer applies to every drawer item, so this must run
     * before setupDrawer.
     */
    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        titleView = toolbar.findViewById(R.id.txtToolbarTitle);
        // createFromAsset throws at runtime if the font file is absent from the assets folder,
        // which would stop onCreate here.
        drawerTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Nirmala.ttf");

        titleView.setTypeface(drawerTypeface);
    }

    /**
     * Static entry point for fragments or other code to change the title; it works only while
     * titleView is set.
     */
    public static void setToolbarTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Converts the available width from pixels to dp for an adaptive banner. Example: container
     * width 0 before layout falls back to a 1080 px screen; at density 2.75 that gives 392.7, cast
     * down to 392 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast truncates, so the requested width never exceeds the space in pixels.
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Receives the outcome of the request made in handleSharePermission; no action is taken on it.
     */
    private static void onSharePermissionResult(CallbackResult<Boolean> result) {
    }

    /**
     * Continues only when the first request both completed and returned true; it then marks the
     * manager as shared and issues a second request whose result goes to onSharePermissionResult.
     */
    private static void handleSharePermission(CallbackResult<Boolean> result) {
        if (result.getSuccess() && result.getValue()) {
            PermissionManager.getInstance().setShared(true);
            PermissionManager.getInstance().requestPermission(ContinuationFactory.create((Consumer<CallbackResult<Boolean>>) shareResult -> onSharePermissionResult(shareResult)));

        }
    }

    /**
     * Receives the outcome of the pre-API-33 request in onCreate; no action is taken on it.
     */
    private static void onSdkPermissionResult(CallbackResult<Boolean> result) {
    }

    /**
     * Replaces anything in the container with a new AdView, then sizes it from the container's
     * current width, which is why onCreate posts this call until after layout.
     */
    private void loadBannerAd() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.Main_Screen_Banner_Ads));

        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        AdSize adSize = computeAdSize();
        adView.setAdSize(adSize);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Either outcome hides the placeholder, but only a successful load makes the container
        // visible.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                View placeholder = findViewById(R.id.ad_view_placeholder);
                placeholder.setVisibility(View.GONE);

            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                View placeholder = findViewById(R.id.ad_view_placeholder);
                adViewContainer.setVisibility(View.VISIBLE);
                placeholder.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Posts the app name, a Base64 icon, the package name and the app key. A success status stores
     * the installed flag, so onCreate stops sending; any failure stores nothing and the report is
     * retried on a later launch that has internet.
     */
    private void sendAppInstallCount() { // create an instance of the ApiInterface
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AppCount> call = apiInterface.postApplicationCount(
                this.getResources().getString(R.string.app_name),
                encodeAppIconBase64(),
                getApplicationContext().getPackageName(),
                AppConstants.APP_KEY);

        call.enqueue(new Callback<AppCount>() {
            @Override
            public void onResponse(Call<AppCount> call, Response<AppCount> response) {

                // Requires HTTP 200 and a parsed body; other codes and an empty body are ignored
                // like a failure.
                if (response.code() == 200 && response.body() != null) {
                    if (response.body().getStatus().equals(AppConstants.STATUS_SUCCESS)) {
                        Log.d("Response", "App Install  : " + response.body().getMessage());
                        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
                        preferencesEditor = preferences.edit();
                        preferencesEditor.putString(AppConstants.PREF_KEY_INSTALLED, AppConstants.PREF_VALUE_INSTALLED);
                        // commit() writes to disk synchronously before the callback returns.
                        preferencesEditor.commit();
                    }
                }
            }

            @Override
            public void onFailure(Call<AppCount> call, Throwable t) {
            }
        });
    }

    /**
     * Decodes the launcher icon, compresses it as JPEG at quality 60 and returns it as Base64.
     * DEFAULT flags wrap the output with line breaks every 76 characters, so the string is
     * multi-line.
     */
    public String encodeAppIconBase64() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);

        byte[] b = baos.toByteArray();

        return Base64.encodeToString(b, Base64.DEFAULT);
    }


    /**
     * Back never reaches super here: with the drawer open it only closes it, otherwise it shows
     * the rate dialog, and the activity finishes only when the later button is tapped.
     */
    @Override
    public void onBackPressed() {

        if (drawer.isDrawerOpen()) {
            drawer.closeDrawer();
        } else {
            rateUsDialog = new AlertDialog.Builder(this).setView(R.layout.custom_dialog_rateus).create();
            // Back inside the dialog cancels it and keeps the activity, while taps outside the
            // dialog are ignored.
            rateUsDialog.setCancelable(true);
            rateUsDialog.setCanceledOnTouchOutside(false);
            if (!rateUsDialog.isShowing())
                rateUsDialog.show();

            // Clearing the window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            rateUsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // The layout given to setView is installed when the dialog is shown, so these lookups
            // must come after show() or they would return null.
            rateUsButton = rateUsDialog.findViewById(R.id.btnrateus);
            laterView = rateUsDialog.findViewById(R.id.btnlater);
            dialogCancelView = rateUsDialog.findViewById(R.id.btn_dialog_cancel);

            rateUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before leaving for the store, with the same
                    // market-then-web fallback as the drawer's Like item.
                    Constants.dismissWithCheck(rateUsDialog);
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                    }
                }
            });

            // The only path through back that ends the activity: dismiss the dialog, then finish.
            laterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.dismissWithCheck(rateUsDialog);
                    finish();
                }
            });

            // Closes the dialog and stays on the main screen.
            dialogCancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constants.dismissWithCheck(rateUsDialog);
                }
            });
        }

    }

    /**
     * The call order matters: the toolbar before the drawer, the preferences before the install
     * check, and the container lookup before the ad load that uses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // On API 24 and up one request starts with a chained follow-up in handleSharePermission;
        // from API 24 to 32 a second request also starts here, and below API 24 none start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            PermissionManager.getInstanceWithContext().requestPermission(true, ContinuationFactory.create((Consumer<CallbackResult<Boolean>>) result -> handleSharePermission(result)));
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.TIRAMISU) {
                PermissionManager.getInstance().setShared(true);
                PermissionManager.getInstance().requestPermission(ContinuationFactory.create((Consumer<CallbackResult<Boolean>>) result -> onSdkPermissionResult(result)));
            }

        }

        setupToolbar();
        setupDrawer(false, savedInstanceState);

        preferences = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        // An empty stored value means no successful report yet; the report is sent only when the
        // device is also online.
        if (preferences.getString(AppConstants.PREF_KEY_INSTALLED, "").equals("") && DataBinder.checkInternet(this)) {
            sendAppInstallCount();
        }

        adViewContainer = findViewById(R.id.ad_view_container);
        // Posting the load delays it until the container has been laid out, so computeAdSize
        // usually gets a real width instead of falling back to the screen width.
        if (GoogleMobileAdsConsentManager.getInstance(this).canRequestAds()) {
            adViewContainer.post(new Runnable() {
                @Override
                public void run() {
                    loadBannerAd();
                }
            });
        } else {
            // Without ad consent the placeholder is hidden and no AdView is created, leaving
            // adView null for the lifecycle methods.
            View placeholder = findViewById(R.id.ad_view_placeholder);
            placeholder.setVisibility(View.GONE);
        }

        // The Photo Hide content is shown first, matching drawer item 1. A recreated activity keeps
        // its restored fragment, which matches the restored drawer selection.
        if (savedInstanceState == null) {
            AlbumFragment albumFragment = new AlbumFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, albumFragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Adds the overflow menu whose share item is handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_more, menu);
        return true;
    }

    /**
     * The ad is destroyed before super.onDestroy so it releases its resources while the activity
     * still exists.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * The menu_share item opens AppAdsActivity rather than a share sheet; other items go to the
     * default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_share) {
            Intent intent = new Intent(this, AppAdsActivity.class);
            startActivity(intent);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Pausing the banner before super stops its refresh while the activity is in the background.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * The banner resumes only after super.onResume, mirroring the order in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

}
