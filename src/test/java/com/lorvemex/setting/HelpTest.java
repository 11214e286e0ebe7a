/*
 * Tests the help centre and the suggestion screens reached from the Mine rows; openSuggestion goes
 * through the help centre's fourth row. Submissions are checked against the suggestions table in
 * the stub server's state. A short phone number or a missing question type stores nothing, a
 * logged-out user is sent to login, and two taps store one row. The history test seeds eleven rows
 * to check paging by ten. The last test checks that the service process pager rebuilds its pages
 * when the way of service is switched.
 */
package com.lorvemex.setting;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.lorvemex.R;
import com.lorvemex.activity.center.CenterActivity;
import com.lorvemex.activity.center.CenterHighActivity;
import com.lorvemex.activity.login.LoginToActivity;
import com.lorvemex.activity.web.WebViewActivity;
import com.lorvemex.c.model.Suggestion;
import com.lorvemex.fragment.setting.SuggestionsListActivity;
import com.lorvemex.host.Screens;
import com.lorvemex.host.StubHost;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

import static com.lorvemex.host.Screens.click;
import static com.lorvemex.host.Screens.toast;
import static com.lorvemex.host.Screens.type;
import static com.lorvemex.host.StubHost.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The help centre, a suggestion, the suggestion history and the service process. */
public class HelpTest extends MineRows {

    private CenterHighActivity openSuggestion() {
        // Each call taps Mine again, so every call opens a new help screen.
        CenterActivity help = tapMineRow(R.id.fragment_mine_choose_layout04);
        click(help, R.id.fragment_help_center_layout04);
        return Screens.next();
    }

    @Test
    public void helpCentreRowsOpenTheirServicePages() {
        CenterActivity help = tapMineRow(R.id.fragment_mine_choose_layout04);
        assertTrue(Screens.visibleTexts(help).contains("帮助中心"));
        int[] rows = {R.id.fragment_help_center_layout01, R.id.fragment_help_center_layout02,
                R.id.fragment_help_center_layout03};
        // Titles pair with the rows array by index; each tap starts a web screen whose visible
        // texts must include that title.
        String[] titles = {"服务说明", "维修条款", "常见问题"};
        for (int i = 0; i < rows.length; i++) {
            click(help, rows[i]);
            WebViewActivity web = Screens.next();
            assertTrue(Screens.visibleTexts(web).contains(titles[i]));
        }
    }

    @Test
    public void aSuggestionIsSentAndShownInTheHistory() throws Exception {
        StubHost.login(NEW_PHONE);
        CenterHighActivity suggestion = openSuggestion();
        assertTrue(Screens.visibleTexts(suggestion).contains("意见反馈"));
        // The second suggestion type and the second question type are stored as is_complaint "1"
        // and type "2", which are checked below.
        click(suggestion, R.id.suggestion_type_layout02);
        click(suggestion, R.id.suggestion_question_type_layout02);
        type(suggestion, R.id.suggestion_text, "维修后屏幕偶尔闪烁");

        // Ten digits fail the length check, so no suggestion row is stored.
        type(suggestion, R.id.suggestion_phonenum, "1370000012");
        click(suggestion, R.id.suggestion_sure);
        assertEquals("请输入11位手机号码", toast());
        assertTrue(state().rows("suggestions").stream()
                .noneMatch(s -> s.optString("content").equals("维修后屏幕偶尔闪烁")));

        type(suggestion, R.id.suggestion_phonenum, NEW_PHONE);
        // a quick second tap, before the first submit has started, posts nothing more
        suggestion.findViewById(R.id.suggestion_sure).performClick();
        // Two taps were made, but the count below must still be exactly one stored row.
        click(suggestion, R.id.suggestion_sure);
        assertEquals("提交成功，感谢您的反馈", toast());
        assertEquals(1, state().rows("suggestions").stream()
                .filter(s -> s.optString("content").equals("维修后屏幕偶尔闪烁")).count());
        // A successful send finishes the form and opens the history, where the new text is listed.
        assertTrue(suggestion.isFinishing());
        JSONObject sent = state().find("suggestions", "content", "维修后屏幕偶尔闪烁");
        assertEquals(serverUser(NEW_PHONE).getString("user_id"), sent.getString("user_id"));
        assertEquals("1", sent.getString("is_complaint"));
        assertEquals("2", sent.getString("type"));
        assertEquals(NEW_PHONE, sent.getString("contact"));

        SuggestionsListActivity history = Screens.next();
        assertTrue(Screens.visibleTexts(history).contains("维修后屏幕偶尔闪烁"));
    }

    @Test
    public void aSuggestionNeedsALoginAndAQuestionType() throws Exception {
        CenterHighActivity suggestion = openSuggestion();
        type(suggestion, R.id.suggestion_text, "希望增加夜间上门");
        type(suggestion, R.id.suggestion_phonenum, NEW_PHONE);
        // The text and phone are valid, so the missing login is the only reason the tap goes to
        // the login screen.
        click(suggestion, R.id.suggestion_sure);
        assertTrue(Screens.next() instanceof LoginToActivity);

        StubHost.login(NEW_PHONE);
        // After logging in, the same form is tapped again with no question type chosen: the toast
        // blocks it, nothing is stored and the form stays open.
        click(suggestion, R.id.suggestion_sure);
        assertEquals("请选择问题类型", toast());
        assertNull(state().find("suggestions", "content", "希望增加夜间上门"));
        assertFalse(suggestion.isFinishing());
    }

    @Test
    public void theHistoryPagesByTenAndNeedsALogin() throws Exception {
        CenterHighActivity suggestion = openSuggestion();
        // The bar's right text opens the history, but only for a logged-in user.
        click(suggestion, R.id.base_bar_item_right_text);
        assertTrue(Screens.next() instanceof LoginToActivity);

        StubHost.login(NEW_PHONE);
        // Eleven rows make one full page of ten plus one more; all share one created_at, and the
        // assertion on row 0 expects the last inserted row first.
        for (int i = 0; i < 11; i++) {
            state().insert("suggestions", new JSONObject().put("id", state().nextId("suggestions", "id"))
                    .put("content", "建议" + i).put("contact", NEW_PHONE)
                    .put("user_id", serverUser(NEW_PHONE).getString("user_id")).put("type", "1")
                    .put("is_complaint", "0").put("created_at", "2026-02-01 10:00:00")
                    .put("updated_at", "2026-02-01 10:00:00").put("deleted_at", ""));
        }
        click(suggestion, R.id.base_bar_item_right_text);
        SuggestionsListActivity history = Screens.next();
        assertTrue(Screens.visibleTexts(history).contains("历史反馈"));
        ListView list = history.findViewById(R.id.suggestion_list_listview);
        // The adapter adds one footer after the rows, hence the minus one; on the first page the
        // footer is at position 10.
        assertEquals(10, list.getAdapter().getCount() - 1);
        assertEquals("建议10", ((Suggestion) list.getAdapter().getItem(0)).getContent());
        View footer = list.getAdapter().getView(10, null, list);
        // The footer loads the single-row second page and then hides, while the empty-state layout
        // stays hidden.
        click(footer);
        assertEquals(11, list.getAdapter().getCount() - 1);
        assertEquals(View.GONE, footer.getVisibility());
        assertEquals(View.GONE, history.findViewById(R.id.suggestion_list_none_layout).getVisibility());
    }

    @Test
    public void theServiceProcessShowsTheStepsOfEachWay() {
        CenterActivity process = tapMineRow(R.id.fragment_mine_choose_layout03);
        assertTrue(Screens.visibleTexts(process).contains("服务流程"));
        ViewPager pager = process.findViewById(R.id.service_process_viewpager);
        // Before any tab is tapped the pager holds five pages; the first tab switches it to a way
        // with six.
        assertEquals("on-site repair is shown first", 5, pager.getAdapter().getCount());
        assertTrue(Screens.visibleTexts(process).contains("预约下单"));

        click(process, R.id.service_process_tab_bg01);
        assertEquals(6, pager.getAdapter().getCount());
        // The page is changed without smooth scrolling, then queued tasks run so that the page
        // views exist before their texts are read.
        pager.setCurrentItem(1, false);
        StubHost.waitForTasks();
        assertTrue("the page already shown is rebuilt for the new way",
                Screens.visibleTexts(process).contains("客服通过电话与用户确认手机设备的故障详情,以及邮寄注意事项"));
        pager.setCurrentItem(2, false);
        StubHost.waitForTasks();
        List<String> texts = Screens.visibleTexts(process);
        // The visible texts go into the failure message, so a missing step shows what was on
        // screen instead.
        assertTrue(texts.toString(), texts.contains("顺丰上门取件"));
    }
}
