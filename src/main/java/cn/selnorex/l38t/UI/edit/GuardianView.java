/*
 * Editable row for one emergency contact: a numbered label, name and phone fields, and a delete
 * icon. setContact stores the row number as text, and getViewTag turns it into a zero-based
 * position. The delete icon's click listener passes that position, with the clicked view, to the
 * OnDelClick callback. The owner reads the entered values back through the trimmed getters and
 * isSeted.
 */
package cn.selnorex.l38t.UI.edit;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.l38t.R;

public class GuardianView extends LinearLayout {
    private TextView tvContact;
    private EditText etContactName, etContactPhone;
    private ImageView ivDel;
    /**
     * Row number as given to setContact; the default "0" maps to position -1 until setContact is
     * called.
     */
    private String tagNum = "0";
    private OnDelClick delClick;

    public GuardianView(Context context) {
        super(context);
        initView(context);
    }

    public GuardianView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GuardianView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GuardianView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    public void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_guardian_view, this, true);
        tvContact = (TextView) findViewById(R.id.tv_contact);
        etContactName = (EditText) findViewById(R.id.et_contact_name);
        etContactPhone = (EditText) findViewById(R.id.et_contact_phone);
        ivDel = (ImageView) findViewById(R.id.iv_del);
        // The callback is looked up at click time, so setDelClick works whether it is called
        // before or after initView; with no callback set, a click does nothing.
        ivDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delClick != null) {
                    delClick.onClick(view, getViewTag());
                }
            }
        });

        // 增加手机号限制为加号，减号，数字，空格
        etContactPhone.setKeyListener(DigitsKeyListener.getInstance("+-1234567890 "));
    }

    /**
     * Converts the one-based tagNum to a zero-based position, so "3" gives 2. Empty or non-numeric
     * text gives -1, and so does "0".
     */
    private int getViewTag() {
        int tag = -1;
        if (!TextUtils.isEmpty(tagNum)) {
            try {
                tag = Integer.parseInt(tagNum) - 1;
            } catch (NumberFormatException e) {
                tag = -1;
            }
        }
        return tag;
    }

    public void setDelClick(OnDelClick delClick) {
        this.delClick = delClick;
    }

    public GuardianView setContact(String num) {
        tagNum = num;
        // The same number text serves as the label argument and as the source of the delete
        // position.
        tvContact.setText(getContext().getString(R.string.sos_contact, num));
        return this;
    }

    public GuardianView showDelIcon(boolean b) {
        if (b) {
            ivDel.setVisibility(VISIBLE);
        }else {
            ivDel.setVisibility(GONE);
        }
        return this;
    }

    public GuardianView setContactName(String name) {
        etContactName.setText(name);
        return this;
    }

    public GuardianView setContactPhone(String phone) {
        etContactPhone.setText(phone);
        return this;
    }

    /**
     * A row counts as filled only by its phone; a name alone, or a phone made only of spaces,
     * reports false.
     */
    public boolean isSeted() {
        String phone = etContactPhone.getText().toString().trim();
        return !TextUtils.isEmpty(phone);
    }

    public String getContactName() {
        return etContactName.getText().toString().trim();
    }

    public String getContactPhone() {
        return etContactPhone.getText().toString().trim();
    }

    public interface OnDelClick {
        void onClick(View view, int pos);
    }
}
