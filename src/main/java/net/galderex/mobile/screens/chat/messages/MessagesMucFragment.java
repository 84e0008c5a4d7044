package net.galderex.mobile.screens.chat.messages;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import io.meldavo.celladapter.CellAdapter;

import java.util.List;

import net.galderex.mobile.mvp.annotation.PresenterBinding;
import net.galderex.mobile.screens.BaseFragment;
import net.galderex.mobile.screens.chat.messages.cell.ForeignMessageItemCell;
import net.galderex.mobile.screens.chat.messages.cell.OwnMessageItemCell;
import net.galderex.mobile.screens.chat.messages.model.ChatMessageItem;
import net.galderex.mobile.screens.chat.messages.model.ForeignMessageItem;
import net.galderex.mobile.screens.chat.messages.model.OwnMessageItem;

import ru.fennevex.mobile.R;

/**
 * The clan room conversation: the room's messages and a field to send new ones.
 */
@PresenterBinding(MessagesMucPresenter.class)
public class MessagesMucFragment extends BaseFragment<MessagesMucPresenter> {

    private static final String KEY_CONVERSATION_ID = "KEY_CONVERSATION_ID";

    /** The conversation id of a clan room is the clan id. */
    public static Bundle newArguments(long conversationId) {
        // The id is kept as a long; the presenter gets its decimal string, for example 12345
        // becomes "12345".
        Bundle args = new Bundle();
        args.putLong(KEY_CONVERSATION_ID, conversationId);
        return args;
    }

    private RecyclerView messagesView;
    private EditText editMessage;
    private CellAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_messages, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        messagesView = (RecyclerView) view.findViewById(R.id.messages_view);
        editMessage = (EditText) view.findViewById(R.id.edit_message);
        view.findViewById(R.id.send_message).setOnClickListener(v -> onSendMessageClick());

        adapter = new CellAdapter();
        adapter.registerCell(OwnMessageItem.class, OwnMessageItemCell.class);
        adapter.registerCell(ForeignMessageItem.class, ForeignMessageItemCell.class);
        // Vertical and not reversed, so the last adapter item is at the bottom.
        messagesView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        messagesView.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments must come from newArguments. Without the key, getLong gives 0 and the room id
        // becomes "0".
        getPresenter().setRoomId(String.valueOf(getArguments().getLong(KEY_CONVERSATION_ID)));
        // Shows the stored messages right away, before the room is joined in onStart.
        getPresenter().updateView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Joining on every start makes the room resend its recent messages, so the list catches up
        // after being hidden.
        getPresenter().joinRoom();
    }

    @Override
    public void onStop() {
        // The user leaves before the fragment stops, so they are present in the room only while
        // the screen is visible.
        getPresenter().leaveRoom();
        super.onStop();
    }

    void onSendMessageClick() {
        // Whitespace-only input counts as empty and is not sent.
        final String text = editMessage.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            getPresenter().sendMessage(text);
            editMessage.setText(null);
        }
    }

    void showMessages(List<ChatMessageItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        // An empty list is not scrolled, because position -1 is not valid.
        if (adapter.getItemCount() > 0) {
            messagesView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }
}
