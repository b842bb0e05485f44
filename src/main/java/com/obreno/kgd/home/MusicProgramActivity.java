/*
 * Builds one music-player action step for a scene. The user picks an event (open, close or return
 * to the original song), an operation mode, an audio input and output, and optionally a song or
 * playlist path. They also set a volume or a volume ramp, plus rooms for party modes, and the
 * result is posted as a SaveProgramVo over EventBus. initData either creates a blank SaveProgramVo
 * (add mode) or takes the one stored in a SceneListVo (edit mode), then fires three
 * MusicProgramRequestUtil requests. Their success callbacks fill the pick-lists and, when editing,
 * restore the saved choices into the views. The choices live in shared fields (indices, inVo,
 * outVo, roomId, musicFile, sceneCommon), which the finish button reads to fill the SaveProgramVo
 * and build its readable command text.
 */
package com.obreno.kgd.home;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.obreno.kgd.BaseActivity;
import com.obreno.kgd.R;
import com.obreno.kgd.bean.DeviceTypeAllVo;
import com.obreno.kgd.bean.MusicRoomVo;
import com.obreno.kgd.bean.MusicVo;
import com.obreno.kgd.bean.OutputInputVo;
import com.obreno.kgd.bean.SaveProgramVo;
import com.obreno.kgd.bean.SceneListVo;
import com.obreno.kgd.music.MusicMenuBarActivity;
import com.obreno.kgd.music.MusicMySongSheetActivity;
import com.obreno.kgd.music.localMusic.LocalMusicActivity;
import com.obreno.kgd.utils.Constant;
import com.obreno.kgd.utils.MusicProgramRequestUtil;
import com.obreno.kgd.utils.recordingUtils.StringUtil;
import com.obreno.kgd.view.IndicatorSeekBar;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.AutoSizeCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter callbacks so the MusicProgramRequestUtil built in initData, with this
 * activity as listener, reports each request's success or failure back here.
 */
public class MusicProgramActivity extends BaseActivity implements MusicProgramRequestUtil.IMusicProgramPresenter {

    IndicatorSeekBar indicatorStart, indicatorEnd, indicatorVolume;
    TextView tvCommonType, tvInput, tvOutput, tvParty;
    LinearLayout llAutoVolume, llVolume, llMusicUrl, llOpen, llClose, llFor;
    EditText etMusic, etTime, etMusicFile;
    ImageView imgOpen, imgFor, imgOff;
    Button btnFinish;
    DeviceTypeAllVo.DevicesVo devicesVo;
    SaveProgramVo saveProgramVo;
    MusicProgramRequestUtil musicProgramRequestUtil;
    OutputInputVo.OutputListVos outVo;
    OutputInputVo.InputListVos inVo;
    /**
     * hardwareId is the audio device id sent with the input/output and room requests; sceneCommon
     * accumulates the readable command text; roomCommon holds the part of a saved command before
     * the first Constant.SIGN; selectMusicUrlType records which path field a music picker was
     * opened for.
     */
    String hardwareId = "", sceneCommon = "", roomCommon = "", selectMusicUrlType = "";
    /**
     * Mode names shown in the mode pop-up, parallel by index to mAudioMatrixModeList; starts empty
     * and is replaced once the mode request succeeds.
     */
    String[] mAudioMatrixMode;
    int mAudioMatrixModeIndex = 0;
    String[] mOutputListVos;
    /**
     * -1 means no output chosen yet; the finish button and selectMusicUrl both refuse to go on
     * while either this index or mInputListIndex is -1.
     */
    int mOutputListIndex = -1;
    String[] mInputListVos;
    int mInputListIndex = -1;
    /**
     * Only read in add mode, where it comes from the BASE_ID extra and is copied into the step on
     * finish.
     */
    String baseId;
    /**
     * Folder part of the chosen song path, stored as device_id when a song path is set.
     */
    String musicFile;
    /**
     * True when creating a new step, which is also the default when the extra is missing; false
     * when editing the step inside a SceneListVo.
     */
    boolean isAddProgram;
    SceneListVo sceneListVo;
    List<HashMap<String, String>> mAudioMatrixModeList;
    List<OutputInputVo.OutputListVos> outputList;
    List<OutputInputVo.InputListVos> inputListVos;
    /**
     * Comma-separated room ids, such as "r1,r2", as returned by the room picker or loaded from a
     * saved step.
     */
    String roomId = "";
    /**
     * Rooms last returned for hardwareId; entries whose id appears in roomId are flagged before
     * the list is handed to the room picker.
     */
    List<MusicRoomVo> mRoomVos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_program_layout);
        // Registration lets oEventBusData receive the path chosen in a music picker; onDestroy
        // removes it again.
        EventBus.getDefault().register(this);
        // The views must be bound first, since both initClick and initData touch them, and
        // initData calls setCheckBg in edit mode.
        initView();
        initClick();
        initData();
    }

    private void initView() {
        tvCommonType = findViewById(R.id.tv_common_type);
        tvInput = findViewById(R.id.tv_input);
        tvOutput = findViewById(R.id.tv_output);
        llAutoVolume = findViewById(R.id.ll_auto_volume);
        llVolume = findViewById(R.id.ll_volume);
        llMusicUrl = findViewById(R.id.ll_music_url);
        etMusic = findViewById(R.id.et_music);
        etMusicFile = findViewById(R.id.et_music_file);
        etTime = findViewById(R.id.et_time);
        tvParty = findViewById(R.id.tv_party);
        imgOpen = findViewById(R.id.img_open);
        imgFor = findViewById(R.id.img_for);
        imgOff = findViewById(R.id.img_off);
        llOpen = findViewById(R.id.ll_open);
        llClose = findViewById(R.id.ll_close);
        llFor = findViewById(R.id.ll_for);
        btnFinish = findViewById(R.id.btn_finish);
        indicatorStart = findViewById(R.id.indicator_start);
        indicatorEnd = findViewById(R.id.indicator_end);
        indicatorVolume = findViewById(R.id.indicator_volume);
    }

    /**
     * Wires every control: the three event rows share setCheckBg, the three text pickers open
     * bottom lists over arrays that stay empty until their request succeeds, and the finish button
     * validates and assembles the step.
     */
    private void initClick() {
        llOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckBg(R.id.img_open);
            }
        });
        tvParty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the room picker with whatever rooms were last loaded; its choice returns
                // through onActivityResult under request code 1000.
                Intent intent = new Intent(MusicProgramActivity.this, MusicPartyRoomActivity.class);
                intent.putExtra("musicRoomVoList", (Serializable) mRoomVos);
                startActivityForResult(intent, 1000);
            }
        });
        llClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckBg(R.id.img_off);
            }
        });
        llFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setCheckBg(R.id.img_for);
            }
        });
        tvCommonType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudioMatrixMode("选择操作类型", mAudioMatrixMode);
            }
        });
        tvInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputList("选择输入设备", mInputListVos);
            }
        });
        tvOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOutputList("选择输出设备", mOutputListVos);
            }
        });
        etMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type is set before selectMusicUrl so the later MusicVo event fills the song
                // field rather than the folder field.
                selectMusicUrlType = "music_url";
                selectMusicUrl();
            }
        });
        etMusicFile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectMusicUrlType = "music_file";
                selectMusicUrl();
            }
        });
        btnFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation and assembly share one try block, so any exception is printed and the
                // screen stays open without posting anything.
                try {
                    if (!TextUtils.isEmpty(baseId)) {
                        saveProgramVo.setBaseId(baseId);
                    }
                    // sceneCommon stays empty until an event row is picked or a saved command is
                    // loaded, so this check in effect requires an event choice.
                    if (TextUtils.isEmpty(sceneCommon)) {
                        ToastUtils.show("请先选择优达命令");
                        return;
                    }
                    if (mInputListIndex == -1) {
                        ToastUtils.show("请选择输入设备");
                        return;
                    }
                    if (mOutputListIndex == -1) {
                        ToastUtils.show("请选择输输出设备");
                        return;
                    }
                    // Party modes need at least one room; every other mode stores an empty room id
                    // so no earlier room choice is carried along.
                    if ("set_party".equals(mAudioMatrixModeList.get(mAudioMatrixModeIndex).get("dic_value")) || "dismiss_party".equals(mAudioMatrixModeList.get(mAudioMatrixModeIndex).get("dic_value"))) {
                        if (TextUtils.isEmpty(roomId)) {
                            ToastUtils.show("请选择房间");
                            return;
                        } else {
                            saveProgramVo.setRoom_id(roomId);
                        }
                    } else {
                        saveProgramVo.setRoom_id("");
                    }

                    // From here each choice is appended to sceneCommon as a labelled segment while
                    // its field is set, in the order type, input, output, paths, then volume.
                    sceneCommon = sceneCommon + "->类型：" + mAudioMatrixModeList.get(mAudioMatrixModeIndex).get("dic_name");
                    saveProgramVo.setChange_rate(mAudioMatrixModeList.get(mAudioMatrixModeIndex).get("dic_value"));
                    sceneCommon = sceneCommon + "->输入：" + inVo.getV_audio_input_name();
                    saveProgramVo.setInput_device_id(inVo.getV_audio_input_id());
                    sceneCommon = sceneCommon + "->输出：" + outVo.getV_audio_output_name();
                    saveProgramVo.setOutput_device_id(outVo.getV_audio_output_id());
                    // A playlist folder goes into device_id, and with none sub_address is cleared.
                    // A song path then takes over both fields: for /music/a/b.mp3, sub_address
                    // becomes that path and device_id becomes musicFile, /music/a.
                    if (!TextUtils.isEmpty(etMusicFile.getText().toString())) {
                        sceneCommon = sceneCommon + "->歌单路径：" + etMusicFile.getText().toString();
                        saveProgramVo.setDevice_id(etMusicFile.getText().toString());
                    } else {
                        saveProgramVo.setSub_address("");
                    }
                    if (!TextUtils.isEmpty(etMusic.getText().toString())) {
                        sceneCommon = sceneCommon + "->歌曲路径：" + etMusic.getText().toString();
                        saveProgramVo.setSub_address(etMusic.getText().toString());
                        saveProgramVo.setDevice_id(musicFile);
                    }
                    // slider progress is scaled by 2.5 to get the stored intensity
                    if ("auto_volume".equals(mAudioMatrixModeList.get(mAudioMatrixModeIndex).get("dic_value"))) {
                        // In ramp mode the start slider feeds intensity and the end slider
                        // intensity_min, with an optional ramp time;
                        // requestGetAudioMatrixModeSuccess reads them back to the same sliders.
                        sceneCommon = sceneCommon + "->起始音量：" + indicatorStart.getProgress();
                        sceneCommon = sceneCommon + "->目标音量：" + indicatorEnd.getProgress();
                        if (!TextUtils.isEmpty(etTime.getText().toString())) {
                            sceneCommon = sceneCommon + "->音量渐变时间：" + etTime.getText().toString();
                            saveProgramVo.setGradient_time(etTime.getText().toString());
                        } else {
                            saveProgramVo.setGradient_time("");
                        }
                        // Example: progress 40 gives Math.round(100.0) = 100, and progress 33
                        // gives 82.5, which Math.round turns into 83.
                        int endIntensity = (int) Math.round(indicatorStart.getProgress() * 2.5);
                        int beginIntensity = (int) Math.round(indicatorEnd.getProgress() * 2.5);
                        saveProgramVo.setIntensity(endIntensity + "");
                        saveProgramVo.setIntensity_min(beginIntensity + "");
                    } else {
                        // Any other mode uses the single volume slider and sets only intensity,
                        // leaving intensity_min and gradient_time as they were.
                        sceneCommon = sceneCommon + "->音量：" + indicatorVolume.getProgress();
                        int endIntensity = (int) Math.round(indicatorVolume.getProgress() * 2.5);
                        saveProgramVo.setIntensity(endIntensity + "");
                    }
                    saveProgramVo.setScene_commond(sceneCommon);
                    // devicesVo is only assigned in add mode, so these fixed relationship fields
                    // are filled only for a new step; an edited step keeps the values it was
                    // loaded with.
                    if (devicesVo != null) {
                        saveProgramVo.setRelationship_id(devicesVo.getUuid());
                        saveProgramVo.setRelationship_name(devicesVo.getName());
                        saveProgramVo.setDevice_type(devicesVo.getType());
                        saveProgramVo.setRelationship_type("13");
                        saveProgramVo.setIs_condition("2");
                        saveProgramVo.setScene_type("4");
                        saveProgramVo.setHardware_id(devicesVo.getUuid());
                        // An id is generated only when none exists, so an edited step keeps its
                        // scene_device_id.
                        if (TextUtils.isEmpty(saveProgramVo.getScene_device_id())) {
                            String uuid = StringUtil.get32UUID();
                            saveProgramVo.setScene_device_id(uuid);
                        }
                    }
                    // The finished step goes to whichever EventBus subscriber takes SaveProgramVo,
                    // and the screen closes straight after.
                    EventBus.getDefault().post(saveProgramVo);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        });
    }

    /**
     * Sets up the step being edited and then requests the data that the pick-lists and restore
     * logic need; any failure is printed and leaves the screen with empty lists.
     */
    private void initData() {
        try {
            // Empty arrays let the pick-lists open without items before the requests return.
            mAudioMatrixMode = new String[]{};
            mOutputListVos = new String[]{};
            mInputListVos = new String[]{};
            isAddProgram = getIntent().getBooleanExtra("isAddProgram", true);
            if (isAddProgram) {
                saveProgramVo = new SaveProgramVo();
                baseId = getIntent().getStringExtra("BASE_ID");
                devicesVo = (DeviceTypeAllVo.DevicesVo) getIntent().getSerializableExtra("DeviceTypeAllVo");
                // In add mode the device extra must be present, because its uuid becomes the
                // hardware id for all three requests.
                hardwareId = devicesVo.getUuid();
            } else {
                // In edit mode the step is the SceneListVo's command object itself, so the fields
                // set on it later change that object.
                sceneListVo = (SceneListVo) getIntent().getSerializableExtra("sceneListVos");
                if (sceneListVo != null && sceneListVo.getCommandObject() != null) {
                    saveProgramVo = sceneListVo.getCommandObject();
                    sceneCommon = saveProgramVo.getScene_commond();
                    hardwareId = saveProgramVo.getHardware_id();
                    roomId = saveProgramVo.getRoom_id();
                    // roomCommon keeps the text before the first Constant.SIGN so setCheckBg can
                    // rebuild the command with a new event segment.
                    if (!TextUtils.isEmpty(sceneCommon) && sceneCommon.contains(Constant.SIGN)) {
                        roomCommon = sceneCommon.split(Constant.SIGN)[0];
                    }
                    // Restores the event highlight; each setCheckBg call also rebuilds sceneCommon
                    // from roomCommon, replacing the loaded text.
                    if ("1".equals(saveProgramVo.getEvent_id())) {
                        setCheckBg(R.id.img_off);
                    }
                    if ("0".equals(saveProgramVo.getEvent_id())) {
                        setCheckBg(R.id.img_open);
                    }
                    if ("9".equals(saveProgramVo.getEvent_id())) {
                        setCheckBg(R.id.img_for);
                    }
                }
            }

            // The requests start only after saveProgramVo, isAddProgram and hardwareId are set,
            // because their callbacks read them; the room request passes false, so the list is
            // cached and no picker opens.
            musicProgramRequestUtil = new MusicProgramRequestUtil(this, this);
            musicProgramRequestUtil.requestGetAudioMatrixMode();
            musicProgramRequestUtil.requestGetInputOutputDevice(hardwareId);
            musicProgramRequestUtil.requestGetRoomsByAudioId(hardwareId, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the ramp sliders only for auto_volume and the single volume slider otherwise, and
     * shows the room row only for the two party modes.
     */
    private void setAudioView(int position) {
        if ("auto_volume".equals(mAudioMatrixModeList.get(position).get("dic_value"))) {
            llAutoVolume.setVisibility(View.VISIBLE);
            llVolume.setVisibility(View.GONE);
        } else {
            llAutoVolume.setVisibility(View.GONE);
            llVolume.setVisibility(View.VISIBLE);
        }

        if ("set_party".equals(mAudioMatrixModeList.get(position).get("dic_value")) || "dismiss_party".equals(mAudioMatrixModeList.get(position).get("dic_value"))) {
            tvParty.setVisibility(View.VISIBLE);
            // Passing true means the room picker opens as soon as the rooms arrive, so choosing a
            // party mode leads straight to room selection.
            musicProgramRequestUtil.requestGetRoomsByAudioId(hardwareId, true);
        } else {
            tvParty.setVisibility(View.GONE);
        }
    }

    /**
     * Resets all three icons, then highlights one and writes its event id and name: img_for gives
     * 9, img_open 0 and img_off 1. sceneCommon is rebuilt from scratch as room text, device name
     * and event text joined by Constant.SIGN. The room text and name come from devicesVo when
     * adding, and from roomCommon and the saved relationship name when editing. saveProgramVo must
     * already exist.
     */
    private void setCheckBg(int id) {
        imgOpen.setImageResource(R.drawable.if_time_white);
        imgFor.setImageResource(R.drawable.if_time_white);
        imgOff.setImageResource(R.drawable.if_time_white);
        if (id == R.id.img_for) {
            imgFor.setImageResource(R.drawable.if_time_blue);
            saveProgramVo.setEvent_id("9");
            saveProgramVo.setEvent_name("跳回原歌曲");
            if (isAddProgram) {
                sceneCommon = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + "模式：跳回原歌曲";
            } else {
                sceneCommon = roomCommon + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "模式：跳回原歌曲";
            }
        } else if (id == R.id.img_open) {
            imgOpen.setImageResource(R.drawable.if_time_blue);
            saveProgramVo.setEvent_id("0");
            saveProgramVo.setEvent_name("打开");
            if (isAddProgram) {
                sceneCommon = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + "模式：打开";
            } else {
                sceneCommon = roomCommon + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "模式：打开";
            }
        } else if (id == R.id.img_off) {
            imgOff.setImageResource(R.drawable.if_time_blue);
            saveProgramVo.setEvent_id("1");
            saveProgramVo.setEvent_name("关闭");
            if (isAddProgram) {
                sceneCommon = devicesVo.getRoomName() + Constant.SIGN + devicesVo.getName() + Constant.SIGN + "模式：关闭";
            } else {
                sceneCommon = roomCommon + Constant.SIGN + saveProgramVo.getRelationship_name() + Constant.SIGN + "模式：关闭";
            }
        }
    }

    private void selectMusicUrl() {
        // A song or playlist can only be chosen once both an input and an output are picked, since
        // the picker depends on the input type.
        if (mOutputListIndex != -1 && mInputListIndex != -1) {
            // Both ids are stored in mPreferences under their constant keys before the music is
            // opened on that input/output pair.
            mPreferences.put(Constant.NEW_A_DEVICE_INPUT_ID, inVo.getV_audio_input_id());
            mPreferences.put(Constant.NEW_A_DEVICE_OUTPUT_ID, outVo.getV_audio_output_id());
            musicProgramRequestUtil.requestOpenMusic(inVo.getV_audio_input_id(), outVo.getV_audio_output_id());

            // Only these three input types open a picker, each flagged with IS_SELECT_MUSIC; the
            // chosen path comes back through oEventBusData.
            if ("cloud_music".equals(inVo.getV_audio_input_type())) {
                Intent intent = new Intent(this, MusicMenuBarActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, true);
                startActivity(intent);
            } else if ("local_music".equals(inVo.getV_audio_input_type())) {
                Intent intent = new Intent(MusicProgramActivity.this, LocalMusicActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, true);
                startActivity(intent);
            } else if ("my_music".equals(inVo.getV_audio_input_type())) {
                Intent intent = new Intent(MusicProgramActivity.this, MusicMySongSheetActivity.class);
                intent.putExtra(Constant.IS_SELECT_MUSIC, true);
                startActivity(intent);
            }

        } else {
            ToastUtils.show("请先选择输入输出设备");
        }
    }

    /**
     * Shows mode names in a bottom list capped at 500 dp with the current index preselected; a
     * choice stores the index, shows its name and adjusts the panels through setAudioView.
     */
    public void showAudioMatrixMode(String str, String[] stringItems) {
        try {
            new XPopup.Builder(this)
                    .maxHeight(dp2px(500))
                    .asBottomList(str, stringItems,
                            null,
                            mAudioMatrixModeIndex, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    mAudioMatrixModeIndex = position;
                                    tvCommonType.setText(text);
                                    setAudioView(position);
                                }
                            })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * The picked position indexes both the names array and outputList, which stay parallel because
     * both are built from the same response.
     */
    public void showOutputList(String str, String[] stringItems) {
        try {
            new XPopup.Builder(this)
                    .asBottomList(str, stringItems,
                            null,
                            mOutputListIndex, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    mOutputListIndex = position;
                                    tvOutput.setText(text);
                                    outVo = outputList.get(position);
                                }
                            })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Besides storing the input, a choice shows the path row only for the three music input types
     * that selectMusicUrl can open a picker for.
     */
    public void showInputList(String str, String[] stringItems) {
        try {
            new XPopup.Builder(this)
                    .asBottomList(str, stringItems,
                            null,
                            mInputListIndex, new OnSelectListener() {
                                @Override
                                public void onSelect(int position, String text) {
                                    mInputListIndex = position;
                                    tvInput.setText(text);
                                    inVo = inputListVos.get(position);
                                    // Picking any input clears both path fields, since any old
                                    // path belonged to the previous input.
                                    if ("cloud_music".equals(inVo.getV_audio_input_type())
                                            || "local_music".equals(inVo.getV_audio_input_type())
                                            || "my_music".equals(inVo.getV_audio_input_type())) {
                                        llMusicUrl.setVisibility(View.VISIBLE);
                                        etMusic.setText("");
                                        etMusicFile.setText("");
                                    } else {
                                        llMusicUrl.setVisibility(View.GONE);
                                        etMusic.setText("");
                                        etMusicFile.setText("");
                                    }
                                }
                            })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void requestGetAudioMatrixModeSuccess(List<HashMap<String, String>> bean) {
        try {
            // Mode names are copied into mAudioMatrixMode in list order, so a pop-up position maps
            // directly to an entry of mAudioMatrixModeList.
            mAudioMatrixModeList = bean;
            if (mAudioMatrixModeList != null && mAudioMatrixModeList.size() > 0) {
                mAudioMatrixMode = new String[mAudioMatrixModeList.size()];
                for (int i = 0; i < mAudioMatrixModeList.size(); i++) {
                    mAudioMatrixMode[i] = mAudioMatrixModeList.get(i).get("dic_name");
                }
            }
            // Only in edit mode with a saved change_rate is the matching mode found by dic_value
            // and its index, label, panels and sliders restored.
            if (saveProgramVo != null && !isAddProgram && !TextUtils.isEmpty(saveProgramVo.getChange_rate()) && mAudioMatrixModeList != null && mAudioMatrixModeList.size() > 0) {
                for (int i = 0; i < mAudioMatrixModeList.size(); i++) {
                    if (saveProgramVo.getChange_rate().equals(mAudioMatrixModeList.get(i).get("dic_value"))) {
                        mAudioMatrixModeIndex = i;
                        tvCommonType.setText(mAudioMatrixModeList.get(i).get("dic_name"));
                        if ("auto_volume".equals(mAudioMatrixModeList.get(i).get("dic_value"))) {
                            llAutoVolume.setVisibility(View.VISIBLE);
                            llVolume.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(saveProgramVo.getIntensity())) {
                                // Reverses the 2.5 scale: a stored 83 gives 33.2, which rounds to
                                // slider position 33.
                                indicatorStart.setProgress((int) Math.round(Integer.parseInt(saveProgramVo.getIntensity()) / 2.5));
                            }
                        } else {
                            if (!TextUtils.isEmpty(saveProgramVo.getIntensity())) {
                                indicatorVolume.setProgress((int) Math.round(Integer.parseInt(saveProgramVo.getIntensity()) / 2.5));
                            }
                            llAutoVolume.setVisibility(View.GONE);
                            llVolume.setVisibility(View.VISIBLE);
                        }
                        // intensity_min goes back to the end slider whatever the mode, matching
                        // where the finish button reads it from.
                        if (!TextUtils.isEmpty(saveProgramVo.getIntensity_min())) {
                            indicatorEnd.setProgress((int) Math.round(Integer.parseInt(saveProgramVo.getIntensity_min()) / 2.5));
                        }
                        etTime.setText(saveProgramVo.getGradient_time());
                        if ("set_party".equals(mAudioMatrixModeList.get(i).get("dic_value")) || "dismiss_party".equals(mAudioMatrixModeList.get(i).get("dic_value"))) {
                            tvParty.setVisibility(View.VISIBLE);
                            // Rooms are only cached here (false), so restoring a party step does
                            // not open the room picker by itself.
                            musicProgramRequestUtil.requestGetRoomsByAudioId(hardwareId, false);
                        } else {
                            tvParty.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestGetAudioMatrixModeFail(String msg) {

    }

    @Override
    public void requestGetInputOutputDeviceSuccess(OutputInputVo response) {
        try {
            if (response != null) {
                // Each names array is built in the same order as its list, keeping pop-up
                // positions and list indices aligned.
                outputList = response.getOutputList();
                if (outputList != null && outputList.size() > 0) {
                    mOutputListVos = new String[outputList.size()];
                    for (int i = 0; i < outputList.size(); i++) {
                        mOutputListVos[i] = outputList.get(i).getV_audio_output_name();
                    }
                }
                inputListVos = response.getInputList();
                if (inputListVos != null && inputListVos.size() > 0) {
                    mInputListVos = new String[inputListVos.size()];
                    for (int i = 0; i < inputListVos.size(); i++) {
                        mInputListVos[i] = inputListVos.get(i).getV_audio_input_name();
                    }
                }
            }
            // In edit mode the saved input and output ids are matched against the lists to restore
            // the indices, selected entries and labels.
            if (saveProgramVo != null && !isAddProgram) {
                if (inputListVos != null && inputListVos.size() > 0) {
                    for (int i = 0; i < inputListVos.size(); i++) {
                        if (saveProgramVo.getInput_device_id().equals(inputListVos.get(i).getV_audio_input_id())) {
                            mInputListIndex = i;
                            inVo = inputListVos.get(i);
                            tvInput.setText(inputListVos.get(i).getV_audio_input_name());
                            if ("cloud_music".equals(inputListVos.get(i).getV_audio_input_type())
                                    || "local_music".equals(inputListVos.get(i).getV_audio_input_type())
                                    || "my_music".equals(inputListVos.get(i).getV_audio_input_type())) {
                                llMusicUrl.setVisibility(View.VISIBLE);
                                // A saved song path means device_id holds its folder, which goes
                                // to musicFile; without a song, device_id is the playlist folder
                                // and is shown in that field.
                                if (!TextUtils.isEmpty(saveProgramVo.getSub_address())) {
                                    etMusic.setText(saveProgramVo.getSub_address());
                                    musicFile = saveProgramVo.getDevice_id();
                                } else {
                                    etMusicFile.setText(saveProgramVo.getDevice_id());
                                }
                            } else {
                                llMusicUrl.setVisibility(View.GONE);
                            }

                        }
                    }
                }
                if (outputList != null && outputList.size() > 0) {
                    for (int i = 0; i < outputList.size(); i++) {
                        if (saveProgramVo.getOutput_device_id().equals(outputList.get(i).getV_audio_output_id())) {
                            mOutputListIndex = i;
                            outVo = outputList.get(i);
                            tvOutput.setText(outputList.get(i).getV_audio_output_name());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestGetInputOutputDeviceFail(String msg) {

    }

    @Override
    public void requestGetRoomsByAudioIdSuccess(List<MusicRoomVo> response, boolean isStart) {
        try {
            // Flags each room whose id appears in the comma-separated roomId so the picker shows
            // earlier choices; for roomId r1,r3 the rooms r1 and r3 are marked.
            mRoomVos = response;
            if (!TextUtils.isEmpty(roomId)) {
                String[] ids = roomId.split(",");
                for (int i = 0; i < ids.length; i++) {
                    for (int j = 0; j < mRoomVos.size(); j++) {
                        if (ids[i].equals(mRoomVos.get(j).getRoom_id())) {
                            mRoomVos.get(j).setTrue(true);
                        }
                    }
                }
            }
            // True only when a party mode was just chosen in setAudioView; then the picker opens
            // with the marked list.
            if (isStart) {
                Intent intent = new Intent(MusicProgramActivity.this, MusicPartyRoomActivity.class);
                intent.putExtra("musicRoomVoList", (Serializable) mRoomVos);
                startActivityForResult(intent, 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void requestGetRoomsByAudioIdFail(String msg) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, such as the picker closing without returning data, leaves roomId
        // unchanged.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1000:
                // Request code 1000 is the room picker, and its ID extra replaces roomId as a
                // whole.
                roomId = data.getStringExtra("ID");
                break;
        }
    }

    @Override
    public Resources getResources() {
        // Adapts display density to Constant.MUSIC_SIZE_DP on every resource lookup, so layouts
        // and dp2px use the adjusted metrics.
        AutoSizeCompat.autoConvertDensity(super.getResources(), Constant.MUSIC_SIZE_DP, false);
        return super.getResources();
    }

    /**
     * Receives picked music paths on the main thread; selectMusicUrlType, set just before the
     * picker opened, decides which field the path fills.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void oEventBusData(MusicVo bean) {
        if (!TextUtils.isEmpty(bean.getData())) {
            // For a song, the folder field is cleared and the part before the last slash goes to
            // musicFile: /music/a/b.mp3 gives /music/a.
            if (selectMusicUrlType.equals("music_url")) {
                etMusicFile.setText("");
                etMusic.setText(bean.getData());
                int index = bean.getData().lastIndexOf("/");
                musicFile = bean.getData().substring(0, index);
            } else if (selectMusicUrlType.equals("music_file")) {
                // For a playlist only the folder part is shown, and the song field is cleared so
                // just one path kind is saved.
                int index = bean.getData().lastIndexOf("/");
                etMusicFile.setText(bean.getData().substring(0, index));
                etMusic.setText("");
            }

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Goes through this activity's getResources, so the result uses the adapted density.
     */
    public int dp2px(float dp) {
        Resources r = this.getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Launches add mode; the device supplies the hardware id and names, and baseID is copied into
     * the step on finish.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, DeviceTypeAllVo.DevicesVo devicesVo, String baseID) {
        Intent intent = new Intent(activity, MusicProgramActivity.class);
        intent.putExtra("DeviceTypeAllVo", devicesVo);
        intent.putExtra("BASE_ID", baseID);
        intent.putExtra("isAddProgram", isAddProgram);
        activity.startActivity(intent);
    }

    /**
     * Launches edit mode; the scene's command object becomes the step being edited, and its saved
     * choices are restored as the requests return.
     */
    public static void startActivity(Activity activity, boolean isAddProgram, SceneListVo sceneListVos) {
        Intent intent = new Intent(activity, MusicProgramActivity.class);
        intent.putExtra("sceneListVos", (Serializable) sceneListVos);
        intent.putExtra("isAddProgram", isAddProgram);
        activity.startActivity(intent);
    }
}
