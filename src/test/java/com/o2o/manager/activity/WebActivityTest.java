/*
 * Starts WebActivity with an address in the url extra, then uses Robolectric's WebView shadow to
 * check that the webview loaded exactly that address, query string and all.
 */
package com.o2o.manager.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.o2o.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {
    @Test
    public void showsThePageOfTheUrlExtra() {
        // As the card screen and the menus start it: the page address in "url".
        String url = "https://card.example/query?a=1&longitude=120.5&latitude=30.2";
        // The address keeps its ampersands and decimal coordinates, so any change to the extra on
        // its way to the webview would break the equality.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class).putExtra("url", url);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(url, shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
