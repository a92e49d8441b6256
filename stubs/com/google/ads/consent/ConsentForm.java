// Stand-in for Google's Consent SDK (not served here): the form loads at once, and showing it opens
// a plain dialog whose two buttons close it with personalized or non-personalized ads chosen.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;

import java.net.URL;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;

    private ConsentForm(Context context, ConsentFormListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Reports loaded at once; the real SDK first loads the form from the network.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context).setMessage("Ad consent").setCancelable(false)
                .setPositiveButton("Personalized", (dialog, which) ->
                        listener.onConsentFormClosed(ConsentStatus.PERSONALIZED, false))
                .setNegativeButton("Non-personalized", (dialog, which) ->
                        listener.onConsentFormClosed(ConsentStatus.NON_PERSONALIZED, false))
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The option calls are ignored: show always offers both buttons and never an ad-free
         * choice.
         */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public Builder withAdFreeOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(context, listener);
        }
    }
}
