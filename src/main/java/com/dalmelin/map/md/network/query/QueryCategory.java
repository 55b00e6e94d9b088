/*
 * Fetches categories, or the branches of one category, from the point.md API. Each answer goes
 * through Answer to one of two listener types: a body with its HTTP code goes to onSuccess, and a
 * failed request or an answer without a body goes to onFailure. Each instance is built for one of
 * the two listener types.
 */
package com.dalmelin.map.md.network.query;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import md.point.map.repo.APIMap;
import md.point.map.utils.StringUtils;

/**
 * Categories, and the branches (places) of one category.
 */
public class QueryCategory {

    /**
     * Each instance makes its own API object for this base address.
     */
    private final APIMap api = StringUtils.retofitApiDalmelin("https://point.md").create(APIMap.class);
    private OnCallbackResult listener;
    private OnCallbackResultItem itemListener;

    /**
     * Only listener is set here, so itemListener stays null and getListCompanies would throw
     * NullPointerException when it binds itemListener::onSuccess.
     */
    public QueryCategory(OnCallbackResult listener) {
        this.listener = listener;
    }

    /**
     * Only itemListener is set here, so getAllCategory would throw NullPointerException when it
     * binds listener::onSuccess.
     */
    public QueryCategory(OnCallbackResultItem itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Every top category with its subcategories.
     */
    public void getAllCategory() {
        api.getCategoryLocal().enqueue(new Answer<>(listener::onSuccess, listener::onFailure));
    }

    /**
     * The category parentId with its branches.
     */
    public void getListCompanies(String parentId) {
        api.getPoint(parentId).enqueue(new Answer<>(itemListener::onSuccess, itemListener::onFailure));
    }

    public interface OnCallbackResult {
        void onSuccess(JsonArray body, int code);

        void onFailure(Throwable t);
    }

    public interface OnCallbackResultItem {
        void onSuccess(JsonObject body, int code);

        void onFailure(Throwable t);
    }
}
