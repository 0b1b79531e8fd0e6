/*
 * Shows the operator's chat rooms in a list and keeps that list in step with websocket events. The
 * fragment registers itself with App.getWebSocket() in onCreate and unregisters in onDestroy; in
 * between, onEventMessageListener picks a branch by message type and passes the room data to the
 * ChatsList adapter. The adapter and the chats layout are assigned in init, and the event handler
 * relies on both. Three header tabs refilter the adapter by category. Tapping a room opens the
 * Chat activity, and a room returned from that activity is written back into the adapter.
 */
package com.ralneria.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.google.common.eventbus.Subscribe;
import com.ralneria.R;
import com.ralneria.adapters.ChatsList;
import com.ralneria.controllers.App;
import com.ralneria.controllers.notify.Notify;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.messages.Close;
import com.ralneria.models.websocket.messages.SellerBillDone;
import com.ralneria.models.websocket.messages.SellerClientFormData;
import com.ralneria.models.websocket.messages.SellerClientMessage;
import com.ralneria.models.websocket.messages.SellerClientSendBill;
import com.ralneria.models.websocket.messages.SellerClientTheme;
import com.ralneria.models.websocket.messages.SellerNewBill;
import com.ralneria.models.websocket.messages.SellerPeerMessage;
import com.ralneria.models.websocket.messages.SellerRoom;
import com.ralneria.models.websocket.messages.SellerRoomClientClosed;
import com.ralneria.models.websocket.messages.SellerRoomInvite;
import com.ralneria.models.websocket.messages.SellerRoomPeerAccepted;
import com.ralneria.models.websocket.messages.SellerRoomPeerClosed;
import com.ralneria.models.websocket.messages.SellerRoomPeerJoined;
import com.ralneria.models.websocket.messages.SellerRoomPeerLeft;
import com.ralneria.models.websocket.messages.SellerRooms;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.utils.SettingUtils;
import com.ralneria.views.activitys.Chat;

import java.util.List;

public class Chats extends SherlockFragment {

    private static final String LOG_TAG = "Chats";

    /**
     * Adapter that owns the room list and its current category filter; every event branch and
     * every tab click goes through it.
     */
    private ChatsList chatsList;
    private ListView listView;
    /**
     * Root layout of the inflated view; its children at index 2 and 3 are toggled in turn, with 2
     * shown once a room list arrives and 3 shown after a Close.
     */
    private LinearLayout chats;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registering here, before the view is inflated, makes this object a subscriber, so the
        // @Subscribe method below receives EventMessage posts. onDestroy undoes it.
        App.getWebSocket().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself.
        return init(inflater.inflate(R.layout.chats, container, false));
    }

    /**
     * Wires the whole screen: header fonts, the three category tabs, the room list and its click
     * handler, then returns the same view it was given.
     */
    private View init(View view) {
        chats = (LinearLayout) view.findViewById(R.id.chats);
        // Название
        ((TextView) view.findViewById(R.id.nameAll)).setTypeface(Typeface.createFromAsset(getSherlockActivity().getAssets(), "fonts/Roboto-Bold.ttf"));
        ((TextView) view.findViewById(R.id.nameNew)).setTypeface(Typeface.createFromAsset(getSherlockActivity().getAssets(), "fonts/Roboto-Bold.ttf"));
        ((TextView) view.findViewById(R.id.nameMy)).setTypeface(Typeface.createFromAsset(getSherlockActivity().getAssets(), "fonts/Roboto-Bold.ttf"));
        // Обработчики событий
        view.findViewById(R.id.contentAll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tab shows only its own indicator, hides the other two, and asks the adapter
                // to refilter. getView() here is the view that init returned.
                getView().findViewById(R.id.indicatorAll).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.indicatorNew).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.indicatorMy).setVisibility(View.INVISIBLE);

                chatsList.updateChatRoomList(ChatRoom.CategoryType.ALL);
            }
        });
        view.findViewById(R.id.contentNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().findViewById(R.id.indicatorAll).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.indicatorNew).setVisibility(View.VISIBLE);
                getView().findViewById(R.id.indicatorMy).setVisibility(View.INVISIBLE);

                chatsList.updateChatRoomList(ChatRoom.CategoryType.NEW);
            }
        });
        view.findViewById(R.id.contentMy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getView().findViewById(R.id.indicatorAll).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.indicatorNew).setVisibility(View.INVISIBLE);
                getView().findViewById(R.id.indicatorMy).setVisibility(View.VISIBLE);

                chatsList.updateChatRoomList(ChatRoom.CategoryType.MY);
            }
        });
        // The list, adapter and item-click listener are set up together. The adapter starts on the
        // ALL category.
        listView = (ListView) view.findViewById(R.id.chatList);
        // Список чатов
        chatsList = new ChatsList(getSherlockActivity(), ChatRoom.CategoryType.ALL);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped entry is flagged as chatting before it is put in the intent. Because
                // the flag lives on the adapter's own object, the message branch below can read it
                // to hold back pop-ups for that room.
                Intent intent = new Intent(getSherlockActivity(), Chat.class);
                ((ChatRoom) adapterView.getAdapter().getItem(position)).setChatting(true);
                intent.putExtra("chatRoom", (ChatRoom) adapterView.getAdapter().getItem(position));
                // Request code 0 is the value onActivityResult checks for.
                startActivityForResult(intent, 0);
            }
        });
        listView.setAdapter(chatsList);

        return view;
    }

    /**
     * Each EventMessage posted to the websocket's bus lands here. Only the first branch whose type
     * test matches runs.
     */
    @Subscribe
    public void onEventMessageListener(EventMessage eventMessage) {
        // Events that carry no message are ignored.
        if (eventMessage.getMessage() != null) {
            Message message = eventMessage.getMessage();

            // A full room list replaces the adapter contents and swaps the visible layout child
            // from index 3 to index 2; the Close branch does the reverse.
            if (message instanceof SellerRooms) {
                chatsList.setChatRoomList((List<ChatRoom>) message.getData());
                chats.getChildAt(2).setVisibility(View.VISIBLE);
                chats.getChildAt(3).setVisibility(View.GONE);
            } else if (message instanceof SellerRoom) {
                // Only rooms in the NEW category raise a notification, with pop-up, sound and
                // vibration each read from its own setting. The room is passed to setChatRoom
                // whatever its category.
                if (((ChatRoom) message.getData()).getCategoryType() == ChatRoom.CategoryType.NEW) {
                    Notify.makeNotify(
                            getSherlockActivity(),
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_CHAT),
                            getString(R.string.newChat),
                            getString(R.string.ralneRia),
                            getString(R.string.newChat),
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_SOUND_NEW_CHAT),
                            R.raw.chat,
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_VIBRATION_NEW_CHAT)
                    );
                }
                chatsList.setChatRoom((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomClientClosed) {
                // A close from either the client or a peer removes the room from the list in the
                // same way.
                chatsList.removeChatRoomItem((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomPeerClosed) {
                chatsList.removeChatRoomItem((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomPeerAccepted) {
                // An accepted and a joined peer both update the room's operator data through
                // setChatRoomOperator.
                chatsList.setChatRoomOperator((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomPeerJoined) {
                chatsList.setChatRoomOperator((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomInvite) {
                // Notifies only when the current operator is the invited user and not the inviter.
                // For example, with operator id A, inviter B and user A it notifies and marks the
                // room as having an event; with inviter A and user A it does neither.
                if (!OperatorUtils.getOperator(getSherlockActivity()).getId().equals(((ChatRoom) message.getData()).getInviter().getId()) && OperatorUtils.getOperator(getSherlockActivity()).getId().equals(((ChatRoom) message.getData()).getUser().getId())) {
                    Notify.makeNotify(
                            getSherlockActivity(),
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_INVITE),
                            getString(R.string.newInvite),
                            getString(R.string.ralneRia),
                            getString(R.string.newInvite),
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_SOUND_NEW_INVITE),
                            R.raw.chat,
                            SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_VIBRATION_NEW_INVITE)
                    );
                    ((ChatRoom) message.getData()).setEvent(true);
                }

                // Operator data is updated for every invite, whether or not a notification was
                // raised.
                chatsList.setChatRoomOperator((ChatRoom) message.getData());
            } else if (message instanceof SellerRoomPeerLeft) {
                // A peer leaving removes that operator from the room's data.
                chatsList.removeChatRoomOperator((ChatRoom) message.getData());
            } else if ((message instanceof SellerClientMessage || message instanceof SellerPeerMessage || message instanceof SellerClientFormData || message instanceof SellerClientTheme || message instanceof SellerNewBill || message instanceof SellerBillDone || message instanceof SellerClientSendBill)
                    && chatsList.getChatRoomList().contains(((ChatContent) message.getData()).getChatRoom())) {
                // Only rooms in the list are marked: the message's room has no user to list it by.
                // The adapter's own entry holds the chatting flag. It suppresses the pop-up
                // while that room is open, and it is copied onto the incoming room so setChatRoom
                // does not lose it. The lookup uses indexOf, so it depends on how ChatRoom defines
                // equality.
                int position = chatsList.getChatRoomList().indexOf(((ChatContent) message.getData()).getChatRoom());
                // The contains check in the branch condition guarantees that indexOf returned a
                // real position, so get(position) cannot receive -1. Only the pop-up is held back
                // while the room is being chatted in; sound and vibration still follow their own
                // settings.
                Notify.makeNotify(
                        getSherlockActivity(),
                        SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_POP_UP_NOTIFICATION_NEW_MESSAGE) && !chatsList.getChatRoomList().get(position).getChatting(),
                        getString(R.string.newMessage),
                        getString(R.string.ralneRia),
                        getString(R.string.newMessage),
                        SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_SOUND_NEW_MESSAGE),
                        R.raw.message,
                        SettingUtils.getBoolean(getSherlockActivity(), SettingUtils.PREF_KEY_VIBRATION_NEW_MESSAGE)
                );
                ((ChatContent) message.getData()).getChatRoom().setChatting(chatsList.getChatRoomList().get(position).getChatting());
                ((ChatContent) message.getData()).getChatRoom().setEvent(true);
                // The incoming room, now carrying the chatting flag and an event mark, goes to
                // setChatRoom.
                chatsList.setChatRoom(((ChatContent) message.getData()).getChatRoom());
            } else if (message instanceof Close) {
                // On Close the adapter's list is cleared and the layout shows child 3 again.
                chatsList.removeChatRoomList();
                chats.getChildAt(2).setVisibility(View.GONE);
                chats.getChildAt(3).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request code 0 with RESULT_OK are used. In that case the returned
        // intent is expected to hold a serialized ChatRoom under "chatRoom". Cancelled results
        // leave the list unchanged.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            chatsList.setChatRoom((ChatRoom) data.getSerializableExtra("chatRoom"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An IllegalArgumentException from unregister is printed and swallowed, so onDestroy
            // still finishes.
            App.getWebSocket().unregister(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

}
