package com.prisalin.start;

import static org.junit.Assert.assertTrue;

import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start opens a screen as `am start -n` does and prints it: the station's service agreement. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
  @Test
  public void opensAScreenAndPrintsItsTitle() throws Exception {
    Start start = new Start();
    start.launch("com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity", Map.of(), false);
    String screen = start.screen();
    assertTrue(screen, screen.startsWith("activity com.prisalin.agentapp.function.sendorders.activity.ServiceAgreementActivity\n"));
    assertTrue(screen, screen.contains("tv_title: 快递服务协议"));
  }
}
