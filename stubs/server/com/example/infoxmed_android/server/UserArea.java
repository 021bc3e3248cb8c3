/*
 * 后台替身（backend replacement）：用户。登录是替身——任何手机号加任何非空验证码都能登录，
 * 新手机号建一个新用户；会员也是替身——只有 Store.members 里的用户是会员，接口从不付费、从不加会员。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class UserArea implements Backend.Area {
    private Store mStore;

    @Override
    public void register(Backend backend) {
        mStore = backend.store;
        backend.route("system/login", this::login);
        backend.route("system/getUserInfoByUserId", this::userInfo);
    }

    /** {phone, code} → {token, userId, isHy, perfectin, certificationType, header} */
    private Object login(Backend.Req req) {
        String phone = req.str("phone").trim();
        if (phone.isEmpty() || req.str("code").trim().isEmpty()) {
            return fail(1, "手机号和验证码不能为空");
        }
        JsonObject user = null;
        synchronized (mStore.list("users")) {
            for (JsonObject u : mStore.list("users")) {
                if (phone.equals(u.get("phone").getAsString())) user = u;
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", mStore.nextId("users"));
                user.addProperty("phone", phone);
                user.addProperty("name", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
                mStore.list("users").add(user);
            }
        }
        int userId = user.get("id").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("token", mStore.newToken(userId));
        data.addProperty("userId", userId);
        data.addProperty("isHy", mStore.members.contains(userId));
        // 资料不全（没有医院或职称）时要去完善
        data.addProperty("perfectin", !user.has("hospital") || !user.has("title"));
        data.add("certificationType", user.get("certificationType"));
        data.add("header", user.get("header"));
        return ok(data);
    }

    /** {userId} → 用户资料，加上会员、关注数、粉丝数、获赞数 */
    private Object userInfo(Backend.Req req) {
        int userId = req.num("userId", req.userId);
        JsonObject user = mStore.find("users", userId);
        if (user == null) {
            return fail(1, "用户不存在");
        }
        JsonObject data = user.deepCopy();
        data.remove("phone");
        data.remove("follows");
        data.addProperty("isHy", mStore.members.contains(userId));
        data.addProperty("gzCount", user.has("follows") ? user.getAsJsonArray("follows").size() : 0);
        int fans = 0;
        for (JsonObject u : mStore.list("users")) {
            if (u.has("follows") && u.getAsJsonArray("follows").contains(user.get("id"))) fans++;
        }
        data.addProperty("fansCount", fans);
        int likes = 0;
        for (JsonObject post : mStore.list("posts")) {
            JsonElement owner = post.get("userId");
            if (owner != null && owner.getAsInt() == userId) likes += post.get("likeCount").getAsInt();
        }
        data.addProperty("selectLikeCount", likes);
        return ok(data);
    }
}
