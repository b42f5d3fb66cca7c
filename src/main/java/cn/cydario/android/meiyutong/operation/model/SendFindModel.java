/*
 * Posts one user message as a multipart form. Text fields come from HttpOk's base map, followed by
 * an optional video and any number of images. The form also tells the server how many images were
 * attached.
 */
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
    public void sendMFind(LoginUser user, String type, String content, List<File> imageFiles, File videoFile, StringCallback c) {
        PostFormBuilder builder= OkHttpUtils.post();
        Map<String,String> params= HttpOk.getBaseMap();
        params.put("userId",user.getUserId());
        params.put("type",type);
        params.put("content",content);

        // videoFile may be null or absent on disk; in either case no video part is added.
        if (videoFile!=null&&videoFile.exists()){
            builder.addFile("postVideo",videoFile.getName(),videoFile);
        }

        // Only existing files are numbered, so the keys stay gapless. For example, three files
        // with the second missing give postImage0 and postImage1, and imageCounts "2". imageFiles
        // itself must be non-null.
        int imageCount=0;
        if (imageFiles.size()>0){
            for (File file:imageFiles){
                if (file.exists()){
                    builder.addFile("postImage"+imageCount,file.getName(),file);
                    imageCount++;
                }
            }
        }
        // imageCounts is set after the loop so it matches the parts actually added, not
        // imageFiles.size().
        params.put("imageCounts",imageCount+"");
        builder.url("http://203.0.113.1:8089/api/find/postMessage").params(params).build().execute(c);
    }
}
