/*
 * Checks that AreaInfoDao.saveChildren walks a map from parent code to child lines, starting at a
 * root key, and writes each area as a row that AreaModelDao can read back. A @Before step clears
 * the DatabaseHelper singleton so the test gets a freshly opened database. The test saves the same
 * tree twice, then reads by parent, by child code and by own code. The results must show one row
 * per code, and a malformed line must end its sibling list.
 */
package com.prisalin.agentapp.function.address;

import static org.junit.Assert.assertEquals;

import com.prisalin.agentapp.function.address.db.dao.AreaModelDao;
import com.prisalin.agentapp.function.address.db.entity.Area;
import com.prisalin.agentapp.function.address.db.service.AreaInfoDao;
import com.star.merchant.common.db.DatabaseHelper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** 服务器下发的地区表（编码 -> 下级地区行）逐级存入本地地区表，同一编码只存一行 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AreaInfoDaoTest {

  /**
   * Setting the static "instance" field to null by reflection makes the next DatabaseHelper use
   * open a new database, so rows from an earlier test cannot leak in.
   */
  @Before
  public void freshDatabase() throws Exception {
    Field f = DatabaseHelper.class.getDeclaredField("instance");
    f.setAccessible(true);
    f.set(null, null);
  }

  @Test
  public void savesTheTreeOnceAndStopsASiblingListAtABadLine() {
    HashMap<String, List<String>> map = new HashMap<>();
    // Lines follow the form "code: name flag"; the "0" key is the root that saveChildren starts
    // from, and "bad" below has none of that shape.
    map.put("0", Arrays.asList("110000: B北京市 0", "440000: G广东省 0"));
    map.put("110000", Arrays.asList("110100: B北京市 0"));
    map.put("110100", Arrays.asList("110101: D东城区 0", "bad", "110102: X西城区 0"));
    map.put("440000", Arrays.asList("440100: G广州市 0"));

    AreaInfoDao dao = new AreaInfoDao();
    dao.saveChildren(map, "0");
    // The second save of the same map is what lets the following counts prove that no code is
    // stored twice.
    dao.saveChildren(map, "0");

    AreaModelDao areas = new AreaModelDao();
    // Two provinces sit under "0"; duplicated saves would have given 4.
    assertEquals(2, areas.findByParentIdOrderByLetter("0", "letter", true).size());
    List<Area> counties = areas.findByParentIdOrderByLetter("110100", "letter", true);
    // Only 110101 is kept: "bad" stops the 110100 list, so 110102 after it is never saved.
    assertEquals(1, counties.size());
    assertEquals("110101", counties.get(0).getCode());
    // findByChildCode returns the parent of 440100, so the row found is 440000.
    assertEquals("440000", areas.findByChildCode("440100").get(0).getCode());
    assertEquals(1, areas.findByCode("110100").size());
  }
}
