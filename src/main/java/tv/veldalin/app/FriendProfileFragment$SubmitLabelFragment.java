package tv.veldalin.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.veldalin.app.custom_views.ToastMaker;

/**
 * Submit screen for a label attached to the user set through setListener. Only a maximum length is
 * set, with no minimum.
 */
public class FriendProfileFragment$SubmitLabelFragment extends SubmitFragment {

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final TextView titleView = (TextView) view
					.findViewById(R.id.header);
			titleView.setText(R.string.submit_label);
			setMaxLength(getResources().getInteger(
					R.integer.label_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_label);

		}

		@Override
		protected void sendRequest(String content) {
			// Sent as JSON with cuid and tag to the USER_TAGATTACH endpoint.
			JsonPostData data = new JsonPostData()
					.put("cuid", getListener().getUserId())
					.put("tag", content);
			String url = ApiUrls.buildRawUrl(ApiEndpoint.USER_TAGATTACH);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.label_sent).show();
		}

	}
