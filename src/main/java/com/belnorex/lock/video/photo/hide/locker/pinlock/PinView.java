/*
 * Compound PIN view that inflates one layout holding an entry view, a keyboard and an ad area,
 * then forwards mode, message and clear calls to the entry view. The constructor runs initViews,
 * so the child references are set before any public method is used. Setup also handles ads: a
 * native ad is requested only when the consent manager allows requests, and the placeholder is
 * hidden when that request succeeds or fails, or at once if requests are not allowed.
 */
package com.belnorex.lock.video.photo.hide.locker.pinlock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.belnorex.lock.video.photo.hide.locker.R;
import com.belnorex.lock.video.photo.hide.locker.utils.GoogleMobileAdsConsentManager;

import pinlockview.PinLockListener;
import pinlockview.PinSetupListener;

public class PinView extends LinearLayout {


    private PinKeyboardView pinKeyboardView;
    private PinEntryView pinEntryView;

    private LinearLayout adViewPlaceholder;

    private TemplateView templateView;

    private void initViews() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The layout is inflated with a null root, so its own root layout parameters are dropped;
        // the full-width, wrap-height parameters built above are applied when it is added below.
        View pinView = View.inflate(getContext(), R.layout.pin_view, null);

        pinEntryView = (PinEntryView) pinView.findViewById(R.id.pinEntryView);
        pinKeyboardView = (PinKeyboardView) pinView.findViewById(R.id.pinKeyboardView);
        // Both lookups must succeed before this call, since it hands the entry view to the
        // keyboard.
        pinKeyboardView.setPinEntryView(pinEntryView);

        adViewPlaceholder = (LinearLayout) pinView.findViewById(R.id.ad_view_placeholder);

        templateView = pinView.findViewById(R.id.my_template);

        addView(pinView, layoutParams);

        // Consent is checked once, at construction; if requests are not allowed, the placeholder
        // is hidden and no ad is requested.
        if (GoogleMobileAdsConsentManager.getInstance(getContext()).canRequestAds()) {
            loadNativeAd();
        } else {
            adViewPlaceholder.setVisibility(View.GONE);
        }

    }
    public void clearEntry() {
        pinEntryView.clearEntry();
    }


    /**
     * Each call builds a new loader and sends one request, and nothing here stops repeated calls.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getString(R.string.Lock_Screen_Native_Ads));


        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd ad) {
                        // On success the placeholder is replaced by the template view, which is
                        // given a transparent main background before the ad is bound to it.
                        adViewPlaceholder.setVisibility(View.GONE);
                        ColorDrawable color = new ColorDrawable(ContextCompat.getColor(getContext(), android.R.color.transparent));
                        NativeTemplateStyle styles = new NativeTemplateStyle.Builder().withMainBackgroundColor(color).build();

                        templateView.setVisibility(View.VISIBLE);
                        templateView.setStyles(styles);
                        templateView.setNativeAd(ad);
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        // On failure only the placeholder is hidden; the template view keeps
                        // whatever visibility the layout gave it.
                        adViewPlaceholder.setVisibility(View.GONE);
                    }
                })
                .build().loadAd(new AdRequest.Builder().build());
    }

    public void setMessage(String message) {
        pinEntryView.setMsg(message);
    }

    /**
     * Will put the view in "Authentication" mode
     *
     * @param pinActions - authentication callback
     */
    public void setModeAuthenticate(PinLockListener pinActions) {
        // Both mode setters first switch the entry view's mode and then attach the matching
        // listener type: authentication takes a PinLockListener and setup takes a
        // PinSetupListener.
        pinEntryView.setModeAuthenticate();
        pinEntryView.setupAuthenticationListener(pinActions);
    }

    /**
     * Will put the view in "setup" mode
     *
     * @param pinActions - setup callback
     */
    public void setModeSetup(PinSetupListener pinActions) {
        pinEntryView.setModeSetup();
        pinEntryView.setSetupListener(pinActions);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews();
    }

}
