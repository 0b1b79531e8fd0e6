/*
 * Runs one operator chat room screen. It takes the ChatRoom from the launching intent, builds the
 * action bar, the message list and the input row, then subscribes to the app's websocket event bus
 * and asks the server to accept the room and send the enterprise settings. Replies reach
 * onEventMessageListener, which dispatches on message type: history packets fill the list, new
 * client, peer, bill, form and theme messages are appended, settings refresh the cached enterprise
 * data and the menu, and room close or leave messages end the screen. Menu, snippet and send
 * actions post encoded messages back over the same bus, and onBack returns the room as the
 * activity result.
 */
package com.ralneria.views.activitys;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.common.eventbus.Subscribe;
import com.ralneria.R;
import com.ralneria.adapters.ChatList;
import com.ralneria.controllers.App;
import com.ralneria.controllers.network.Network;
import com.ralneria.controllers.notify.Notify;
import com.ralneria.controllers.websocket.Message;
import com.ralneria.models.Client;
import com.ralneria.models.Operator;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.attach.Form;
import com.ralneria.models.chat.attach.Invoice;
import com.ralneria.models.chat.attach.Snippet;
import com.ralneria.models.chat.attach.Subject;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.models.websocket.event.EventMessage;
import com.ralneria.models.websocket.event.TransmitMessage;
import com.ralneria.models.websocket.messages.ClientTheme;
import com.ralneria.models.websocket.messages.Close;
import com.ralneria.models.websocket.messages.Packets;
import com.ralneria.models.websocket.messages.SellerBill;
import com.ralneria.models.websocket.messages.SellerBillDone;
import com.ralneria.models.websocket.messages.SellerClientFormData;
import com.ralneria.models.websocket.messages.SellerClientMessage;
import com.ralneria.models.websocket.messages.SellerClientSendBill;
import com.ralneria.models.websocket.messages.SellerClientTheme;
import com.ralneria.models.websocket.messages.SellerEntSettings;
import com.ralneria.models.websocket.messages.SellerGetEntSettings;
import com.ralneria.models.websocket.messages.SellerNewBill;
import com.ralneria.models.websocket.messages.SellerPeerMessage;
import com.ralneria.models.websocket.messages.SellerPost;
import com.ralneria.models.websocket.messages.SellerRoomAccept;
import com.ralneria.models.websocket.messages.SellerRoomClientClosed;
import com.ralneria.models.websocket.messages.SellerRoomInvite;
import com.ralneria.models.websocket.messages.SellerRoomLeave;
import com.ralneria.models.websocket.messages.SellerRoomPeerAccepted;
import com.ralneria.models.websocket.messages.SellerRoomPeerClosed;
import com.ralneria.models.websocket.messages.SellerRoomPeerJoined;
import com.ralneria.models.websocket.messages.SellerRoomPeerLeft;
import com.ralneria.models.websocket.messages.SellerRooms;
import com.ralneria.models.websocket.messages.SetForm;
import com.ralneria.models.websocket.messages.SetFormSeller;
import com.ralneria.models.websocket.messages.UserInfo;
import com.ralneria.utils.EnterpriseUtils;
import com.ralneria.utils.OperatorUtils;
import com.ralneria.utils.SettingUtils;
import com.ralneria.utils.RalneRiaUtils;
import com.ralneria.views.CustomActionBar;
import com.ralneria.views.dialogs.Forms;
import com.ralneria.views.dialogs.Invoices;
import com.ralneria.views.dialogs.Snippets;
import com.ralneria.views.dialogs.Subjects;

import java.util.Date;
import java.util.List;

public class Chat extends SherlockFragmentActivity implements View.OnClickListener, CustomActionBar.OnCallBack {

	// TAG for log
	private static final String LOG_TAG = Chat.class.getSimpleName();

	// Custom ActionBar
	private CustomActionBar customActionBar;

	/**
	 * Room passed in the "chatRoom" extra and set in init. Every handler reads it, invite and peer
	 * messages add to its operator list, and onBack returns it to the caller.
	 */
	private ChatRoom chatRoom;

	/**
	 * Mirrors the checked state of the privateMessages menu item and starts false. It is applied
	 * to both the local echo and the outgoing SellerPost.
	 */
	private boolean privateTextMessage;

	// Chat
	private RelativeLayout chat;
	/**
	 * Adapter over the message list. Incoming messages and local echoes go through setChatContent,
	 * while a Packets history replaces the whole list.
	 */
	private ChatList chatList;

	// View
	private ListView listView;

	// Message
	private EditText writeTextMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration, init and the initial requests run on every creation, recreation from
		// saved state included, since the screen is rebuilt from the server's replies.
		// Registering before the requests below lets their replies reach onEventMessageListener.
		App.getWebSocket().register(this);

		// Must run before the two posts below, because they read chatRoom, which init assigns.
		init();

		// Asks the server to accept this room. A UserInfo reply sends the same request again.
		App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerRoomAccept(chatRoom)).toString()));
		// The SellerEntSettings reply fills the enterprise caches that the menu, forms, subjects
		// and snippets read.
		App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerGetEntSettings(chatRoom)).toString()));
	}

	/**
	 * Expects the launching intent to carry extras. If the intent has none, getExtras returns null
	 * and the getSerializable call throws a NullPointerException. The action bar is configured
	 * before setContentView, and the findViewById lookups only work after it.
	 */
	private void init(){
		// Get extra
		chatRoom = (ChatRoom) getIntent().getExtras().getSerializable("chatRoom");

		customActionBar = new CustomActionBar(this, getSupportActionBar(), R.layout.custom_actionbar);

		// Set icon back
		customActionBar.setBack(true);

		// Set icon
		customActionBar.setIcon(RalneRiaUtils.getBitmapFromDrawable(getResources().getDrawable(R.drawable.ic_operator)));

		// The avatar is requested only when the room has a user whose id is not the literal text
		// "null". Otherwise the icon stays the drawable set just above.
		if(chatRoom.getUser() != null && !chatRoom.getUser().getId().equals("null"))
			// Avatar
			App.getImageLoader().displayImage("https://api.chat.example/esapi/avatar/small/" + chatRoom.getUser().getId(), customActionBar.getIcon());

		// Set title
		customActionBar.setTitle(chatRoom.getUser() != null ? chatRoom.getUser().getName() : null);

		// Set sub title
		customActionBar.setSubTitle(chatRoom.getLocation());

		// Set view
		setContentView(R.layout.chat);

		// Init chat
		chat = (RelativeLayout)findViewById(R.id.chat);

		// List view
		chatList = new ChatList(this, chatRoom);
		// List chat messages
		listView = (ListView)findViewById(R.id.messageList);

		// Binding the adapter here lets later setChatContent calls show up in the list.
		listView.setAdapter(chatList);

		// Snippets
		findViewById(R.id.snippets).setOnClickListener(this);

		// Input message
		writeTextMessage = (EditText) findViewById(R.id.writeTextMessage);
		// The typeface is loaded from the assets each time init runs.
		writeTextMessage.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf"));

		// Send button
		findViewById(R.id.sendMessage).setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate menu
		getSupportMenuInflater().inflate(R.menu.chat, menu);

		// The invoice item is enabled only when cached payment settings give a getPayments string
		// that Boolean.parseBoolean reads as true, such as "true" or "TRUE"; any other text
		// disables it. With no cached payment the item keeps its state from the menu resource. The
		// SellerEntSettings handler invalidates the menu so this check runs again once the
		// settings arrive.
		if(EnterpriseUtils.getPayment(this, chatRoom.getEnterpriseId()) != null)
			// Invoice
			menu.findItem(R.id.invoice).setEnabled(Boolean.parseBoolean(EnterpriseUtils.getPayment(this, chatRoom.getEnterpriseId()).getPayments()));

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Each case posts its own server message or opens its own dialog. Whatever the case, super
		// is still called at the end.
		switch (item.getItemId()) {
		case R.id.addOperator:
			// Show the list of operators
			Intent intentAddOperator = new Intent(this, AddOperator.class);
			// The activity that lists operators gets the same room object under the same extra
			// key.
			intentAddOperator.putExtra("chatRoom", chatRoom);
			startActivity(intentAddOperator);
			break;
		case R.id.invoice:
			final Invoices invoices = Invoices.newInstance();

			invoices.setOnInvoiceListener(new Invoices.OnInvoiceListener() {

				@Override
				public void onInvoice(Invoice invoice) {
					// The bill goes out for the whole room, and the dialog closes only after the
					// post.
					App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerBill(chatRoom, invoice)).toString()));

					invoices.dismiss();
				}
			});

			invoices.show(getSupportFragmentManager(), "Invoices");
			break;
		case R.id.form:
			// Select the form
			final List<Form> formList = EnterpriseUtils.getForms(this, chatRoom.getEnterpriseId());

			// An enterprise with no cached forms gets a short "empty" toast instead of a dialog.
			// The same rule holds for subjects and snippets below.
			if(formList.size() > 0){
				final Forms forms = Forms.newInstance(formList);
				forms.setOnItemClickListener(new Forms.OnFormListener() {

					@Override
					public void onItemClickListener(Form form) {
						// Forms and subjects are sent by chat id, while bills, posts and leaves
						// carry the full room.
						App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SetForm(chatRoom.getChatId(), form)).toString()));

						forms.dismiss();
					}
				});

				forms.show(getSupportFragmentManager(), "Forms");
			} else
				Toast.makeText(this, R.string.empty, Toast.LENGTH_SHORT).show();

			break;
		case R.id.privateMessages:
			// Private message
			if(item.isCheckable()){
				// Toggles the item only when it is checkable. The new state is copied into
				// privateTextMessage and the input hint switches to match.
				item.setChecked(!item.isChecked());

				privateTextMessage = item.isChecked();

				writeTextMessage.setHint(item.isChecked() ? R.string.writePrivateMessage : R.string.writeMessage);
			}
			break;
		case R.id.subjects:
			final List<Subject> subjectList = EnterpriseUtils.getSubjects(this, chatRoom.getEnterpriseId());

			if(subjectList.size() > 0){
				final Subjects subjects = Subjects.newInstance(subjectList);
				subjects.setItemClickListener(new Subjects.OnSubjectsListener() {

					@Override
					public void onItemClickListener(Subject subject) {
						App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new ClientTheme(chatRoom.getChatId(), subject)).toString()));

						subjects.dismiss();
					}
				});

				subjects.show(getSupportFragmentManager(), "Subjects");
			} else
				Toast.makeText(this, R.string.empty, Toast.LENGTH_SHORT).show();

			break;
		case R.id.finishDialog:
			// The leave message is posted first, and then onBack returns the room as RESULT_OK and
			// finishes.
			App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerRoomLeave(chatRoom)).toString()));

			onBack();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		// Snippets are only inserted into the input; they are sent later through the send button.
		switch (v.getId()) {
		case R.id.snippets:
			List<Snippet> snippetList = EnterpriseUtils.getSnippets(this, chatRoom.getEnterpriseId());

			if(snippetList.size() > 0){
				final Snippets snippets = Snippets.newInstance(snippetList);
				snippets.setOnItemClickListener(new Snippets.OnSnippetListener() {

					@Override
					public void onItemClickListener(Snippet snippet) {
						// Add snippet to text message
						writeTextMessage.setText(writeTextMessage.getText().toString() + snippet.getContent());
						// Moves the cursor to the end after the snippet text has been appended to
						// the existing input.
						writeTextMessage.setSelection(writeTextMessage.length());

						snippets.dismiss();
					}
				});

				snippets.show(getSupportFragmentManager(), "Snippets");
			} else
				Toast.makeText(this, R.string.empty, Toast.LENGTH_SHORT).show();
			break;
		case R.id.sendMessage:
			// Create a text message
			if(Network.isNetwork(this) && !RalneRiaUtils.isNullOrEmpty(writeTextMessage.getText().toString())){
				ChatContent chatContent = new ChatContent();
				// This local room shadows the field and carries only the chat id, for the echoed
				// message. The outgoing SellerPost uses the field through this.chatRoom.
				ChatRoom chatRoom = new ChatRoom();

				// Set chatRoom
				chatRoom.setChatId(this.chatRoom.getChatId());

				// Set chatRoom to chatContent
				chatContent.setChatRoom(chatRoom);

				Operator operator = new Operator();
				// The stored operator is read twice, once for its id and once for its name.
				operator.setId(OperatorUtils.getOperator(this).getId());
				operator.setName(OperatorUtils.getOperator(this).getName());

				// Set operator
				chatContent.setUser(operator);

				// Set private text message
				chatContent.setPrivateTextMessage(privateTextMessage);

				// Text message
				chatContent.setTextMessage(writeTextMessage.getText().toString());

				// Current time
				chatContent.setUnixTimeMessage(String.valueOf(new Date().getTime() / 1000));

				// The message appears in the list at once, before the post is sent.
				chatList.setChatContent(chatContent);

				// The text is read again here before the field is cleared on the next step.
				// Clearing first would send an empty message.
				App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerPost(this.chatRoom, writeTextMessage.getText().toString(), privateTextMessage)).toString()));

				// Clear input text message
				writeTextMessage.setText("");

				// New message notify
				Notify.makeNotify(this, false, "", "", "", SettingUtils.getBoolean(this, SettingUtils.PREF_KEY_SOUND_NEW_MESSAGE), R.raw.message, SettingUtils.getBoolean(this, SettingUtils.PREF_KEY_VIBRATION_NEW_MESSAGE));
			}
			break;
		}
	}

	/**
	 * Receives events only between the register in onCreate and the unregister in onDestroy.
	 * Events whose message is null are ignored.
	 */
	@Subscribe
	public void onEventMessageListener(EventMessage eventMessage){
		if(eventMessage.getMessage() != null){
			Message message = eventMessage.getMessage();

			if(message instanceof UserInfo){
				App.getWebSocket().post(new TransmitMessage(Message.encodeMessages(new SellerRoomAccept(chatRoom)).toString()));
			} else if(message instanceof SellerEntSettings){
				// The same settings payload is split into five enterprise caches, and the menu is
				// then rebuilt so the invoice check runs again.
				EnterpriseUtils.setPayment(this, ((SellerEntSettings)message).getMessage());
				EnterpriseUtils.setRoles(this, ((SellerEntSettings)message).getMessage());
				EnterpriseUtils.setForms(this, ((SellerEntSettings)message).getMessage());
				EnterpriseUtils.setSubjects(this, ((SellerEntSettings)message).getMessage());
				EnterpriseUtils.setSnippets(this, ((SellerEntSettings)message).getMessage());

				supportInvalidateOptionsMenu();
			} else if(message instanceof SellerRooms){
				@SuppressWarnings("unchecked")
				List<ChatRoom> chatRoomList = (List<ChatRoom>)message.getData();

				// Only the first entry's enterprise is compared. If that entry has no user and the
				// enterprise matches, the screen finishes. Otherwise the loop breaks at the first
				// entry whose chat id matches and finishes on the last index if none matched. For
				// example, with ids [a, b] and own id c, index 1 is the last and mismatches, so
				// the screen finishes; with own id a, the loop breaks at index 0.
				if(chatRoomList != null && !chatRoomList.isEmpty()){
					if(chatRoomList.get(0).getUser() == null){
						if(chatRoomList.get(0).getEnterpriseId().equals(chatRoom.getEnterpriseId()))
							finish();
					} else if(chatRoomList.get(0).getEnterpriseId().equals(chatRoom.getEnterpriseId())){
						// Close the chat when its room is no longer in the list
						for (int indexChatRoom = 0; indexChatRoom < chatRoomList.size(); indexChatRoom++) {
							if(!chatRoomList.get(indexChatRoom).getChatId().equals(chatRoom.getChatId())){
								if(indexChatRoom == chatRoomList.size() - 1)
									finish();
							} else
								break;
						}
					}
				}
			} else if(message instanceof SellerClientMessage || message instanceof SellerClientFormData){
				// The sender shown is rebuilt from the room's user, so client messages show the
				// room's client id and name. This relies on chatRoom.getUser() being non-null;
				// otherwise the getId call throws.
				ChatContent chatContent = ((ChatContent)message.getData());
				Client client = new Client();
				client.setId(chatRoom.getUser().getId());
				client.setName(chatRoom.getUser().getName());

				chatContent.setUser(client);

				chatList.setChatContent(chatContent);
			} else if(message instanceof SellerNewBill){
				// Bills, themes, seller forms and peer messages are appended as they arrive, with
				// no change to their user.
				chatList.setChatContent(((ChatContent) message.getData()));
			} else if(message instanceof SellerClientTheme){
				chatList.setChatContent(((ChatContent) message.getData()));
			} else if(message instanceof SellerBillDone || message instanceof SellerClientSendBill){
				ChatContent chatContent = ((ChatContent)message.getData());
				Client client = new Client();
				client.setId(chatRoom.getUser().getId());
				client.setName(chatRoom.getUser().getName());

				chatContent.setUser(client);

				chatList.setChatContent(chatContent);
			} else if(message instanceof SetFormSeller){
				chatList.setChatContent(((ChatContent) message.getData()));
			} else if(message instanceof SellerPeerMessage)
				chatList.setChatContent(((ChatContent) message.getData()));
			else if (message instanceof Packets){
				// The first child of the chat layout is shown and the second hidden, the reverse
				// of what Close does.
				chat.getChildAt(0).setVisibility(View.VISIBLE);
				chat.getChildAt(1).setVisibility(View.GONE);

				for (int indexChatMessages = 0; indexChatMessages < ((List)message.getData()).size(); indexChatMessages++) {
					ChatContent chatContent = (ChatContent)((List)message.getData()).get(indexChatMessages);

					// Client entries in the history take their id and name from the room's user.
					// Entries of other user types keep their own.
					if(chatContent.getUserType() == ChatContent.UserType.CLIENT){
						chatContent.getUser().setId(chatRoom.getUser().getId());
						chatContent.getUser().setName(chatRoom.getUser().getName());
					}
				}

				// Replaces the whole list with the history, then scrolls to its last row.
				chatList.setChatContentList((List<ChatContent>) message.getData());

				listView.setSelection(listView.getCount() - 1);
			} else if(message instanceof SellerRoomClientClosed){
				// Closes this screen only when the closed room is this one. It calls finish
				// directly, so no result is set, unlike onBack.
				if(((ChatRoom) message.getData()).getChatId().equals(chatRoom.getChatId()))
					finish();
			} else if(message instanceof SellerRoomPeerClosed || message instanceof SellerRoomPeerLeft){
				if(((ChatRoom) message.getData()).getChatId().equals(chatRoom.getChatId()))
					if(((ChatRoom) message.getData()).getUser().getId().equals(OperatorUtils.getOperator(this).getId()))
						finish();
			} else if(message instanceof SellerRoomInvite || message instanceof SellerRoomPeerAccepted || message instanceof SellerRoomPeerJoined){
				// The user in these messages is cast to Operators and added to this room's
				// operator list, which onBack then returns.
				if(((ChatRoom) message.getData()).getChatId().equals(chatRoom.getChatId()))
					chatRoom.getOperatorList().add((Operators) ((ChatRoom) message.getData()).getUser());
			} else if(message instanceof Close){
				// Empties the list and swaps which of the two layout children is shown.
				chatList.removeChatContentList();

				chat.getChildAt(0).setVisibility(View.GONE);
				chat.getChildAt(1).setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onBack() {
		// Return extra
		Intent intent = new Intent();

		// Set Event
		chatRoom.setChatting(false);
		// Clears both flags before the room is handed back, so the caller receives it as no longer
		// chatting.
		chatRoom.setEvent(false);
		intent.putExtra("chatRoom", chatRoom);

		// Set result
		setResult(RESULT_OK, intent);

		finish();
	}

	@Override
	public void onBackPressed() {
		// The back key takes the same path as the action bar callback and the finishDialog item.
		onBack();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The unregister runs after super.onDestroy, and an IllegalArgumentException from it does
		// not stop the destroy.
		try {
			// An IllegalArgumentException from unregister is caught and only printed.
			App.getWebSocket().unregister(this);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

}
