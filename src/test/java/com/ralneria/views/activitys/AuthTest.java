package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.GcmUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends OnStandIn {

    @Test
    public void aKnownOperatorSignsInWithPasswordAndReachesMain() {
        signIn("anna", "anna-pass");

        host.until(() -> host.screen() instanceof Main);
        assertTrue(AuthUtils.isAuth(host.screen()));
        assertFalse(GcmUtils.getGcmToken(host.screen()).isEmpty());
        standIn.await("Anna signed in");
    }

    @Test
    public void aWrongPasswordShowsErrorLogInAndEmptiesTheForm() {
        signIn("anna", "wrong");

        host.until(() -> text(R.string.errorLogIn).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(host.screen() instanceof Auth);
        assertEquals("", ((EditText) host.view("login")).getText().toString());
        assertEquals("", ((EditText) host.view("password")).getText().toString());
        assertEquals(null, AuthUtils.getAuth(host.screen()));
    }

    @Test
    public void emptyFieldsShowEmptyFields() {
        signIn("anna", "");

        assertEquals(text(R.string.emptyFields), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AuthUtils.getAuth(host.screen()));
    }
}
