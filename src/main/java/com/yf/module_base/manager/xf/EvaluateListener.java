/*
 * One callback for recognised text, another for an integer error code.
 */
package com.yf.module_base.manager.xf;

/**
 * 语音识别结果回调
 */
public interface EvaluateListener {
    void onResult(String result);

    void onError(int error);
}
