package com.tencent.imsdk;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the Tencent IM SDK's (v1 API) TIMFriendshipManager: the logged-in user's own profile, kept in memory. */
public class TIMFriendshipManager {
    private static final TIMFriendshipManager instance = new TIMFriendshipManager();

    private final Map<String, Map<String, Object>> profiles = new HashMap<>();

    public static TIMFriendshipManager getInstance() {
        return instance;
    }

    public void modifySelfProfile(HashMap<String, Object> profileMap, TIMCallBack callBack) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            callBack.onError(6014, "not logged in");
            return;
        }
        synchronized (profiles) {
            Map<String, Object> profile = profiles.get(me);
            if (profile == null) {
                profile = new HashMap<>();
                profiles.put(me, profile);
            }
            // Fields are merged into a map in this process only, and nothing is sent to the IM
            // server.
            profile.putAll(profileMap);
        }
        callBack.onSuccess();
    }
}
