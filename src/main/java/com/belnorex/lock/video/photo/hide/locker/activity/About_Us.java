/*
 * Shows one of three pages chosen by the "id" extra in the launching intent: "1" shows the about
 * panel with the installed version name, "2" loads the bundled help page into the WebView, and any
 * other value loads the privacy page from a URL held in a string resource. onCreate binds the
 * views first and then configures the toolbar, WebView and visible layouts, so the views must
 * exist before setupPage runs. The toolbar's up button closes the screen. btnUpdate opens the
 * app's store listing, falling back to a web link when no app handles the market scheme.
 */
package com.belnorex.lock.video.photo.hide.locker.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnorex.lock.video.photo.hide.locker.R;

public class About_Us extends AppCompatActivity {

    private Toolbar toolbar;
    TextView titleText;
    TextView versionText;
    LinearLayout feedbackLayout;
    LinearLayout aboutLayout;
    LinearLayout aboutPanel;
    /**
     * Holds the "id" extra: "1" selects the about page, "2" the help page, and anything else the
     * privacy page.
     */
    private String pageId;
    private WebView webView;
    Typeface typeface;

    /**
     * Must run before setupPage, which dereferences every field set here.
     */
    private void bindViews() {
        this.toolbar =  findViewById(R.id.toolbar);
        this.aboutLayout =  findViewById(R.id.linAbout);
        this.feedbackLayout =  findViewById(R.id.linFeedback);
        this.aboutPanel =  findViewById(R.id.about);
        this.webView =  findViewById(R.id.weblock);
        this.versionText =  findViewById(R.id.txtVersion);
    }

    /**
     * The WebView is configured on every path, even the about page, which never loads anything
     * into it.
     */
    private void setupPage() {
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.titleText =  this.toolbar.findViewById(R.id.txtToolbarTitle);
        // The bundled font is applied only to the toolbar title.
        this.typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "fonts/Nirmala.ttf");
        this.titleText.setTypeface(this.typeface);
        this.webView.setWebChromeClient(new WebChromeClient());
        WebSettings settings = this.webView.getSettings();
        // Wide viewport plus overview mode make a page start zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(true);
        // A plain WebViewClient makes followed links load inside this WebView rather than in a
        // separate browser.
        this.webView.setWebViewClient(new WebViewClient());
        // The caller must supply extras with an "id" string, because getExtras() and equals() are
        // called on the result without a check.
        this.pageId = getIntent().getExtras().getString("id");

        if (this.pageId.equals("1")) {
            this.titleText.setText(getResources().getString(R.string.about_us));

            this.aboutPanel.setVisibility(View.VISIBLE);
            this.aboutLayout.setVisibility(View.GONE);
            this.feedbackLayout.setVisibility(View.GONE);

            PackageManager pm = getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // Flag 0 asks for no extra package details, since only versionName is read.
                packageInfo = pm.getPackageInfo(getPackageName(), 0);
            } catch (NameNotFoundException e) {
                e.printStackTrace();
            }

            String version = packageInfo.versionName;
            this.versionText.setText(version);

        } else if (this.pageId.equals("2")) {

            // The help branch and the privacy branch set the same visibility state and differ only
            // in title and page source.
            this.aboutPanel.setVisibility(View.GONE);
            this.aboutLayout.setVisibility(View.VISIBLE);
            this.feedbackLayout.setVisibility(View.GONE);

            this.titleText.setText(getResources().getString(R.string.help));
            this.webView.loadUrl("file:///android_asset/help.html");
        } else {
            this.aboutPanel.setVisibility(View.GONE);
            this.aboutLayout.setVisibility(View.VISIBLE);
            this.feedbackLayout.setVisibility(View.GONE);

            this.titleText.setText(getResources().getString(R.string.privacy));
            this.webView.loadUrl(getResources().getString(R.string.privacy_url));
        }
    }

    /**
     * The store listing is opened with flags that keep it out of history and in its own task or
     * document. If no activity handles the market: scheme, ActivityNotFoundException is caught and
     * the same listing is opened by its web URL instead.
     */
    public void btnUpdate(View btn) {

        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * The layout must be set before bindViews, and bindViews before setupPage.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        this.bindViews();
        this.setupPage();
    }

    /**
     * The toolbar up arrow just finishes, returning to whatever screen launched this one.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
