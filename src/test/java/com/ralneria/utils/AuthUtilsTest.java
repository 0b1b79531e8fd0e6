/*
 * Checks how AuthUtils keeps one set of credentials. A Google account yields a gtoken query but
 * does not count as signed in. A login with a blank password does not replace it. A login passed
 * with true replaces it and signs in, and removeAuth clears both.
 */
package com.ralneria.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralneria.models.auth.LogIn;
import com.ralneria.models.auth.Social;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AuthUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aCompleteLoginWinsOverAGoogleAccountAndOnlyConfirmationSignsIn() {
        AuthUtils.setAuth(context, new Social("anna@gmail.com", "google-token-anna"), false);
        assertEquals("?gtoken=google-token-anna", AuthUtils.getAuth(context).getParam());
        assertFalse(AuthUtils.isAuth(context));

        // A password of one space counts as incomplete, so the stored Google account stays.
        AuthUtils.setAuth(context, new LogIn("anna", " "), false);
        assertTrue(AuthUtils.getAuth(context) instanceof Social);

        AuthUtils.setAuth(context, new LogIn("anna", "anna-pass"), true);
        assertEquals("?login=anna&password=anna-pass", AuthUtils.getAuth(context).getParam());
        assertTrue(AuthUtils.isAuth(context));

        AuthUtils.removeAuth(context);
        assertEquals(null, AuthUtils.getAuth(context));
        assertFalse(AuthUtils.isAuth(context));
    }
}
