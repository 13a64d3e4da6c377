/*
 * Checks that WebActivity picks its title and bundled asset page from the type and the
 * UMENG_CHANNEL metadata, and that its back button finishes it; each page is opened through
 * JumpUtils.goWeb.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.setting.WebActivity;
import com.nb.gongsi.utils.JumpUtils;

import org.junit.Test;

/** J2: agreement and privacy pages. */
public class WebActivityTest extends AppTestBase {

    private WebActivity open(int type, String channel) {
        setMeta("UMENG_CHANNEL", channel);
        JumpUtils.goWeb(type, false);
        // Robolectric only records the intent goWeb starts, so it is taken back with
        // getNextStartedActivity and launched by hand.
        return start(WebActivity.class, shadowOf(app).getNextStartedActivity());
    }

    private void assertPage(WebActivity activity, String title, String page) {
        assertEquals(title, ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("file:///android_asset/" + page,
                shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void typeAndChannelPickThePage() {
        // For type 1, vivo and xiaomi share privacy_vivo.html, oppo has its own page and official
        // falls back to privacy.html.
        assertPage(open(0, "oppo"), "用户协议", "agreement.html");
        assertPage(open(1, "vivo"), "隐私政策", "privacy_vivo.html");
        assertPage(open(1, "xiaomi"), "隐私政策", "privacy_vivo.html");
        assertPage(open(1, "oppo"), "隐私政策", "privacy_oppo.html");
        assertPage(open(1, "official"), "隐私政策", "privacy.html");
    }

    @Test
    public void backCloses() {
        WebActivity activity = open(1, "official");
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
