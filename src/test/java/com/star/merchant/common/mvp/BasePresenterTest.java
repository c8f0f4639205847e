/*
 * Checks that detach on a BasePresenter clears the view and calls onViewDestroy exactly once,
 * using a subclass that counts the calls.
 */
package com.star.merchant.common.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** 解除绑定后取不到 view，旧页面沿用的 onViewDestroy 也随之被调用 */
public class BasePresenterTest {

  static class OldPresenter extends BasePresenter<IModel, IView> {
    /**
     * Number of times the hook ran; one detach must give exactly 1.
     */
    int destroyed;

    @Override
    protected void onViewDestroy() {
      destroyed++;
    }
  }

  @Test
  public void detachDropsTheViewAndRunsTheOldHook() {
    OldPresenter presenter = new OldPresenter();
    presenter.setView(new IView() { });
    presenter.detach();
    assertNull(presenter.getView());
    assertEquals(1, presenter.destroyed);
  }
}
