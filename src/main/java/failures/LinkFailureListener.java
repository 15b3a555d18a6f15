/*
 * Reports a failed link task to ResultHandler.onLink with a null link, which shows the error as a
 * toast.
 */
package failures;

import com.google.android.gms.tasks.OnFailureListener;

import handlers.ResultHandler;

public record LinkFailureListener(ResultHandler handler, int kind) implements OnFailureListener {
	@Override
	public void onFailure(Exception e) {
		handler.onLink(null, e);
	}
}
