/*
 * Shows one care team group channel as a chat screen and passes user actions to
 * CareTeamChatController, which calls back through the view methods to send, edit, resend, open
 * media or start the video call request. onCreateView wires the widgets, creates the controller
 * and the chat manager, registers handlers under this instance's id and asks for a message
 * collection. onDestroyView unregisters those handlers and removes the collection. Message events
 * from the collection arrive as sent, pending or failed lists. The inner adapter keeps one list
 * per state and shows them one after another. Photos are copied to the cache and sent straight on
 * the channel, and the collection is told of the pending message and of the service's answer.
 */
package com.selritra.platform.android.ui.twowaychat.groupchat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selritra.framework.IWDObjectList;
import com.selritra.mobile.core.mvp.Presenter;
import com.selritra.mobile.diabetes.controllers.CareTeamChatController;
import com.selritra.mobile.diabetes.views.ICareTeamChatsView;
import com.selritra.mobile.diabetes.views.listeners.SendBirdGroupChatListener;
import com.selritra.platform.android.R;
import com.selritra.platform.android.ui.call.CallActivity;
import com.selritra.platform.android.ui.call.CallReqActivity;
import com.selritra.platform.android.ui.call.CallReqPermissionActivity;
import com.selritra.platform.android.util.ImageUtils;
import com.sendbird.android.BaseChannel;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.FileMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.syncmanager.FailedMessageEventActionReason;
import com.sendbird.syncmanager.MessageCollection;
import com.sendbird.syncmanager.MessageEventAction;
import com.sendbird.syncmanager.MessageFilter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The care team conversation: the group channel's messages, sent, sending and failed, with a box
 * to write, a button to send a photo, and the video call request. It is the view of
 * CareTeamChatController and listens to the channel's message collection through
 * SendBirdChatManager.
 */
public class GroupChatFragment extends Fragment implements ICareTeamChatsView, SendBirdGroupChatListener {
    /**
     * Request codes that tell the kinds of result apart in onActivityResult and
     * onRequestPermissionsResult; they only need to differ from each other.
     */
    private static final int REQUEST_MEDIA = 301;
    private static final int REQUEST_CALL_PERMISSION_SCREEN = 65;
    private static final int REQUEST_PERMISSIONS = 78;

    /**
     * The random suffix gives each fragment instance its own key, so onDestroyView unregisters
     * exactly the handlers this instance registered.
     */
    private final String handlerId = "GroupChatFragment" + UUID.randomUUID();
    private CareTeamChatController controller;
    private SendBirdChatManager chatManager;
    /**
     * Created with the fragment, so the same adapter and its three lists survive when onCreateView
     * runs again for a new view.
     */
    private final MessageListAdapter adapter = new MessageListAdapter();
    private RecyclerView recyclerView;
    private EditText messageEdit;
    private Button sendButton;
    private Button videoCallButton;
    private TextView subtitleText;
    private TextView typingText;
    private ProgressBar progressBar;
    /**
     * The message being edited; whether it is set is passed to the controller on each send tap,
     * and updateUserMessage clears it afterwards.
     */
    private BaseMessage editingMessage;

    public static GroupChatFragment getInstance() {
        return new GroupChatFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_chat, container, false);
        recyclerView = view.findViewById(R.id.group_chat_recycler_view);
        messageEdit = view.findViewById(R.id.group_chat_message_edit);
        sendButton = view.findViewById(R.id.group_chat_send_button);
        videoCallButton = view.findViewById(R.id.group_chat_video_call_button);
        subtitleText = view.findViewById(R.id.group_chat_subtitle);
        typingText = view.findViewById(R.id.group_chat_typing_text);
        progressBar = view.findViewById(R.id.group_chat_progress);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // Fills the list from the bottom, so a short conversation sits next to the input box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        controller = new CareTeamChatController(this);
        sendButton.setOnClickListener(v -> controller.onSendButtonClicked(editingMessage != null));
        view.findViewById(R.id.group_chat_attach_button).setOnClickListener(v -> controller.onAttachmentClicked());
        view.findViewById(R.id.group_chat_header).setOnClickListener(v -> controller.onCaseManagersInfoClicked());
        videoCallButton.setOnClickListener(v -> controller.OnclickOfVideoCall());
        messageEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                controller.afterTextChanged(s.toString());
                // chatManager is assigned only further down, after this watcher is added, so the
                // null check covers edits made before that; a non-empty box reports typing and an
                // emptied one ends it.
                GroupChannel channel = chatManager == null ? null : chatManager.GetGroupChannel();
                if (channel != null) {
                    if (s.length() > 0) channel.startTyping();
                    else channel.endTyping();
                }
            }
        });

        chatManager = new SendBirdChatManager(requireContext().getApplicationContext(), this);
        chatManager.registerChannelHandler(handlerId);
        chatManager.registerConnectionHandler(handlerId);
        // All message types, with the largest long value as the starting point in time, which lies
        // after every message timestamp.
        chatManager.createMessageCollection(new MessageFilter(BaseChannel.MessageTypeFilter.ALL, null, null), Long.MAX_VALUE);
        // Called last, once chatManager exists, because the controller may call back into view
        // methods such as updateAdapterChannel that dereference it.
        controller.OnViewLoaded();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        controller.OnViewUpdate();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same handlerId as in onCreateView, so only this instance's handlers are removed; the
        // collection is removed only if it was ever created.
        chatManager.unregisterChannelHandler(handlerId);
        chatManager.unregisterConnectionHandler(handlerId);
        if (chatManager.getMessageCollection() != null) {
            chatManager.getMessageCollection().remove();
        }
        controller.OnDestroy();
    }

    /**
     * Back from the chat: the screen underneath comes back.
     */
    public void onBackPressed() {
        getParentFragmentManager().popBackStack();
    }

    // ---- SendBirdGroupChatListener ----

    @Override
    public void onMessageCollectionCreated() {
        controller.onMessageCollectionCreated();
    }

    @Override
    public void onFetchMessageSucceeded() {
        markAsRead();
    }

    @Override
    public void onReconnectedSucceeded() {
        chatManager.refreshMessages();
    }

    @Override
    public void onReadReceiptUpdated(GroupChannel channel) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTypingStatusUpdated(GroupChannel channel) {
        // Typing events can name any channel; only one whose URL matches the open channel changes
        // the typing line.
        GroupChannel current = chatManager.GetGroupChannel();
        if (current != null && current.getUrl().equals(channel.getUrl())) {
            controller.onTyping(channel.isTyping());
        }
    }

    @Override
    public void onSucceededMessageEvent(List<BaseMessage> messages, MessageEventAction action) {
        // Sent and pending events scroll to the newest row; failed events only update the list.
        adapter.apply(adapter.succeeded, messages, action);
        scrollToEnd();
    }

    @Override
    public void onPendingMessageEvent(List<BaseMessage> messages, MessageEventAction action) {
        adapter.apply(adapter.pending, messages, action);
        scrollToEnd();
    }

    @Override
    public void onFailedMessageEvent(List<BaseMessage> messages, MessageEventAction action, FailedMessageEventActionReason reason) {
        adapter.apply(adapter.failed, messages, action);
    }

    @Override
    public void onNewMessage(BaseMessage message) {
        markAsRead();
    }

    private void markAsRead() {
        GroupChannel channel = chatManager.GetGroupChannel();
        if (channel != null) channel.markAsRead();
    }

    private void scrollToEnd() {
        // Guarded because an empty list would give position -1.
        if (adapter.getItemCount() > 0) recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    // ---- ICareTeamChatsView ----

    @Override
    public void sendUserMessage() {
        String text = messageEdit.getText().toString();
        // Blank or whitespace-only text is dropped and the box is not cleared; any other text is
        // sent untrimmed.
        if (text.trim().isEmpty()) return;
        chatManager.sendUserMessage(text);
        messageEdit.setText("");
    }

    @Override
    public void updateUserMessage() {
        chatManager.updateMessage(editingMessage, messageEdit.getText().toString());
        // Reset so the next tap of send is reported as not editing.
        editingMessage = null;
        messageEdit.setText("");
    }

    @Override
    public void requestMedia() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_MEDIA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image needs RESULT_OK and a URI; the call permission screen needs only
        // RESULT_OK before the controller moves on to the request screen.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            sendPhoto(data.getData());
        } else if (requestCode == REQUEST_CALL_PERMISSION_SCREEN && resultCode == Activity.RESULT_OK) {
            controller.NavigateToRequestCallScreen();
        }
    }

    /**
     * The picked picture is copied into the app's cache and sent as a file message; it shows as
     * sending until the service answers.
     */
    private void sendPhoto(Uri uri) {
        GroupChannel channel = chatManager.GetGroupChannel();
        MessageCollection collection = chatManager.getMessageCollection();
        if (channel == null || collection == null) return;
        try {
            // getName drops any directory parts of the display name, so "a/b.jpg" becomes "b.jpg"
            // and the copy lands directly in the cache directory; a later photo with the same name
            // overwrites it.
            String name = new File(displayName(uri)).getName();
            File file = new File(requireContext().getCacheDir(), name);
            // Copied in 8192-byte chunks; try-with-resources closes both streams even when the
            // copy throws.
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            }
            String type = requireContext().getContentResolver().getType(uri);
            // Without a MIME type from the resolver the file is sent as image/jpeg, and the size
            // is the copied file's length cast to int; the service's answer, success or error,
            // goes to the collection's handleSendMessageResponse.
            FileMessage pending = channel.sendFileMessage(file, name, type == null ? "image/jpeg" : type, (int) file.length(), "",
                    (message, e) -> collection.handleSendMessageResponse(message, e));
            collection.appendMessage(pending);
        } catch (Exception e) {
            // Any failure, from opening the URI to writing the cache file, ends here with the
            // exception's message in a short toast, and nothing is appended to the collection.
            android.widget.Toast.makeText(getContext(), e.getMessage(), android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    private String displayName(Uri uri) {
        // Only the first row's display name is used; a null cursor, an empty result or a null name
        // falls through to the URI.
        try (Cursor cursor = requireContext().getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) return cursor.getString(0);
        } catch (RuntimeException ignored) {
            // A provider without a display name gets the last part of the URI.
        }
        return uri.getLastPathSegment() == null ? "photo.jpg" : uri.getLastPathSegment();
    }

    @Override
    public void retryFailedMessage(Object failedMessage) {
        GroupChannel channel = chatManager.GetGroupChannel();
        MessageCollection collection = chatManager.getMessageCollection();
        // Only user messages are resent; a failed file message, or a missing channel or
        // collection, makes the tap do nothing here. The resend result reaches the collection the
        // same way as a first send.
        if (channel == null || collection == null || !(failedMessage instanceof UserMessage)) return;
        channel.resendUserMessage((UserMessage) failedMessage, (message, e) -> collection.handleSendMessageResponse(message, e));
    }

    @Override
    public void showSendButton() {
        sendButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSendButton() {
        sendButton.setVisibility(View.GONE);
    }

    @Override
    public void downloadOrOpenFile(Object file) {
        // Both paths open the viewer; nothing is downloaded in this class.
        openMediaView(file);
    }

    @Override
    public void openMediaView(Object message) {
        // Only file messages carry a URL to show, and anything else is ignored; the viewer gets
        // url, type and name as string extras.
        if (!(message instanceof FileMessage)) return;
        FileMessage fileMessage = (FileMessage) message;
        Intent intent = new Intent(getActivity(), PhotoViewerActivity.class);
        intent.putExtra("url", fileMessage.getUrl());
        intent.putExtra("type", fileMessage.getType());
        intent.putExtra("name", fileMessage.getName());
        startActivity(intent);
    }

    @Override
    public void setTypingStatus(boolean isTyping) {
        typingText.setVisibility(isTyping ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateMessageTextVisibility() {
        messageEdit.requestFocus();
    }

    @Override
    public void showRequestCallPopupDialogue() {
        // Started for a result so that onActivityResult can continue to the call request, and it
        // does so only on RESULT_OK.
        startActivityForResult(new Intent(getActivity(), CallReqPermissionActivity.class), REQUEST_CALL_PERMISSION_SCREEN);
    }

    @Override
    public void ShowProgressOverLay() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void HideProgressOverLay() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showFailureCallRequestStatusDialogue(String title, String message) {
        // The OK button has no listener, so it only closes the dialog.
        new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void navigateToRequestCallScreen() {
        startActivity(new Intent(getActivity(), CallReqActivity.class));
    }

    @Override
    public void updateAdapterChannel() {
        // The channel is read from the manager at this point, and then the earlier history is
        // requested.
        adapter.channel = chatManager.GetGroupChannel();
        chatManager.fetchPreviousMessages();
    }

    @Override
    public void ShowCanMangerInfoSubtitle(String string) {
        subtitleText.setText(string);
    }

    @Override
    public void loadCaseManagers() {
        // Only a ChatActivity host can show the case managers; in any other activity the call does
        // nothing.
        if (getActivity() instanceof ChatActivity) {
            ((ChatActivity) getActivity()).showCaseManagersInfo("");
        }
    }

    @Override
    public void Logout() {
        // Signing out finishes the hosting activity instead of only popping this fragment.
        requireActivity().finish();
    }

    @Override
    public void ShowCanNotRequestAlert(String string) {
        new AlertDialog.Builder(getActivity()).setMessage(string).setPositiveButton(android.R.string.ok, null).show();
    }

    @Override
    public void showPermissionDeniedDialogue(String permissionText, String permissionMessage, String headerText) {
        new AlertDialog.Builder(getActivity()).setMessage(permissionText).setPositiveButton(permissionMessage, null).show();
    }

    @Override
    public void checkCameraMicrophonePermission() {
        // Collects only the permissions not yet granted, so the system is asked for the missing
        // ones alone; if none are missing, the controller hears true without a prompt.
        List<String> missing = new ArrayList<>();
        for (String permission : CallActivity.MANDATORY_PERMISSIONS) {
            if (requireActivity().checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            controller.GetPermissionForCameraAndMicrophone(true);
        } else {
            requestPermissions(missing.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS) {
            // Starts false for an empty result, which Android gives when the request is cancelled,
            // then ANDs every entry: [GRANTED, DENIED] gives false and [GRANTED, GRANTED] gives
            // true.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
            controller.GetPermissionForCameraAndMicrophone(granted);
        }
    }

    /**
     * The presenter sets the second flag once the portal says no call is requested yet: the request section is then in
     * use, so the video call button takes taps; before that, and after a request, it does not.
     */
    @Override
    public void showHideVideoCallSection(boolean showIntroPanel, boolean disablingHomeView) {
        videoCallButton.setVisibility(showIntroPanel ? View.VISIBLE : View.GONE);
        videoCallButton.setEnabled(disablingHomeView);
    }

    @Override
    public void SetCaseManagerDetailsList(IWDObjectList userList, String caseManagerNumber) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public Presenter GetPresenter() {
        // Null until onCreateView has created the controller.
        return controller;
    }

    @Override
    public void OnDestroy() {
    }

    @Override
    public String GetClassName() {
        return "GroupChatFragment";
    }

    /**
     * Sent messages oldest first, then those sending, then those that failed.
     */
    private class MessageListAdapter extends RecyclerView.Adapter<MessageListAdapter.Holder> {
        /**
         * Adapter positions run through succeeded, then pending, then failed, so an index in one
         * list is offset by the sizes of the lists before it.
         */
        final List<BaseMessage> succeeded = new ArrayList<>();
        final List<BaseMessage> pending = new ArrayList<>();
        final List<BaseMessage> failed = new ArrayList<>();
        GroupChannel channel;

        class Holder extends RecyclerView.ViewHolder {
            final TextView sender;
            final TextView text;
            final ImageView image;
            final TextView status;

            Holder(View view) {
                super(view);
                sender = view.findViewById(R.id.group_chat_message_sender);
                text = view.findViewById(R.id.group_chat_message_text);
                image = view.findViewById(R.id.group_chat_message_image);
                status = view.findViewById(R.id.group_chat_message_status);
            }
        }

        void apply(List<BaseMessage> list, List<BaseMessage> messages, MessageEventAction action) {
            // INSERT skips messages already held, as judged by indexOf, and sorts only the sent
            // list by creation time; pending and failed keep arrival order. UPDATE and REMOVE
            // touch only messages that are found, and CLEAR empties only the given list.
            switch (action) {
                case INSERT:
                    for (BaseMessage message : messages) {
                        if (indexOf(list, message) < 0) list.add(message);
                    }
                    if (list == succeeded) {
                        list.sort((a, b) -> Long.compare(a.getCreatedAt(), b.getCreatedAt()));
                    }
                    break;
                case UPDATE:
                    for (BaseMessage message : messages) {
                        int index = indexOf(list, message);
                        if (index >= 0) list.set(index, message);
                    }
                    break;
                case REMOVE:
                    for (BaseMessage message : messages) {
                        int index = indexOf(list, message);
                        if (index >= 0) list.remove(index);
                    }
                    break;
                case CLEAR:
                    list.clear();
                    break;
            }
            // Every change redraws the whole list, since a row's position depends on all three
            // lists.
            notifyDataSetChanged();
        }

        private int indexOf(List<BaseMessage> list, BaseMessage message) {
            for (int i = 0; i < list.size(); i++) {
                BaseMessage held = list.get(i);
                // A message with a server id matches only that same id; one still without an id
                // (0) matches only another id-less message with the same request id. Example: a
                // pending message with request id r1 and id 0 matches a held r1 with id 0, but
                // once answered with id 42 it matches only id 42.
                boolean same = message.getMessageId() != 0
                        ? held.getMessageId() == message.getMessageId()
                        : held.getMessageId() == 0 && requestId(held).equals(requestId(message));
                if (same) return i;
            }
            return -1;
        }

        private String requestId(BaseMessage message) {
            if (message instanceof UserMessage) return String.valueOf(((UserMessage) message).getRequestId());
            if (message instanceof FileMessage) return String.valueOf(((FileMessage) message).getRequestId());
            return "";
        }

        BaseMessage get(int position) {
            // Example: with 3 sent, 2 pending and 1 failed, position 4 gives pending[1] and
            // position 5 gives failed[0].
            if (position < succeeded.size()) return succeeded.get(position);
            position -= succeeded.size();
            if (position < pending.size()) return pending.get(position);
            return failed.get(position - pending.size());
        }

        @Override
        public int getItemCount() {
            return succeeded.size() + pending.size() + failed.size();
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.group_chat_message_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final BaseMessage message = get(position);
            // The row's state comes from its position range, using the same offsets as get, not
            // from the message itself.
            final boolean isFailed = position >= succeeded.size() + pending.size();
            final boolean isPending = !isFailed && position >= succeeded.size();
            String senderName = message.getSender() == null ? "" : message.getSender().getNickname();
            // Messages from the signed-in user show the chat_you string instead of their nickname;
            // a missing sender shows an empty name.
            if (message.getSender() != null && SendBird.getCurrentUser() != null
                    && message.getSender().getUserId().equals(SendBird.getCurrentUser().getUserId())) {
                senderName = getString(R.string.chat_you);
            }
            holder.sender.setText(senderName);
            // File messages show their name and the image loaded from their URL; user and admin
            // messages show their text, any other type shows an empty line, and the image view is
            // hidden so a recycled row loses an earlier picture.
            if (message instanceof FileMessage) {
                holder.text.setText(((FileMessage) message).getName());
                holder.image.setVisibility(View.VISIBLE);
                ImageUtils.displayImageFromUrl(holder.image.getContext(), ((FileMessage) message).getUrl(), holder.image, null, null);
            } else {
                holder.text.setText(message instanceof UserMessage ? ((UserMessage) message).getMessage()
                        : message instanceof com.sendbird.android.AdminMessage ? ((com.sendbird.android.AdminMessage) message).getMessage() : "");
                holder.image.setVisibility(View.GONE);
            }
            // The status text is always set but is visible only on pending or failed rows.
            holder.status.setVisibility(isFailed || isPending ? View.VISIBLE : View.GONE);
            holder.status.setText(isFailed ? R.string.chat_failed_tap_to_resend : R.string.chat_sending);
            // A tap on a failed row of any type goes to the controller with the first flag true,
            // and a sent file message goes with it false; pending rows and sent text messages do
            // nothing.
            holder.itemView.setOnClickListener(v -> {
                if (isFailed) {
                    controller.onFileMessageItemClicked(message, true, false, false);
                } else if (!isPending && message instanceof FileMessage) {
                    controller.onFileMessageItemClicked(message, false, false, false);
                }
            });
        }
    }
}
