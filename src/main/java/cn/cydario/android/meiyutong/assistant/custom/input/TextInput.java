/*
 * An input field built entirely in code. The top row holds the EditText, a show/hide toggle and a
 * character counter; below it are an underline and an error line. Everything except the EditText
 * starts hidden until a setter turns it on. The setters return this so calls can be chained. After
 * every edit a TextWatcher refreshes the counter and asks iInputListener for the error text. The
 * password state lives in pwdShown, flipped by the tvEye toggle and set by isPassWord.
 */
package cn.cydario.android.meiyutong.assistant.custom.input;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cydario.android.meiyutong.assistant.util.Density;

/**
 * 自定义输入框：一行输入（可带左侧图片、显示/隐藏密码、字数），下划线，下方的错误提示。
 * 错误提示由 IInputListener 在每次输入后给出，返回 null 或 "" 时隐藏。
 */
public class TextInput extends LinearLayout implements IInput {

    private final EditText editText;
    private final TextView tvEye;
    private final TextView tvCount;
    private final View line;
    private final TextView tvError;
    /**
     * The limit stays 0 until setMaxText, so the counter would read "n/0" before then. It is
     * hidden by default.
     */
    private int maxText;
    /**
     * True means the text is shown in plain form; false means it is masked.
     */
    private boolean pwdShown;
    private IInputListener iInputListener;

    public TextInput(Context context) {
        this(context, null);
    }

    public TextInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        // Width 0 with weight 1 gives the EditText all the row width left after the toggle and
        // counter.
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tvEye = new TextView(context);
        tvEye.setText("显示");
        tvEye.setVisibility(GONE);
        tvEye.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips the state and reapplies the transformation and the toggle's
                // label.
                pwdShown = !pwdShown;
                showPassword(pwdShown);
            }
        });
        row.addView(tvEye);
        tvCount = new TextView(context);
        tvCount.setTextColor(Color.GRAY);
        tvCount.setVisibility(GONE);
        row.addView(tvCount);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        line = new View(context);
        line.setBackgroundColor(Color.LTGRAY);
        line.setVisibility(GONE);
        // The underline is 1 dp thick, converted with Density.dip2px.
        addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, Density.dip2px(1)));
        tvError = new TextView(context);
        tvError.setTextColor(Color.RED);
        tvError.setVisibility(GONE);
        addView(tvError, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This also runs for setTextContext, because setText fires the watcher. Validation
                // therefore covers text set in code too.
                tvCount.setText(s.length() + "/" + maxText);
                if (iInputListener != null) {
                    String error = iInputListener.inputStatus(s.toString());
                    tvError.setText(error);
                    // A null or empty result hides the error line; any other string shows it.
                    tvError.setVisibility(error == null || error.equals("") ? GONE : VISIBLE);
                }
            }
        });
    }

    public EditText getEditText() {
        return editText;
    }

    @Override
    public TextInput isShowLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    @Override
    public TextInput isPassWord(boolean pwd) {
        // isPassWord(true) sets pwdShown to false, so the text is masked; isPassWord(false) shows
        // it in plain form.
        pwdShown = !pwd;
        showPassword(pwdShown);
        return this;
    }

    @Override
    public TextInput isNumber(boolean number) {
        // Passing false leaves the current input type unchanged; it does not reset it. The same
        // holds for isText.
        if (number) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
        return this;
    }

    @Override
    public TextInput isText(boolean text) {
        if (text) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        return this;
    }

    @Override
    public String getTextContext() {
        // The returned text is trimmed, so " abc " comes back as "abc". setTextContext stores its
        // text as given.
        return editText.getText().toString().trim();
    }

    @Override
    public void setTextContext(String text) {
        editText.setText(text);
        // Puts the cursor at the end of the new text.
        editText.setSelection(editText.getText().length());
    }

    @Override
    public TextInput setHintText(String hintText, boolean redStar) {
        SpannableStringBuilder hint = new SpannableStringBuilder();
        if (redStar) {
            hint.append("* ");
            // The red span covers only the "*" at index 0; the space and the hint text keep the
            // default hint colour.
            hint.setSpan(new ForegroundColorSpan(Color.RED), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        hint.append(hintText);
        editText.setHint(hint);
        return this;
    }

    @Override
    public TextInput setStartDrawable(int start, int dp) {
        // setCompoundDrawables draws only drawables with bounds, so the image is sized to dp by dp
        // first.
        Drawable drawable = getResources().getDrawable(start);
        drawable.setBounds(0, 0, Density.dip2px(dp), Density.dip2px(dp));
        editText.setCompoundDrawables(drawable, null, null, null);
        return this;
    }

    @Override
    public TextInput setPwdDrawable(boolean isDrawable) {
        tvEye.setVisibility(isDrawable ? VISIBLE : GONE);
        return this;
    }

    @Override
    public TextInput setMaxText(int maxText, boolean hint) {
        this.maxText = maxText;
        // setFilters replaces any earlier filters. The LengthFilter stops typing or pasting beyond
        // maxText characters.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxText)});
        // The counter is refreshed here because the watcher runs only on edits.
        tvCount.setText(editText.getText().length() + "/" + maxText);
        tvCount.setVisibility(hint ? VISIBLE : GONE);
        return this;
    }

    @Override
    public TextInput setLetterSpac(float dp) {
        editText.setLetterSpacing(dp);
        return this;
    }

    @Override
    public TextInput setErrorListener(IInputListener iInputListener) {
        this.iInputListener = iInputListener;
        return this;
    }

    /** 密码明文或密文显示，小眼睛的文字跟着变 */
    private void showPassword(boolean shown) {
        // HideReturnsTransformationMethod shows the characters as typed;
        // PasswordTransformationMethod masks them.
        editText.setTransformationMethod(shown ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        tvEye.setText(shown ? "隐藏" : "显示");
        // Keeps the cursor at the end after switching between masked and plain text.
        editText.setSelection(editText.getText().length());
    }
}
