/*
 * Sends music and party-mode commands for the signed-in employee's room to the backend. The
 * constructor snapshots employee, room and project identifiers from AppPreferences. Each request
 * method copies them into an HttpParams with an operation_command value, then posts through OkGo
 * with an EncryptCallback. Most methods hit the shared OPERATE_DEVICE endpoint and differ only in
 * the command and extra fields, while set_party and music_info use their own endpoints. Create,
 * remove and rename report success by posting a MusicSongSheetEventVo on the default EventBus; the
 * other callbacks ignore the response.
 */
package com.obreno.kgd.utils;

import android.content.Context;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.obreno.kgd.bean.DqfResponse;
import com.obreno.kgd.bean.MusicSongSheetEventVo;
import com.obreno.kgd.callback.EncryptCallback;

import net.grandcentrix.tray.AppPreferences;

import org.greenrobot.eventbus.EventBus;

public class MusicRequestUtil {
    /**
     * Identity values are assigned only in the constructor and never refreshed, so a preference
     * change after construction is not seen by this instance, and a missing key leaves the field
     * null.
     */
    String mEmployeeId, mRoomId, employeeName,mProjectId;
    Context mContext;
    AppPreferences mPreferences;
    /**
     * Room used by the last party info query; it starts empty and requestMusicPartyInfo is its
     * only writer.
     */
    String mPartyRoomId="";

    /**
     * All four preference reads happen here, so the stored login values must already exist when
     * the object is built.
     */
    public MusicRequestUtil(Context context){
        mContext=context;
        mPreferences = new AppPreferences(context);
        mEmployeeId = mPreferences.getString("employee_id", null);
        mRoomId = mPreferences.getString("room_id", null);
        employeeName = mPreferences.getString("employee_name", null);
        mProjectId = mPreferences.getString("project_id", null);
    }


    /**
     * 创建列表
     * @param name 列表名称
     */
    public void requestMusicCreateList(final String name) {
        // The try only guards building and enqueueing the request; the response arrives later on
        // the callback, so server or network failures never reach this catch.
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            httpParams.put("operation_command", "create_list");
            httpParams.put("employee_name", employeeName);
            httpParams.put("name", name);

            // Tagging with this instance groups all of its requests under one tag, so OkGo can
            // cancel them together by that tag.
            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // Subscribers learn about the new sheet only through this event, which
                            // carries just the CREATE kind and no data from the response.
                            EventBus.getDefault().post(new MusicSongSheetEventVo(Constant.CREATE));
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 获取播放列表
     * @param begin
     */
    public void requestMusicPlayList(int begin) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            // Paging is by begin plus a fixed Constant.SIZE page length; the caller chooses begin
            // for each page.
            httpParams.put("begin", begin);
            httpParams.put("size", Constant.SIZE);
            httpParams.put("operation_command", "get_play_list");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 获取列表节点
     * @param begin

     */
    public void requestMusicAlbumNodes(int begin,String albumId) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            // The album key is sent as camel-case albumId, unlike the snake_case keys around it,
            // so key names must match the server exactly.
            httpParams.put("albumId", albumId);
            httpParams.put("begin", begin);
            httpParams.put("size", Constant.SIZE);
            httpParams.put("operation_command", "get_album_nodes");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 删除列表
     * @param albumId
     */
    public void requestMusicRemoveList(final String albumId) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            httpParams.put("albumId", albumId);
            httpParams.put("operation_command", "remove_list");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // The REMOVE event is posted only when EncryptCallback reports
                            // success, so listeners do not drop a list after a failed request.
                            EventBus.getDefault().post(new MusicSongSheetEventVo(Constant.REMOVE));
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 重命名列表
     * @param name 名称
     */
    public void requestMusicRenameList(final String name,String albumId) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            httpParams.put("albumId", albumId);
            httpParams.put("name", name);
            httpParams.put("operation_command", "rename_list");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {
                            // Same pattern as create: only the RENAME kind is sent, not the new
                            // name.
                            EventBus.getDefault().post(new MusicSongSheetEventVo(Constant.RENAME));
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * 将音乐加入到列表中去
     * @param source 来源
     * @param albumId 专辑id
     * @param id 歌曲id
     */
    public void requestMusicAddListNode(int source,String albumId,int id) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            httpParams.put("albumId", albumId);
            // source and id go out as ints here, while the delete call sends its node id as a
            // String.
            httpParams.put("source", source);
            httpParams.put("id", id);
            httpParams.put("operation_command", "add_list_node");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 从列表中删除音乐
     * @param albumId 专辑id
     * @param id 节点id
     */
    public void requestMusicDelListNode(String albumId,String id) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);
            httpParams.put("room_id", mRoomId);
            httpParams.put("albumId", albumId);
            httpParams.put("id", id);
            httpParams.put("operation_command", "del_list_node");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 查询聚会信息
     */
    public void requestMusicPartyInfo(String partyRoomId) {
        try{
            HttpParams httpParams=new HttpParams();
            httpParams.put("employee_id", mEmployeeId);

            // A null or empty partyRoomId falls back to this device's own room; for example,
            // passing "" queries the party info of mRoomId.
            if(TextUtils.isEmpty(partyRoomId)){
                mPartyRoomId=mRoomId;
            }else{
                mPartyRoomId=partyRoomId;
            }
            // Unlike the other commands, room_id here is the chosen party room rather than always
            // the own room.
            httpParams.put("room_id", mPartyRoomId);
            httpParams.put("operation_command", "get_party_info");
            httpParams.put("employee_name", employeeName);

            OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.OPERATE_DEVICE)
                    .tag(this)
                    .params(httpParams)
                    .execute(new EncryptCallback<DqfResponse>() {
                        @Override
                        public void onSuccess(Response<DqfResponse> response) {

                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 设置聚会
     * action 为 0 或 1 时 room_id 取 roomIds，否则取当前房间
     */
    public void requestMusicSetParty(final int action,String roomIds) {
        // Unlike the calls above, this posts to POST_OPERATE_DEVICE and has no try block, so an
        // exception while building the request propagates to the caller.
        String url=PortUtils.API_URL+PortUtils.POST_OPERATE_DEVICE;
        HttpParams httpParams=new HttpParams();
        if(action==0||action==1){
            httpParams.put("room_id", roomIds);
        }else{
            httpParams.put("room_id", mRoomId);
        }
        httpParams.put("employee_id", mEmployeeId);
        httpParams.put("operation_command", "set_party");
        httpParams.put("action", action);
        // room_ids always carries roomIds, so for action 2 the request holds the own room in
        // room_id and the given list in room_ids.
        httpParams.put("room_ids", roomIds);
        httpParams.put("employee_name", employeeName);

        OkGo.<DqfResponse>post(url)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {
                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }

                });
    }

    /**
     * 获取当前房间播放音乐信息
     */
    public void requestMusicInfo() {
        // This is the only request that also sends project_id, and it goes to
        // GET_CURRENT_MUSIC_INFO instead of the device endpoint.
        HttpParams httpParams = new HttpParams();
        httpParams.put("room_id", mRoomId);
        httpParams.put("project_id", mProjectId);
        httpParams.put("employee_id", mEmployeeId);
        httpParams.put("employee_name", employeeName);
        httpParams.put("operation_command", "music_info");
        OkGo.<DqfResponse>post(PortUtils.API_URL + PortUtils.GET_CURRENT_MUSIC_INFO)
                .tag(this)
                .params(httpParams)
                .execute(new EncryptCallback<DqfResponse>() {

                    @Override
                    public void onSuccess(Response<DqfResponse> response) {

                    }
                });
    }

}
