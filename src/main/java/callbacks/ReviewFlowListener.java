package callbacks;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * HomeActivity's Play in-app review: once the review flow has been granted, it is launched over the
 * home screen. A failed request (no Play Store, or the quota is used up) is ignored: the prompt is
 * optional and shown at most once.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {

    public final ReviewManager manager;
    public final Activity activity;

    /**
     * @param kind which review prompt this is; the home screen's (3) is the only one, so it is not
     *             kept
     */
    public ReviewFlowListener(ReviewManager manager, Activity activity, int kind) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(activity, task.getResult());
        }
    }
}
