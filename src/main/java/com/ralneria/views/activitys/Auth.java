/*
 * Signs a user in with a login and password or a Google account token, and opens Main when the
 * socket accepts it. Both paths end in onAuthListener, which stores the credentials through
 * AuthUtils with the flag false, shows the second child of the auth layout, then connects the
 * socket if a GCM token is already stored, or registers with GCM when no registration id exists.
 * Replies arrive as EventMessage on the socket bus: ValidLogin or ValidToken open Main;
 * InvalidLogin or NotRegistered disconnect, clear the stored auth and reset the form; InvalidToken
 * drops the cached Google token and requests a new one, which comes back through onAuthListener.
 * Replies are handled only between register in onCreate and unregister in onDestroy.
 */
package com.ralneria.views.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.eventbus.Subscribe;
import com.ralneria.GCMIntentService;
import com.ralneria.R;
import com.ralneria.controllers.App;
import com.ralneria.controllers.auth.AuthServiceBuilder;
import com.ralneria.controllers.auth.GoogleApi;
import com.ralneria.controllers.auth.OnAuthListener;
import com.ralneria.controllers.auth.UiAuthService;
import com.ralneria.controllers.network.Network;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.auth.LogIn;
import com.ralneria.models.auth.Social;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.messages.InvalidLogin;
import com.ralneria.models.websocket.messages.InvalidToken;
import com.ralneria.models.websocket.messages.NotRegistered;
import com.ralneria.models.websocket.messages.ValidLogin;
import com.ralneria.models.websocket.messages.ValidToken;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.GcmUtils;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;
import com.ralneria.views.dialogs.Accounts;

public class Auth extends SherlockFragmentActivity implements OnAuthListener, CustomActionBar.OnCallBack {

    private CustomActionBar customActionBar;
    private LinearLayout auth;
    private EditText login;
    private EditText password;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	App.getWebSocket().register(this);
	init();
    }

    private void init() {
	customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);
	// With the arrow hidden, taps on the back area never reach onBack on this screen.
	customActionBar.setBack(false);
	customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_ralneria)));
	customActionBar.setTitle(getString(R.string.ralneRia));
	customActionBar.setSubTitle(null);

	setContentView(R.layout.auth);
	auth = (LinearLayout) findViewById(R.id.auth);

	login = (EditText) findViewById(R.id.login);
	password = (EditText) findViewById(R.id.password);
	Button logIn = (Button) findViewById(R.id.logIn);
	logIn.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// The network check comes before the empty-field check, so an offline user with empty
		// fields sees errorNetwork, not emptyFields.
		LogIn logIn = new LogIn(login.getText().toString(), password.getText().toString());
		if (Network.isNetwork(Auth.this)) {
		    if (!RalneRiaUtils.isNullOrEmpty(logIn.getLogin()) && !RalneRiaUtils.isNullOrEmpty(logIn.getPassword())) {
			onAuthListener(logIn);
		    } else {
			Toast.makeText(Auth.this, R.string.emptyFields, Toast.LENGTH_SHORT).show();
		    }
		} else {
		    Toast.makeText(Auth.this, R.string.errorNetwork, Toast.LENGTH_SHORT).show();
		}
	    }
	});

	ImageButton facebook = (ImageButton) findViewById(R.id.facebook);
	facebook.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		// Facebook and Twitter sign-in only show a toast; no request is made.
		Toast.makeText(Auth.this, R.string.temporarilyNotAvailable, Toast.LENGTH_SHORT).show();
	    }
	});

	ImageButton twitter = (ImageButton) findViewById(R.id.twitter);
	twitter.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		Toast.makeText(Auth.this, R.string.temporarilyNotAvailable, Toast.LENGTH_SHORT).show();
	    }
	});

	ImageButton google = (ImageButton) findViewById(R.id.google);
	google.setOnClickListener(new View.OnClickListener() {
	    @Override
	    public void onClick(View view) {
		if (Network.isNetwork(Auth.this)) {
		    // Auth.this is passed as the callback, and it implements OnAuthListener, so the Google
		    // path reaches the same onAuthListener as the password path.
		    final UiAuthService uiAuthService = new AuthServiceBuilder(Auth.this).provider(GoogleApi.class).callback(Auth.this).build();
		    // The dialog lists the account names of the provider's type; picking one requests an
		    // access token for that account.
		    Accounts accounts = Accounts.newInstance(uiAuthService.getAccountNamesByType());
		    accounts.setOnItemClickListener(new Accounts.OnAccountListener() {
			@Override
			public void onItemClickListener(String accountName) {
			    uiAuthService.getAccessToken(accountName);
			}
		    });
		    accounts.show(getSupportFragmentManager(), "accounts");
		} else {
		    Toast.makeText(Auth.this, R.string.errorNetwork, Toast.LENGTH_SHORT).show();
		}
	    }
	});
    }

    @Override
    public void onAuthListener(com.ralneria.models.auth.Auth auth) {
	// A null auth shows the same errorNetwork toast as a missing network, and nothing is stored.
	if (Network.isNetwork(this) && auth != null) {
	    AuthUtils.setAuth(this, auth, false);
	    // The first child holds the form and the second is shown while the socket reply is
	    // awaited.
	    this.auth.getChildAt(0).setVisibility(View.GONE);
	    this.auth.getChildAt(1).setVisibility(View.VISIBLE);

	    // When GcmUtils holds no token but GCMRegistrar already has a registration id, neither
	    // register nor connect runs in this method.
	    if (RalneRiaUtils.isNullOrEmpty(GcmUtils.getGcmToken(this))) {
		final String gcmToken = GCMRegistrar.getRegistrationId(this);
		if (RalneRiaUtils.isNullOrEmpty(gcmToken)) {
		    GCMRegistrar.register(this, GCMIntentService.GCM_SENDER_ID);
		}
	    } else {
		App.getWebSocket().connect();
	    }
	} else {
	    Toast.makeText(this, R.string.errorNetwork, Toast.LENGTH_SHORT).show();
	}
    }

    @Subscribe
    public void onEventMessageListener(EventMessage eventMessage) {
	if (eventMessage.getMessage() != null) {
	    Message message = eventMessage.getMessage();
	    if ((message instanceof ValidLogin) || (message instanceof ValidToken)) {
		// The flag is rewritten to true only when AuthUtils.isAuth reports false, using the auth
		// stored earlier.
		if (!AuthUtils.isAuth(this)) {
		    AuthUtils.setAuth(this, AuthUtils.getAuth(this), true);
		}
		// finish() takes Auth off the back stack, so going back from Main does not return to this
		// form.
		startActivity(new Intent(this, Main.class));
		finish();
	    } else
		if ((message instanceof InvalidLogin) || (message instanceof NotRegistered)) {
		    // The socket is disconnected before the stored auth is removed, and the form is reset
		    // to its first child for a new attempt.
		    App.getWebSocket().disconnect();
		    AuthUtils.removeAuth(this);
		    login.setText("");
		    password.setText("");
		    auth.getChildAt(0).setVisibility(View.VISIBLE);
		    auth.getChildAt(1).setVisibility(View.GONE);
		    if (message instanceof InvalidLogin) {
			Toast.makeText(this, R.string.errorLogIn, Toast.LENGTH_SHORT).show();
		    } else
			if (message instanceof NotRegistered) {
			    Toast.makeText(this, R.string.errorSocial, Toast.LENGTH_SHORT).show();
			}
		} else
		    if (message instanceof InvalidToken) {
			App.getWebSocket().disconnect();
			final UiAuthService uiAuthService = new AuthServiceBuilder(this).provider(GoogleApi.class).callback(this).build();
			// The stored auth must be a Social here; a stored LogIn would make this cast throw
			// ClassCastException.
			uiAuthService.invalidateAccessToken(((Social) AuthUtils.getAuth(this)).getAccessToken());
			// The stale token is invalidated first, then a fresh one is requested for the same
			// account name.
			uiAuthService.getAccessToken(((Social) AuthUtils.getAuth(this)).getAccountName());
		    }
	}
    }

    @Override
    public void onBack() {
	// Delegates to the system back handling.
	onBackPressed();
    }

    @Override
    public void onDestroy() {
	super.onDestroy();
	// As in AddOperator, an IllegalArgumentException from unregister is caught and only printed.
	try {
	    App.getWebSocket().unregister(this);
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	}
    }

}
