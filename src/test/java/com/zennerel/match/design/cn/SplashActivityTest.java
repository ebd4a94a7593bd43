/*
 * Robolectric tests for SplashActivity's first launch: whether a permission popup appears, which
 * texts it shows, and where each button leads. A fake https handler serves the static code and
 * body to any config fetch and counts fetches. launch() sets CHANNEL to "Other" so the popup path
 * runs, then start() and popup() from Start drive the activity until a popup shows or another
 * activity starts. Each assert helper checks one outcome: main page opened, authorization
 * recorded, or the phone-state permission requested.
 */
package com.zennerel.match.design.cn;

import static com.zennerel.match.design.cn.Start.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.PopupWindow;

import com.zennerel.match.design.cn.thirdparty.SPFUtils;

import java.io.*;
import java.net.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    static final String PHONE = android.Manifest.permission.READ_PHONE_STATE;
    /**
     * Static because the handler's anonymous connections read them: code and body decide each
     * reply, and fetches counts opened connections.
     */
    static int code, fetches;
    static String body;
    final Application app = RuntimeEnvironment.getApplication();
    SplashActivity splash;

    @BeforeClass
    public static void cdn() {
        // The factory can be set only once per JVM; returning null for other protocols leaves
        // their default handlers in place.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                fetches++;
                // Nothing goes over the network: the connection answers with the static code and
                // the bytes of body.
                return new HttpURLConnection(url) {
                    public int getResponseCode() { return code; }
                    public InputStream getInputStream() { return new ByteArrayInputStream(body.getBytes()); }
                    public void connect() {}
                    public void disconnect() {}
                    public boolean usingProxy() { return false; }
                };
            }
        });
    }

    /** Launches on another channel; returns the popup if one shows. */
    PopupWindow launch() {
        // Changes the CHANNEL meta-data in the shadow package info before start(), so the activity
        // reads "Other"; without this override the launch opens the main page with no popup.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CHANNEL", "Other");
        // Reset so assertStraightToMainPage can check that this launch made no fetch.
        fetches = 0;
        return popup(splash = start());
    }

    PopupWindow click(int button) {
        PopupWindow pop = launch();
        pop.getContentView().findViewById(button).performClick();
        return pop;
    }

    Intent assertMainPage() {
        // Main page means the next activity is UnityPlayerActivity entered with alpha_in, the
        // splash is finishing, pop_permission_showed is stored, and a KKApplication log entry was
        // written.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(R.anim.alpha_in, shadowOf(splash).getPendingTransitionEnterAnimationResourceId());
        assertTrue(splash.isFinishing());
        assertTrue(app.getSharedPreferences("permission_access", 0).getBoolean("pop_permission_showed", false));
        assertFalse(ShadowLog.getLogsForTag("KKApplication").isEmpty());
        return next;
    }

    void assertStraightToMainPage() {
        assertNull(launch());
        assertMainPage();
        // Zero fetches shows the config download is skipped when no popup is needed.
        assertEquals(0, fetches);
    }

    void assertAuthorized() {
        assertTrue(SPFUtils.getShowPermission(app));
        assertMainPage();
        assertEquals("SysAuthorize {\"result\":1}", ShadowLog.getLogsForTag("Analytics").get(0).msg);
    }

    void assertAsked() {
        // 101 and READ_PHONE_STATE are the values PermissionUtil.requestPermissions sends.
        assertEquals(101, shadowOf(splash).getLastRequestedPermission().requestCode);
        assertEquals(PHONE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Example: reply 200 with {"title":"T","content":"C"} returns "TC". Dismissing the popup keeps
     * a later launch in the same test from finding it as the latest showing popup.
     */
    String texts(int reply, String json) {
        code = reply;
        body = json;
        PopupWindow pop = launch();
        pop.dismiss();
        return text(pop, R.id.tv_title) + text(pop, R.id.tv_content);
    }

    @Test
    public void douyinOpensMainPage() {
        // No CHANNEL override here, so the first launch goes straight to the main page.
        assertNull(popup(splash = start()));
        Intent next = assertMainPage();
        // Starting the returned intent must show the Unity view.
        assertTrue(Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get().mUnityPlayer.isShown());
    }

    @Test
    public void laterLaunchOpensMainPage() {
        // A stored pop_permission_showed flag marks a launch after the first, which skips the
        // popup.
        app.getSharedPreferences("permission_access", 0).edit().putBoolean("pop_permission_showed", true).commit();
        assertStraightToMainPage();
    }

    @Test
    public void oldInstallOpensMainPage() throws IOException {
        // An existing AdjustAttribution file in the files directory also skips the popup.
        new File(app.getFilesDir(), "AdjustAttribution").createNewFile();
        assertStraightToMainPage();
    }

    @Test
    public void firstLaunchShowsFetchedOrDefaultTexts() {
        assertEquals("TC", texts(200, "{\"title\":\"T\",\"content\":\"C\"}"));
        String defaults = app.getString(R.string.permission_title) + app.getString(R.string.permission_content);
        // A 404 reply and the malformed body "{" both fall back to the default title and content
        // strings.
        assertEquals(defaults, texts(404, ""));
        assertEquals(defaults, texts(200, "{"));
    }

    @Test
    public void allowWithPermissionOpensMainPage() {
        // With the permission already granted, Allow goes on without asking.
        shadowOf(app).grantPermissions(PHONE);
        click(R.id.btn_allow);
        assertAuthorized();
    }

    @Test
    public void allowOnGoogleOpensMainPage() {
        // With the brand set here, Allow goes on without a permission request.
        ShadowBuild.setBrand("google");
        click(R.id.btn_allow);
        assertAuthorized();
    }

    @Test
    public void allowWithoutPermissionAsksThenAnyAnswerOpensMainPage() {
        PopupWindow pop = click(R.id.btn_allow);
        assertAsked();
        // A result with another request code is ignored: the popup stays and the splash keeps
        // running.
        splash.onRequestPermissionsResult(7, new String[0], new int[0]);
        assertTrue(pop.isShowing());
        assertFalse(splash.isFinishing());
        // -1 is PERMISSION_DENIED; even a denial closes the popup and opens the main page.
        splash.onRequestPermissionsResult(101, new String[]{PHONE}, new int[]{-1});
        assertFalse(pop.isShowing());
        assertAuthorized();
    }

    @Test
    public void rejectClosesApp() {
        PopupWindow pop = click(R.id.btn_reject);
        assertFalse(pop.isShowing());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allowTappedBeforeOpensMainPage() {
        SPFUtils.setShowPermission(app, true);
        assertStraightToMainPage();
    }

    @Test
    public void hintButtonAsksAgainOrOpensSettings() {
        launch().dismiss();
        // The hint popup is held in a private field, so it is read by reflection.
        PopupWindow hint = ReflectionHelpers.getField(splash, "mPermissionHintPop");
        hint.getContentView().findViewById(R.id.btn_hint).performClick();
        assertAsked();
        // With the rationale flag false, the same button opens the app's system details page
        // instead of asking again, and the splash finishes.
        ReflectionHelpers.setField(splash, "mIsHaveShouldShowRequestPermissionRationale", false);
        hint.getContentView().findViewById(R.id.btn_hint).performClick();
        Intent settings = shadowOf(splash).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(splash.isFinishing());
    }
}
