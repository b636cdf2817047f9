/*
 * Robolectric tests of screens built on location, web page and wheel-picker components: the home
 * screen's stored fix, the login agreement link, the login page inside AgentWebActivity, and the
 * plate-prefix popup. Each test starts the test server, and only the home test logs in. Results
 * are read from ParametersConfig, from shadow WebViews and from the popup's list adapters.
 */
package com.rensarel.m.boat.view;

import android.app.Application;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.rensarel.m.boat.R;
import com.rensarel.m.boat.TestSupport;
import com.rensarel.m.boat.view.activity.AgentWebActivity;
import com.rensarel.m.boat.view.activity.HomeActivity;
import com.rensarel.m.boat.view.activity.LoginActivity;
import com.rensarel.m.boat.view.pop.PlateNumerHeadPopup;
import com.wyt.app.lib.base.ParametersConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkStandInsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void homeStoresItsLocationFix() throws Exception {
        TestSupport.login();
        TestSupport.grantLocation();
        TestSupport.giveFix(LocationManager.NETWORK_PROVIDER, 31.23, 121.47);
        Robolectric.buildActivity(HomeActivity.class).setup();
        // A network fix of 31.23, 121.47 must be stored as strings under gd_latitude and
        // gd_longitude; the wait is on latitude because the value arrives after setup returns.
        TestSupport.waitFor(() -> "31.23".equals(ParametersConfig.getInstance().getString("gd_latitude", "")));
        assertEquals("121.47", ParametersConfig.getInstance().getString("gd_longitude", ""));
    }

    @Test
    public void agreementLinkLoadsItsPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView protocol = login.findViewById(R.id.tv_protocol);
        Spanned text = (Spanned) protocol.getText();
        // Clicking the first ClickableSpan in the protocol text acts as tapping the agreement
        // link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(protocol);
        Intent started = shadowOf(login).getNextStartedActivity();
        String link = started.getStringExtra("link");
        AgentWebActivity web = Robolectric.buildActivity(AgentWebActivity.class, started).setup().get();
        WebView view = (WebView) TestSupport.findView(web.getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(link, shadowOf(view).getLastLoadedUrl());
        // The link points into android_asset, and adding 14, the length of android_asset/, gives
        // the asset path; open throws if the page is missing from the assets.
        app.getAssets().open(link.substring(link.lastIndexOf("android_asset/") + 14)).close();
    }

    @Test
    public void loginPageStepsBackOnceAndClosingStopsAll() throws Exception {
        // Coordinates are stored first so the page can be loaded again with them, as the comment
        // below describes.
        ParametersConfig.getInstance().setString("gd_latitude", "30.59");
        ParametersConfig.getInstance().setString("gd_longitude", "114.3");
        ActivityController<AgentWebActivity> web = Robolectric.buildActivity(AgentWebActivity.class,
                new Intent().putExtra("link", "file:///android_asset/cbbNewUserAg.html")).setup();
        WebView view = (WebView) TestSupport.findView(web.get().getWindow().getDecorView(), v -> v instanceof WebView);
        ShadowWebView page = shadowOf(view);
        page.setCanGoBack(true);
        // canGoBack and the successful page-load callbacks make the page count as loaded, with a
        // step back available.
        page.performSuccessfulPageLoadClientCallbacks();
        // starts twice: as asked, then again with the coordinates added
        view.loadUrl("http://127.0.0.1/m/login?isLogin=1");
        // Idling the main looper for 3 seconds lets delayed back steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(2, page.getGoBackInvocations()); // one step: the WebView's and AgentWeb's
        view.loadUrl("http://127.0.0.1/m/login?isLogin=1");
        TestSupport.idle();
        web.pause().stop().destroy(); // closed before the step back
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The count staying at 2 shows that no back step ran after the activity was destroyed, and
        // the location client must have stopped.
        assertEquals(2, page.getGoBackInvocations());
        assertFalse(web.get().mLocationClient.isStarted());
    }

    @Test
    public void plateHeadPopupShowsBothWheels() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        PlateNumerHeadPopup popup = new PlateNumerHeadPopup(activity);
        final String[] picked = new String[2];
        popup.setOnItemConfirmListener((country, letter) -> {
            picked[0] = country;
            picked[1] = letter;
        });
        // The popup is shown preset to the given province and letter, so confirming without
        // scrolling must return those same two values.
        popup.showWindow(activity.getWindow().getDecorView(), "鄂", "B");
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Both wheels are ListViews whose adapters must list exactly the simple_provinces and
        // simple_letter arrays, in order.
        assertArrayEquals(app.getResources().getStringArray(R.array.simple_provinces),
                TestSupport.items(((android.widget.ListView) content.findViewById(R.id.whv_simple_country)).getAdapter()));
        assertArrayEquals(app.getResources().getStringArray(R.array.simple_letter),
                TestSupport.items(((android.widget.ListView) content.findViewById(R.id.whv_letter)).getAdapter()));
        content.findViewById(R.id.tv_confirm).performClick();
        assertEquals(Arrays.asList("鄂", "B"), Arrays.asList(picked));
    }
}
