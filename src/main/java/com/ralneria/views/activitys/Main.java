/*
 * Serves as the operator's home screen. Without a stored login it sends the user to Auth and
 * finishes. Otherwise it builds a two-pane layout and subscribes to the shared WebSocket: the left
 * pane holds the operator status spinner and the section menu, and the right pane holds the
 * dialogs. Incoming messages drive a chain: ValidLogin or ValidToken triggers GetUserInfo;
 * UserInfo stores the enterprises and the operator and asks for rooms for each enterprise;
 * EntStats fills the menu and reveals it; Close hides it again. A static flag records that
 * statistics have arrived, which lets reopening the menu request fresh ones, and a connectivity
 * receiver reconnects the socket when the network changes.
 */
package com.ralneria.views.activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.internal.widget.IcsAdapterView;
import com.actionbarsherlock.internal.widget.IcsSpinner;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.android.gcm.GCMRegistrar;
import com.google.common.eventbus.Subscribe;
import com.ralneria.R;
import com.ralneria.adapters.SectionList;
import com.ralneria.adapters.StatusOperatorList;
import com.ralneria.controllers.App;
import com.ralneria.controllers.auth.AuthServiceBuilder;
import com.ralneria.controllers.auth.GoogleApi;
import com.ralneria.controllers.auth.OnAuthListener;
import com.ralneria.controllers.auth.UiAuthService;
import com.ralneria.controllers.network.Network;
import com.ralneria.controllers.notify.Notify;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Enterprise;
import com.ralneria.models.Operator;
import com.ralneria.models.StatusOperator;
import com.ralneria.models.auth.Social;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.event.TransmitMessage;
import com.ralneria.models.websocket.messages.Close;
import com.ralneria.models.websocket.messages.EntStats;
import com.ralneria.models.websocket.messages.GetEntStats;
import com.ralneria.models.websocket.messages.GetUserInfo;
import com.ralneria.models.websocket.messages.GuestOnSite;
import com.ralneria.models.websocket.messages.InvalidLogin;
import com.ralneria.models.websocket.messages.InvalidToken;
import com.ralneria.models.websocket.messages.Logout;
import com.ralneria.models.websocket.messages.SellerGetRooms;
import com.ralneria.models.websocket.messages.SellerStatus;
import com.ralneria.models.websocket.messages.UserInfo;
import com.ralneria.models.websocket.messages.ValidLogin;
import com.ralneria.models.websocket.messages.ValidToken;
import com.ralneria.utils.AuthUtils;
import com.ralneria.utils.EnterpriseUtils;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.utils.SettingUtils;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;

import java.util.List;

/**
 * The class is its own auth callback, action-bar back handler and pane listener, so one instance
 * receives token refreshes, back-arrow taps and the open and close events of the sliding layout.
 */
public class Main extends SherlockFragmentActivity implements OnAuthListener, CustomActionBar.OnCallBack, SlidingPaneLayout.PanelSlideListener {
    private static final String LOG_TAG = "Main";
    /**
     * Объект ActionBar.
     */
    private CustomActionBar customActionBar;
    /**
     * Контейнер страницы.
     */
    private SlidingPaneLayout main;
    /**
     * Контейнер левой панели.
     */
    private LinearLayout leftPanel;
    /**
     * Объект управления статусом оператора.
     */
    private IcsSpinner spinner;
    /**
     * Адаптер списка со статусами операторов.
     */
    private StatusOperatorList statusOperatorList;
    /**
     * Объект списка меню левого блока.
     */
    private ListView listView;
    /**
     * Адаптер меню левого блока.
     */
    private SectionList sectionList;
    /**
     * Флаг получения статистики предприятий; пока он не установлен, onPanelOpened() статистику не запрашивает.
     */
    private static boolean entStatsReceived = false;
    /**
     * Ресивер изменения состояния сети, заново подключает WebSocket.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // Fires for both connectivity and Wi-Fi state broadcasts. connect() is attempted only when
        // a login is stored and Network reports a connection, so a signed-out user or a lost
        // network leaves the socket alone.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (AuthUtils.isAuth(context) && Network.isNetwork(context)) {
                App.getWebSocket().connect();
            }
        }
    };

    /**
     * Метод выполняется при создании Activity.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a stored login nothing else is built: the user is sent to Auth and this activity
        // finishes, so none of the view fields are set on this path.
        if (!AuthUtils.isAuth(this)) {
            startActivity(new Intent(this, Auth.class));
            finish();
        } else {
            // init() runs before register() so that the adapters and panel used by
            // onEventMessageListener() already exist when the first socket event is delivered.
            init();
            App.getWebSocket().register(this);
            // GetUserInfo is sent here only if the socket is already open. When it is not, the
            // same request goes out later from the ValidLogin or ValidToken branch once the
            // connection is authenticated.
            if (Network.isNetwork(this) && App.getWebSocket().isWebSocket()) {
                App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new GetUserInfo()).toString()));
            }
        }
        // The receiver is registered on both branches, so the unconditional unregisterReceiver()
        // in onDestroy() still has a registration to remove when the activity finished at once for
        // lack of a login.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Инструкции для инициализации Activity.
     */
    private void init() {
        // установка ActionBar.
        customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);
        // There is no back arrow at start because the menu pane is open. onPanelClosed() turns the
        // arrow on and onPanelOpened() turns it off again.
        customActionBar.setBack(false);
        customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_ralneria)));
        customActionBar.setTitle(getString(R.string.ralneRia));
        customActionBar.setSubTitle(null);
        setContentView(R.layout.main);
        main = (SlidingPaneLayout) findViewById(R.id.main);
        // Opening the pane first makes the left menu the initial view, which matches the home
        // title and icon set above.
        main.openPane();
        main.setPanelSlideListener(this);
        // Its first three children are switched by index in the EntStats and Close branches, so
        // the layout must keep that child order.
        leftPanel = (LinearLayout) findViewById(R.id.leftPanel);
        // установка объекта управления статусом оператора.
        spinner = (IcsSpinner) findViewById(R.id.statusOperator);
        // Each pick builds a StatusOperator from the selected adapter item, which must be a
        // StatusOperator.StatusType, and sends one SellerStatus per stored enterprise. With no
        // enterprises stored nothing is sent.
        spinner.setOnItemSelectedListener(new IcsAdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(IcsAdapterView<?> adapterView, View view, int position, long id) {
                StatusOperator statusOperator = new StatusOperator();
                statusOperator.setStatusType((StatusOperator.StatusType) adapterView.getAdapter().getItem(position));
                for (Enterprise enterprise: EnterpriseUtils.getEnterprises(Main.this)) {
                    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerStatus(enterprise, statusOperator)).toString()));
                }
            }
            @Override
            public void onNothingSelected(IcsAdapterView<?> adapterView) {}
        });
        // The operator is not known yet; the UserInfo branch later hands it to this adapter
        // through setOperator().
        statusOperatorList = new StatusOperatorList(this);
        spinner.setAdapter(statusOperatorList);
        listView = (ListView) findViewById(R.id.sectionList);
        // Starts without sections; entries arrive with EntStats and are cleared again on Close.
        sectionList = new SectionList(this);
        listView.setAdapter(sectionList);
        // событие щелчка по пункту меню.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 slides the dialogs panel over the menu and sets the dialogs title,
                // and position 2 opens Visitors. Positions 1, 3 and 4 only show a not-available
                // toast, and any other position is ignored.
                switch (position) {
                    case 0:
                        // Closing the pane also fires onPanelClosed(), which sets the same icon
                        // and title and adds the back arrow.
                        main.closePane();
                        customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_chat_red)));
                        customActionBar.setTitle(getString(R.string.dialogs));
                        break;
                    case 1:
                        Toast.makeText(Main.this, R.string.temporarilyNotAvailable, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        startActivity(new Intent(Main.this, Visitors.class));
                        break;
                    case 3:
                        Toast.makeText(Main.this, R.string.temporarilyNotAvailable, Toast.LENGTH_SHORT).show();
                        break;
                    case 4:
                        Toast.makeText(Main.this, R.string.temporarilyNotAvailable, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    /**
     * Required by PanelSlideListener; intermediate slide offsets are not used.
     */
    @Override
    public void onPanelSlide(View view, float v) {}

    /**
     * Метод отображения на весь экран левой или правой панели.
     *
     * @param view
     */
    @Override
    public void onPanelOpened(View view) {
        // Only the right panel's id is handled. When that panel slides away the menu is fully
        // shown, so the bar returns to the home look used at start.
        switch (view.getId()) {
            case R.id.rightPanel:
                customActionBar.setBack(false);
                customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_ralneria)));
                customActionBar.setTitle(getString(R.string.ralneRia));
                // Statistics are requested only after at least one EntStats reply has set
                // entStatsReceived, and only while the socket is up. The flag is static, so it
                // outlives this activity instance.
                if (App.getWebSocket().isWebSocket() && entStatsReceived) {
                    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new GetEntStats()).toString()));
                }
                break;
        }
    }

    /**
     * Метод закрытия левой панели и отображения правой.
     *
     * @param view
     */
    @Override
    public void onPanelClosed(View view) {
        // Once the right panel covers the menu, the back arrow appears; onBack() routes it to
        // onBackPressed(), which reopens the pane.
        switch (view.getId()) {
            case R.id.rightPanel:
                customActionBar.setBack(true);
                customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_chat_red)));
                customActionBar.setTitle(getString(R.string.dialogs));
                break;
        }
    }

    /**
     * Метод создания дополнительного меню для основных настроек.
     *
     * @param menu
     * @return
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies the logOutAccount and settings items handled in
        // onOptionsItemSelected().
        getSupportMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Метод выбора из меню.
     *
     * @param menuItem
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.logOutAccount:
                // Logout is posted before local data is cleared and before finish() leads to
                // onDestroy(), where the socket is disconnected.
                App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new Logout()).toString()));
                // Stored login, operator and enterprise data are cleared together with the push
                // registration, the same teardown the InvalidLogin branch performs.
                AuthUtils.removeAuth(this);
                OperatorUtils.removeOperator(this);
                EnterpriseUtils.removeEnterpriseSettings(this);
                GCMRegistrar.unregister(this);
                startActivity(new Intent(this, Auth.class));
                finish();
                break;
            case R.id.settings:
                startActivity(new Intent(this, Settings.class));
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Интерфейц, выполняется после авторизации.
     *
     * @param auth
     */
    @Override
    public void onAuthListener(com.ralneria.models.auth.Auth auth) {
        // Reached as the UiAuthService callback after the InvalidToken branch asks for a new
        // access token. The new auth is stored with the flag false and the socket reconnected only
        // when a network is present; otherwise nothing is saved.
        if (Network.isNetwork(this)) {
            AuthUtils.setAuth(this, auth, false);
            App.getWebSocket().connect();
        }
    }

    /**
     * Слушатель событий от WebSocket.
     *
     * @param eventMessage
     */
    @Subscribe
    public void onEventMessageListener(EventMessage eventMessage) {
        // Events without a decoded message are ignored. Each recognised type is handled in one
        // branch, and other types fall through without effect.
        if (eventMessage.getMessage() != null) {
            Message message = eventMessage.getMessage();
            if (message instanceof ValidLogin) {
                // Auth is rewritten with the flag true only while isAuth() reports no login, then
                // user info is requested, which starts the UserInfo chain.
                if (!AuthUtils.isAuth(this)) AuthUtils.setAuth(this, AuthUtils.getAuth(this), true);
                App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new GetUserInfo()).toString()));
            } else if (message instanceof ValidToken) {
                if (!AuthUtils.isAuth(this)) AuthUtils.setAuth(this, AuthUtils.getAuth(this), true);
                App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new GetUserInfo()).toString()));
            } else if (message instanceof InvalidLogin) {
                AuthUtils.removeAuth(this);
                OperatorUtils.removeOperator(this);
                EnterpriseUtils.removeEnterpriseSettings(this);
                GCMRegistrar.unregister(this);
                startActivity(new Intent(this, Auth.class));
                finish();
            } else if (message instanceof InvalidToken) {
                // The socket is dropped first, then the cached Google token is invalidated and a
                // new one requested for the same account; the result returns through
                // onAuthListener(), which reconnects. Both casts expect the stored auth to be a
                // Social instance, otherwise a ClassCastException is thrown.
                App.getWebSocket().disconnect();
                UiAuthService uiAuthService = new AuthServiceBuilder(this).provider(GoogleApi.class).callback(this).build();
                uiAuthService.invalidateAccessToken(((Social) AuthUtils.getAuth(this)).getAccessToken());
                uiAuthService.getAccessToken(((Social) AuthUtils.getAuth(this)).getAccountName());
            } else if (message instanceof UserInfo) {
                // установка списка предприятий.
                EnterpriseUtils.setEnterprises(this, ((UserInfo) message).getMessage());
                // установка данных оператора.
                OperatorUtils.setOperator(this, (Operator) message.getData());
                // The same operator object also feeds the status spinner's adapter.
                statusOperatorList.setOperator((Operator) message.getData());
                // Iterates the enterprises just stored above, so each enterprise in this UserInfo
                // reply gets one SellerGetRooms request.
                for (Enterprise enterprise: EnterpriseUtils.getEnterprises(this)) {
                    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerGetRooms(enterprise)).toString()));
                }
            } else if (message instanceof EntStats) {
                // The payload is passed to the section adapter as an unchecked raw List.
                sectionList.setSectionList((List) message.getData());
                // Shows children 0 and 1 and hides child 2; the Close branch performs the exact
                // reverse.
                leftPanel.getChildAt(0).setVisibility(View.VISIBLE);
                leftPanel.getChildAt(1).setVisibility(View.VISIBLE);
                leftPanel.getChildAt(2).setVisibility(View.GONE);
                // Setting the flag lets onPanelOpened() request statistics from now on, also in
                // later instances, because the field is static.
                entStatsReceived = true;
            } else if (message instanceof GuestOnSite) {
                // Pop-up, sound with R.raw.chat and vibration are each taken from their own stored
                // setting. While Visitors is registered it receives the same event and adds the
                // visitor to its list.
                Notify.makeNotify(this, SettingUtils.getBoolean(this, SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_VISITOR), getString(R.string.newVisitor), getString(R.string.ralneRia), getString(R.string.newVisitor), SettingUtils.getBoolean(this, SettingUtils.PREF_KEY_SOUND_NEW_VISITOR), R.raw.chat, SettingUtils.getBoolean(this, SettingUtils.PREF_KEY_VIBRATION_NEW_VISITOR));
            } else if (message instanceof Close) {
                // Reverses the EntStats visibility. entStatsReceived is left set, so statistics are
                // requested again once the socket is back.
                leftPanel.getChildAt(0).setVisibility(View.GONE);
                leftPanel.getChildAt(1).setVisibility(View.GONE);
                leftPanel.getChildAt(2).setVisibility(View.VISIBLE);
                // The menu sections are emptied and a network error toast is shown on every Close
                // event.
                sectionList.removeSectionList();
                Toast.makeText(this, R.string.errorNetwork, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Вызывается при нажатии стрелки назад в ActionBar.
     */
    @Override
    public void onBack() {
        // The action-bar arrow shares the hardware back logic.
        onBackPressed();
    }

    /**
     * Переопределяем "назад" - при нажатии "назад", сдвигаем панель.
     */
    @Override
    public void onBackPressed() {
        // While the dialogs panel covers the menu, back only slides the menu into view again; the
        // activity is left only when the menu is already open.
        if (!main.isOpen()) {
            main.openPane();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Метод запускается при уничтожении Activity, закрываем соединение WebSocket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // отключаем рессивер.
        unregisterReceiver(broadcastReceiver);
        // разрываем соединение с WebSocket.
        App.getWebSocket().disconnect();
        // The catch lets onDestroy() complete if unregister() rejects this instance, as can happen
        // after the not-logged-in path of onCreate(), which never registered it.
        try {
            // отключаеи слушатель событий WebSocket.
            App.getWebSocket().unregister(this);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }
}
