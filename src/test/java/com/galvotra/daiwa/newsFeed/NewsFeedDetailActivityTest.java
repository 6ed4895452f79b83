/*
 * Exercises the post detail screen against the stub backend. Each test stores a post, sometimes
 * with comments or a second family, opens the screen through open() as owner or member, acts
 * through its buttons and its menu dialog, and checks the Store tables or the Intent the screen
 * starts. Together they cover liking and commenting, the like list, comment deletion, featuring,
 * pinning, banning comments, collecting, deleting, copying to another family, following,
 * reporting, opening link, file and place, editing, and sharing, plus releasing the audio player
 * when the screen is destroyed.
 */
package com.galvotra.daiwa.newsFeed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotra.daiwa.MapActivity;
import com.galvotra.daiwa.R;
import com.galvotra.daiwa.setting.FeedbackActivity;
import com.galvotra.daiwa.wxapi.WXEntryActivityTest;
import com.galvotra.daiwa.user.UserInfoUtils;
import com.galvotra.filepickerlib.filepicker.file.CommonWebViewActivity;
import com.galvotra.filepickerlib.filepicker.web.tencentx5.X5WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * With the paused looper, clicks and server answers are handled only while waitFor idles it.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class NewsFeedDetailActivityTest extends FeedTestBase {

    /** Opens the post the way the feed does, fetching it first. */
    private NewsFeedDetailActivity open(long fId, int role) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // screens started earlier in the test are still queued (the queue is shared)
        while (nextStarted(host) != null) {
        }
        NewsFeedDetailActivity.startNewsFeedDetailActivity(host, familyId, 0, fId, false, false, false, false, true, false, role);
        // Peek, not get, so the Intent stays queued for nextStarted below; it appears only once
        // the post fetch has answered.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        NewsFeedDetailActivity detail = Robolectric.buildActivity(NewsFeedDetailActivity.class, nextStarted(host)).setup().get();
        // Drains the looper once more so the built screen's own loading settles before the test
        // acts.
        waitFor(() -> true);
        return detail;
    }

    private static long id(Map<String, Object> row) {
        // Requires the row's _id to be a Long; a row without one throws on unboxing.
        return (Long) row.get("_id");
    }

    /** Picks an option of the post's menu. */
    private static void menu(NewsFeedDetailActivity detail, int option) {
        // The right button opens the menu as a dialog; getLatestDialog returns the one just shown,
        // so each call picks from a fresh menu.
        detail.findViewById(R.id.id_right_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
    }

    /**
     * The member likes and comments. The like counter must read the formatted string for 1, with
     * one praises row and one comments row, and the like list must show the member's nickname.
     */
    @Test
    public void aMemberLikesAndCommentsAndTheLikeListShowsThem() {
        long fId = id(storedPost(ownerId, "今天去公园"));
        switchTo(MEMBER);
        NewsFeedDetailActivity detail = open(fId, 3);

        detail.findViewById(R.id.news_feed_detail_zan).performClick();
        // Compared with the app's own format string for a count of 1, so the check holds whatever
        // that string's wording.
        waitFor(() -> detail.getString(R.string.news_feed_zan_count, 1).equals(
                ((TextView) detail.findViewById(R.id.news_feed_detail_zan_text)).getText().toString()));
        assertEquals(1, Store.table("praises").size());

        ((EditText) detail.findViewById(R.id.comment)).setText("真好玩");
        detail.findViewById(R.id.send_comment).performClick();
        waitFor(() -> Store.table("comments").size() == 1);
        // The comment row's userId must be the member's, so the request went out under the
        // switched login.
        assertEquals(memberId, ((Number) Store.table("comments").list(c -> true).get(0).get("userId")).longValue());
        // the box is emptied and the comment shows in the list
        waitFor(() -> ((EditText) detail.findViewById(R.id.comment)).getText().length() == 0);
        assertTrue(texts(detail.getWindow().getDecorView()).contains("真好玩"));

        detail.findViewById(R.id.news_feed_detail_zan_list_layout).performClick();
        NewsFeedZanListActivity likes = Robolectric.buildActivity(NewsFeedZanListActivity.class, nextStarted(detail)).setup().get();
        // Uses the nickname the backend stored for the member rather than a fixed value.
        String nick = (String) Store.table("users").get(memberId).get("nickname");
        waitFor(() -> texts(likes.getWindow().getDecorView()).contains(nick));
    }

    @Test
    public void closingThePostReleasesItsAudioPlayer() {
        long fId = id(storedPost(ownerId, "听听这段"));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFeedDetailActivity.startNewsFeedDetailActivity(host, familyId, 0, fId, false, false, false, false, true, false, 1);
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Robolectric.buildActivity(NewsFeedDetailActivity.class, nextStarted(host)).setup().pause().stop().destroy();
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void theAuthorDeletesAComment() {
        Map<String, Object> post = storedPost(ownerId, "今天去公园");
        Store.table("comments").insert(Store.row("fId", id(post), "userId", memberId, "babyId", familyId, "cid", 0L,
                "content", "不礼貌的话", "type", 1, "read", 0, "createTime", System.currentTimeMillis()));
        NewsFeedDetailActivity detail = open(id(post), 1);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("不礼貌的话"));

        detail.getWindow().getDecorView().findViewById(R.id.comment_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the row goes at once; the server is told without waiting
        waitFor(() -> !texts(detail.getWindow().getDecorView()).contains("不礼貌的话"));
        waitFor(() -> Store.table("comments").size() == 0);
    }

    @Test
    public void theOwnerMarksItFeaturedAndTopAndBansComments() {
        long fId = id(storedPost(ownerId, "精彩瞬间"));
        NewsFeedDetailActivity detail = open(fId, 1);

        menu(detail, R.id.first_time_featured);
        waitFor(() -> ((Number) Store.table("posts").get(fId).get("choiceness")).intValue() == 1);
        menu(detail, R.id.first_time_set_top);
        waitFor(() -> ((Number) Store.table("posts").get(fId).get("order")).intValue() == 1);

        detail.findViewById(R.id.comment_ban_operation).performClick();
        waitFor(() -> ((Number) Store.table("posts").get(fId).get("talk")).intValue() == 0);

        // the member now finds the comment box gone
        switchTo(MEMBER);
        // open() first drains earlier queued Intents, so this reaches the new detail screen.
        NewsFeedDetailActivity seen = open(fId, 3);
        assertEquals(android.view.View.GONE, seen.findViewById(R.id.comment_layout).getVisibility());
    }

    @Test
    public void aMemberCollectsAPost() {
        long fId = id(storedPost(ownerId, "值得收藏"));
        switchTo(MEMBER);
        NewsFeedDetailActivity detail = open(fId, 3);
        menu(detail, R.id.first_time_collection);
        waitFor(() -> Store.table("postCollections").size() == 1);
        assertEquals(fId, ((Number) Store.table("postCollections").list(c -> true).get(0).get("fId")).longValue());
    }

    @Test
    public void theAuthorDeletesThePost() {
        long fId = id(storedPost(ownerId, "发错了"));
        NewsFeedDetailActivity detail = open(fId, 1);
        menu(detail, R.id.first_time_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // the screen closes once the server has answered
        waitFor(detail::isFinishing);
        assertEquals(0, Store.table("posts").size());
    }

    @Test
    public void theAuthorCopiesThePostToAnotherFamily() throws Exception {
        long fId = id(storedPost(ownerId, "两边都发"));
        com.galvotra.daiwa.lib.net.result.BabyResult baby = new com.galvotra.daiwa.lib.net.result.BabyResult();
        baby.setBabyNick("外婆家");
        baby.setRelation("外孙");
        com.galvotra.daiwa.lib.utils.TestBackend.call(com.galvotra.daiwa.lib.net.api2.BabyApi.create(
                com.galvotra.daiwa.user.UserInfoUtils.getAccessToken(), baby));
        NewsFeedDetailActivity detail = open(fId, 1);
        menu(detail, R.id.first_time_sync);
        NewsFeedSyncActivity sync = Robolectric.buildActivity(NewsFeedSyncActivity.class, nextStarted(detail)).setup().get();
        android.support.v7.widget.RecyclerView families = sync.findViewById(R.id.choose_family_for_sync_news_feed);
        waitFor(() -> families.getChildCount() == 1);
        families.getChildAt(0).findViewById(R.id.choose_family_for_sync_news_feed_item_check_box).performClick();
        sync.findViewById(R.id.id_right_text_btn).performClick();
        waitFor(() -> Store.table("posts").size() == 2);
        assertEquals(Arrays.asList("两边都发", "两边都发"), Arrays.asList(posts().get(0).get("content"), posts().get(1).get("content")));
    }

    @Test
    public void aMemberFollowsTheAuthorAndReportsThePost() {
        long fId = id(storedPost(ownerId, "关注我"));
        switchTo(MEMBER);
        NewsFeedDetailActivity detail = open(fId, 3);
        detail.findViewById(R.id.iv_follow).performClick();
        waitFor(() -> Store.table("userFollows").size() == 1);

        menu(detail, R.id.first_time_report);
        Intent report = nextStarted(detail);
        assertEquals(FeedbackActivity.class.getName(), report.getComponent().getClassName());
        assertEquals(fId, report.getLongExtra("fId", 0));
    }

    @Test
    public void theLinkFileAndPlaceOfAPostOpen() {
        Map<String, Object> post = storedPost(ownerId, "看这里");
        post.put("links", Store.row("name", "育儿百科", "url", "example.org/baby"));
        post.put("file", Store.row("name", "食谱.pdf", "url", "http://127.0.0.1:8080/files/food.pdf"));
        post.put("location", Store.row("loc", Arrays.asList(31.23, 121.47), "type", 1, "name", "人民广场"));
        NewsFeedDetailActivity detail = open(id(post), 1);

        detail.findViewById(R.id.ll_link).performClick();
        Intent link = nextStarted(detail);
        assertEquals(X5WebViewActivity.class.getName(), link.getComponent().getClassName());
        detail.findViewById(R.id.ll_file).performClick();
        Intent file = nextStarted(detail);
        assertEquals(CommonWebViewActivity.class.getName(), file.getComponent().getClassName());
        assertEquals("食谱.pdf", file.getStringExtra("name"));
        detail.findViewById(R.id.news_feed_location_text).performClick();
        Intent map = nextStarted(detail);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertNotNull(map.getStringExtra("name"));
    }

    @Test
    public void theAuthorEditsThePost() {
        long fId = id(storedPost(ownerId, "写错的字"));
        NewsFeedDetailActivity detail = open(fId, 1);
        menu(detail, R.id.first_time_redact);
        assertTrue(detail.isFinishing());
        ReleaseFirstTimeActivity edit = Robolectric.buildActivity(ReleaseFirstTimeActivity.class, nextStarted(detail)).setup().get();
        EditText content = edit.findViewById(R.id.content_edit);
        assertEquals("写错的字", content.getText().toString());
        content.setText("改好的字");
        edit.findViewById(R.id.id_right_text).performClick();
        waitFor(() -> "改好的字".equals(Store.table("posts").get(fId).get("content")));
        assertEquals(1, posts().size());
    }

    @Test
    public void aMemberSharesAPostWithoutTextByItsLinkAndToWechat() throws Exception {
        long fId = id(withPictures(storedPost(ownerId, null), 0xffff0000));
        // the family's picture, which the card to WeChat carries
        UserInfoUtils.getCurrentFamilyInfo().getBaby().setAvatar(picture("avatar.png", 0xff0000ff));
        switchTo(MEMBER);
        NewsFeedDetailActivity detail = open(fId, 3);
        menu(detail, R.id.first_time_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.copyurl).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) detail.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getText().toString().contains(String.valueOf(fId)));

        WXEntryActivityTest.installWechat();
        // Empties the shared start queue so the wait below sees only the share's Intent.
        while (nextStarted(detail) != null) {
        }
        menu(detail, R.id.first_time_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_to_wechat).performClick();
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = nextStarted(detail)) != null);
        // Rebuilds the request from the Intent's extras to read the message the share sent.
        SendMessageToWX.Req card = new SendMessageToWX.Req(sent[0].getExtras());
        assertEquals("小宝家的成长记录", card.message.title);
        assertEquals("爸爸记录了小宝家的成长", card.message.description);
    }
}
