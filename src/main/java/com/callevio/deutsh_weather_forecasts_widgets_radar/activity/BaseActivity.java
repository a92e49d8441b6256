/*
 * Gives every screen built on it a common base: onCreate paints the saved background picture, and
 * get builds a weather-service URL from the stored unit, the device country and the caller's
 * params, then hands it to a GetTask. The task runs the request on a background thread and returns
 * either the parsed JSON object or an error text. Back on the main thread it hides the progress
 * dialog that get may have shown and routes the result to the listener or to a toast. The dialog
 * field is the only state shared between get, the task and the indicator methods.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.callevio.deutsh_weather_forecasts_widgets_radar.Helper;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

/**
 * Shared by the screens: weather requests, the progress indicator, messages and the chosen
 * background picture.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Non-null only while the indicator is up; both show and hide test it, so repeated calls do
     * not stack dialogs or dismiss twice.
     */
    private ProgressDialog progressDialog;

    public interface OnResponseListener {
        void onResponse(JsonObject json);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        background();
    }

    /**
     * GETs the weather service's path with the key, unit and language and the given params, off
     * the main thread; only a 200 reply reaches the listener, any other outcome a message.
     */
    protected void get(String path, Map<String, String> params, boolean withProgress, OnResponseListener listener) {
        // With no stored unit the request asks for metric; the lang value is the device country in
        // lower case, e.g. Locale.GERMANY gives de.
        StringBuilder url = new StringBuilder(Helper.api() + path + "?APPID=" + Helper.API_KEY
                + "&units=" + (Helper.string(this, "unit") == null ? "metric" : Helper.string(this, "unit"))
                + "&lang=" + Locale.getDefault().getCountry().toLowerCase());
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Only values are encoded, not keys: a value of Bad Tölz goes out as
                // Bad+T%C3%B6lz.
                url.append('&').append(param.getKey()).append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            message(e.getLocalizedMessage());
            return;
        }

        if (withProgress) {
            showActivityIndicator();
        }
        // Several requests with progress share the single dialog, so the first reply to come back
        // dismisses it.
        new GetTask(this, withProgress, listener).execute(url.toString());
    }

    public void showActivityIndicator() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    public void hideActivityIndicator() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void message(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The picture chosen in the drawer, files/background.png, becomes the window's background.
     */
    public void background() {
        File file = new File(getFilesDir(), "background.png");
        if (file.exists()) {
            getWindow().setBackgroundDrawable(Drawable.createFromPath(file.getPath()));
        }
    }

    /**
     * The reply, or the reason it failed as a String.
     */
    private static class GetTask extends AsyncTask<String, Void, Object> {

        private WeakReference<BaseActivity> activityRef;
        private boolean withProgress;
        private OnResponseListener listener;

        GetTask(BaseActivity activity, boolean withProgress, OnResponseListener listener) {
            activityRef = new WeakReference<>(activity);
            this.withProgress = withProgress;
            this.listener = listener;
        }

        @Override
        protected Object doInBackground(String... params) {
            try {
                HttpURLConnection urlConnection = (HttpURLConnection) new URL(params[0]).openConnection();
                try {
                    int code = urlConnection.getResponseCode();
                    // A non-200 reply may have no error body, leaving json null; Helper.string
                    // then uses its fallback, e.g. a bare 404 becomes Error 404.
                    InputStream stream = code == HttpURLConnection.HTTP_OK ? urlConnection.getInputStream() : urlConnection.getErrorStream();
                    JsonObject json = stream == null ? null : new JsonParser().parse(new InputStreamReader(stream, "UTF-8")).getAsJsonObject();
                    return code == HttpURLConnection.HTTP_OK ? json : Helper.string(json, "message", "Error " + code);
                } finally {
                    urlConnection.disconnect();
                }
            } catch (Exception e) {
                // Network failures and bodies that are not a JSON object both end here.
                return "Failed to load the weather.";
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // The weak reference lets a closed screen be collected; its late result is dropped and
            // the listener never runs.
            BaseActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            if (withProgress) {
                activity.hideActivityIndicator();
            }
            if (result instanceof JsonObject) {
                listener.onResponse((JsonObject) result);
            } else {
                activity.message((String) result);
            }
        }
    }
}
