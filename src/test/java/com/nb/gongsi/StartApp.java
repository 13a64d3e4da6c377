package com.nb.gongsi;

import android.widget.TextView;

import com.nb.gongsi.ui.activity.login.StartActivity;

import org.junit.Test;

/**
 * README's start command: starts the app (StartActivity) with the server stand-in and prints
 * what the first screen shows. Run only by name: mvn -B -q test -Dtest=StartApp
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        StartActivity activity = start(StartActivity.class);
        System.out.println("server stand-in: " + server.url());
        System.out.println("first screen: " + activity.getClass().getSimpleName() + ", dialog:");
        for (int id : new int[]{R.id.tv_use_name, R.id.tv_prompt, R.id.tv_cancel, R.id.tv_comfirm}) {
            System.out.println("  " + ((TextView) dialogView().findViewById(id)).getText());
        }
    }
}
