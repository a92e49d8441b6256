/*
 * Launches the main activity and prints its action-bar title and the first page's temperature,
 * unit and weather to stdout. It then draws the whole window into a 480×800 PNG under target/.
 * Native graphics mode makes Robolectric really paint pixels, so the screenshot shows the drawn
 * screen.
 */
package com.callevio.deutsh_weather_forecasts_widgets_radar.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (not part of the test run): mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHost {

    @Test
    public void start() throws Exception {
        MainActivity activity = launch();
        WeatherFragment page = page(activity, 0);
        TextView title = (TextView) activity.getSupportActionBar().getCustomView();
        System.out.println("Title: " + title.getText());
        System.out.println("Temperature: " + page.textTemperature.getText() + page.textUnit.getText()
                + ", " + page.textWeather.getText());

        View root = activity.getWindow().getDecorView();
        // The views are measured and laid out at exactly the bitmap size before draw. Without this
        // they would keep the sizes of the test window.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target folder does not exist, as under a Maven build it
        // does.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/main-screen.png");
    }
}
