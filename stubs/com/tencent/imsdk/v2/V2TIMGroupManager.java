package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Tencent IM SDK's V2TIMGroupManager: groups and their members, kept by V2TIMManager. */
public class V2TIMGroupManager {
    static final V2TIMGroupManager instance = new V2TIMGroupManager();

    /** Creates the group with the logged-in user as owner; a group id already in use is refused (10025). */
    public void createGroup(V2TIMGroupInfo info, List<V2TIMCreateGroupMemberInfo> memberList,
                            V2TIMValueCallback<String> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        String me = manager.getLoginUser();
        if (me == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        // An empty group id is refused here, whereas the SDK lets the server assign one and
        // returns it to onSuccess.
        if (info.groupID == null || info.groupID.isEmpty()) {
            callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "groupID is empty");
            return;
        }
        synchronized (manager) {
            if (manager.groups.containsKey(info.groupID)) {
                callback.onError(V2TIMManager.ERR_GROUP_ID_IN_USE, "group id has been used: " + info.groupID);
                return;
            }
            // Roles in memberList and the group type are ignored, and the owner is only the first
            // entry of the member list.
            List<String> members = new ArrayList<>();
            members.add(me);
            if (memberList != null) {
                for (V2TIMCreateGroupMemberInfo member : memberList) {
                    if (!members.contains(member.userID)) {
                        members.add(member.userID);
                    }
                }
            }
            manager.groups.put(info.groupID, info);
            manager.groupMembers.put(info.groupID, members);
            manager.conversation(info.groupID, V2TIMConversation.V2TIM_GROUP, true);
        }
        callback.onSuccess(info.groupID);
    }

    public void inviteUserToGroup(String groupID, List<String> userList,
                                  V2TIMValueCallback<List<V2TIMGroupMemberOperationResult>> callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        if (manager.getLoginUser() == null) {
            callback.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<V2TIMGroupMemberOperationResult> results = new ArrayList<>();
        synchronized (manager) {
            List<String> members = manager.groupMembers.get(groupID);
            if (members == null) {
                callback.onError(V2TIMManager.ERR_GROUP_NOT_FOUND, "group not found: " + groupID);
                return;
            }
            for (String userID : userList) {
                if (members.contains(userID)) {
                    results.add(new V2TIMGroupMemberOperationResult(userID, V2TIMGroupMemberOperationResult.OPERATION_RESULT_INVALID));
                } else {
                    members.add(userID);
                    results.add(new V2TIMGroupMemberOperationResult(userID, V2TIMGroupMemberOperationResult.OPERATION_RESULT_SUCC));
                }
            }
        }
        callback.onSuccess(results);
    }

    /** The service side: the platform makes the group (a video consult's, once accepted) with these members. */
    public static void hold(String groupID, List<String> members) {
        V2TIMManager manager = V2TIMManager.getInstance();
        synchronized (manager) {
            if (!manager.groups.containsKey(groupID)) {
                V2TIMGroupInfo info = new V2TIMGroupInfo();
                info.setGroupID(groupID);
                manager.groups.put(groupID, info);
                manager.groupMembers.put(groupID, new ArrayList<String>());
            }
            for (String member : members) {
                if (!manager.groupMembers.get(groupID).contains(member)) manager.groupMembers.get(groupID).add(member);
            }
        }
    }

    /** The members of a group, owner first. */
    public List<String> getGroupMembers(String groupID) {
        // Member ids come back at once, unlike the SDK's getGroupMemberList, which pages member
        // details through a callback.
        V2TIMManager manager = V2TIMManager.getInstance();
        synchronized (manager) {
            List<String> members = manager.groupMembers.get(groupID);
            return members == null ? new ArrayList<String>() : new ArrayList<>(members);
        }
    }
}
