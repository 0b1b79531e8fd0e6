/*
 * Adapter for chat rooms shown under one category filter. All rooms are kept in chatRoomList, and
 * the visible rows come from sortChatRoomList, which updateChatRoomList rebuilds. Every method
 * that changes a room or the list ends by calling it, so the filter and the list view stay in
 * step. The chatRoom field carries one room kept by removeChatRoomList across to the next
 * setChatRoomList call, which can drop that room. Operators joining or leaving a room also move it
 * between the MY and ALL categories for the signed-in operator.
 */
package com.ralneria.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralneria.R;
import com.ralneria.controllers.App;
import com.ralneria.models.chat.ChatRoom;
import com.ralneria.models.chat.operators.Operators;
import com.ralneria.utils.OperatorUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatsList extends BaseAdapter {

	private Context context;
	private ChatRoom chatRoom;

	private List<ChatRoom> chatRoomList = new ArrayList<ChatRoom>();
	private List<ChatRoom> sortChatRoomList = new ArrayList<ChatRoom>();

	private ChatRoom.CategoryType categoryType;
	private LayoutInflater layoutInflater;

	public ChatsList(Context context, ChatRoom.CategoryType categoryType) {

		this.context = context;
		this.categoryType = categoryType;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {

		return sortChatRoomList.size();
	}

	public Object getItem(int position) {

		return sortChatRoomList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ChatsHolder chatsHolder;
		if (view == null) {
			view = layoutInflater.inflate(R.layout.chats_item, parent, false);
			chatsHolder = new ChatsHolder();

			chatsHolder.event = view.findViewById(R.id.event);

			chatsHolder.iconClient = (ImageView) view.findViewById(R.id.iconClient);
			chatsHolder.nameClient = (TextView) view.findViewById(R.id.nameClient);
			chatsHolder.nameClient.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Medium.ttf"));
			chatsHolder.timeChatRoom = (TextView) view.findViewById(R.id.timeChatRoom);
			chatsHolder.timeChatRoom.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

			chatsHolder.iconOperators = (ImageView) view.findViewById(R.id.iconOperators);
			chatsHolder.amountOperators = (TextView) view.findViewById(R.id.amountOperators);
			chatsHolder.amountOperators.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

			chatsHolder.locationClient = (TextView) view.findViewById(R.id.locationClient);
			chatsHolder.locationClient.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));

			view.setTag(chatsHolder);
		} else {
			chatsHolder = (ChatsHolder) view.getTag();
		}

		// The event marker shows only for rooms in the MY category that are not currently chatting
		// and have the event flag. It is set on every call so recycled rows are reset.
		if (sortChatRoomList.get(position).getCategoryType() == ChatRoom.CategoryType.MY && !sortChatRoomList.get(position).getChatting()) {
			if (sortChatRoomList.get(position).getEvent()) {
				chatsHolder.event.setVisibility(View.VISIBLE);
			} else {
				chatsHolder.event.setVisibility(View.INVISIBLE);
			}
		} else {
			chatsHolder.event.setVisibility(View.INVISIBLE);
		}

		if (!sortChatRoomList.get(position).getUser().getId().equals("null")) {
			App.getImageLoader().displayImage("https://api.chat.example/esapi/avatar/small/" + sortChatRoomList.get(position).getUser().getId(),
					chatsHolder.iconClient);
		} else {
			chatsHolder.iconClient.setImageResource(R.drawable.ic_operator);
		}
		chatsHolder.nameClient.setText(sortChatRoomList.get(position).getUser().getName());
		chatsHolder.timeChatRoom.setText(sortChatRoomList.get(position).getTime());

		// The row shows the operator count and the avatar of the last operator in the list, which
		// is the one setChatRoomOperator most recently appended. With no operators, the whole
		// block is hidden.
		if (sortChatRoomList.get(position).getOperatorList().size() > 0) {
			chatsHolder.amountOperators.setText(String.valueOf(sortChatRoomList.get(position).getOperatorList().size()));
			if (!sortChatRoomList.get(position).getOperatorList().get(sortChatRoomList.get(position).getOperatorList().size() - 1).getId()
					.equals("null")) {

				App.getImageLoader().displayImage(
						"https://api.chat.example/esapi/avatar/small/"
								+ sortChatRoomList.get(position).getOperatorList().get(sortChatRoomList.get(position).getOperatorList().size() - 1).getId(),
						chatsHolder.iconOperators);
			} else {
				chatsHolder.iconOperators.setImageResource(R.drawable.ic_operator);
			}
			view.findViewById(R.id.operatorsContent).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.operatorsContent).setVisibility(View.GONE);
		}
		chatsHolder.locationClient.setText(sortChatRoomList.get(position).getLocation());
		return view;
	}

	/**
	 * A new room (by equals) goes to the front. For a known room only chatting and event are
	 * copied.
	 */
	public void setChatRoom(ChatRoom chatRoom) {

		if (chatRoom != null) {
			if (!chatRoomList.contains(chatRoom)) {
				chatRoomList.add(0, chatRoom);
				updateChatRoomList(categoryType);
			} else {
				int indexChatRoom = chatRoomList.indexOf(chatRoom);
				if (indexChatRoom != -1) {
					chatRoomList.get(indexChatRoom).setChatting(chatRoom.getChatting());
					chatRoomList.get(indexChatRoom).setEvent(chatRoom.getEvent());
					updateChatRoomList(categoryType);
				}
			}
		}
	}

	public void setChatRoomList(List<ChatRoom> chatRoomList) {

		// An empty list changes nothing. Merges only when the first incoming room has a user. New
		// rooms are prepended one by one, so incoming [A, B] into an empty list gives [B, A].
		if (chatRoomList != null && !chatRoomList.isEmpty() && chatRoomList.get(0).getUser() != null) {

			for (ChatRoom chatRoom : chatRoomList) {

				// Rooms are matched by ChatRoom.equals. A known room is replaced by the incoming
				// object, which first takes over the stored event and chatting flags, so those two
				// flags survive the merge.
				if (!this.chatRoomList.contains(chatRoom)) {
					this.chatRoomList.add(0, chatRoom);
				} else {

					if (chatRoom != null) {
						int indexChatRoom = this.chatRoomList.indexOf(chatRoom);
						if (indexChatRoom != -1) {
							chatRoom.setEvent(this.chatRoomList.get(indexChatRoom).getEvent());
							chatRoom.setChatting(this.chatRoomList.get(indexChatRoom).getChatting());
							this.chatRoomList.set(indexChatRoom, chatRoom);
							// Any replacement forgets the held room, so that room is not removed
							// after the loop.
							this.chatRoom = null;
							updateChatRoomList(categoryType);
						}
					}
				}
			}
			// A room held by removeChatRoomList is dropped when the incoming list belongs to the
			// same enterprise, judged by the first incoming room, and none of the incoming rooms
			// matched an existing one.
			if (this.chatRoom != null) {
				if (chatRoomList.get(0).getEnterpriseId().equals(this.chatRoom.getEnterpriseId())) {
					this.chatRoomList.remove(this.chatRoom);
					this.chatRoom = null;
				}
			}
			updateChatRoomList(categoryType);
		} else if (chatRoomList != null && !chatRoomList.isEmpty() && this.chatRoom != null) {
			if (chatRoomList.get(0).getEnterpriseId().equals(this.chatRoom.getEnterpriseId())) {
				this.chatRoomList.remove(this.chatRoom);
				this.chatRoom = null;
				updateChatRoomList(categoryType);
			}
		}
	}

	public List<ChatRoom> getChatRoomList() {

		// Returns the live list, not a copy, and removeChatRoomList removes rooms through its
		// iterator.
		return chatRoomList;
	}

	public void setChatRoomOperator(ChatRoom chatRoom) {

		if (chatRoom != null) {
			for (int indexChatRoom = 0; indexChatRoom < chatRoomList.size(); indexChatRoom++) {
				if (chatRoomList.get(indexChatRoom).getChatId().equals(chatRoom.getChatId())) {

					// Adds the joining user to the first room with the same chat id, unless that
					// user is already present, and copies the event flag. If the joiner is the
					// signed-in operator, the room becomes MY. Any other joiner moves it to ALL
					// unless it is already MY.
					if (!chatRoomList.get(indexChatRoom).getOperatorList().contains(chatRoom.getUser())) {

						chatRoomList.get(indexChatRoom).getOperatorList().add((Operators) chatRoom.getUser());
						chatRoomList.get(indexChatRoom).setEvent(chatRoom.getEvent());

						if (chatRoom.getUser().getId().equals(OperatorUtils.getOperator(context).getId())) {
							chatRoomList.get(indexChatRoom).setCategoryType(ChatRoom.CategoryType.MY);
						} else if (chatRoomList.get(indexChatRoom).getCategoryType() != ChatRoom.CategoryType.MY) {
							chatRoomList.get(indexChatRoom).setCategoryType(ChatRoom.CategoryType.ALL);
						}
						updateChatRoomList(categoryType);
						break;
					}
				}
			}
		}
	}

	private List<ChatRoom> sortChatRoomList(List<ChatRoom> chatRoomList) {

		List<ChatRoom> sortChatRoomList = new ArrayList<ChatRoom>();
		for (ChatRoom chatRoom : chatRoomList) {
			// With the ALL filter, the full list itself is returned, not a copy. For other
			// categories, matching rooms are collected in reverse order: [A, B, C] with B and C in
			// MY gives [C, B].
			if (categoryType == ChatRoom.CategoryType.ALL) {
				return chatRoomList;
			} else if (chatRoom.getCategoryType() == categoryType) {
				sortChatRoomList.add(0, chatRoom);
			}
		}
		return sortChatRoomList;
	}

	public void removeChatRoomItem(ChatRoom chatRoom) {

		for (int indexChatRoom = 0; indexChatRoom < chatRoomList.size(); indexChatRoom++) {
			// Only the first room whose chat id matches is removed, because the break stops the
			// loop right after the removal.
			if (chatRoomList.get(indexChatRoom).getChatId().equals(chatRoom.getChatId())) {
				chatRoomList.remove(chatRoomList.get(indexChatRoom));
				updateChatRoomList(categoryType);
				break;
			}
		}
	}

	public void removeChatRoomOperator(ChatRoom chatRoom) {

		for (int indexChatRoom = 0; indexChatRoom < chatRoomList.size(); indexChatRoom++) {
			if (chatRoomList.get(indexChatRoom).getChatId().equals(chatRoom.getChatId())) {
				for (int indexOperators = 0; indexOperators < chatRoomList.get(indexChatRoom).getOperatorList().size(); indexOperators++) {
					Operators operators = chatRoomList.get(indexChatRoom).getOperatorList().get(indexOperators);
					// The leaving user is matched by id. When it is the signed-in operator, the
					// room falls back to ALL before that operator is removed. The inner break
					// stops the scan after the removal, while the outer loop goes on to any other
					// room with the same chat id.
					if (operators.getId().equals(chatRoom.getUser().getId())) {
						if (operators.getId().equals(OperatorUtils.getOperator(context).getId())) {
							chatRoomList.get(indexChatRoom).setCategoryType(ChatRoom.CategoryType.ALL);
						}
						chatRoomList.get(indexChatRoom).getOperatorList().remove(operators);
						updateChatRoomList(categoryType);
						break;
					}
				}
			}
		}
	}

	public void removeChatRoomList() {

		Iterator<ChatRoom> iterator = getChatRoomList().iterator();
		while (iterator.hasNext()) {
			ChatRoom chatRoom = iterator.next();
			// Rooms still chatting are kept, and the last one seen is held in chatRoom for the
			// next setChatRoomList call. All other rooms are removed.
			if (!chatRoom.getChatting()) {
				iterator.remove();
			} else {
				this.chatRoom = chatRoom;
			}
		}
		updateChatRoomList(categoryType);
	}

	public void updateChatRoomList(ChatRoom.CategoryType categoryType) {

		// Storing the category here lets callers switch the filter, while the rest of the class
		// passes the current category back in.
		this.categoryType = categoryType;
		sortChatRoomList = sortChatRoomList(chatRoomList);
		notifyDataSetChanged();
	}

	private class ChatsHolder {

		View event;

		ImageView iconClient;
		TextView nameClient;
		TextView timeChatRoom;

		ImageView iconOperators;
		TextView amountOperators;

		TextView locationClient;
	}
}
