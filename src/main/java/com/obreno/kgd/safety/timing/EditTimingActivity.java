/*
 * Lets the user edit one schedule entry that arrives through Intent extras. initData copies the
 * extras into fields, then initView shows them in three TextViews and wires up the back, home,
 * picker and save controls, so initData must run first. The date picker, time picker and
 * repeat-cycle dialog write straight into those TextViews, so the TextViews, not the fields, hold
 * the edited values. Saving reads the three TextViews, maps the cycle label back to its server
 * keyword with toDates, and posts them with the original schedule id to the edit-schedule
 * endpoint.
 */
package com.obreno.kgd.safety.timing;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.callback.EncryptCallback;
import com.obreno.kgd.home.HomeActivity;
import com.obreno.kgd.utils.OnMultiClickListener;
import com.obreno.kgd.utils.PortUtils;
import com.obreno.kgd.utils.UtilsPX;
import com.obreno.kgd.view.BoxDialog;

import java.util.Calendar;
import java.util.Locale;

public class EditTimingActivity extends BaseActivity {

    /**
     * Used only to seed the pickers' initial values. The picker callbacks never write back into
     * it, so each picker opens at the moment this activity was created, not at the value currently
     * shown.
     */
    Calendar calendar = Calendar.getInstance(Locale.CHINA);
    /**
     * Server keyword for the repeat cycle (day, week, month or year), turned into a display label
     * by toDate.
     */
    private String mRepeat_type;
    private String mSchedule_id;
    private String mStart_date;
    private String mExecution_time;
    private BoxDialog mBoxDialog;
    /**
     * Both picker dialogs are kept so that every control can dismiss a picker left open by an
     * earlier tap before opening its own dialog.
     */
    private DatePickerDialog mDatePickerDialog;
    private TimePickerDialog mTimePickerDialog;
    private TextView mTextViewDate;
    private TextView mTextViewCycle;
    private TextView mTextViewTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_timing);

        initData();
        initView();
    }

    private void initView() {

        // 104 / 5 is integer division, so each divider background gets alpha 20 out of 255.
        // mutate() gives this view its own drawable state, so the change does not carry over to
        // other views that share the same background resource.
        findViewById(R.id.edit_timing_rule1).getBackground().mutate().setAlpha(104 / 5);
        findViewById(R.id.edit_timing_rule2).getBackground().mutate().setAlpha(104 / 5);
        findViewById(R.id.edit_timing_rule3).getBackground().mutate().setAlpha(104 / 5);
        findViewById(R.id.edit_timing_rule4).getBackground().mutate().setAlpha(104 / 5);
        findViewById(R.id.title_edit_timing_img_back).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_edit_timing_img_home).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Finishing after starting HomeActivity removes this editor from the back stack.
                Intent intent = new Intent(EditTimingActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });
        mTextViewDate = findViewById(R.id.edit_timing_tv_date);
        mTextViewDate.setText(mStart_date);
        mTextViewCycle = findViewById(R.id.edit_timing_tv_cycle);
        // The repeat_type extra must be present, because a switch on a null String throws
        // NullPointerException. An unrecognised keyword gives null text instead.
        mTextViewCycle.setText(toDate(mRepeat_type));
        mTextViewTime = findViewById(R.id.edit_timing_tv_time);
        mTextViewTime.setText(mExecution_time);
        findViewById(R.id.title_dit_timing_img_shout).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The null checks cover pickers that have not been created yet. Dismissing first
                // keeps an older picker from staying behind the new dialog.
                if (mDatePickerDialog != null) {
                    mDatePickerDialog.dismiss();
                }
                if (mTimePickerDialog != null) {
                    mTimePickerDialog.dismiss();
                }
                showSpeakPop();
            }
        });
        findViewById(R.id.edit_timing_relayout_date).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDatePickerDialog != null) {
                    mDatePickerDialog.dismiss();
                }
                if (mTimePickerDialog != null) {
                    mTimePickerDialog.dismiss();
                }
                // The picker writes its result into mTextViewDate, which is the value toSchedule
                // later sends.
                showDatePickerDialog(EditTimingActivity.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, mTextViewDate, calendar);
            }
        });
        findViewById(R.id.edit_timing_relayout_time).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDatePickerDialog != null) {
                    mDatePickerDialog.dismiss();
                }
                if (mTimePickerDialog != null) {
                    mTimePickerDialog.dismiss();
                }
                showTimePickerDialog(EditTimingActivity.this, android.app.AlertDialog.THEME_DEVICE_DEFAULT_DARK, mTextViewTime, calendar);
            }
        });
        findViewById(R.id.edit_timing_relayout_cycle).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (mDatePickerDialog != null) {
                    mDatePickerDialog.dismiss();
                }
                if (mTimePickerDialog != null) {
                    mTimePickerDialog.dismiss();
                }
                showList();
            }
        });
        findViewById(R.id.edit_timing_save).setOnClickListener(v -> {
            toSchedule();
        });
    }

    /**
     * Sends the values currently shown rather than the original extras; only schedule_id is taken
     * unchanged from the Intent. Only a 200 response whose body code is 1 shows the success toast,
     * and no other outcome is handled in this callback.
     */
    private void toSchedule() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("schedule_id", mSchedule_id);
        httpParams.put("execution_time", mTextViewTime.getText().toString().trim());
        httpParams.put("schedule_start_date", mTextViewDate.getText().toString().trim());
        httpParams.put("repeat_type", toDates(mTextViewCycle.getText().toString().trim()));
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.EDIT_SCHEDULE)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {

                    @Override
                    public void onSuccess(Response<DqfResponse> response) {
                        if (response.code() == 200 && response.body().code == 1) {
                            ToastUtils.show("修改成功");
                        }
                    }
                });
    }

    private void initData() {
        Intent mIntent = getIntent();
        mRepeat_type = mIntent.getStringExtra("repeat_type");
        mSchedule_id = mIntent.getStringExtra("schedule_id");
        mStart_date = mIntent.getStringExtra("start_date");
        mExecution_time = mIntent.getStringExtra("execution_time");
    }

    /**
     * Maps a server keyword to its display label; for example "week" becomes "星期". Any other
     * keyword falls through the switch and returns null.
     */
    public String toDate(String time) {
        switch (time) {
            case "day":
                return "日";
            case "week":
                return "星期";
            case "month":
                return "月";
            case "year":
                return "年";
        }
        return null;
    }

    /**
     * Inverse of toDate, so a label set by showList maps back to the keyword the server sent; for
     * example "月" becomes "month". Text outside the four labels gives null, which is then sent as
     * repeat_type.
     */
    public String toDates(String time) {
        switch (time) {
            case "日":
                return "day";
            case "星期":
                return "week";
            case "月":
                return "month";
            case "年":
                return "year";
        }
        return null;
    }

    public void showDatePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {

        // The month from DatePickerDialog is zero-based, hence month + 1. Parts are not
        // zero-padded, so month index 2 and day 5 give the text "-3-5" after the year.
        mDatePickerDialog = new DatePickerDialog(activity, themeResId, (view, year, month, dayOfMonth) -> tv.setText(year + "-" + (month + 1) + "-" + dayOfMonth), calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        mDatePickerDialog.show();
        // When isTabletDevice reports false, the width is applied after show(), so it targets the
        // window the dialog has just displayed: 270 dp converted to pixels, with the height
        // wrapping its content.
        if (!isTabletDevice(this)) {
            Window dialogWindow = mDatePickerDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();

            lp.width = UtilsPX.dip2px(this, 270);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    public void showTimePickerDialog(Activity activity, int themeResId, final TextView tv, Calendar calendar) {
        // The true argument selects 24-hour mode. Minutes are not padded, so 9 hours 5 minutes
        // shows as "9:5", and that text is what toSchedule sends.
        mTimePickerDialog = new TimePickerDialog(activity, themeResId, (view, hourOfDay, minute) -> tv.setText(hourOfDay + ":" + minute), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        mTimePickerDialog.show();
        if (!isTabletDevice(this)) {
            Window dialogWindow = mTimePickerDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = UtilsPX.dip2px(this, 270);
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
    }

    //重复周期
    public void showList() {
        //获取View
        View mView = View.inflate(this, R.layout.riqi, null);
        // Each option writes its label into mTextViewCycle, which is the only place the chosen
        // cycle is kept until toSchedule maps it back through toDates.
        mView.findViewById(R.id.tv_nian).setOnClickListener(view -> {
            mTextViewCycle.setText("年");
            mBoxDialog.dismiss();
        });

        mView.findViewById(R.id.tv_yue).setOnClickListener(view -> {
            mTextViewCycle.setText("月");
            mBoxDialog.dismiss();
        });
        mView.findViewById(R.id.tv_ri).setOnClickListener(view -> {
            mTextViewCycle.setText("日");
            mBoxDialog.dismiss();
        });
        mView.findViewById(R.id.tv_zhouqi).setOnClickListener(view -> {
            mTextViewCycle.setText("星期");
            mBoxDialog.dismiss();
        });
        mView.findViewById(R.id.tv_quxiao).setOnClickListener(view -> mBoxDialog.dismiss());
        // The listeners read mBoxDialog only when tapped, which is after this assignment, so they
        // dismiss the new dialog. A fresh view and dialog are built on every call.
        mBoxDialog = new BoxDialog(this, mView, BoxDialog.LocationView.CENTER);
        mBoxDialog.show();
    }
}
