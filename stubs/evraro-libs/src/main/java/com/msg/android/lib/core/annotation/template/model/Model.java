/* Stand-in for the in-house framework com.msg.android.lib (not served anywhere): the outcome of a request. */
package com.msg.android.lib.core.annotation.template.model;

public class Model<T> {
    private int errorCode;
    private String errorMessage;
    private boolean success;
    private T data;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    @SuppressWarnings("unchecked")
    public void setData(Object data) {
        this.data = (T) data;
    }
}
