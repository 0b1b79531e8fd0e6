/*
 * Adapter for the messages of one chat room, given at construction. Messages arrive one at a time
 * through setChatContent or as a whole list through setChatContentList. Both drop content from
 * other rooms by comparing chat ids, and every change ends in notifyDataSetChanged. Client
 * messages use the incoming row layout and operator messages the outgoing one. The literal string
 * "null" counts as a missing user id or text.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.controllers.App;
import com.ralneria.models.chat.ChatContent;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.utils.RalneRiaUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatList extends BaseAdapter {

	private Context context;
	private ChatRoom chatRoom;

	private List<ChatContent> chatContentList = new ArrayList<ChatContent>();
	private LayoutInflater layoutInflater;

	public ChatList(Context context, ChatRoom chatRoom) {

		this.context = context;
		this.chatRoom = chatRoom;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return chatContentList.size();
	}

	public Object getItem(int position) {

		return chatContentList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public int getViewTypeCount() {

		// There is one view type per UserType value, and getItemViewType returns the ordinal, so
		// the list only hands back a recycled row that was inflated with the layout the message
		// needs.
		return ChatContent.UserType.values().length;
	}

	public int getItemViewType(int position) {

		return chatContentList.get(position).getUserType().ordinal();
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ChatHolder chatHolder;
		if (view == null) {
			chatHolder = new ChatHolder();

			// Clients get the incoming layout and operators the outgoing one, and the row is only
			// built here, on first inflation.
			switch (chatContentList.get(position).getUserType()) {
			case CLIENT:
				view = layoutInflater.inflate(R.layout.incomming_message_item, parent, false);
				break;
			case OPERATOR:
				view = layoutInflater.inflate(R.layout.outgoing_message_item, parent, false);
				break;
			default:
				break;
			}
			chatHolder.iconUser = (ImageView) view.findViewById(R.id.iconUser);

			chatHolder.textMessage = (TextView) view.findViewById(R.id.textMessage);
			chatHolder.textMessage.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

			chatHolder.timeMessage = (TextView) view.findViewById(R.id.timeMessage);
			chatHolder.timeMessage.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
			view.setTag(chatHolder);
		} else {
			chatHolder = (ChatHolder) view.getTag();
		}
		
		// The avatar comes from the image loader, keyed by user id. Otherwise the default operator
		// icon is set, which also replaces a recycled row's old avatar.
		if (chatContentList.get(position).getUser() != null && !chatContentList.get(position).getUser().getId().equals("null")) {
			App.getImageLoader().displayImage("https://api.chat.example/esapi/avatar/small/" + chatContentList.get(position).getUser().getId(),
					chatHolder.iconUser);
		} else {
			chatHolder.iconUser.setImageResource(R.drawable.ic_operator);
		}

		if (!RalneRiaUtils.isNullOrEmpty(chatContentList.get(position).getTextMessage()) && !chatContentList.get(position).getTextMessage().equals("null")) {
			// Private messages are drawn in red and others in black. The colour is set in both
			// branches so a recycled row does not carry over the previous colour.
			if (chatContentList.get(position).getPrivateTextMessage()) {
				chatHolder.textMessage.setTextColor(Color.parseColor("#e8534f"));
				chatHolder.textMessage.setText(chatContentList.get(position).getTextMessage());
			} else {
				chatHolder.textMessage.setTextColor(Color.parseColor("#000000"));
				chatHolder.textMessage.setText(chatContentList.get(position).getTextMessage());
			}
		} else {
			// A recycled row must not keep the previous message's text.
			chatHolder.textMessage.setText("");
		}
		chatHolder.timeMessage.setText(chatContentList.get(position).getTime());
		return view;
	}

	public void setChatContent(ChatContent chatContent) {

		// A message is added only when it has real text and its room's chat id matches this
		// adapter's room, so empty or foreign messages are silently ignored.
		if (!RalneRiaUtils.isNullOrEmpty(chatContent.getTextMessage()) && !chatContent.getTextMessage().equals("null")) {
			if (chatContent.getChatRoom().getChatId().equals(chatRoom.getChatId())) {
				chatContentList.add(chatContent);
				updateChatContent();
			}
		}
	}

	public void setChatContentList(List<ChatContent> chatContentList) {

		// The list is taken by reference, not copied, and only if its first item belongs to this
		// room. An empty list is not taken.
		if (!chatContentList.isEmpty() && chatContentList.get(0).getChatRoom().getChatId().equals(chatRoom.getChatId())) {
			this.chatContentList = chatContentList;
			updateChatContent();
		}
	}

	public void removeChatContentList() {

		// The list is cleared in place. After setChatContentList this is the caller's own list, so
		// the caller's list is emptied as well.
		chatContentList.clear();
		updateChatContent();
	}

	private void updateChatContent() {

		notifyDataSetChanged();
	}

	private class ChatHolder {

		ImageView iconUser;
		ImageView fileMessage;
		TextView textMessage;
		TextView timeMessage;
	}
}
