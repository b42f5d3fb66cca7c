package cn.cydario.android.meiyutong.operation.model;

import cn.cydario.android.meiyutong.assistant.entity.LoginUser;
import cn.cydario.android.meiyutong.assistant.http.HttpOk;
import cn.cydario.android.meiyutong.operation.contact.SendFindContact;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SendFindModel implements SendFindContact.SendFindM {

    @Override
    public void sendMFind(LoginUser user, String one, String two, List<File> fl, File f, StringCallback c) {
        PostFormBuilder builder= OkHttpUtils.post();
        Map<String,String> params= HttpOk.getBaseMap();
        params.put("userId",user.getUserId());
        params.put("type",one);
        params.put("content",two);

        if (f!=null&&f.exists()){
            builder.addFile("postVideo",f.getName(),f);
        }

        int size=0;
        if (fl.size()>0){
            for (File file:fl){
                if (file.exists()){
                    builder.addFile("postImage"+size,file.getName(),file);
                    size++;
                }
            }
        }
        params.put("imageCounts",size+"");
        builder.url("http://203.0.113.1:8089/api/find/postMessage").params(params).build().execute(c);
    }
}
