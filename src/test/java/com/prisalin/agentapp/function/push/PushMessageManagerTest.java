/*
 * Tests PushMessageManager against the database behind DatabaseHelper. Before each test the
 * helper's static instance is cleared by reflection so the manager opens a fresh database. login()
 * stores the user whose phone decides which messages are listed. The tests cover adding messages
 * while refusing a repeated id, marking as read, the order of the full and unread lists, and
 * removal by id.
 */
package com.prisalin.agentapp.function.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.prisalin.agentapp.function.push.message.MessageRecord;
import com.prisalin.agentapp.function.push.message.PushMessageManager;
import com.star.merchant.common.db.DatabaseHelper;
import com.star.merchant.common.helper.UserPrefs;
import com.star.merchant.common.model.UserInfo;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 推送消息：每个编号只存一次，按登录账号列出，未读在前、新的在前 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushMessageManagerTest {

  @Before
  public void freshDatabase() throws Exception {
    // The helper is a process-wide singleton; Robolectric gives each test a new database.
    Field f = DatabaseHelper.class.getDeclaredField("instance");
    // The field name "instance" must match the helper's declaration, or getDeclaredField throws
    // NoSuchFieldException and every test fails in setup.
    f.setAccessible(true);
    f.set(null, null);
  }

  /**
   * Saves a UserInfo with only the phone set; listings are expected to hold only messages whose
   * login account equals this phone.
   */
  private static void login(String phone) {
    UserInfo user = new UserInfo();
    user.phone = phone;
    UserPrefs.getInstance().saveUser(user);
  }

  private static MessageRecord message(String id, String account, String time) {
    MessageRecord m = new MessageRecord();
    m.setMsgID(id);
    m.setLoginAccount(account);
    m.setCreatetime(time);
    // Title and content are derived from the id so every record differs.
    m.setTitle("t" + id);
    m.setContent("c" + id);
    return m;
  }

  @Test
  public void keepsEachIdOnceAndListsUnreadNewestFirst() {
    login("13800000001");
    PushMessageManager manager = new PushMessageManager();
    assertTrue(manager.addMessage(message("m1", "13800000001", "2026-12-01 08:00:00")));
    assertTrue(manager.addMessage(message("m2", "13800000001", "2026-12-02 08:00:00")));
    assertTrue(manager.addMessage(message("m3", "13800000001", "2026-12-03 08:00:00")));
    // This message belongs to another account, which is why the listing below has 3 entries rather
    // than 4.
    assertTrue(manager.addMessage(message("x1", "13900000009", "2026-12-04 08:00:00")));
    // the same message pushed again is not stored twice
    assertFalse(manager.addMessage(message("m1", "13800000001", "2026-12-05 08:00:00")));

    // Marking m3 read puts it last although it is the newest: unread m2 and m1 come first, newer
    // first, then read m3.
    assertTrue(manager.markAsRead("m3"));
    List<MessageRecord> all = manager.getMessages();
    assertEquals(3, all.size());
    assertEquals("m2", all.get(0).getMsgID());
    assertEquals("m1", all.get(1).getMsgID());
    assertEquals("m3", all.get(2).getMsgID());
    assertEquals(1, all.get(2).getIsread());

    List<MessageRecord> unread = manager.getUnreadMessages();
    assertEquals(2, unread.size());
    assertEquals("m2", unread.get(0).getMsgID());
  }

  @Test
  public void removesByIdAndReportsUnknownIds() {
    login("13800000001");
    PushMessageManager manager = new PushMessageManager();
    manager.addMessage(message("m1", "13800000001", "2026-12-01 08:00:00"));
    assertTrue(manager.removeMessage("m1"));
    assertNull(manager.getMessage("m1"));
    // The second removal returns false because the id no longer exists.
    assertFalse(manager.removeMessage("m1"));
    assertEquals(0, manager.getMessages().size());
  }
}
