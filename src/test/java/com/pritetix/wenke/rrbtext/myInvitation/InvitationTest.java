/*
 * Follows an invitation from the inviting screen through the web pages behind the shared link and
 * back to the app's lists. The shared link is fetched over HTTP as a browser would, once as a
 * plain GET and then as form posts carrying a phone, and those posts record invitees on the
 * server. The inviting screen, opened again, then reads the count and the invitee list from the
 * server. The rule pages are checked the same way, by fetching the address each web view was last
 * asked to load.
 */
package com.pritetix.wenke.rrbtext.myInvitation;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.pritetix.wenke.rrbtext.AppTest;
import com.pritetix.wenke.rrbtext.R;
import com.pritetix.wenke.rrbtext.myexchange.ExchangeGoodsActivity;
import com.pritetix.wenke.rrbtext.myexchange.Exchange_GZActivity;
import com.umeng.socialize.ShareAction;

import org.junit.Test;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Inviting friends: the shared link, the count, the list of invitees, the rule pages. */
public class InvitationTest extends AppTest {

    /** A page as a browser gets it; with a form body, as the browser posts the form. */
    private static String browse(String url, String form) throws IOException {
        // Without a form the request stays a GET. With one, output is switched on before the body
        // is written, and HttpURLConnection then sends a POST.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of the input, so next() returns the whole
            // response body as a single token.
            return in.useDelimiter("\\A").next();
        }
    }

    /** The rule page a screen opened: its web view loads the address, and the server serves it. */
    private String rulePage(Activity page) throws IOException {
        return browse(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl(), null);
    }

    @Test
    public void shareLinkInviteFriendsAndSeeThem() throws IOException {
        loggedIn("13904000070");
        MyInvitationActivity invite = start(MyInvitationActivity.class);
        waitFor("the count", () -> "0人".equals(text(invite, R.id.renNumber)));
        ArrayList<View> share = new ArrayList<>();
        invite.getWindow().getDecorView().findViewsWithText(share, "立即邀请", View.FIND_VIEWS_WITH_TEXT);
        share.get(0).performClick();
        // Only the end of the toast is checked, so any prefix before 分享成功啦 is allowed.
        assertTrue(toast().endsWith("分享成功啦"));

        String link = ShareAction.lastShared.toUrl();
        assertTrue(browse(link, null).contains("邀请你加入仁人帮"));
        assertTrue(browse(link, "phone=13904000071").contains("已接受邀请"));
        assertTrue(browse(link, "phone=13904000072").contains("已接受邀请"));
        // Posting the same phone a second time gets a different answer, so each phone is counted
        // once; the count below is 2, not 3.
        assertTrue(browse(link, "phone=13904000072").contains("已注册或已受邀"));
        // Registering only the first invitee lets the list show one registered row and one
        // unregistered row.
        user("13904000071", "pass71");

        MyInvitationActivity again = start(MyInvitationActivity.class);
        waitFor("the count", () -> "2人".equals(text(again, R.id.renNumber)));
        click(again, R.id.goLook);
        MyInvitationActivity_Look look = next(again, MyInvitationActivity_Look.class);
        waitFor("the invitees", () -> rows(look, R.id.content_view) == 2);
        // Row 0 is the later invitee, 13904000072, who was never registered.
        assertEquals("13904000072", rowText(look, R.id.content_view, 0, R.id.sj));
        assertEquals("未注册", rowText(look, R.id.content_view, 0, R.id.zt));
        assertEquals("已注册", rowText(look, R.id.content_view, 1, R.id.zt));

        // Each rule screen's web view is checked by fetching the address it loaded, so the page
        // text comes from the server and not from the view.
        click(again, R.id.tv_emergency);
        assertTrue(rulePage(next(again, HDGZActivity.class)).contains("邀请活动规则"));
        ExchangeGoodsActivity exchange = start(ExchangeGoodsActivity.class);
        click(exchange, R.id.ll_guize);
        assertTrue(rulePage(next(exchange, Exchange_GZActivity.class)).contains("兑换规则"));
    }
}
