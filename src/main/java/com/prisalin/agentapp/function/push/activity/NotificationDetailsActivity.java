/*
 * Shows the body and optional picture of one stored push message, chosen by the MsgID intent
 * extra. initViews reads the id and starts loadDetails, which fetches the record from
 * PushMessageManager on an RxJava io thread and hands it to showDetail on the main thread.
 */
package com.prisalin.agentapp.function.push.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.star.merchant.common.ui.activity.BaseActivity;
import com.star.merchant.common.util2.StringUtils;
import com.prisalin.agentapp.R;
import com.prisalin.agentapp.function.push.message.MessageRecord;
import com.prisalin.agentapp.function.push.message.PushMessageManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NotificationDetailsActivity extends BaseActivity {

    private PushMessageManager messageStore;
    private String msgId;


    private TextView contentView;
    private ImageView imageView;

    @Override
    protected void initContentView() {
        super.initContentView();
        setContentView(R.layout.activity_notification_details);
        messageStore = new PushMessageManager();
        context = this;
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        setTitleBarLayout(R.layout.common_top_bar);
        setTopTitle("消息详情");
    }

    @Override
    protected void initViews() {
        super.initViews();
        msgId = getIntent().getStringExtra("MsgID");
        contentView = (TextView) findViewById(R.id.tv_content);
        imageView = (ImageView) findViewById(R.id.iv_content);
        loadDetails(msgId);

    }

    private void loadDetails(final String msgId) {
        Observable.create(new ObservableOnSubscribe<MessageRecord>() {
            @Override
            public void subscribe(ObservableEmitter<MessageRecord> emitter) throws Exception {
                // The store lookup runs off the main thread; only showDetail touches views, after
                // observeOn switches back to the main thread.
                emitter.onNext(messageStore.getMessage(msgId));
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MessageRecord>() {

                    @Override
                    public void onNext(MessageRecord record) {
                        // Called once with the single record the emitter sends before completing.
                        showDetail(record);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showDetail(MessageRecord record) {

        String content = StringUtils.nullToEmpty(record.getContent());
        String picUrl = StringUtils.nullToEmpty(record.getPicurl());
        StringUtils.nullToEmpty(record.getUrl());

        // The image view is shown only for a non-empty picture URL, which Glide loads into it;
        // otherwise it is hidden so no empty space remains.
        if (!StringUtils.isEmpty(picUrl)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this).load(picUrl).into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Two full-width spaces indent the first line of the text, and null content shows as just
        // that indent.
        contentView.setText("　　" + content);



    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
