/*
 * Shows announcements passed as JSON under SHOWANNOUNCELIST, with one RadioButton per entry acting
 * as a tab. Selecting a tab marks that entry as viewed in UserConfig, shows its text and downloads
 * its image with OkHttp. Each download reports through its own MyHandler. Only the handler stored
 * last in imageHandler may set the bitmap, so an image for a tab the user has left is dropped.
 */
package com.taltator.airisdk.core.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.taltator.airisdk.core.R;
import com.taltator.airisdk.core.config.SdkConfig;
import com.taltator.airisdk.core.config.UserConfig;
import com.taltator.airisdk.core.model.AnnounceEntity;
import com.taltator.airisdk.core.utils.DeviceUtils;
import com.taltator.airisdk.core.utils.GsonUtils;
import com.taltator.airisdk.core.utils.TipUtil;
import com.taltator.airisdk.core.views.FixedImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AnnouncementFragment extends AbsFragment {
    /**
     * Argument key for a JSON array of AnnounceEntity.AnnouncesBean.
     */
    public static final String SHOWANNOUNCELIST = "showAnnounceList";
    // 图片加载完成标识
    private static final int SUCCESS = 1;
    // 图片加载失败
    private static final int FAIL = 2;

    private TextView tvAnnouncementContent;
    private FixedImageView imageView;
    private RadioGroup radioGroup;

    /**
     * Created in onCreate so it exists before initView starts the first download.
     */
    protected TipUtil tipUtil;

    private List<AnnounceEntity.AnnouncesBean> showAnnounces;
    // 当前选中公告的图片回调, 之前选中的公告的图片到达时不再显示
    private MyHandler imageHandler;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipUtil = new TipUtil();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_announcement;
    }

    @Override
    protected void initView(View view) {
        tvAnnouncementContent = view.findViewById(R.id.tv_announcement_content);
        imageView = view.findViewById(R.id.iv_image);
        radioGroup = view.findViewById(R.id.fragment_announcement_rp);
        showAnnounces = GsonUtils.jsonToList(getArguments().getString(SHOWANNOUNCELIST, ""), AnnounceEntity.AnnouncesBean.class);
        // With no entries, no buttons or listener are created and the views stay empty.
        if (showAnnounces == null || showAnnounces.size() == 0) {
            return;
        }
        // The buttons are built before the listener is attached, so setChecked on the first button
        // does not trigger refreshView; refreshData calls it once itself.
        refreshData();
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                refreshView();
            }
        });
    }

    private void refreshData() {
        int p5 = mContext.getResources().getDimensionPixelSize(R.dimen.dp5);
        Typeface typeface = ResourcesCompat.getFont(mContext, R.font.bold);
        for (int i = 0; i < showAnnounces.size(); i++) {
            AnnounceEntity.AnnouncesBean data = showAnnounces.get(i);
            // 代码创建RadioButton
            RadioButton rp = new RadioButton(mContext);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    mContext.getResources().getDimensionPixelSize(R.dimen.dp200),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置底部间距
            params.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.dp10);
            //设置内边距
            rp.setPadding(p5, p5, p5, p5);
            //设置布局大小
            rp.setLayoutParams(params);
            // 设置索引
            rp.setId(i);
            // 设置背景
            rp.setBackground(mContext.getResources().getDrawable(R.drawable.selector_rad_btn_text_color));
            rp.setGravity(Gravity.CENTER);
            //去除左侧自带按钮图标
            rp.setButtonDrawable(null);
            // 设置选中状态
            rp.setChecked(i == 0);
            rp.setText(data.getTitle());
            // setTextSize(float) reads its value as sp, so the pixel dimension is passed through
            // DeviceUtils.px2dip first.
            rp.setTextSize(DeviceUtils.px2dip(mContext, mContext.getResources().getDimension(R.dimen.sp12)));
            //white
            rp.setTextColor(mContext.getResources().getColor(R.color.white));
            rp.setIncludeFontPadding(false);
            //粗体
            rp.setTypeface(typeface);
            radioGroup.addView(rp);
        }
        refreshView();
    }

    private void refreshView() {
        for (int i = 0; i < showAnnounces.size(); i++) {
            AnnounceEntity.AnnouncesBean data = showAnnounces.get(i);
            if (radioGroup.getCheckedRadioButtonId() == i) {
                // The entry's updatedAt is stored under its ID. The write is skipped when the
                // stored value already matches, and a changed updatedAt is written again.
                if (!TextUtils.equals(UserConfig.getViewAnnounce(data.getID()), String.valueOf(data.getUpdatedAt()))) {
                    // 标记已阅
                    UserConfig.setViewAnnounce(data.getID(), String.valueOf(data.getUpdatedAt()));
                }
                // 刷新图片
                setImage(data.getImages());
                // 刷新内容
                tvAnnouncementContent.setText(data.getContent());
                break;
            }
        }
    }

    private void setImage(String imagePath) {
        // A fresh handler per call is what lets replies to older requests be told apart from the
        // current one.
        MyHandler handler = new MyHandler(this);
        imageHandler = handler;
        // The previous image is cleared first, so a missing path, an empty FILE_DOMAIN or a failed
        // download leaves the view blank.
        imageView.setImageDrawable(null);
        String fileDomain = SdkConfig.getAppConfig().FILE_DOMAIN;
        // Without both a domain and a path, no request is sent and no progress view is shown.
        if (!TextUtils.isEmpty(fileDomain) && !TextUtils.isEmpty(imagePath)) {
            tipUtil.showProcessView(mContext);
            // The path is appended to FILE_DOMAIN unchanged, so any separator must already be in
            // one of them.
            String path = fileDomain + imagePath;
            //1.创建OkHttpClient对象
            OkHttpClient okHttpClient = new OkHttpClient();
            //2.创建Request
            Request request = new Request.Builder().url(path).build();
            //3.创建Call
            Call call = okHttpClient.newCall(request);
            //4.加入队列，异步执行
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = handler.obtainMessage();
                    message.what = FAIL;
                    handler.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The whole body is read into memory and passed as the message object, to be
                    // decoded on the handler's thread.
                    byte[] bytes = response.body().bytes();
                    Message message = handler.obtainMessage();
                    message.obj = bytes;
                    message.what = SUCCESS;
                    handler.sendMessage(message);
                }
            });
        }
    }

    private static class MyHandler extends Handler {
        /**
         * Held weakly so that a pending download does not keep a closed fragment reachable.
         */
        private final WeakReference<AnnouncementFragment> mFragment;

        public MyHandler(AnnouncementFragment fragment) {
            mFragment = new WeakReference<AnnouncementFragment>(fragment);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            AnnouncementFragment outer = mFragment.get();
            // Messages that arrive after the fragment is gone, or after its mContext is null, are
            // ignored.
            if (outer == null || outer.mContext == null) {
                return;
            }
            // Every result dismisses the progress view, including stale and failed ones, matching
            // the one show per request.
            outer.tipUtil.dismissProcessView(outer.mContext);
            // Failures and replies for a tab no longer selected only end the spinner; the bitmap
            // is set only through the current handler.
            if (msg.what == SUCCESS && outer.imageHandler == this) {
                //解码
                byte[] bytes = (byte[]) msg.obj;
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                outer.imageView.setImageBitmap(bitmap);
            }
        }
    }
}
