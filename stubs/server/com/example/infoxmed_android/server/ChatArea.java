/*
 * 后台替身（backend replacement）：AI 对话。AI 模型的替身放在这里；现在有停止回复：记下被停止的 linkId。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ChatArea implements Backend.Area {
    /** 已被停止的回复，流式回复见到自己的 linkId 在这里就结束 */
    private final Set<String> mStopped = ConcurrentHashMap.newKeySet();

    @Override
    public void register(Backend backend) {
        backend.route("infoxmed20/stopSseReply", req -> {
            String linkId = req.str("linkId");
            if (linkId.isEmpty()) {
                return fail(1, "linkId 为空");
            }
            mStopped.add(linkId);
            return ok(linkId);
        });
    }
}
