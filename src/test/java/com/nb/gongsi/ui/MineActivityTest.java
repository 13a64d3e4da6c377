/*
 * Opens the mine screen as a logged-in user, recreates it once, and checks that it holds a single
 * fragment and shows the saved number. It then taps each entry and checks which activity starts;
 * the agreement and privacy entries open WebActivity with type 0 and 1.
 */
package com.nb.gongsi.ui;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.nb.gongsi.AppTestBase;
import com.nb.gongsi.R;
import com.nb.gongsi.ui.activity.feedback.FeedbackActivity;
import com.nb.gongsi.ui.activity.setting.MineActivity;
import com.nb.gongsi.ui.activity.setting.PayActivity;
import com.nb.gongsi.ui.activity.setting.WebActivity;

import org.junit.Test;

/** J10: mine. */
public class MineActivityTest extends AppTestBase {

    @Test
    public void showsMyNumberAndOpensTheEntries() {
        login("13800000001");
        start(MineActivity.class);
        // Recreating checks that the restored screen does not add a second fragment.
        MineActivity activity = recreateLast();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());
        activity.findViewById(R.id.tv_vip).performClick();
        waitForStarted(PayActivity.class);
        activity.findViewById(R.id.tv_feedback).performClick();
        waitForStarted(FeedbackActivity.class);
        activity.findViewById(R.id.tv_agreement).performClick();
        // The default -1 would show up if the type extra were missing.
        assertEquals(0, waitForStarted(WebActivity.class).getIntExtra("type", -1));
        activity.findViewById(R.id.tv_privacy).performClick();
        assertEquals(1, waitForStarted(WebActivity.class).getIntExtra("type", -1));
    }
}
