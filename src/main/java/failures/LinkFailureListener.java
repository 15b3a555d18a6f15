package failures;

import com.google.android.gms.tasks.OnFailureListener;

import handlers.ResultHandler;

public class LinkFailureListener implements OnFailureListener {

    private final ResultHandler handler;

    public LinkFailureListener(ResultHandler handler, int kind) {
        this.handler = handler;
    }

    @Override
    public void onFailure(Exception e) {
        handler.onLink(null, e);
    }
}
