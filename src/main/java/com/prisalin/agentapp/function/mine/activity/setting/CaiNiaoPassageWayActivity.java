/*
 * Shows three on/off switches whose states the server keeps as one three-character mode string,
 * and lets the user flip them one at a time. On setup it loads the two switch images, marks every
 * switch off and queries the current mode. The query result and every confirmed save both pass
 * through applyPassMode, which rewrites each ImageView's Boolean tag and image. The tags are the
 * only local copy of the state: onClick reads them to build the next string, so a tap changes
 * nothing on screen until the server accepts the save.
 */
package com.prisalin.agentapp.function.mine.activity.setting;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.mine.net.GetCnPassReq;
import com.prisalin.agentapp.function.mine.net.GetCnPassRes;
import com.prisalin.agentapp.function.mine.net.SetCnPassReq;
import com.prisalin.agentapp.function.mine.net.SetCnPassRes;
import com.prisalin.agentapp.function.mine.net.manager.MineNetManager;

/**
 * Description:菜鸟通道设置
 */
public class CaiNiaoPassageWayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each icon's tag holds a Boolean, true meaning on; onClick casts it, so it must be set before
     * any click.
     */
    private ImageView prisalinIcon, notPrisalinIcon, shentongIcon;
    private Drawable onDrawable, offDrawable;

    /**
     * Only the success hook is overridden, so false and error outcomes keep the base HttpTask
     * behavior and leave the switches as they are.
     */
    private HttpTask queryTask = new HttpTask(CaiNiaoPassageWayActivity.this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            this.handleQuery((GetCnPassReq) request, (GetCnPassRes) response);
        }

        public void handleQuery(GetCnPassReq req, GetCnPassRes res) {

            GetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // The raw string goes to applyPassMode, which rejects anything that is not exactly
            // three characters.
            String data = body.getData();
            applyPassMode(data);

        }

    };

    /**
     * Saves a new mode; the switches change only after the server confirms it.
     */
    private HttpTask saveTask = new HttpTask(CaiNiaoPassageWayActivity.this) {

        @Override
        public void onTrueMsg(Object request, Object response) {
            this.handleSave((SetCnPassReq) request, (SetCnPassRes) response);
        }

        public void handleSave(SetCnPassReq req, SetCnPassRes res) {

            SetCnPassRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("暂无数据");
                return;
            }

            if (!body.isResult()) {
                String message = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(message) ? "接口异常" : message);
                return;
            }

            // The state shown after a save is the string that was sent; the response's data is not
            // read.
            String cnPassMode = req.getData().getCnPassMode();
            applyPassMode(cnPassMode);

        }
    };

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_cainiao_passageway);
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.setTopBarLayout(R.layout.common_top_bar);
        this.setTopTitle(getResources().getString(R.string.cainiao_passageway_setting));
    }

    @Override
    protected void initView() {
        super.initView();
        prisalinIcon = (ImageView) this.findViewById(R.id.iv_prisalin_cainiao);
        shentongIcon = (ImageView) this.findViewById(R.id.iv_shentong_cainiao);
        notPrisalinIcon = (ImageView) this.findViewById(R.id.iv_not_prisalin);
        prisalinIcon.setOnClickListener(this);
        shentongIcon.setOnClickListener(this);
        notPrisalinIcon.setOnClickListener(this);
        loadInitialState();
    }

    private void loadInitialState() {

        onDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnon);
        offDrawable = ContextCompat.getDrawable(this, R.drawable.common_bluetoothturnoff);

        // Tags start false so the Boolean casts in onClick work even if the query never succeeds;
        // a tap before then builds its string from all off.
        prisalinIcon.setTag(false);
        shentongIcon.setTag(false);
        notPrisalinIcon.setTag(false);

        MineNetManager.getCnPassageWayCompany(queryTask);

    }

    /**
     * Builds a three-character mode string in the order prisalin, shentong, not-prisalin, where "0"
     * means on and "1" means off. The clicked position is flipped and the others keep their state.
     * For example, with all three on ("000"), tapping shentong sends "010".
     */
    @Override
    public void onClick(View v) {
        boolean isPrisalinTag = (boolean) prisalinIcon.getTag();
        boolean isShenTongTag = (boolean) shentongIcon.getTag();
        boolean isNotPrisalinTag = (boolean) notPrisalinIcon.getTag();

        String prisalin = isPrisalinTag ? "0" : "1";
        String shentong = isShenTongTag ? "0" : "1";
        String notPrisalin = isNotPrisalinTag ? "0" : "1";

        String value;
        // No icon is toggled here; the change shows only when saveTask's success handler applies
        // the sent value.
        switch (v.getId()) {
            case R.id.iv_prisalin_cainiao:
                value = (isPrisalinTag ? "1" : "0") + shentong + notPrisalin;
                MineNetManager.setCnPass(saveTask, value);
                break;
            case R.id.iv_shentong_cainiao:
                value = prisalin + (isShenTongTag ? "1" : "0") + notPrisalin;
                MineNetManager.setCnPass(saveTask, value);
                break;
            case R.id.iv_not_prisalin:
                value = prisalin + shentong + (isNotPrisalinTag ? "1" : "0");
                MineNetManager.setCnPass(saveTask, value);
                break;
        }
    }

    private void applyPassMode(String passMode) {

        //0表示开启，1表示关闭
        if (StringUtils.isEmpty(passMode) || passMode.length() != 3) {
            // A null, empty or wrong-length string leaves the current tags and images untouched.
            ToastUtils.showToast("接口异常");
            return;
        }

        //顺序:韵达，申通，非韵达
        String prisalin = passMode.substring(0, 1);
        String shenTong = passMode.substring(1, 2);
        String notPrisalin = passMode.substring(2, 3);

        // Example: "010" sets prisalinIcon and notPrisalinIcon on and shentongIcon off.
        if (StringUtils.allSameNonEmpty("0", prisalin)) {
            prisalinIcon.setTag(true);
        } else {
            prisalinIcon.setTag(false);
        }

        if (StringUtils.allSameNonEmpty("0", shenTong)) {
            shentongIcon.setTag(true);
        } else {
            shentongIcon.setTag(false);
        }

        if (StringUtils.allSameNonEmpty("0", notPrisalin)) {
            notPrisalinIcon.setTag(true);
        } else {
            notPrisalinIcon.setTag(false);
        }

        // Images follow the tags just written, so picture and tag stay in step.
        prisalinIcon.setImageDrawable((boolean) prisalinIcon.getTag() ? onDrawable : offDrawable);
        shentongIcon.setImageDrawable((boolean) shentongIcon.getTag() ? onDrawable : offDrawable);
        notPrisalinIcon.setImageDrawable((boolean) notPrisalinIcon.getTag() ? onDrawable : offDrawable);
    }

}
