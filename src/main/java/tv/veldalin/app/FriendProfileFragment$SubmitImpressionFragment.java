package tv.veldalin.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.veldalin.app.custom_views.ToastMaker;

/**
 * Submit screen for an impression about the user set through setListener. That user's id is sent
 * as cuid.
 */
public class FriendProfileFragment$SubmitImpressionFragment extends SubmitFragment {

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			final TextView titleView = (TextView) view
					.findViewById(R.id.header);
			titleView.setText(R.string.submit_impression);
			// Minimum and maximum length both come from integer resources.
			setLengthRange(
					getResources().getInteger(R.integer.impression_min_length),
					getResources().getInteger(R.integer.impression_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_impression);

		}

		@Override
		protected void sendRequest(String content) {
			// Sent as JSON with cuid and gossip to the GOSSIP_ADD endpoint.
			JsonPostData data = new JsonPostData()
					.put("cuid", this.getListener().getUserId())
					.put("gossip", content);
			
			String url = ApiUrls.buildRawUrl(ApiEndpoint.GOSSIP_ADD);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.impression_sent).show();
		}
	}
