/*
 * Centered dialog with a title, content text, and left and right buttons; both buttons call
 * overridable handlers that dismiss by default. The show methods fill the same views with preset
 * texts for each use. Only showNewcomerGift and showCustom call show() themselves; the others need
 * the dialog already shown, because the view fields are bound in onCreate. Each preset writes only
 * some properties, so settings from an earlier call on the same instance carry over, such as the
 * root background or a hidden left button.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evvenia.common.R;

import app.util.AppContextUtils;
import app.util.BrowserUtils;

import org.jetbrains.annotations.NotNull;

/**.
 * 有两个按钮(左右结构)的 对话框
 * 有文本标题
 */
public class TwoButtonDialog extends BaseDialog implements View.OnClickListener {

    public AppCompatTextView titleView;
    public AppCompatTextView contentView;
    public AppCompatTextView leftView;
    public AppCompatTextView rightView;
    public ConstraintLayout root;

    public TwoButtonDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dress_common_dialog_center_title_and_content_two_button;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        root = findViewById(R.id.cl_main);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        leftView = findViewById(R.id.tv_left);
        rightView = findViewById(R.id.tv_right);
        // Both button views are used without a null check, so the layout must contain tv_left and
        // tv_right.
        leftView.setOnClickListener(this);
        rightView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_left) {
            onLeftClick();
        } else if (id == R.id.tv_right) {
            onRightClick();
        }
    }

    /**
     * Override to act on a button. The default only dismisses, so an override that wants the
     * dialog closed must dismiss too.
     */
    public void onLeftClick() {
        dismiss();
    }

    public void onRightClick() {
        dismiss();
    }

    /**
     * 显示确认删除
     */
    public void showDeleteConfirm() {
        // titleView and the other fields are null until onCreate has run, so call show() before
        // this method.
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("提示");
        leftView.setText("取消");
        rightView.setText("删除");
        contentView.setText("确定删除吗？");
    }

    /**
     * 显示舍弃装扮确认
     */
    public void showExitDressConfirm() {
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("提示");
        leftView.setText("确定退出");
        rightView.setText("我再想想");
        contentView.setText("装扮还没有存档呢，你确定退出吗？");
    }

    /**
     * 显示退出登录
     */
    public void showExitLoginConfirm() {
        // The only preset that changes the root background and hides the title. Later presets make
        // the title visible again but keep this background.
        this.root.setBackgroundResource(R.drawable.dress_common_shape_rectangle_radius_13_color_ffffff);
        this.titleView.setVisibility(View.GONE);
        this.contentView.setText("确定退出登录吗？");
        this.leftView.setText("确定退出");
        this.rightView.setText("怎么舍得");
    }

    /**
     * 显示新人专享礼包
     */
    public void showNewcomerGift() {
        show();
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText("你被礼包砸中了");
        this.leftView.setText("今日不再提醒");
        this.rightView.setText("查看");
        this.contentView.setText("新人专属礼包");
        // Centered here, while showCustom and showPrivacyAgreement left-align the content. Presets
        // that set no gravity keep whichever one was set last.
        this.contentView.setGravity(Gravity.CENTER);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void showCustom(String title, String content, String leftBtn, String rightBtn) {
        show();
        // Back presses and outside touches no longer close the dialog, leaving only the buttons,
        // and this stays in effect for the instance.
        setCancelable(false);
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText(title);
        // An empty or null left label hides the left button, leaving a single-button dialog.
        // Nothing in this class makes it visible again.
        if (TextUtils.isEmpty(leftBtn)) {
            this.leftView.setVisibility(View.GONE);
        }
        this.leftView.setText(leftBtn);
        this.rightView.setText(rightBtn);
        this.contentView.setText(content);
        this.contentView.setGravity(Gravity.START | Gravity.LEFT);
    }

    /**
     * 显示角色切换
     */
    public void showSwitchRoleConfirm() {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText("提示");
        this.contentView.setText("装扮还没有存档呢，\n你确定切换到新的角色吗?");
        this.leftView.setText("确定切换");
        this.rightView.setText("我再想想");
    }

    /**
     * 显示 解绑微信
     */
    public void showUnbindWechatConfirm() {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText("提示");
        this.contentView.setText("解绑微信后你将无法使用微信登录，\n你确定要解绑吗？");
        this.leftView.setText("就要解绑");
        this.rightView.setText("我再想想");
    }

    /**
     * 用户隐私及协议
     */
    public void showPrivacyAgreement() {
        this.titleView.setVisibility(View.VISIBLE);
        this.titleView.setText("用户协议和隐私政策");
        this.leftView.setText("不同意");
        this.rightView.setText("同意");
        String mHintContent = "感谢你信任并使用花甜APP，在使用前，请充分阅读并理解《用户协议》和《隐私政策》各条款，包括但不限于：为了向你提供服务和产品，我们需要收集你的设备信息、操作日志等个人信息。你可以在“设置”中查看、变更、删除个人信息并管理你的授权。\n如你同意，请点击“同意”开始接受我们的服务。";
        SpannableString     agreementSpan = new SpannableString(mHintContent);
        // 设置"用户协议"和"隐私政策"点击事件
        agreementSpan.setSpan(new TwoButtonDialog.UserAgreementSpan(), 27, 33, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreementSpan.setSpan(new TwoButtonDialog.PrivacyPolicySpan(), 34, 40, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.contentView.setGravity(Gravity.START | Gravity.LEFT);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but would not receive
        // taps.
        this.contentView.setMovementMethod(LinkMovementMethod.getInstance());
        this.contentView.setText(agreementSpan);
    }


    /**
     * Clickable span for the user agreement. It is drawn in the color_FF55AD resource without an
     * underline, and on tap it passes a bundled asset page path and a title to
     * BrowserUtils.openBrowserWithTitle.
     */
    public static class UserAgreementSpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContextUtils.getResources().getColor(R.color.color_FF55AD));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NotNull View widget) {
            String path = "file:///android_asset/user_protocol.html";
            String title = "花甜用户协议";
            BrowserUtils.openBrowserWithTitle(path, title);
        }
    }


    /**
     * Styled like UserAgreementSpan, but on tap it opens the privacy policy asset page instead.
     */
    public static class PrivacyPolicySpan extends ClickableSpan {

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(AppContextUtils.getResources().getColor(R.color.color_FF55AD));
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NotNull View widget) {
            String path = "file:///android_asset/user_privacy_protocol.html";
            String title = "花甜隐私政策";
            BrowserUtils.openBrowserWithTitle(path, title);
        }
    }
}
