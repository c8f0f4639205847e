/*
 * Lists SMS templates in swipeable rows, each showing its title, content, audit status and an icon
 * when the template is in use. fillValues populates each row and attaches the delete, edit and tap
 * handlers. Deleting posts a request through the shared deleteTask, and its success path calls
 * refreshListener so the owner can reload the list. Tapping a selectable template reports its id
 * through currentTemplateListener. The list is replaced as a whole by setTemplates and emptied by
 * clear. Both listeners must be set before users delete or select templates, because those paths
 * call them.
 */
package com.prisalin.agentapp.function.sendsms.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.star.merchant.common.net.http.HttpTask;
import com.star.merchant.common.utils.ListUtils;
import com.star.merchant.common.util2.StringUtils;
import com.star.merchant.common.util2.ToastUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.sendsms.activity.AddMsgTemplateActivity;
import com.prisalin.agentapp.function.sendsms.callback.CompleteListener;
import com.prisalin.agentapp.function.sendsms.callback.IndexListener;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateReq;
import com.prisalin.agentapp.function.sendsms.net.DeleteTemplateRes;
import com.prisalin.agentapp.function.sendsms.net.SearchTemplatesRes;
import com.prisalin.agentapp.function.sendsms.net.manager.SendSmsNewNetManager;

import java.util.ArrayList;
import java.util.List;

public class MsgTemplateAdapter extends BaseSwipeAdapter {
    /**
     * The adapter's own list. setTemplates copies entries into it rather than keeping the caller's
     * list.
     */
    private List<SearchTemplatesRes.Response.DataBean.RowsBean> templates = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private IndexListener currentTemplateListener;
    private CompleteListener refreshListener;

    public MsgTemplateAdapter(Context context, LayoutInflater inflater) {
        this.context = context;
        this.inflater = inflater;
        // A single delete task is built per adapter and shared by the delete buttons of every row.
        this.deleteTask = createDeleteTask();
    }

    public void setTemplates(List<SearchTemplatesRes.Response.DataBean.RowsBean> rowsBeen) {
        templates.clear();
        // addAll on a null list throws, so callers pass an empty list rather than null and use
        // clear to empty the view.
        templates.addAll(rowsBeen);
        notifyDataSetChanged();
    }

    public void clear() {
        this.templates.clear();
        notifyDataSetChanged();
    }

    public void setCurrentTemplateListener(IndexListener currentTemplateListener) {
        this.currentTemplateListener = currentTemplateListener;
    }

    public void setRefreshListener(CompleteListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public int getCount() {
        return ListUtils.isEmpty(templates) ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return getTemplate(position);
    }

    public SearchTemplatesRes.Response.DataBean.RowsBean getTemplate(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not the template's server id.
        return position;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Inflated without attaching to the parent. Rows can be reused, so fillValues sets every
        // view again on each bind.
        return inflater.inflate(R.layout.item_send_msg_template, viewGroup, false);
    }

    @Override
    public void fillValues(int position, View view) {

        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.rl_template_content);
        TextView titleView = (TextView) view.findViewById(R.id.tv_template_title);
        TextView contentView = (TextView) view.findViewById(R.id.tv_template_content);
        ImageView editView = (ImageView) view.findViewById(R.id.iv_template_edit);
        TextView statusView = (TextView) view.findViewById(R.id.tv_status);

        SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(R.id.swipelayout);
        TextView deleteView = (TextView) view.findViewById(R.id.tv_template_delete);
        ImageView startIcon = (ImageView)view.findViewById(R.id.iv_using);

        if (ListUtils.isEmpty(templates)) {
            return;
        }
        final SearchTemplatesRes.Response.DataBean.RowsBean template = templates.get(position);
        if (template == null) return;

        String title = template.getTemplateTitle();
        String content = template.getTemplateContent();
        final int status = template.getStatus(); //0:未审核；1:审核未通过；2:审核通过；3:审核中
        // The status codes follow the comment above. Any other value has no case, so the status
        // text keeps whatever the reused row showed before.
        switch (status){
            case 0:
                statusView.setText(context.getResources().getString(R.string.unaudited));
                statusView.setTextColor(ContextCompat.getColor(context,R.color.prisalin_text_black));
                break;
            case 1:
                statusView.setText(context.getResources().getString(R.string.audit_failure));
                statusView.setTextColor(ContextCompat.getColor(context,R.color.prisalin_text_red));
                break;
            case 2:
                statusView.setText(context.getResources().getString(R.string.audit_pass));
                statusView.setTextColor(ContextCompat.getColor(context,R.color.text_blue));
                break;
            case 3:
                statusView.setText(context.getResources().getString(R.string.inaudit));
                statusView.setTextColor(ContextCompat.getColor(context,R.color.prisalin_text_black));
                break;

        }

        final int enable = template.getEnable();
        // enable == 1 marks the template in use. In that state delete, edit and selection are all
        // refused below.
        startIcon.setVisibility(enable == 1 ?  View.VISIBLE: View.GONE);//是否启用
        titleView.setText(title);
        contentView.setText(content);

        swipeLayout.setClickToClose(true);
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {
            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {
            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enable == 1){ //已启用的模版不能删除
                    ToastUtils.showToast("\u4f7f\u7528\u4e2d\u7684\u6a21\u7248\u4e0d\u53ef\u4ee5\u5220\u9664");
                    return;
                }
                // Closes any open swipe rows before deleting. The template stays in the list until
                // refreshListener's owner reloads it after a successful response.
                closeAllItems();
                SendSmsNewNetManager.deleteTemplate(deleteTask, template.getId());
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(enable == 1){ //已启用的模版不能进行修改
                    ToastUtils.showToast("\u4f7f\u7528\u4e2d\u7684\u6a21\u7248\u4e0d\u53ef\u4ee5\u4fee\u6539");
                    return;
                }
                Intent intent = new Intent(context, AddMsgTemplateActivity.class);
                // The template bean goes to AddMsgTemplateActivity as an intent extra under
                // "template_content", so it must be Serializable or Parcelable.
                intent.putExtra("template_content", template);
                context.startActivity(intent);
            }
        });

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: a default template (agentId -1), then status 0 or 1, then
                // already in use. Only a template passing all three reaches the listener, for
                // example status 2 or 3 with enable 0.
                closeAllItems();
                int id = template.getId();
                if(template.getAgentId() == -1){
                    ToastUtils.showToast("\u9ed8\u8ba4\u6a21\u7248\u4e0d\u80fd\u70b9\u51fb");
                    return;
                }
                if(status == 0 || status == 1){
                    ToastUtils.showToast(status == 0  ? "\u672a\u5ba1\u6838":"\u5ba1\u6838\u4e0d\u901a\u8fc7");
                    return ;
                }
                if(enable == 1){
                    ToastUtils.showToast("\u5f53\u524d\u6a21\u7248\u5df2\u542f\u7528");
                    return ;
                }
                currentTemplateListener.onIndexChanged(id);
            }
        });
    }

    @Override
    public int getSwipeLayoutResourceId(int arg0) {
        // Must match the SwipeLayout id inside item_send_msg_template, or the swipe base adapter
        // cannot find each row's swipe layout.
        return R.id.swipelayout;
    }

    private HttpTask deleteTask;

    private HttpTask createDeleteTask() {
        // Only the success callback is overridden; false and error results get HttpTask's default
        // handling. A null body or a false result flag shows a message and stops there. Only a
        // true result shows a success message and calls refreshListener.onComplete.
        return new HttpTask(context) {
        @Override
        public void onTrueMsg(Object req, Object res) {
            handleDeleteResult((DeleteTemplateReq) req, (DeleteTemplateRes) res);
        }

        public void handleDeleteResult(DeleteTemplateReq req, DeleteTemplateRes res) {
            DeleteTemplateRes.Response body = res.getBody();
            if (body == null) {
                ToastUtils.showToast("\u6682\u65e0\u6570\u636e");
                return;
            }

            if (!body.isResult()) {
                String msg = body.getMessage();
                ToastUtils.showToast(StringUtils.isEmpty(msg) ? "\u63a5\u53e3\u5f02\u5e38" : body.getMessage());
                return;
            }

            ToastUtils.showToast("\u5220\u9664\u6210\u529f");
            refreshListener.onComplete();
        }
        };
    }
}
