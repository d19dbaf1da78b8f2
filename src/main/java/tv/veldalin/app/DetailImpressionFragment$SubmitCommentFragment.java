package tv.veldalin.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tv.veldalin.app.custom_views.ToastMaker;

/**
 * Submit screen for a comment on one impression. setImpression must be called before sending,
 * because the impression id goes into the request.
 */
public class DetailImpressionFragment$SubmitCommentFragment extends SubmitFragment {

		private FeedItem impression;

		@Override
		public void onViewCreated(final View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			((TextView) view.findViewById(R.id.header))
					.setText(R.string.submit_comment);
			// Both length bounds come from integer resources, unlike labels, which set only a
			// maximum.
			setLengthRange(
					getResources().getInteger(R.integer.comment_min_length),
					getResources().getInteger(R.integer.comment_max_length));
			((TextView) view.findViewById(R.id.content))
					.setHint(R.string.hint_input_comment);
		}

		@Override
		protected void sendRequest(String content) {
			// Sent as JSON with gossip_id and comment to the GOSSIP_COMMENT endpoint.
			JsonPostData data = new JsonPostData()
					.put("gossip_id", impression.id)
					.put("comment", content);
			String url = ApiUrls
					.buildRawUrl(ApiEndpoint.GOSSIP_COMMENT);
			postForm(url, data.toString());
		}

		@Override
		protected void onViewReady() {
			ToastMaker.makeToast(R.string.comment_sent).show();
		}
		
		public void setImpression(FeedItem impression){
			this.impression=impression;
		}

	}
