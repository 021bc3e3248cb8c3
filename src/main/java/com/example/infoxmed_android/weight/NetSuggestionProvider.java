/*
 * Suggestion source that posts the typed keyword to the guideline suggestion endpoint and passes
 * the strings found in the reply's data array to the callback.
 */
package com.example.infoxmed_android.weight;

import com.example.infoxmed_android.net.OkHttpUtils;
import com.example.infoxmed_android.net.Urls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 从后台取指南的联想词（标题和制定者）；请求失败时没有联想词
 */
public class NetSuggestionProvider implements SuggestionSearchView.SuggestionProvider {

    @Override
    public void getSuggestions(String keyword, Callback callback) {
        Map<String, Object> map = new HashMap<>();
        map.put("keywords", keyword);
        OkHttpUtils.build().postAsync(Urls.BASEURL + "guideline/getSuggestion", map).setCallback(new OkHttpUtils.OkHttpCallback() {
            @Override
            public void onResponse(String result) {
                List<String> suggestions = new ArrayList<>();
                JsonObject answer = JsonParser.parseString(result).getAsJsonObject();
                // When data is missing or not an array the callback still runs with an empty list,
                // so such a reply clears the suggestions instead of going unanswered.
                if (answer.has("data") && answer.get("data").isJsonArray()) {
                    for (JsonElement e : answer.getAsJsonArray("data")) {
                        suggestions.add(e.getAsString());
                    }
                }
                callback.onSuggestions(suggestions);
            }

            @Override
            public void onError(Exception e) {
                // A failed request also reports an empty list, which lets SuggestionSearchView
                // hide its container.
                callback.onSuggestions(new ArrayList<>());
            }
        });
    }
}
