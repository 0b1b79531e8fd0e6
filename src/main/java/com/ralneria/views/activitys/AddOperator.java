/*
 * Shows the operators who can be invited to a chat room and sends an invite over the shared web
 * socket. onCreate reads the ChatRoom from the intent extra "chatRoom", builds the action bar and
 * list, then asks for the seller list; the SellerSellers reply fills the ItemList adapter. Later
 * socket events keep the list and the stored room current, and close the screen when the room ends
 * or the current operator leaves it. In the addOperator layout the first child holds the list and
 * the second is shown while a request is pending; a tap on an operator switches to the second
 * until SellerSellers or SellerRoomInvite switches back.
 */
package com.ralneria.views.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockActivity;
import com.google.common.eventbus.Subscribe;
import com.ralneria.R;
import com.ralneria.adapters.operators.ItemList;
import com.ralneria.adapters.operators.OperatorItem;
import com.ralneria.controllers.App;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.StatusOperator;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.event.TransmitMessage;
import com.ralneria.models.websocket.messages.Close;
import com.ralneria.models.websocket.messages.SellerGetSellers;
import com.ralneria.models.websocket.messages.SellerPeerOffline;
import com.ralneria.models.websocket.messages.SellerPeerStatus;
import com.ralneria.models.websocket.messages.SellerRoomClientClosed;
import com.ralneria.models.websocket.messages.SellerRoomInvite;
import com.ralneria.models.websocket.messages.SellerRoomInvitePeer;
import com.ralneria.models.websocket.messages.SellerRoomPeerClosed;
import com.ralneria.models.websocket.messages.SellerRoomPeerLeft;
import com.ralneria.models.websocket.messages.SellerRooms;
import com.ralneria.models.websocket.messages.SellerSellers;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;

import java.util.List;

public class AddOperator extends SherlockActivity implements AdapterView.OnItemClickListener, CustomActionBar.OnCallBack {

    private static final String LOG_TAG = AddOperator.class.getSimpleName();
    private CustomActionBar customActionBar;
    private ChatRoom chatRoom;
    private ItemList itemList;
    private LinearLayout addOperator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	// Registers for events before sending SellerGetSellers, so the SellerSellers reply cannot
	// arrive unheard. This runs on recreation from saved state too, which rebuilds the list.
	App.getWebSocket().register(this);
	init();
	App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerGetSellers(chatRoom)).toString()));
    }

    private void init() {
	// The intent must carry a Serializable ChatRoom under "chatRoom"; with no extras at all,
	// getExtras() returns null and this line throws.
	chatRoom = (ChatRoom) getIntent().getExtras().getSerializable("chatRoom");

	customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);
	customActionBar.setBack(true);
	customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_operators_red)));
	customActionBar.setTitle(getString(R.string.addOperator));
	// Passing null hides the subtitle through the null-or-empty branch of setSubTitle.
	customActionBar.setSubTitle(null);

	setContentView(R.layout.operator_list);
	addOperator = (LinearLayout) findViewById(R.id.addOperator);

	ListView listView = (ListView) findViewById(R.id.operatorList);
	listView.setOnItemClickListener(this);
	itemList = new ItemList(this);
	listView.setAdapter(itemList);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
	// Only OperatorItem rows start an invite; taps on any other row type are ignored.
	if (adapterView.getAdapter().getItem(position) instanceof OperatorItem) {
	    addOperator.getChildAt(0).setVisibility(View.GONE);
	    addOperator.getChildAt(1).setVisibility(View.VISIBLE);
	    App.getWebSocket().post(new TransmitMessage(
		    Message.encodeMessages(
			    new SellerRoomInvitePeer(chatRoom, ((OperatorItem) adapterView.getAdapter().getItem(position)).getOperators())
		    ).toString()
	    ));
	}
    }

    @Subscribe
    public void onEventMessageListener(EventMessage eventMessage) {
	if (eventMessage.getMessage() != null) {
	    Message message = eventMessage.getMessage();
	    if (message instanceof SellerRooms) {
		List<ChatRoom> chatRooms = (List<ChatRoom>) message.getData();
		if (chatRooms != null && !chatRooms.isEmpty()) {
		    // Only the first room's user and enterprise are checked: if it has no user and shares
		    // this room's enterprise id, the screen closes.
		    if (chatRooms.get(0).getUser() == null) {
			if (chatRooms.get(0).getEnterpriseId().equals(chatRoom.getEnterpriseId())) {
			    finish();
			}
		    } else {
			if (chatRooms.get(0).getEnterpriseId().equals(chatRoom.getEnterpriseId())) {
			    // Looks for this chat id in the list; on a match the stored room is replaced by
			    // the fresh copy and the seller list is requested again for it. If the last index
			    // is reached with no match, the screen closes. Example: rooms with ids A and B
			    // while this room is C: index 0 fails, index 1 is the last and not C, so finish()
			    // runs.
			    for (int index = 0; index < chatRooms.size(); index++) {
				if (chatRooms.get(index).getChatId().equals(chatRoom.getChatId())) {
				    chatRoom = chatRooms.get(index);
				    App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(
					    new SellerGetSellers(chatRoom)
				    ).toString()));
				    break;
				} else if (index == chatRooms.size() - 1 && !chatRooms.get(index).getChatId().equals(chatRoom.getChatId())) {
				    finish();
				    break;
				}
			    }
			}
		    }
		}
	    } else
		if (message instanceof SellerRoomClientClosed) {
		    // Closes only when the room the client closed is this one.
		    if (((ChatRoom) message.getData()).getChatId().equals(chatRoom.getChatId())) {
			finish();
		    }
		} else
		    if ((message instanceof SellerRoomPeerClosed) || (message instanceof SellerRoomPeerLeft)) {
			// Closes only when the event is for this room and the room's user is the operator
			// OperatorUtils returns for this context; other peers leaving leave the screen open.
			if (((ChatRoom) message.getData()).getChatId().equals(chatRoom.getChatId()) &&
				((ChatRoom) message.getData()).getUser().getId().equals(OperatorUtils.getOperator(this).getId())) {
			    finish();
			}
		    } else
			if (message instanceof SellerSellers) {
			    // Replaces the list contents with the operators for this room and shows the list
			    // in place of the pending view.
			    itemList.setItemList(chatRoom, (List<Operators>) message.getData());
			    addOperator.getChildAt(0).setVisibility(View.VISIBLE);
			    addOperator.getChildAt(1).setVisibility(View.GONE);
			} else
			    if (message instanceof SellerPeerStatus) {
				itemList.setStatusOperator((StatusOperator) message.getData());
			    } else
				if (message instanceof SellerPeerOffline) {
				    itemList.removeItem((Operators) message.getData());
				} else
				    if (message instanceof SellerRoomInvite) {
					// The invited operator is the room's user and is taken out of the list, since
					// the invite went through.
					itemList.removeItem((Operators) ((ChatRoom) message.getData()).getUser());
					addOperator.getChildAt(0).setVisibility(View.VISIBLE);
					addOperator.getChildAt(1).setVisibility(View.GONE);
				    } else
					if (message instanceof Close) {
					    // On Close the list is emptied and the pending view is shown until a new
					    // SellerSellers reply arrives.
					    itemList.removeItemList();
					    addOperator.getChildAt(0).setVisibility(View.GONE);
					    addOperator.getChildAt(1).setVisibility(View.VISIBLE);

					}
	}
    }

    @Override
    public void onBack() {
	// The action bar back area simply closes this screen.
	finish();
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	// An IllegalArgumentException from unregister is caught and only printed.
	try {
	    App.getWebSocket().unregister(this);
	} catch (IllegalArgumentException e) {
	    e.printStackTrace();
	}
    }

}
