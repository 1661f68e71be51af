/*
 * Shows a centered privacy-agreement window and records the user's choice through ConsentGate.
 * onCreate builds the screen. It uses AppConfig and the code from RemoteConfig to decide which
 * notice lines, age-rating image and negative button appear, and it fills the agreement text with
 * clickable link ranges from createSpannableString. Button taps arrive in onClick, which tells the
 * buttons apart by integer tags. Agreeing marks consent and calls the callback's onExit; closing
 * or refusing either ends through closeDialog or first opens a confirmation dialog from
 * showCancelDialog, depending on the agreement code. The back key is swallowed, so the screen ends
 * only through these buttons.
 */
package com.valvatec;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.zentetor.lwxf.mi.R;

import app.asset.crypto.DeviceUtils;
import app.log.internal.core.util.Logger;
import app.config.remote.RemoteConfig;
import app.config.remote2.AppConfig;
import app.crypto.StringDecryptor;
import app.crypto.XorDecoder;
import app.net.stats.event.report.Call;
import app.sdk.callback.ConsentGate;
import app.sdk.widget.AdCallback;

/**
 * Registered as the click listener for all four interactive views in onCreate, so onClick must
 * separate them by tag or by id.
 */
public class PrivacyAgreementActivity extends FragmentActivity implements View.OnClickListener {


    /**
     * Kept in a field so the dialog's own listeners can read it at tap time and cancel the dialog.
     */
    private Dialog cancelDialog;
    /**
     * Each button gets a tag in onCreate (close 1, positive 2, negative 3), and onClick switches
     * on that tag.
     */
    private Button closeBtn,nagativeBtn,positiveBtn;//暂不同意、同意按钮
    /**
     * Hidden while the confirmation dialog is up and made visible again whenever the user goes
     * back to the agreement.
     */
    private View rootView= null;

    /**
     * Holds the age level from AppConfig once onCreate has run; onClick passes it on when the age
     * image is tapped.
     */
    public int flag=0;

    /**
     * Read from the launching intent, defaulting to 0, and passed to every RemoteConfig link call
     * made from the agreement text.
     */
    public int companyIndex=0;

    /**
     * Shown only for age levels 1 to 3; it carries no tag, so its taps reach the id branch of
     * onClick.
     */
    private ImageView ageAppropriateTips;

    private final String TAG = StringDecryptor.decrypt2(new byte[]{}   ,28);


    /**
     * 关闭dialog
     */
    private void closeDialog() {

        //重置是否同意隐私协议
        ConsentGate.getInstance(this).resetConsent();
        // The callback is optional; onClose runs only when one is set, and the activity finishes
        // either way.
        if(ConsentGate.getInstance(this).callback!=null){
            ConsentGate.getInstance(this).callback.onClose();
        }

        finish();
    }


    /**
     * 弹窗
     */

    private Dialog createMyDialog(Context activity, String title, String positiveMsg,
                                  String negativeMsg,
                                  View.OnClickListener positiveClickListener,
                                  View.OnClickListener negativeClickListener,
                                  View.OnClickListener closeClickListener) {
        // The message always uses the tip variant of the agreement text, createSpannableString(1),
        // with its shorter link ranges.
        Dialog dialog = new AdCallback(activity, 330.0F, -2.0F, R.layout.bsy, R.style.bsn);
        dialog.setContentView(R.layout.bsy);
        TextView message = dialog.findViewById(R.id.rn4);
        Button positiveButton = dialog.findViewById(R.id.btn_positive);
        Button negativeButton = dialog.findViewById(R.id.btn_negative);
        AppCompatImageView closeButton = dialog.findViewById(R.id.gpp);
        // LinkMovementMethod is what makes taps on the ClickableSpan ranges fire; without it the
        // links would render but do nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());
        message.setText(createSpannableString(1), TextView.BufferType.SPANNABLE);
        positiveButton.setText(positiveMsg);
        negativeButton.setText(negativeMsg);
        // A null listener leaves that button without a handler, so tapping it does nothing.
        if (positiveClickListener != null) {
            positiveButton.setOnClickListener(positiveClickListener);
        }
        if (negativeClickListener != null) {
            negativeButton.setOnClickListener(negativeClickListener);
        }
        if (closeClickListener != null) {
            closeButton.setOnClickListener(closeClickListener);
        }

        return dialog;
    }

    /**
     * 创建点击文本
     */
    private SpannableStringBuilder createSpannableString(int tipDialog) {

        // A non-empty region selects the text variant with a third link; an empty or null region
        // gives two links.
        String regionCount= AppConfig.getInstance().getRegion();

        String agreementStr = TextUtils.isEmpty(regionCount) ? getResources().getString(R.string.qwh): getResources().getString(R.string.rl1);

        // The offsets are character positions into the string resource and must match its wording.
        // For the main text the links cover 7–12, 14–19 and 21–28 (the end is exclusive). setSpan
        // throws IndexOutOfBoundsException if an end passes the string's length.
        int userIndexStart = 7;
        int userLength = 6;
        int privacyIndexStart = 14;
        int privacyIndexLength =6;
        int otherRightStart=21;
        int otherRightLength=8;

        // The tip dialog uses shorter strings, so its ranges become 2–5, 7–10 and 12–17.
        if (tipDialog ==1) {//提示弹窗
            agreementStr = TextUtils.isEmpty(regionCount) ? getResources().getString(R.string.p3m): getResources().getString(R.string.p5y);
            userIndexStart = 2;
            userLength = 4;
            privacyIndexStart = 7;
            privacyIndexLength = 4;
            otherRightStart=12;
            otherRightLength=6;
        }

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(agreementStr);
        // The colour spans mirror the link ranges: two when the region is empty, three otherwise.
        // The else branch's condition is simply the complement.
        if(TextUtils.isEmpty(regionCount)) {
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 92))),
                    userIndexStart, userIndexStart + userLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(XorDecoder.decode(new byte[]{}, 83))),
                    privacyIndexStart, privacyIndexStart + privacyIndexLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        }else if(!TextUtils.isEmpty(regionCount)){
            style.setSpan(new ForegroundColorSpan(Color.parseColor(XorDecoder.decode(new byte[]{}  ,43))),
                    userIndexStart, userIndexStart + userLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}, 77))),
                    privacyIndexStart, privacyIndexStart + privacyIndexLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            style.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}   ,44))),
                    otherRightStart, otherRightStart + otherRightLength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        // Each ClickableSpan opens a different RemoteConfig page for companyIndex and reports an
        // event. Its updateDrawState sets its own colour and drops the default underline.
        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // This span reports the event before opening the page; the other two open the page
                // first and report after.
                Call.report(XorDecoder.decode(new byte[]{}  ,77));
                RemoteConfig.getInstance().openLink(PrivacyAgreementActivity.this,companyIndex);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}   ,179)));
                ds.setUnderlineText(false);//去掉下划线
            }
        }, userIndexStart, userIndexStart + userLength, 0);

        style.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                RemoteConfig.getInstance().openBase(PrivacyAgreementActivity.this,companyIndex);
                Call.report(StringDecryptor.decrypt2(new byte[]{}  ,154));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor(XorDecoder.decode(new byte[]{}  ,169)));
                ds.setUnderlineText(false);
            }
        }, privacyIndexStart, privacyIndexStart + privacyIndexLength, 0);

        // The third link exists only in the region variant, matching the third colour span above.
        if(!TextUtils.isEmpty(regionCount)){
            style.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    RemoteConfig.getInstance().openPromo(PrivacyAgreementActivity.this,companyIndex);
                    Call.report(StringDecryptor.decrypt2(new byte[]{}   ,251));
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.parseColor(StringDecryptor.decrypt2(new byte[]{}  ,39)));
                    ds.setUnderlineText(false);
                }
            }, otherRightStart, otherRightStart + otherRightLength, 0);

        }

        // The callers set this as a SPANNABLE buffer so the spans stay attached in the TextView.
        return style;
    }


    /**
     * 获取协议标记位
     */
    private int getAgreementFlag() {

        int code = RemoteConfig.getInstance().getCode();
        // A code of -1 is mapped to 6. With 6, both close and negative open the confirmation
        // dialog, the negative button is visible, and refusing in the dialog ends the screen.
        return code==-1?6:code;

    }


    /**
     * 取消弹框
     */
    private void showCancelDialog(int cancelFlag) {
        Call.report(XorDecoder.decode(new byte[]{}  ,186));
        // The listeners are passed in the order positive, negative, close. The positive one
        // records consent and exits exactly as the main agree button does.
        cancelDialog = createMyDialog(this, "", getString(R.string.xrw),  getString(R.string.ag7), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call.report(XorDecoder.decode(new byte[]{}  ,0));
                cancelDialog.cancel();

                ConsentGate.getInstance(PrivacyAgreementActivity.this).setConsented();
                if(ConsentGate.getInstance(PrivacyAgreementActivity.this).callback!=null){
                    ConsentGate.getInstance(PrivacyAgreementActivity.this).callback.onExit();
                }

                finish();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Call.report(XorDecoder.decode(new byte[]{}  ,184));
                // For codes 3 and 6, refusing in the dialog ends the screen through closeDialog;
                // for 2 and 5 it returns to the agreement. For example, code 5 from the negative
                // button opens this dialog, and tapping its negative button makes rootView visible
                // again.
                if (cancelFlag == 3 || cancelFlag == 6) {
                    cancelDialog.cancel();
                    closeDialog();
                    return;
                }
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        }, new View.OnClickListener() {
            // The close icon always returns to the agreement, whatever the code.
            @Override
            public void onClick(View v) {
                Call.report(XorDecoder.decode(new byte[]{}  ,23));
                cancelDialog.cancel();
                rootView.setVisibility(View.VISIBLE);
            }
        });
        // Neither back nor an outside touch dismisses it, so one of its three buttons must be
        // used.
        cancelDialog.setCancelable(false);
        cancelDialog.setCanceledOnTouchOutside(false);
        cancelDialog.show();
        // Hiding rootView after show() leaves only the dialog visible; every path that returns to
        // the agreement sets it visible again.
        rootView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        // Among the four registered views, only the age image has no tag, so only it reaches the
        // else branch.
        if(view.getTag()!=null){
            // The tag is the Integer set by setTag in onCreate; the cast unboxes it.
            int tag = (int) view.getTag();
            //1是关闭按钮，2是同意按钮，3是否定按钮
            switch (tag) {
                case 1:
                    Call.report(StringDecryptor.decrypt2(new byte[]{}  ,13));
                    // This local shadows the field flag inside this case only.
                    int flag = getAgreementFlag();
                    // Close opens the confirmation for codes 2, 3, 5 and 6; any other code ends
                    // the screen at once.
                    if (flag == 2 || flag == 3 || flag == 5 || flag == 6) {
                        showCancelDialog(flag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 3:
                    Call.report(XorDecoder.decode(new byte[]{}  ,83));
                    int cancelFlag = getAgreementFlag();
                    // The negative button asks for confirmation only for codes 5 and 6. It is
                    // visible only for 4, 5 and 6, so code 4 closes directly.
                    if (cancelFlag == 5 || cancelFlag == 6) {
                        showCancelDialog(cancelFlag);
                    } else {
                        closeDialog();
                    }
                    break;
                case 2:
                    Call.report(StringDecryptor.decrypt2(new byte[]{}   ,250));
                    // Consent is recorded before onExit is called and before finish().
                    ConsentGate.getInstance(PrivacyAgreementActivity.this).setConsented();
                    if(ConsentGate.getInstance(PrivacyAgreementActivity.this).callback!=null){
                        ConsentGate.getInstance(PrivacyAgreementActivity.this).callback.onExit();
                    }
                    finish();
                    break;
            }
        }else{
            if(view.getId()==R.id.de9){
                // Here flag is the field holding the age level, not the local from case 1. An
                // empty or null result saves nothing.
                String Code= AppConfig.getInstance().getKeywordsFor(PrivacyAgreementActivity.this,flag);
                if(!TextUtils.isEmpty(Code)) {
                    AppConfig.getInstance().saveConfigFor(PrivacyAgreementActivity.this,Code);
                }
            }
        }


    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        // On Android 8.0 and 8.1 with a target SDK of 28 or higher, the orientation is not set and
        // only a log is written. Otherwise the orientation comes from AppConfig.
        if (getApplicationInfo().targetSdkVersion >= 28 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&Build.VERSION.SDK_INT<28 ) {
            Logger.log(StringDecryptor.decrypt2(new byte[]{}   ,110),StringDecryptor.decrypt2(new byte[]{}  ,44));
        } else {
            setRequestedOrientation(AppConfig.getInstance().getOrientation());
        }


        // AppConfig is initialised before super.onCreate and before the layout code below reads
        // its region, keywords and age level.
        AppConfig.getInstance().init(PrivacyAgreementActivity.this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xlb);
        rootView =findViewById(R.id.vv0);
        // The window is full width but only as tall as its content, and it is centered on screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        // All three notice lines start hidden and are shown only when a keyword matches.
        TextView shuoming=findViewById(R.id.ia5);
        TextView taowan=findViewById(R.id.on0);
        TextView daibu=findViewById(R.id.ygv);
        shuoming.setVisibility(View.GONE);
        taowan.setVisibility(View.GONE);
        daibu.setVisibility(View.GONE);

        String[] keywords = AppConfig.getInstance().getKeywords();
        if(keywords!=null&&keywords.length>0){
            // Each keyword is tested against three substrings independently. One keyword can
            // reveal several lines, and repeated matches just set the same text again.
            for (int i=0;i<AppConfig.getInstance().getKeywords().length;i++){
                String e=AppConfig.getInstance().getKeywords()[i];
                if(e.contains(XorDecoder.decode(new byte[]{}   ,142))){
                    taowan.setVisibility(View.VISIBLE);
                    taowan.setText(getResources().getString(R.string.hd_) +getResources().getString(R.string.sis));
                }
                if(e.contains(StringDecryptor.decrypt2(new byte[]{}   ,120))){
                    shuoming.setVisibility(View.VISIBLE);
                    shuoming.setText(getResources().getString(R.string.g8x) +getResources().getString(R.string.fer));
                }
                if(e.contains(XorDecoder.decode(new byte[]{}   ,249))){
                    daibu.setVisibility(View.VISIBLE);
                    daibu.setText(getResources().getString(R.string.fpm) +getResources().getString(R.string.wmf));
                }
            }
        }else{
            // With no keywords, a null or empty array, only this line is shown as the default.
            taowan.setVisibility(View.VISIBLE);
            taowan.setText(getResources().getString(R.string.hd_) +getResources().getString(R.string.sis));
        }


        // A missing extra gives 0.
        companyIndex= getIntent().getIntExtra(XorDecoder.decode(new byte[]{}  ,156),0);

        TextView agreementContentTextView=findViewById(R.id.z56);
        agreementContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // Variant 0 gives the longer main text, whose ranges start at 7.
        agreementContentTextView.setText(createSpannableString(0), TextView.BufferType.SPANNABLE);

        closeBtn = findViewById(R.id.rf2);
        closeBtn.setTag(1);
        nagativeBtn = findViewById(R.id.n08);
        nagativeBtn.setTag(3);

        positiveBtn = findViewById(R.id.u09);
        positiveBtn.setTag(2);

        ageAppropriateTips=findViewById(R.id.de9);

        Logger.log(XorDecoder.decode(new byte[]{}  ,100),StringDecryptor.decrypt2(new byte[]{}  ,190)+ AppConfig.getInstance().getAgeLevel());

         // Stored in the field so onClick can use it later for the age image.
         flag= AppConfig.getInstance().getAgeLevel();

        // Levels 1, 2 and 3 each pick their own drawable; any other value hides the image.
        switch (flag){
            case 1:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.g84));
                break;

            case 2:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.syl));
                break;

            case 3:
                ageAppropriateTips.setVisibility(View.VISIBLE);
                ageAppropriateTips.setImageDrawable(getResources().getDrawable(R.drawable.sja));
                break;

            default:
                ageAppropriateTips.setVisibility(View.GONE);
                break;
        }

        closeBtn.setOnClickListener(PrivacyAgreementActivity.this);
        nagativeBtn.setOnClickListener(PrivacyAgreementActivity.this);
        positiveBtn.setOnClickListener(PrivacyAgreementActivity.this);
        ageAppropriateTips.setOnClickListener(PrivacyAgreementActivity.this);


        // The value comes from getAgreementFlag, so -1 counts as 6 and shows the button.
        int cancelFlag = getAgreementFlag();
        switch (cancelFlag){
            case 4:
            case 5:
            case 6:
                nagativeBtn.setVisibility(View.VISIBLE);
                break;
            default:
                nagativeBtn.setVisibility(View.GONE);
                break;
        }


        /**初始化device信息**/
        DeviceUtils.init(this);

        // Reports that the screen was shown, after all setup including device info initialisation.
        Call.report(XorDecoder.decode(new byte[]{}  ,137));

    }

    /**
     * The back press is consumed and never reaches the default handling, so back cannot leave the
     * activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity does not consume touch events that reach it.
        return false;
    }



}
