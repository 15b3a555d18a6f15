package com.dalrivel.guzagames;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.dalrivel.guzagames.account.Login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;
import java.util.function.BooleanSupplier;

import api.RequestRunner;
import gameserver.GameServer;

/** The screens as the app joins them, against the game-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    static GameServer server;

    @Before
    public void pointAtServer() throws Exception {
        if (server == null)
            server = GameServer.start();
        RequestRunner.endpoint = server.url();
    }

    /** Runs the main looper until done holds, for five seconds at most. */
    static void idle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            Thread.sleep(50);
        }
    }

    /** Opens a screen; the screens started before it are dropped. */
    static <T extends Activity> T open(Class<T> screen) {
        T opened = Robolectric.buildActivity(screen).setup().get();
        while (shadowOf(opened).getNextStartedActivity() != null)
            ;
        return opened;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String newEmail() {
        return UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    /** Sends the email dialog of a new Login and waits for the answer. */
    static Login emailSignIn(String email, String pass) throws InterruptedException {
        Login login = open(Login.class);
        login.findViewById(R.id.login_go_login).performClick();
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_emailView)).setText(email);
        ((TextView) login.loginDialog.findViewById(R.id.dialog_login_passView)).setText(pass);
        login.loginDialog.findViewById(R.id.dialog_login_submit).performClick();
        idle(() -> !login.progressDialog.isShowing() || shadowOf(login).peekNextStartedActivity() != null);
        return login;
    }
}
