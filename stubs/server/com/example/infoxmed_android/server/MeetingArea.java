/*
 * 后台替身（backend replacement）：国际会议。会议类型（meetingTypes）和各类型下的会议（meetings，按 typeId），
 * 会议按年份从新到旧分页。国际会议只对会员开放，会员的判断在应用里。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class MeetingArea implements Backend.Area {
    @Override
    public void register(Backend backend) {
        Store store = backend.store;
        backend.route("infoxmed20/getMettingTypeList", req -> ok(store.list("meetingTypes")));
        // {pageNum, pageSize, typeId}
        backend.route("infoxmed20/getMettingByTypeList", req -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject m : store.list("meetings")) {
                if (m.get("typeId").getAsInt() == req.num("typeId", 0)) list.add(m);
            }
            list.sort(Comparator.comparing((JsonObject m) -> m.get("meetingYear").getAsString()).reversed());
            return ok(HomeArea.page(list, req));
        });
    }
}
