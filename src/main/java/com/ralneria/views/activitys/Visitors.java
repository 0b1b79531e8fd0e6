/*
 * Lists visitors of the operator's sites and lets the operator invite them. On creation it
 * subscribes to the shared WebSocket and requests guests once per stored enterprise, and a
 * UserInfo event repeats those requests. SellerGuests fills the list, GuestOnSite and
 * GuestLeaveSite add and remove single visitors, and Close empties it. Tapping an unconfirmed
 * visitor marks it confirmed, attaches the invite text and sends InvitedGuest. The container's
 * first two children then swap visibility until the InviteGuest reply swaps them back.
 */
package com.ralneria.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.common.eventbus.Subscribe;
import com.ralneria.R;
import com.ralneria.adapters.VisitorList;
import com.ralneria.controllers.App;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Enterprise;
import com.ralneria.models.Visitor;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.event.TransmitMessage;
import com.ralneria.models.websocket.messages.Close;
import com.ralneria.models.websocket.messages.GuestLeaveSite;
import com.ralneria.models.websocket.messages.GuestOnSite;
import com.ralneria.models.websocket.messages.InviteGuest;
import com.ralneria.models.websocket.messages.InvitedGuest;
import com.ralneria.models.websocket.messages.SellerGetGuests;
import com.ralneria.models.websocket.messages.SellerGuests;
import com.ralneria.models.websocket.messages.UserInfo;
import com.ralneria.utils.EnterpriseUtils;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;

import java.util.List;

/**
 * It never connects or disconnects the socket; it only subscribes while alive and sends requests
 * over the connection Main manages.
 */
public class Visitors extends SherlockActivity implements CustomActionBar.OnCallBack {
    private static final String LOG_TAG = "Visitors";
    /**
     * Объект панели управляющих кнопок сверху экрана.
     */
    private CustomActionBar customActionBar;
    /**
     * Контейнер, для сета загрузчика.
     */
    private LinearLayout visitors;
    /**
     * Адаптер отображения списка посетителей сайта.
     */
    private VisitorList visitorList;

    /**
     * Метод запускается при создании Activity.
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the guest requests are posted lets their SellerGuests replies reach
        // onEventMessageListener().
        App.getWebSocket().register(this);
        init();
        // One SellerGetGuests goes out per stored enterprise; with no enterprises stored nothing
        // is requested.
        for (Enterprise enterprise: EnterpriseUtils.getEnterprises(this)) {
            App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerGetGuests(enterprise)).toString()));
        }
    }

    /**
     * Метод init() выполняется при создании Activity, для общей базовой инициализации.
     */
    private void init() {
        // установка ActionBar.
        customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);
        customActionBar.setBack(true);
        customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_visitors_red)));
        customActionBar.setTitle(getString(R.string.visitors));
        customActionBar.setSubTitle(null);
        setContentView(R.layout.visitors);
        // Its child 0 and child 1 are toggled by index in the click handler and the event
        // listener, so the layout must keep that order.
        visitors = (LinearLayout) findViewById(R.id.visitors);
        // установка списка посетителей сайта.
        ListView listView = (ListView) findViewById(R.id.visitorList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Only visitors not yet CONFIRMED react, so a repeated tap on an invited visitor
                // sends no second invitation.
                if (((Visitor) adapterView.getAdapter().getItem(position)).getStatusType() != Visitor.StatusType.CONFIRMED) {
                    visitors.getChildAt(0).setVisibility(View.GONE);
                    visitors.getChildAt(1).setVisibility(View.VISIBLE);
                    ((Visitor) adapterView.getAdapter().getItem(position)).setStatusType(Visitor.StatusType.CONFIRMED);
                    ((Visitor) adapterView.getAdapter().getItem(position)).setInviteMessage(getString(R.string.inviteMessage));
                    // The adapter's own item is changed in place before sending, so the
                    // InvitedGuest payload carries the CONFIRMED status and the invite text. The
                    // list shows the new status once updateVisitorList() runs on the InviteGuest
                    // reply.
                    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new InvitedGuest((Visitor) adapterView.getAdapter().getItem(position))).toString()));
                }
            }
        });
        visitorList = new VisitorList(this);
        listView.setAdapter(visitorList);
    }

    /**
     * Слушатель событий от WebSocket.
     *
     * @param eventMessage
     */
    @Subscribe
    public void onEventMessageListener(EventMessage eventMessage) {
        if (eventMessage.getMessage() != null) {
            Message message = eventMessage.getMessage();
            // UserInfo also arrives here when Main requests it, for example after a reconnect, and
            // guests are then requested again for each stored enterprise.
            if (message instanceof UserInfo) {
                for (Enterprise enterprise: EnterpriseUtils.getEnterprises(this)) {
                    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerGetGuests(enterprise)).toString()));
                }
            } else if (message instanceof SellerGuests) {
                // Each SellerGuests reply is handed to the adapter as a raw List, and the
                // container switches back to child 0.
                visitorList.setVisitorList((List) message.getData());
                visitors.getChildAt(0).setVisibility(View.VISIBLE);
                visitors.getChildAt(1).setVisibility(View.GONE);
            } else if (message instanceof GuestOnSite) {
                // Single arrivals and departures update the adapter without a full reload; Main
                // reacts to the same GuestOnSite with a notification.
                visitorList.setVisitor((Visitor) message.getData());
            } else if (message instanceof GuestLeaveSite) {
                visitorList.removeVisitorItem((Visitor) message.getData());
            } else if (message instanceof InviteGuest) {
                // Confirms the pending invitation: the view swap from the click handler is undone
                // and the list is redrawn.
                visitors.getChildAt(0).setVisibility(View.VISIBLE);
                visitors.getChildAt(1).setVisibility(View.GONE);
                visitorList.updateVisitorList();
                Toast.makeText(this, R.string.invitationTransmit, Toast.LENGTH_SHORT).show();
            } else if (message instanceof Close) {
                // On a dropped connection the list is emptied and child 1 is shown, the same state
                // used while an invitation is pending.
                visitorList.removeVisitorList();
                visitors.getChildAt(0).setVisibility(View.GONE);
                visitors.getChildAt(1).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Вызывается при нажатии стрелки назад, закрывает Activity.
     */
    @Override
    public void onBack() {
        // Finishes directly rather than going through onBackPressed(), returning to Main.
        finish();
    }

    /**
     * Отключаем слушатель событий WebSocket.
     */
    @Override
    protected void onDestroy() {
        // Only the event subscription is removed; the socket stays open for Main. The catch covers
        // unregister() rejecting an instance it does not hold.
        super.onDestroy();
        try {
            App.getWebSocket().unregister(this);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }
    }
}
