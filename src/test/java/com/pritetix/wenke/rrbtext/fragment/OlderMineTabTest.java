/*
 * Hosts BlankFragment5 in MainActivity's main_content container and checks it in both login
 * states. Logged out, its nickname field asks for a tap on the avatar, and ll_myhelp starts
 * LoginActivity. Logged in, it shows the user's nickname, and each id in ENTRIES starts the class
 * at the same index in SCREENS.
 */
package com.pritetix.wenke.rrbtext.fragment;

import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.MainActivity;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.activity.LoginActivity;
import com.pritetix.wenke.rrbtext.activity.MyBuyActivity;
import com.pritetix.wenke.rrbtext.activity.MyCommentActivity;
import com.pritetix.wenke.rrbtext.activity.MyHelpActivity;
import com.pritetix.wenke.rrbtext.activity.MySellActivity;
import com.pritetix.wenke.rrbtext.activity.MyShareActivity;
import com.pritetix.wenke.rrbtext.activity.RenRenBiActivity;
import com.pritetix.wenke.rrbtext.activity_cmp.CMP_two_Activity;
import com.pritetix.wenke.rrbtext.newrrb.GZ_DengJiActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older mine tab (BlankFragment5), which nothing in the app hosts: here in MainActivity's container. */
public class OlderMineTabTest extends AppTest {
    /**
     * ENTRIES and SCREENS are paired by index, so the two arrays must keep the same length and
     * order.
     */
    private static final int[] ENTRIES = {R.id.ll_myhelp, R.id.ll_myshare, R.id.ll_mypart, R.id.ll_myservice,
            R.id.ll_mycomment, R.id.rrb, R.id.dengji, R.id.iv_er};
    private static final Class<?>[] SCREENS = {MyHelpActivity.class, MyShareActivity.class, MyBuyActivity.class,
            MySellActivity.class, MyCommentActivity.class, RenRenBiActivity.class, GZ_DengJiActivity.class, CMP_two_Activity.class};

    private MainActivity hosted() {
        MainActivity m = start(MainActivity.class);
        // commitNow attaches the fragment synchronously in place of whatever main_content held,
        // and idle lets its pending work run before views are read.
        m.getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new BlankFragment5()).commitNow();
        idle();
        return m;
    }

    @Test
    public void loggedOutItsEntriesAskForALoginAndLoggedInTheyOpenTheOlderScreens() {
        MainActivity out = hosted();
        assertEquals("请点击头像登录", text(out, R.id.tv_nickname));
        click(out, R.id.ll_myhelp);
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        // A second activity is started after logging in, so the newly hosted fragment reads the
        // logged-in user.
        String nick = loggedIn("13912000601").getString("nickname");
        MainActivity m = hosted();
        assertEquals(nick, text(m, R.id.tv_nickname));
        for (int i = 0; i < ENTRIES.length; i++) {
            click(m, ENTRIES[i]);
            assertEquals(SCREENS[i].getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
        }

    }
}
