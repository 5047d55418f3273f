package com.alraren.watch.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alraren.watch.app.ui.main.activity.MainActivity;
import com.alraren.watch.app.ui.main.activity.WelcomeActivity;
import com.ld.xgdjfir.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start as Android does it: the application from the manifest, the launcher's splash, then the main screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void server() throws Exception {
        StubServer.start();
    }

    /** Launches the app from its launcher activity and returns the main screen it passes into. */
    public static MainActivity launch() {
        // a launch is a new process: Picasso's singleton of an earlier test in this JVM still runs on that test's clock
        org.robolectric.util.ReflectionHelpers.setStaticField(com.squareup.picasso.Picasso.class, "singleton", null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The texts a person sees on the screen, top to bottom. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void startsIntoTheMainScreenWithItsTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KwatchApp);
        MainActivity main = launch();
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = visibleTexts(main);
        System.out.println("Main screen: " + texts);
        assertTrue(texts.toString(), texts.contains(main.getString(R.string.add_watch)));

        ((RadioButton) main.findViewById(R.id.rb_tab_story)).performClick();
        assertEquals(1, main.currentStyle);
        ((RadioButton) main.findViewById(R.id.rb_tab_plaza)).performClick();
        assertEquals(2, main.currentStyle);
    }
}
