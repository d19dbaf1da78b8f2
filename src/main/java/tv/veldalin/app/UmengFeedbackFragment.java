/*
 * A feedback conversation screen built on the feedback library. onCreate creates the agent, the
 * reply adapter and the default conversation. onCreateView wires up the reply list, the close and
 * send buttons and the input, and pre-fills the contact field from stored user info. Sending a
 * message saves the contact under "plain", appends the trimmed text as a user reply and syncs. The
 * conversation also syncs on every resume. onSendUserReply redraws the list; onReceiveDevReply
 * does nothing.
 */
package tv.veldalin.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.veldalin.app.utilities.KeyboardUtils;

public class UmengFeedbackFragment extends Fragment implements View.OnClickListener, Conversation.SyncListener {

    private FeedbackAgent feedbackAgent;
    /**
     * Package-private; the adapter is given this fragment rather than the conversation.
     */
    Conversation conversation;
    private FeedbackReplyAdapter adapter;

    private EditText inputView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentActivity context = getActivity();
        feedbackAgent = new FeedbackAgent(context);

        adapter = new FeedbackReplyAdapter(this);

        // 获取默认对话
        conversation = feedbackAgent.getDefaultConversation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.umeng_feeback_fragment,
                container, false);

        ListView replyListView = (ListView) rootView.findViewById(R.id.replies);
        replyListView.setAdapter(adapter);

        // The contact is pre-filled only when getUserInfoLastUpdateAt is above zero.
        if (feedbackAgent.getUserInfoLastUpdateAt() > 0) {
            // the contact that saveContact stored under "plain"
            ((EditText) rootView.findViewById(R.id.contact)).setText(
                    feedbackAgent.getUserInfo().getContact().get("plain"));
        }

        View closeButton = rootView.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        View sendButton = rootView.findViewById(R.id.send);
        sendButton.setOnClickListener(this);

        inputView = (EditText)rootView.findViewById(R.id.input);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so inputView is already assigned when focus and the keyboard
        // are requested.
        inputView.requestFocus();
        KeyboardUtils.showKeyboard(inputView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs on every resume, with this fragment as the listener for the results.
        syncConversation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.close:
            closeFeedback();
            break;

        case R.id.send:
            sendReply();
            break;
        }
    }

    @Override
    public void onSendUserReply(List<Reply> replyList) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onReceiveDevReply(List<Reply> replyList) {
    }

    private void closeFeedback() {
        // The keyboard is hidden while the view still exists, before the fragment is popped.
        KeyboardUtils.hideKeyboard(getView());
        // Pops the top back stack entry at once rather than queueing the transaction.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    private void syncConversation() {
        conversation.sync(this);
    }

    private void sendReply() {
        // Trimming means whitespace-only input, such as "  ", becomes empty and is ignored. In
        // that case the contact is not saved either.
        String input = inputView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            return;
        }

        // The contact is saved only as part of sending a non-empty message.
        saveContact();

        // The input is cleared first. The reply is then added, the list redrawn, and the
        // conversation synced.
        inputView.getEditableText().clear();
        conversation.addUserReply(input);
        adapter.notifyDataSetChanged();
        syncConversation();

        KeyboardUtils.hideKeyboard(inputView);
    }

    /**
     * An empty contact field leaves stored info unchanged. Otherwise the UserInfo and its map are
     * created if absent. Only the "plain" key is replaced; other keys in the map are kept.
     */
    private void saveContact() {
        View rootView = getView();
        EditText contactView = (EditText)rootView.findViewById(R.id.contact);
        String contact = contactView.getEditableText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            return;
        }

        UserInfo info = feedbackAgent.getUserInfo();
        if (info == null) {
            info = new UserInfo();
        }

        Map<String, String> contactMap = info.getContact();
        if (contactMap == null) {
            contactMap = new HashMap<String, String>();
        }

        contactMap.put("plain", contact);
        info.setContact(contactMap);

        feedbackAgent.setUserInfo(info);
    }
}
