/*
 * Exercises the database helpers behind the chat list, group member lookup and notice paging
 * against the app's DaoSession under Robolectric. Each test writes through a helper and reads back
 * with greenDAO queries or the helper's own query, so the assertions check the stored rows
 * themselves. The paging test runs two NotifyQueryTask instances whose results come back as
 * Messages to a main-looper Handler, which the test drains by idling the shadow looper.
 */
package com.brivinex.eke.activity.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.brivinex.eke.activity.app.GuideAppLike;
import com.brivinex.eke.activity.common.dao.GroupMemberQuery;
import com.brivinex.eke.activity.common.dao.NotifyDetailDaoHelper;
import com.brivinex.eke.activity.db.dao.ChatInfo;
import com.brivinex.eke.activity.db.dao.CustomerChatRecord;
import com.brivinex.eke.activity.db.dao.CustomerChatRecordDao;
import com.brivinex.eke.activity.db.dao.DaoSession;
import com.brivinex.eke.activity.db.dao.GroupMember;
import com.brivinex.eke.activity.db.dao.NotifyDetail;
import com.brivinex.eke.activity.model.vo.CustomerVo;
import com.brivinex.eke.activity.service.task.NotifyQueryTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The database queries the chat list, the push handling and the notice centre run. */
@RunWith(RobolectricTestRunner.class)
public class ChatAndNoticeQueriesTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final GuideAppLike app = GuideAppLike.getInstance();
    /**
     * All three come from the shared app instance, and every test here reads and writes through
     * this one session.
     */
    private final DaoSession session = app.getDaoSession();

    /**
     * Builds a ChatInfo by parsing JSON, addressed to sales 1001 with type 13 and content type 0;
     * the content goes into the JSON as is, so callers pass plain text.
     */
    private static ChatInfo chat(long from, long sendTime, String content) {
        return JSON.parseObject("{\"from\":" + from + ",\"to\":1001,\"type\":13,\"contentType\":0,\"content\":\""
                + content + "\",\"sendTime\":" + sendTime + "}", ChatInfo.class);
    }

    @Test
    public void customerMessagesMakeOneConversationRowWithUnreadCountAndLatestText() {
        // Matches the recipient id 1001 in chat(...) and the OwnId filter of the query below.
        app.setSalesId(1001L);
        CustomerVo customer = JSON.parseObject("{\"id\":42,\"name\":\"李女士\",\"avatar\":\"a.png\"}", CustomerVo.class);
        // Three messages from customer 42 fold into one row: its content is the newest text, and
        // its unread count of 2 covers only the two messages saved with a last argument of 0, not
        // the one saved with 1.
        ChatDbHelper.saveCustomerChat(context, app, session, customer, chat(42, 1000L, "在吗"), 0);
        ChatDbHelper.saveCustomerChat(context, app, session, customer, chat(42, 2000L, "这件有M码吗"), 0);
        ChatDbHelper.saveCustomerChat(context, app, session, customer, chat(42, 3000L, "有的"), 1);

        // Same filter shape as the chat list uses: this sales' rows of type 0, excluding Other 8,
        // newest first.
        List<CustomerChatRecord> rows = session.queryBuilder(CustomerChatRecord.class)
                .where(CustomerChatRecordDao.Properties.OwnId.eq(1001L), CustomerChatRecordDao.Properties.Type.eq(0),
                        CustomerChatRecordDao.Properties.Other.notEq(8))
                .orderDesc(CustomerChatRecordDao.Properties.SendTime).list();
        assertEquals(1, rows.size());
        assertEquals(Integer.valueOf(2), rows.get(0).getUnReadSum());
        assertEquals("有的", rows.get(0).getContent());
        assertEquals("李女士", rows.get(0).getOtherName());

        // Deleting by the single row's id must leave the whole table empty, which shows the three
        // messages were stored as one conversation row.
        ChatDbHelper.deleteChatRecord(session, rows.get(0).getId());
        assertEquals(0, session.queryBuilder(CustomerChatRecord.class).list().size());
    }

    @Test
    public void groupMemberIsFoundByMemberAndRole() {
        GroupMember member = JSON.parseObject("{\"memberId\":77,\"roleId\":2,\"name\":\"张店长\"}", GroupMember.class);
        session.insertOrReplace(member);
        // The lookup keys on both member id and role, so the same member 77 under role 1 yields
        // null.
        assertEquals("张店长", GroupMemberQuery.find(session, 77L, 2).getName());
        assertNull(GroupMemberQuery.find(session, 77L, 1));
    }

    @Test
    public void noticesPageNewestFirstAndTheLastPageSaysNoMore() throws InterruptedException {
        // Twelve notices for sales 1001 with send times 1 to 12; the one for 2002 must never
        // appear in the 1001 query, or the second page would hold 3 rows instead of 2.
        for (int i = 1; i <= 12; i++) {
            NotifyDetailDaoHelper.save(context, session, 1001L, 1001L, 5, "{\"orderId\":" + i + "}", (long) i);
        }
        NotifyDetailDaoHelper.save(context, session, 2002L, 2002L, 5, "{}", 99L);
        final List<Message> pages = new ArrayList<>();
        // Each message is copied with Message.obtain because the looper recycles the original
        // after handleMessage returns, which would clear its obj and arg1.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                pages.add(Message.obtain(msg));
            }
        };
        // Judging by the results, the execute arguments act as offset and page size: (0, 10)
        // yields notices 12 down to 3, and (10, 10) the remaining 2.
        new NotifyQueryTask<>(handler, NotifyDetailDaoHelper.query(app, 1001L), 1).execute(0, 10);
        new NotifyQueryTask<>(handler, NotifyDetailDaoHelper.query(app, 1001L), 1).execute(10, 10);
        // Polls up to 200 times at 10 ms, about two seconds, idling the main looper so results
        // posted from the tasks get delivered; it stops as soon as both pages have arrived.
        for (int i = 0; i < 200 && pages.size() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        @SuppressWarnings("unchecked") List<NotifyDetail> first = (List<NotifyDetail>) pages.get(0).obj;
        assertEquals(10, first.size());
        assertEquals(Long.valueOf(12L), first.get(0).getSendTime());
        // arg1 is 0 on a full page and 1 on the last, short page: 12 notices give 10 and then 2.
        assertEquals(0, pages.get(0).arg1);
        assertEquals(2, ((List<?>) pages.get(1).obj).size());
        assertEquals(1, pages.get(1).arg1);
        // A non-null id shows the rows were read back from the database.
        assertNotNull(first.get(0).getId());
    }
}
