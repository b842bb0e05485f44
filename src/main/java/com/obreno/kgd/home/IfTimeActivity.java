/*
 * Provides a screen for choosing a time-based condition for a scene and returns the finished
 * condition to other screens. The user picks one of six kinds: time of day, weekday, day of month,
 * calendar date, month or year. The time, date and year kinds take either a single value with a
 * comparison operator or a start–end range. The weekday, day and month kinds take a set of ticked
 * grid items. Selections build up in shared fields (relationship_type, mSectionTimeIndex,
 * sceneCommon), and the finish button copies them into saveProgramVo, posts it on the default
 * EventBus and closes the activity. When editing, the incoming SaveProgramVo is replayed into the
 * same fields and widgets.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smartrefresh.layout.util.SmartUtil;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.adapter.IfTimeAdapter;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.MyGridLayoutManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IfTimeActivity extends BaseActivity implements View.OnClickListener {

    //周
    LinearLayout llIfWeek;
    ImageView imgIfWeek;
    RecyclerView rlWeekList;
    /**
     * Each map holds a display label under "day" and the string "true" or "false" under "isCheck".
     * The grid adapter renders these maps, and settingDateDay reads them back on finish.
     */
    List<HashMap<String, String>> weekList;
    IfTimeAdapter ifWeekAdapter;

    //日期
    LinearLayout llIfDay;
    ImageView imgIfDay;
    RecyclerView rlDayList;
    List<HashMap<String, String>> dayList;
    IfTimeAdapter ifTimeAdapter;

    //按照月
    LinearLayout llIfMonth;
    ImageView imgIfMonth;
    RecyclerView rlMonth;
    List<HashMap<String, String>> monthList;
    IfTimeAdapter ifMonthAdapter;

    //按照时分秒
    LinearLayout llIfTime;
    ImageView imgIfTime;
    EditText editTimeStart, editTimeEnd;
    EditText editTime;
    LinearLayout llIfTimeBody;
    EditText editTimeSection;
    ImageView imgIfTimeType, imgIfTimeTypeSection;
    LinearLayout llTimeType, llTimeTypeSection;

    //按照时间精确到天
    LinearLayout llIfDate;
    ImageView imgIfDate;
    LinearLayout llIfDateBody;
    EditText editDateStart, editDateEnd;
    EditText editDate;
    EditText editDateSection;
    ImageView imgIfDateType, imgIfDateTypeSection;
    LinearLayout llDateType, llDateTypeSection;

    //按照年
    LinearLayout llIfYear;
    ImageView imgIfYear;
    EditText editYearStart, editYearEnd;
    EditText editYear;
    EditText editYearSection;
    ImageView imgIfYearType, imgIfYearTypeSection;
    LinearLayout llYearType, llYearTypeSection;
    LinearLayout llIfYearBody;
    Button btnFinish;


    //处理数据
    String relationship_type = "";//关联类型--从事件的类型开始
    String condition_type = "";//条件类型
    String sceneCommon = "";//场景说明

    boolean isAddProgram;//是否为新增场景  true为新增  false为编辑
    /**
     * This is the object that gets filled in and posted on finish. It starts out new, and in edit
     * mode it is replaced by the command object carried in the intent.
     */
    SaveProgramVo saveProgramVo;
    SceneListVo sceneListVo;
    /**
     * Copied onto saveProgramVo only when adding and only when it is non-empty.
     */
    String mBaseId;

    /**
     * Sets the column count for all three grids; setAdapter reads it, so it has to be set before
     * setAdapter runs.
     */
    int spanCount = 4;//每一行显示几个


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.if_time_layout);
        try {
            // Tablets get eight columns per row and other devices four. This is set before
            // initView and initData so the grid layout managers are built with the final value.
            if (isTabletDevice(this)) {
                spanCount = 8;
            } else {
                spanCount = 4;
            }
            // Views must be bound before listeners are attached, and both must exist before
            // initData, because initData builds adapters on the bound RecyclerViews and may call
            // setDataUi. Any exception here is only printed, which leaves the screen partly set
            // up.
            initView();
            initListener();
            initData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initView() {

        rlDayList = findViewById(R.id.rl_day_list);
        llIfTimeBody = findViewById(R.id.ll_if_time_body);
        rlWeekList = findViewById(R.id.rl_week_list);
        rlMonth = findViewById(R.id.rl_month_list);
        llIfDateBody = findViewById(R.id.ll_if_date_body);
        llIfYearBody = findViewById(R.id.ll_if_year_body);
        llIfTime = findViewById(R.id.ll_if_time);
        llTimeType = findViewById(R.id.ll_time_type);
        llTimeTypeSection = findViewById(R.id.ll_time_type_section);

        //UI标识
        llIfYear = findViewById(R.id.ll_if_year);
        llIfMonth = findViewById(R.id.ll_if_month);
        llIfWeek = findViewById(R.id.ll_if_week);
        llIfDay = findViewById(R.id.ll_if_day);
        llIfDate = findViewById(R.id.ll_if_date);

        imgIfYear = findViewById(R.id.img_if_year);
        imgIfMonth = findViewById(R.id.img_if_month);
        imgIfWeek = findViewById(R.id.img_if_week);
        imgIfTime = findViewById(R.id.img_if_time);
        imgIfDay = findViewById(R.id.img_if_day);
        imgIfDate = findViewById(R.id.img_if_date);


        editTimeStart = findViewById(R.id.edit_time_start);
        editTimeEnd = findViewById(R.id.edit_time_end);
        editTime = findViewById(R.id.edit_time);
        editTimeSection = findViewById(R.id.edit_time_section);
        imgIfTimeType = findViewById(R.id.img_if_time_type);
        imgIfTimeTypeSection = findViewById(R.id.img_if_time_type_section);

        editDateStart = findViewById(R.id.edit_date_start);
        editDateEnd = findViewById(R.id.edit_date_end);
        editDate = findViewById(R.id.edit_date);
        editDateSection = findViewById(R.id.edit_date_section);
        imgIfDateType = findViewById(R.id.img_if_date_type);
        imgIfDateTypeSection = findViewById(R.id.img_if_date_type_section);

        llDateType = findViewById(R.id.ll_date_type);
        llDateTypeSection = findViewById(R.id.ll_date_type_section);

        editYearStart = findViewById(R.id.edit_year_start);
        editYearEnd = findViewById(R.id.edit_year_end);
        editYear = findViewById(R.id.edit_year);
        editYearSection = findViewById(R.id.edit_year_section);
        imgIfYearType = findViewById(R.id.img_if_year_type);
        imgIfYearTypeSection = findViewById(R.id.img_if_year_type_section);
        llYearType = findViewById(R.id.ll_year_type);
        llYearTypeSection = findViewById(R.id.ll_year_type_section);

        btnFinish = findViewById(R.id.btn_finish);
    }

    /**
     * Maps mSectionTimeIndex to the stored condition_type. Indices 0–4 give "1"–"5" for the
     * operators in conditionTypeIf, and index 6 gives "7" for a range. Index 5 ("6") is never
     * produced by the code shown.
     */
    String[] conditionTypeArray = new String[]{"1", "2", "3", "4", "5", "6", "7"}; //条件类型编号, "7" 为区间  场景-时间条件下使用
    /**
     * Operators shown in the bottom-sheet list. Position i is stored as condition_type i+1, so
     * ">=" at position 1 is saved as "2".
     */
    String[] conditionTypeIf = new String[]{">", ">=", "<", "<=", "="};

    /**
     * Holds -1 when no condition is chosen, 0–4 for a comparison operator, and 6 for a range.
     * Clicking any of the six kind rows resets it to -1, and finish refuses to save while it is
     * -1.
     */
    int mSectionTimeIndex = -1;//条件类型下标

    private void initListener() {

        llIfYear.setOnClickListener(this);
        llIfMonth.setOnClickListener(this);
        llIfWeek.setOnClickListener(this);
        llIfTime.setOnClickListener(this);
        llIfDay.setOnClickListener(this);
        llIfDate.setOnClickListener(this);


        editTimeStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The six flags tell the picker which columns to show, in the order year, month,
                // day, hour, minute, second. This one shows only hours, minutes and seconds, and
                // the chosen value is written back as HH:mm:ss.
                boolean[] type = new boolean[]{false, false, false, true, true, true};
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                setTimePicker(editTimeStart, type, dateFormat, imgIfTimeType, imgIfTimeTypeSection);

            }
        });
        editTimeEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{false, false, false, true, true, true};
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                setTimePicker(editTimeEnd, type, dateFormat, imgIfTimeType, imgIfTimeTypeSection);
            }
        });
        editTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{false, false, false, true, true, true};
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                setTimePicker(editTime, type, dateFormat, imgIfTimeType, imgIfTimeTypeSection);
            }
        });
        // Switches the time kind to comparison mode visually, then opens the operator list. The
        // list callback sets mSectionTimeIndex to the picked operator position.
        editTimeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgIfTimeType.setImageResource(R.drawable.if_time_white);
                imgIfTimeTypeSection.setImageResource(R.drawable.if_time_blue);
                showSectionTime(editTimeSection);
            }
        });
        // Picks range mode for the time kind. Index 6 later makes settingDateTime read the start
        // and end fields instead of the single value field.
        llTimeTypeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSectionTimeIndex = 6;
                imgIfTimeType.setImageResource(R.drawable.if_time_blue);
                imgIfTimeTypeSection.setImageResource(R.drawable.if_time_white);

            }
        });
        llTimeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to comparison mode by recovering the index from the operator text
                // already shown. With no operator text there is no comparison yet, so the index
                // goes back to -1 and finish will ask for a condition.
                if (!TextUtils.isEmpty(editTimeSection.getText().toString())) {
                    getConditionTypeValue(editTimeSection.getText().toString());
                } else {
                    mSectionTimeIndex = -1;
                }

                imgIfTimeType.setImageResource(R.drawable.if_time_white);
                imgIfTimeTypeSection.setImageResource(R.drawable.if_time_blue);


            }
        });


        // The date kind uses the same handlers as the time kind, but the picker shows only year,
        // month and day and writes yyyy-MM-dd.
        editDateStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{true, true, true, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                setTimePicker(editDateStart, type, dateFormat, imgIfDateType, imgIfDateTypeSection);


            }
        });
        editDateEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{true, true, true, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                setTimePicker(editDateEnd, type, dateFormat, imgIfDateType, imgIfDateTypeSection);
            }
        });
        editDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean[] type = new boolean[]{true, true, true, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                setTimePicker(editDate, type, dateFormat, imgIfDateType, imgIfDateTypeSection);

            }
        });
        editDateSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgIfDateType.setImageResource(R.drawable.if_time_white);
                imgIfDateTypeSection.setImageResource(R.drawable.if_time_blue);

                showSectionTime(editDateSection);
            }
        });
        llDateTypeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSectionTimeIndex = 6;
                imgIfDateType.setImageResource(R.drawable.if_time_blue);
                imgIfDateTypeSection.setImageResource(R.drawable.if_time_white);


            }
        });
        llDateType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(editDateSection.getText().toString())) {
                    getConditionTypeValue(editDateSection.getText().toString());
                } else {
                    mSectionTimeIndex = -1;
                }

                imgIfDateType.setImageResource(R.drawable.if_time_white);
                imgIfDateTypeSection.setImageResource(R.drawable.if_time_blue);

            }
        });


        // The year kind shows only the year column, formatted as yyyy. Otherwise it behaves like
        // the time and date kinds.
        editYearStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{true, false, false, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                setTimePicker(editYearStart, type, dateFormat, imgIfYearType, imgIfYearTypeSection);

            }
        });
        editYearEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean[] type = new boolean[]{true, false, false, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                setTimePicker(editYearEnd, type, dateFormat, imgIfYearType, imgIfYearTypeSection);
            }
        });
        editYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                boolean[] type = new boolean[]{true, false, false, false, false, false};

                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
                setTimePicker(editYear, type, dateFormat, imgIfYearType, imgIfYearTypeSection);

            }
        });
        editYearSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgIfYearType.setImageResource(R.drawable.if_time_white);
                imgIfYearTypeSection.setImageResource(R.drawable.if_time_blue);
                showSectionTime(editYearSection);
            }
        });
        llYearTypeSection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mSectionTimeIndex = 6;
                imgIfYearType.setImageResource(R.drawable.if_time_blue);
                imgIfYearTypeSection.setImageResource(R.drawable.if_time_white);


            }
        });
        llYearType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(editYearSection.getText().toString())) {
                    getConditionTypeValue(editYearSection.getText().toString());
                } else {
                    mSectionTimeIndex = -1;
                }


                imgIfYearType.setImageResource(R.drawable.if_time_white);
                imgIfYearTypeSection.setImageResource(R.drawable.if_time_blue);
            }
        });


        //完成点击事件
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty relationship_type means no kind row has been clicked yet. In edit mode,
                // setDataUi has already set it from the loaded command.
                if (!TextUtils.isEmpty(relationship_type)) {


                    if (isAddProgram) {
                        // A new scene id is generated only when none exists, so editing keeps the
                        // existing id.
                        if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                            //条件场景
                            String sceneId = StringUtil.get32UUID();
                            saveProgramVo.setScene_device_id(sceneId);// 场景id
                        }
                        if (!TextUtils.isEmpty(mBaseId)) {
                            saveProgramVo.setBaseId(mBaseId);
                        }
                        saveProgramVo.setIs_condition("1");//条件场景
                        saveProgramVo.setDevice_type("schedule");//类型是事件
                        saveProgramVo.setCondition_state("3");
                        saveProgramVo.setScene_type("4");
                    }

                    saveProgramVo.setRelationship_type(relationship_type);

                    // A range kind that was opened without choosing an operator or range leaves
                    // the index at -1 and is stopped here. The list kinds never reach this because
                    // setDataUi sets their index to 4.
                    if (mSectionTimeIndex == -1) {
                        ToastUtils.show("请设置时间条件");
                    } else {
                        // Converts the index into the stored code. For example, index 4 ("=")
                        // becomes "5" and index 6 (range) becomes "7". setAddSceneCommon then
                        // fills in the times and description and dispatches the result.
                        saveProgramVo.setCondition_type(conditionTypeArray[mSectionTimeIndex]);
                        setAddSceneCommon();
                    }

                } else {
                    ToastUtils.show("请选择时间条件");

                }
            }
        });

    }


    private void setAddSceneCommon() {
        // Routes by kind code. Codes "6", "9" and "11" go through the value-or-range path with
        // their own three fields and message, and "7", "8" and "10" go through the ticked-list
        // path. Any other code does nothing, so the screen stays open.
        if (relationship_type.equals("6")) {
            //按照时分秒
            settingDateTime(editTimeStart, editTimeEnd, "请设置完整时间", editTime);
        } else if (relationship_type.equals("7")) {
            //按照周
            settingDateDay(weekList);

        } else if (relationship_type.equals("8")) {
            //按照天
            settingDateDay(dayList);

        } else if (relationship_type.equals("9")) {
            //按照日期
            settingDateTime(editDateStart, editDateEnd, "请设置完整日期", editDate);
        } else if (relationship_type.equals("10")) {
            //按照月
            settingDateDay(monthList);
        } else if (relationship_type.equals("11")) {
            //按照年
            settingDateTime(editYearStart, editYearEnd, "请设置完整年份", editYear);
        }
    }


    /**
     * Collects the ticked items of one grid list. The 1-based positions go into start_time, and
     * the labels are appended to sceneCommon after "等于". The parameter can be the week, day or
     * month list, whatever its name.
     */
    private void settingDateDay(List<HashMap<String, String>> weekList) {
        String stringWeek = "";
        String stringWeekIndex = "";

        // Positions are stored 1-based. If the first and third items are ticked, the index string
        // becomes "1,3", and setCheckValue later reverses this by subtracting one.
        for (int i = 0; i < weekList.size(); i++) {
            HashMap<String, String> map = weekList.get(i);
            if (map.get("isCheck").equals("true")) {
                stringWeek += map.get("day") + ",";
                stringWeekIndex += (i + 1) + ",";
            }
        }


        // Each item appended a trailing comma, so the last character is dropped from both strings.
        // With nothing ticked, the user gets a toast and the screen stays open.
        if (!TextUtils.isEmpty(stringWeek)) {
            //去掉末尾的逗号
            stringWeek = stringWeek.substring(0, stringWeek.length() - 1);
            stringWeekIndex = stringWeekIndex.substring(0, stringWeekIndex.length() - 1);

            saveProgramVo.setStart_time(stringWeekIndex);
            sceneCommon += "等于" + stringWeek;

            saveProgramVo.setScene_commond(sceneCommon);
            // The result is delivered only through the EventBus post, and the activity then
            // closes. Subscribers receive the same saveProgramVo instance this screen filled in.
            EventBus.getDefault().post(saveProgramVo);
            finish();
        } else {
            ToastUtils.show("请选择时间条件");
        }
    }

    /**
     * Fills start_time, and also stop_time for a range, from the given fields and adds the
     * matching text to sceneCommon. On an empty required field it shows the given message and
     * returns before posting, leaving sceneCommon unchanged.
     */
    private void settingDateTime(EditText start, EditText end, String message, EditText time) {
        // Range mode needs both ends. For example, 08:00:00 and 09:30:00 give start_time
        // "08:00:00", stop_time "09:30:00" and the text " 在 08:00:00 和 09:30:00 之间".
        if (mSectionTimeIndex == 6) {
            if (TextUtils.isEmpty(start.getText().toString()) || TextUtils.isEmpty(end.getText().toString())) {
                ToastUtils.show(message);
                return;
            }
            saveProgramVo.setStart_time(start.getText().toString());
            saveProgramVo.setStop_time(end.getText().toString());
            sceneCommon += " 在 " + start.getText().toString() + " 和 " + end.getText().toString() + " 之间";

        } else {
            if (TextUtils.isEmpty(time.getText().toString())) {
                ToastUtils.show(message);
                return;
            }
            saveProgramVo.setStart_time(time.getText().toString());
            // Comparison mode stores only start_time and joins the operator and value directly.
            // With index 1 and 08:30:00 the text becomes "如果时间>=08:30:00".
            sceneCommon += conditionTypeIf[mSectionTimeIndex] + time.getText().toString();
        }


        saveProgramVo.setScene_commond(sceneCommon);
        EventBus.getDefault().post(saveProgramVo);
        finish();
    }


    /**
     * 展开选择时间日期
     *
     * @param editText
     * @param type
     * @param dateFormat
     */
    public void setTimePicker(final EditText editText, boolean[] type, final SimpleDateFormat dateFormat, final ImageView imageView, ImageView imageView1) {
        // Touching either end of a range selects range mode immediately by setting the index to 6.
        // Touching the single value field only changes the icons and keeps whatever operator index
        // is already set.
        if (editText.getId() == R.id.edit_time_start || editText.getId() == R.id.edit_time_end || editText.getId() == R.id.edit_date_start || editText.getId() == R.id.edit_date_end || editText.getId() == R.id.edit_year_start || editText.getId() == R.id.edit_year_end) {
            mSectionTimeIndex = 6;
            imageView.setImageResource(R.drawable.if_time_blue);
            imageView1.setImageResource(R.drawable.if_time_white);
        } else if (editText.getId() == R.id.edit_time || editText.getId() == R.id.edit_date || editText.getId() == R.id.edit_year) {

            imageView.setImageResource(R.drawable.if_time_white);
            imageView1.setImageResource(R.drawable.if_time_blue);

        }

        // A new picker is built on every tap. The chosen Date is formatted with the caller's
        // pattern and written into the field that was tapped, so the same method serves all nine
        // fields.
        TimePickerView pickerView = new TimePickerBuilder(IfTimeActivity.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                editText.setText(dateFormat.format(date));
            }
        }).setType(type).build();

        pickerView.show();
    }

    /**
     * 收起所有条件选择的条框
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Switching kind discards the previous operator or range choice and hides every body
        // before setDataUi opens the one that was clicked. The ticked grid items and the text
        // fields keep their contents.
        mSectionTimeIndex = -1;
        rlDayList.setVisibility(View.GONE);
        llIfTimeBody.setVisibility(View.GONE);
        rlWeekList.setVisibility(View.GONE);
        llIfDateBody.setVisibility(View.GONE);
        llIfYearBody.setVisibility(View.GONE);
        rlMonth.setVisibility(View.GONE);
        imgIfTime.setImageResource(R.drawable.if_time_white);
        imgIfYear.setImageResource(R.drawable.if_time_white);
        imgIfMonth.setImageResource(R.drawable.if_time_white);
        imgIfWeek.setImageResource(R.drawable.if_time_white);
        imgIfDay.setImageResource(R.drawable.if_time_white);
        imgIfDate.setImageResource(R.drawable.if_time_white);
        //显示正确的UI
        setDataUi(v);
    }


    /**
     * Sets the kind code and the opening description text for the clicked row, then shows its body
     * and highlights its icon. initData also calls this directly in edit mode, which skips the
     * reset in onClick and so keeps the index restored from saved data.
     */
    private void setDataUi(View v) {

        if (v.getId() == R.id.ll_if_year) {
            relationship_type = "11";
            sceneCommon = "如果年";
            llIfYearBody.setVisibility(View.VISIBLE);
            imgIfYear.setImageResource(R.drawable.if_time_blue);

        } else if (v.getId() == R.id.ll_if_month) {
            relationship_type = "10";
            sceneCommon = "如果月";
            rlMonth.setVisibility(View.VISIBLE);
            imgIfMonth.setImageResource(R.drawable.if_time_blue);
            // List kinds have no operator choice, so the index is fixed at 4 ("="), which is
            // stored as condition_type "5".
            mSectionTimeIndex = 4;

        } else if (v.getId() == R.id.ll_if_week) {
            relationship_type = "7";
            sceneCommon = "如果周";
            rlWeekList.setVisibility(View.VISIBLE);
            imgIfWeek.setImageResource(R.drawable.if_time_blue);
            mSectionTimeIndex = 4;

        } else if (v.getId() == R.id.ll_if_time) {
            relationship_type = "6";
            sceneCommon = "如果时间";
            imgIfTime.setImageResource(R.drawable.if_time_blue);
            llIfTimeBody.setVisibility(View.VISIBLE);


        } else if (v.getId() == R.id.ll_if_date) {
            sceneCommon = "如果日期";
            relationship_type = "9";
            llIfDateBody.setVisibility(View.VISIBLE);
            imgIfDate.setImageResource(R.drawable.if_time_blue);

        } else if (v.getId() == R.id.ll_if_day) {
            sceneCommon = "如果日";
            relationship_type = "8";
            rlDayList.setVisibility(View.VISIBLE);
            imgIfDay.setImageResource(R.drawable.if_time_blue);
            mSectionTimeIndex = 4;

        }

    }

    private void initData() {

        // The lists and adapters must exist before the edit-mode code below, because setCheckValue
        // writes into them and notifies their adapters.
        setAdapter();
        saveProgramVo = new SaveProgramVo();


        // A missing extra counts as adding. Only the adding path fills in the default scene fields
        // at finish.
        isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);

        if (isAddProgram) {
            //添加事件 或者添加场景
            mBaseId = getIntent().getStringExtra("BASE_ID");


        } else {

            //编辑 场景或者编辑事件
            sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVo");
            // Without a command object the new empty saveProgramVo stays in place and no kind is
            // preselected.
            if (sceneListVo != null && sceneListVo.getCommandObject() != null) {
                saveProgramVo = sceneListVo.getCommandObject();
                //显示UI数据
                if ("11".equals(saveProgramVo.getRelationship_type())) {
                    // Value fields and mode are restored first, and then the section is opened
                    // through setDataUi. The order matters: onClick would reset the restored index
                    // to -1, so it is not used here.
                    setShowSceneData(imgIfYearTypeSection, imgIfYearType, editYearStart, editYearEnd, editYearSection, editYear);
                    setDataUi(llIfYear);

                } else if ("10".equals(saveProgramVo.getRelationship_type())) {
                    setCheckValue(saveProgramVo.getRelationship_type());
                    setDataUi(llIfMonth);

                } else if ("7".equals(saveProgramVo.getRelationship_type())) {
                    setCheckValue(saveProgramVo.getRelationship_type());
                    setDataUi(llIfWeek);

                } else if ("6".equals(saveProgramVo.getRelationship_type())) {
                    setShowSceneData(imgIfTimeTypeSection, imgIfTimeType, editTimeStart, editTimeEnd, editTimeSection, editTime);
                    setDataUi(llIfTime);

                } else if ("9".equals(saveProgramVo.getRelationship_type())) {
                    setShowSceneData(imgIfDateTypeSection, imgIfDateType, editDateStart, editDateEnd, editDateSection, editDate);
                    setDataUi(llIfDate);

                } else if ("8".equals(saveProgramVo.getRelationship_type())) {
                    setCheckValue(saveProgramVo.getRelationship_type());
                    setDataUi(llIfDay);
                }
            }

        }
    }

    /**
     * 回显选择正确的值
     *
     * @param s 类型
     */
    private void setCheckValue(String s) {
        // Restores ticks from start_time. Each entry must be a 1-based integer within the list
        // size; "31" on the day list ticks position 30. A non-numeric entry throws, and that
        // exception ends up in onCreate's catch.
        if (!TextUtils.isEmpty(saveProgramVo.getStart_time())) {
            String[] cProgramday;
            // Splitting a value without commas would also give a single element. Either way, each
            // element is one position.
            if (saveProgramVo.getStart_time().contains(",")) {
                cProgramday = saveProgramVo.getStart_time().split(",");
            } else {
                cProgramday = new String[1];
                cProgramday[0] = saveProgramVo.getStart_time();
            }

            if (s.equals("10")) {

                //月
                for (int i = 0; i < cProgramday.length; i++) {
                    int index = Integer.parseInt(cProgramday[i]) - 1;
                    monthList.get(index).put("isCheck", "true");
                    ifMonthAdapter.notifyItemChanged(index);
                }


            } else if (s.equals("7")) {

                //周
                for (int i = 0; i < cProgramday.length; i++) {
                    int index = Integer.parseInt(cProgramday[i]) - 1;
                    weekList.get(index).put("isCheck", "true");
                    ifWeekAdapter.notifyItemChanged(index);
                }
            } else if (s.equals("8")) {

                //天
                for (int i = 0; i < cProgramday.length; i++) {
                    int index = Integer.parseInt(cProgramday[i]) - 1;
                    dayList.get(index).put("isCheck", "true");
                    ifTimeAdapter.notifyItemChanged(index);
                }
            }

        }
    }

    /**
     * 展开页面,展示数据
     *
     * @param imageType        条件比较方式的图标
     * @param imageSectionType 时间区间的图标
     * @param editStart        开始时间
     * @param editEnd          结束时间
     * @param textType         显示的条件比较符
     * @param edit             单个时间的值
     */
    private void setShowSceneData(ImageView imageType, ImageView imageSectionType, EditText editStart, EditText editEnd, EditText textType, EditText edit) {
        //判断是否是区间
        if ("7".equals(saveProgramVo.getCondition_type())) {//区间
            // Condition type "7" means a range. Both ends are restored, and the index is set to 6
            // so that finish saves a range again.
            imageType.setImageResource(R.drawable.if_time_white);
            imageSectionType.setImageResource(R.drawable.if_time_blue);
            editStart.setText(saveProgramVo.getStart_time());
            editEnd.setText(saveProgramVo.getStop_time());
            mSectionTimeIndex = 6;

        } else {
            imageSectionType.setImageResource(R.drawable.if_time_white);
            imageType.setImageResource(R.drawable.if_time_blue);
            // Other codes must be numeric. Code "2" shows operator ">=" and restores index 1,
            // which finish maps back to "2".
            int st = Integer.parseInt(saveProgramVo.getCondition_type());
            textType.setText(conditionTypeIf[st - 1]);
            mSectionTimeIndex = st - 1;

            edit.setText(saveProgramVo.getStart_time());
        }
    }


    /**
     * Builds the three grids from one item layout. The day grid is generated for days 1 to 31, and
     * the week and month labels come from string-array resources.
     */
    private void setAdapter() {

        String[] week = getResources().getStringArray(R.array.if_time_week);

        String[] month = getResources().getStringArray(R.array.if_time_month);

        dayList = new ArrayList<>();
        weekList = new ArrayList<>();
        monthList = new ArrayList<>();

        for (int i = 1; i <= 31; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("day", i + "日");
            map.put("isCheck", "false");
            dayList.add(map);
        }


        rlDayList.setLayoutManager(new MyGridLayoutManager(this, spanCount));
        ifTimeAdapter = new IfTimeAdapter(R.layout.if_time_day_layout, dayList);
        rlDayList.setAdapter(ifTimeAdapter);
        // Each tap flips the item's "isCheck" string and redraws only that cell. The same toggle
        // is repeated for the week and month grids below.
        ifTimeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HashMap<String, String> hashMap = dayList.get(position);
                if (hashMap.get("isCheck").equals("false")) {
                    hashMap.put("isCheck", "true");
                } else {
                    hashMap.put("isCheck", "false");
                }
                ifTimeAdapter.notifyItemChanged(position);

            }
        });


        for (int i = 0; i < week.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("day", week[i]);
            map.put("isCheck", "false");
            weekList.add(map);
        }

        rlWeekList.setLayoutManager(new MyGridLayoutManager(this, spanCount));
        ifWeekAdapter = new IfTimeAdapter(R.layout.if_time_day_layout, weekList);
        rlWeekList.setAdapter(ifWeekAdapter);

        ifWeekAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HashMap<String, String> hashMap = weekList.get(position);
                if (hashMap.get("isCheck").equals("false")) {
                    hashMap.put("isCheck", "true");
                } else {
                    hashMap.put("isCheck", "false");
                }
                ifWeekAdapter.notifyItemChanged(position);

            }
        });


        for (int i = 0; i < month.length; i++) {
            HashMap<String, String> map = new HashMap<>();
            map.put("day", month[i]);
            map.put("isCheck", "false");
            monthList.add(map);
        }

        rlMonth.setLayoutManager(new MyGridLayoutManager(this, spanCount));
        ifMonthAdapter = new IfTimeAdapter(R.layout.if_time_day_layout, monthList);
        rlMonth.setAdapter(ifMonthAdapter);
        ifMonthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                HashMap<String, String> hashMap = monthList.get(position);
                if (hashMap.get("isCheck").equals("false")) {
                    hashMap.put("isCheck", "true");
                } else {
                    hashMap.put("isCheck", "false");
                }
                ifMonthAdapter.notifyItemChanged(position);

            }
        });

    }


    /**
     * 取出对应条件的下标
     */
    public void getConditionTypeValue(String value) {
        // Finds the operator's position by exact text match. The last match wins, and with no
        // match the index is left unchanged.
        for (int i = 0; i < conditionTypeIf.length; i++) {
            if (conditionTypeIf[i].equals(value)) {
                mSectionTimeIndex = i;
            }
        }
    }

    /**
     * 显示条件弹框
     *
     * @param editText
     */
    public void showSectionTime(EditText editText) {
        // Shows the operator list as a bottom sheet capped at 500dp tall. The current index is
        // passed as the checked position.
        new XPopup.Builder(this)
                .maxHeight(SmartUtil.dp2px(500))
                .asBottomList(null, conditionTypeIf,
                        null, mSectionTimeIndex, new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The list position matches the conditionTypeIf index directly, so
                                // finish can map it to a condition_type.
                                mSectionTimeIndex = position;
                                editText.setText(text);

                            }
                        })
                .show();
    }




    /**
     * Opens the screen to add a condition. The base id is passed so that finish can attach it to
     * the new scene.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, String mBaseId) {
        Intent intent = new Intent(activity, IfTimeActivity.class);

        intent.putExtra("isAddProgram", isAddProgram);
        intent.putExtra("BASE_ID", mBaseId);

        activity.startActivity(intent);
    }

    /**
     * Opens the screen to edit a condition. The passed object must carry a command object;
     * otherwise the screen opens with nothing preselected.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, SceneListVo sceneListvo) {
        Intent intent = new Intent(activity, IfTimeActivity.class);

        intent.putExtra("isAddProgram", isAddProgram);
        intent.putExtra("sceneListVo", sceneListvo);

        activity.startActivity(intent);
    }
}
