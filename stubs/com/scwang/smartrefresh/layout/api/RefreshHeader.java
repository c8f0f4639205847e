// Stands in for SmartRefreshLayout's header interface (com.scwang.smartrefresh.layout.api.RefreshHeader;
// the library is not served): the view the layout shows at its top while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/**
 * The library's interface also has the header's animation and state callbacks.
 */
public interface RefreshHeader {

    View getView();
}
