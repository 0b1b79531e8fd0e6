package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ralneria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    @Test
    public void withoutSignInTheLauncherOpensAuthWithItsForm() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Auth.class.getName(), next.getComponent().getClassName());
        assertTrue(main.isFinishing());

        Auth auth = Robolectric.buildActivity(Auth.class, next).setup().get();
        assertEquals(View.VISIBLE, auth.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, auth.findViewById(R.id.password).getVisibility());
        assertEquals(auth.getString(R.string.logIn), ((android.widget.Button) auth.findViewById(R.id.logIn)).getText().toString());
    }
}
