/*
 * Turns a raw JSON reply into a Model. A null request or empty text gives error code -1, and
 * requests other than MHttpRequest get a mismatch message. For MHttpRequest replies, the result
 * payload is handed to DataParseUtil, and resultCode and resultDesc become the model's code and
 * message, where the services treat code 1 as success.
 */
package com.evraro.android.meiyutong.net;

import com.alibaba.fastjson.JSONObject;
import com.msg.android.lib.core.annotation.template.model.Model;
import com.msg.android.lib.net.http.NetRequest;
import com.msg.android.lib.net.http.NetResponse;
import com.msg.android.lib.net.http.handle.INetResponseDataParse;
import com.msg.android.lib.net.http.handle.util.DataParseUtil;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class MDataParseHandler implements INetResponseDataParse {

    @Override
    public Model responseDataParse(NetRequest request, String jsonStr, Class clazz)
            throws Exception {
        Model model = new Model();
        if (request == null || TextUtil.isEmpty(jsonStr)) {
            model.setErrorCode(-1);
            model.setErrorMessage("为获取到返回数据");
            model.setSuccess(false);
            model.setData(null);
            return model;
        }
        if (request instanceof MHttpRequest) {
            if (clazz == null) {
                // void的时候
                model.setErrorMessage("");
                model.setErrorCode(0);
                model.setSuccess(true);
                model.setData(jsonStr);
            } else {
                // Re-encodes the text: its bytes in the request's response charset are read back
                // as UTF-8.
                if (request.getResponseCharacterSet() != null) {
                    jsonStr = new String(jsonStr.getBytes(request
                            .getResponseCharacterSet()), "UTF-8");
                }

                // The bare NetResponse class skips payload parsing, so only the code and message
                // below are filled.
                if (clazz != NetResponse.class) {
                    DataParseUtil.complieDataParse("result", jsonStr,
                            model, clazz);
                }

                JSONObject jsonpObject = JSONObject.parseObject(jsonStr);

                // A missing or non-numeric resultCode makes parseInt throw, and the exception
                // leaves this method as declared.
                model.setErrorCode(Integer.parseInt(jsonpObject.getString("resultCode")));
                model.setErrorMessage(jsonpObject.getString("resultDesc"));
                model.setSuccess(true);
            }
        } else {
            // Success is left unset on this path, and the code is 0, so the services' check for
            // code 1 sends it to error.
            model.setData(null);
            model.setErrorCode(0);
            model.setErrorMessage("请求类型与相应转换匹配不当");
        }
        return model;
    }
}
