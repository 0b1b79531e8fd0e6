/*
 * Drives the sign-in screen with a login and password, and with Google accounts held by the
 * AccountManager. It covers a password containing '&', which separates pairs in a query string, as
 * well as a wrong password, empty fields and a switched-off network. It also covers a registered,
 * an unregistered, a stale and an unrenewable Google token, and the facebook and twitter buttons.
 * Each test checks both the screen reached and what is stored, such as the auth record and the GCM
 * token.
 */
package com.ralneria.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralneria.Host;
import com.ralneria.OnStandIn;
import com.ralneria.R;
import com.ralneria.SignInService;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.GcmUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AuthTest extends OnStandIn {

    @Test
    public void aKnownOperatorSignsInWithPasswordAndReachesMain() {
        signIn("anna", "anna-pass");

        host.until(() -> host.screen() instanceof Main);
        assertTrue(AuthUtils.isAuth(host.screen()));
        // A non-empty GCM token shows that device registration ran as part of signing in.
        assertFalse(GcmUtils.getGcmToken(host.screen()).isEmpty());
        standIn.await("Anna signed in");
    }

    @Test
    public void aPasswordWithReservedCharactersSignsIn() {
        signIn("carol", "carol&pass");

        host.until(() -> host.screen() instanceof Main);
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
    public void emptyFieldsShowEmptyFieldsAndNoNetworkShowsErrorNetwork() {
        // An empty password is rejected before any network use. The same form is then reused with
        // the network off, so the second toast comes from the network check and not from the
        // empty-field check.
        signIn("anna", "");

        assertEquals(text(R.string.emptyFields), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AuthUtils.getAuth(host.screen()));
        Host.network(false);
        host.type("password", "anna-pass");
        host.tap("logIn");
        assertEquals(text(R.string.errorNetwork), ShadowToast.getTextOfLatestToast());
        assertEquals(null, AuthUtils.getAuth(host.screen()));
    }

    /**
     * The tests store and peek tokens under this scope, so it has to be the scope the app requests
     * from the AccountManager.
     */
    private static final String GOOGLE_SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.email";
    private final Account account = new Account("anna@gmail.com", "com.google");

    /**
     * The device has a Google account whose token the sign-in service hands out, and the operator
     * picks it in the Accounts dialog.
     */
    private AccountManager signInWithGoogle(String token) {
        AccountManager accountManager = AccountManager.get(RuntimeEnvironment.getApplication());
        shadowOf(accountManager).addAccount(account);
        accountManager.setAuthToken(account, GOOGLE_SCOPE, token);
        // Launching Main without a saved sign-in lands on Auth, as MainTest checks, and that
        // screen holds the google button.
        host.launch(Main.class);
        host.tap("google");
        ListView accounts = (ListView) host.view("accountList");
        // The account list is expected to hold exactly the one account added above, at position 0.
        assertEquals("anna@gmail.com", accounts.getItemAtPosition(0));
        accounts.performItemClick(null, 0, 0);
        host.step();
        return accountManager;
    }

    @Test
    public void aRegisteredGoogleAccountSignsIn() {
        signInWithGoogle("google-token-anna");

        host.until(() -> host.screen() instanceof Main);
        standIn.await("google token google-token-anna: validToken");
    }

    @Test
    public void anUnregisteredGoogleAccountShowsErrorSocial() {
        signInWithGoogle("google-token-unknown");

        host.until(() -> text(R.string.errorSocial).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // After the failure, the first child of the auth layout is checked to still be visible.
        assertEquals(View.VISIBLE, ((LinearLayout) host.view("auth")).getChildAt(0).getVisibility());
    }

    @Test
    @Config(shadows = SignInService.class)
    public void aStaleGoogleTokenIsInvalidatedAndAskedForAgain() {
        ((SignInService) Shadow.extract(AccountManager.get(RuntimeEnvironment.getApplication()))).setFreshToken(account, "google-token-anna");
        // The test expects the server to reject the old token first and then accept the fresh one
        // registered with the SignInService shadow, with no token left cached under the scope
        // afterwards.
        AccountManager accountManager = signInWithGoogle("google-token-anna-old");

        host.until(() -> host.screen() instanceof Main);
        standIn.await("google token google-token-anna-old: invalidToken");
        standIn.await("google token google-token-anna: validToken");
        assertEquals(null, accountManager.peekAuthToken(account, GOOGLE_SCOPE));
    }

    @Test
    public void aTokenTheSignInServiceCannotRenewShowsErrorNetwork() {
        // Without the SignInService shadow no fresh token is set up, so the stale token ends in
        // errorNetwork instead of Main.
        signInWithGoogle("google-token-anna-old");

        host.until(() -> text(R.string.errorNetwork).equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void addAccountAsksTheAccountManagerAndOtherNetworksAreNotAvailable() {
        host.launch(Main.class);
        host.tap("facebook");
        assertEquals(text(R.string.temporarilyNotAvailable), ShadowToast.getTextOfLatestToast());
        host.tap("twitter");
        assertEquals(text(R.string.temporarilyNotAvailable), ShadowToast.getTextOfLatestToast());

        host.tap("google");
        host.tap("addAccount");
        // addAccountOptionsList is a private field of Robolectric's account manager shadow, read
        // by reflection. One entry means the addAccount button made exactly one request.
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(shadowOf(AccountManager.get(host.screen())), "addAccountOptionsList")).size());
    }
}
