/*
 * Collects a birthday in three text fields and, when the next button is pressed, checks it and
 * passes it on as one yyyy-MM-dd string. Empty fields and invalid dates show a toast and stop
 * there. A valid date goes to the OnNextCallBack the caller set, together with this fragment's
 * fragmentOperate so the callback can change screens. A valid date does nothing if no callback was
 * set.
 */
package com.taltator.airisdk.core.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.taltator.airisdk.core.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 生日输入（日服购买前），生日格式 yyyy-MM-dd
 */
public class BirthdayFragment extends AbsFragment {

    public interface OnNextCallBack {
        void onNext(FragmentOperateCallBack fragmentOperate, String birth);
    }

    private EditText etYear, etMonth, etDay;
    private Button btnNext;
    private OnNextCallBack onNextCallBack;

    public void setOnNextCallBack(OnNextCallBack onNextCallBack) {
        this.onNextCallBack = onNextCallBack;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_birthday;
    }

    @Override
    protected void initView(View rootView) {
        etYear = rootView.findViewById(R.id.et_birth_year);
        etMonth = rootView.findViewById(R.id.et_birth_month);
        etDay = rootView.findViewById(R.id.et_birth_day);
        btnNext = rootView.findViewById(R.id.btn_birth_next);

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = etYear.getText().toString().trim();
                String month = etMonth.getText().toString().trim();
                String day = etDay.getText().toString().trim();
                // Each field is trimmed first, so a field holding only spaces counts as empty.
                if (TextUtils.isEmpty(year) || TextUtils.isEmpty(month) || TextUtils.isEmpty(day)) {
                    fragmentOperate.showToast(getString(R.string.input_birthday));
                    return;
                }
                String birth = toBirth(year, month, day);
                if (birth == null) {
                    fragmentOperate.showToast(getString(R.string.input_correct_birthday));
                    return;
                }
                if (onNextCallBack != null) {
                    onNextCallBack.onNext(fragmentOperate, birth);
                }
            }
        });
    }

    /**
     * @return yyyy-MM-dd，日期不合法时返回 null
     */
    private String toBirth(String year, String month, String day) {
        try {
            // Formatting with padding first lets short input parse: year 1990, month 3, day 7
            // becomes 1990-03-07.
            String birth = String.format(Locale.US, "%04d-%02d-%02d",
                    Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            // Strict parsing rejects dates that do not exist, such as 2001-02-30, instead of
            // rolling them into March.
            format.setLenient(false);
            Date date = format.parse(birth);
            // Any date later than now and any year before 1900 return null, so both tomorrow and
            // 1899-12-31 are refused.
            if (date == null || date.after(new Date()) || Integer.parseInt(year) < 1900) {
                return null;
            }
            return birth;
        } catch (NumberFormatException | ParseException e) {
            return null;
        }
    }
}
