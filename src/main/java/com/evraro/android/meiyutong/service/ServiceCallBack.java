/*
 * Receives a request's reply, which the services split into success and error.
 */
package com.evraro.android.meiyutong.service;

import com.msg.android.lib.core.annotation.template.model.Model;

/**
 * 请求结果回调
 *
 */
public interface ServiceCallBack<T> {
    public void success(Model<T> response);
    public void error(Model<T> response);
}
