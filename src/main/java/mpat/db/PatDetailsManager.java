/*
 * Stores followed patients in a local table, one GroupEntity row per patient holding two parallel
 * lists: getIds holds group ids and getImages holds the matching group names at the same
 * positions. A patient in no group carries the id "-100" with the name "未分组". savePatGroups
 * rebuilds the table from the server's group list. Later methods move patients between groups,
 * change flags or remarks, and post CodeEvents so patient screens refresh. Methods that remove an
 * id by index remove the name at the same index, which keeps the two lists aligned.
 */
package mpat.db;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import modulebase.db.DatabaseManager;
import modulebase.db.dao.TablePatDetailsDao;
import modulebase.db.entity.GroupEntity;
import modulebase.util.LogUtil;

import mpat.group.convert.FollowConverter;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.activity.pats.details.PatDetailsActivity;
import mpat.ui.activity.pats.details.PatOptionChatActivity;
import mpat.ui.event.CodeEvent;
import mpat.ui.patient.tab.page.PatientListFragment;
import mpat.ui.sort.FollowDocpatNameComparator;
import mpat.ui.sort.PatNameComparator;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.eventbus.EventBus;

/**
 * 所有患者管理类
 */
public class PatDetailsManager extends DatabaseManager {
    private static String TAG = "PatDBManager";
    /**
     * Created lazily from one new session and shared by every static method.
     */
    private static TablePatDetailsDao patDao;

    private static TablePatDetailsDao getDao() {
        if (patDao == null)
            patDao = getDaoMaster().newSession().getTablePatDetailsDao();
        return patDao;
    }

    /**
     * 存储关注病人分组列表
     * 一个患者可属于多个分组；分组id为空时归入"未分组"(-100)
     */
    public static void savePatGroups(List<DocPatGroupVo> vos) {
        // The table is cleared even when vos is empty, and a refresh with code 0 is posted on
        // every path.
        clearAll();

        if (vos == null || vos.size() == 0) {
            postFollowChanged(true);//刷新界面
            return;
        }

        int group, followDocs;
        HashMap<String, GroupEntity> entities = new HashMap<>();
        DocPatGroup iGroup;
        String groupId;
        DocPatGroupVo vo;
        List<FollowDocpatVoResult> docVos;
        FollowDocpatVoResult docVo;

        for (group = 0; group < vos.size(); group++) {
            vo = vos.get(group);
            iGroup = vo.docPatGroup;
            groupId = iGroup.id;
            if (TextUtils.isEmpty(groupId)) {
                groupId = "-100";
                // Also writes back into the input group, so the converter and the id list below
                // both see "-100" rather than an empty id.
                iGroup.id = "-100";
            }
            docVos = vo.followDocpatDTOs;
            for (followDocs = 0; followDocs < docVos.size(); followDocs++) {
                docVo = docVos.get(followDocs);
                if (docVo.userPat == null)
                    continue;

                String userId = docVo.userPat.id;
                // Keyed by userPat.id, so a patient listed under several groups becomes one row.
                // The row's other fields come from the first group the patient appears in.
                GroupEntity entity = entities.get(userId);
                if (entity == null) {
                    entity = FollowConverter.toFollowEntity(iGroup, docVo);
                    entities.put(userId, entity);
                }
                List<String> images = entity.getImages();
                if (images == null)
                    images = new ArrayList<>();
                List<String> ids = entity.getIds();
                if (ids == null)
                    ids = new ArrayList<>();

                // Each appearance appends one id and one name. For example, a patient in groups 1
                // (A) and 2 (B) ends with ids [1, 2] and names [A, B].
                images.add(iGroup.groupName);
                ids.add(groupId);
                entity.setImages(images);
                entity.setIds(ids);
            }
        }
        Collection<GroupEntity> list = entities.values();
        LogUtil.log(TAG, "患者储存条数 " + list.size());
        if (list == null || list.size() == 0) {
            postFollowChanged(true);//刷新界面
            return;
        }
        getDao().insertInTx(list);

        postFollowChanged(true);//刷新界面
    }

    public static int getCount() {
        // Loads every row just to count them.
        return getDao().queryBuilder().list().size();
    }

    /**
     * Returns two lists: index 0 holds only VIP patients, and index 1 holds all patients including
     * those VIPs. Each list is sorted by name.
     */
    public static List<List<PatDetails>> getGroupedPats() {
        List<List<PatDetails>> list = new ArrayList<>();
        List<PatDetails> patients, patientsVip;
        patients = new ArrayList<>();
        patientsVip = new ArrayList<>();
        List<GroupEntity> entities = getDao().queryBuilder().list();

        //VIP患者
        QueryBuilder<GroupEntity> builderVip = getDao().queryBuilder();
        builderVip.where(TablePatDetailsDao.Properties.isVip.eq(true));
        List<GroupEntity> entitiesVip = builderVip.list();

        for (int vip = 0; vip < entitiesVip.size(); vip++) {
            patientsVip.add(FollowConverter.toPatDetails(entitiesVip.get(vip)));
        }
        for (int i = 0; i < entities.size(); i++) {
            patients.add(FollowConverter.toPatDetails(entities.get(i)));
        }

        PatNameComparator.sortByName(patientsVip);
        list.add(patientsVip);
        PatNameComparator.sortByName(patients);
        list.add(patients);
        return list;
    }

    /**
     * 查找关注病人
     */
    public static List<FollowDocpatVoResult> searchPats(String like) {
        List<FollowDocpatVoResult> list = new ArrayList<>();
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        // like is a group id. The LIKE on the stored groupIds column only narrows the rows before
        // the exact list check below.
        builder.where(TablePatDetailsDao.Properties.groupIds.like("%" + like + "%"));
        List<GroupEntity> entities = builder.list();

        FollowDocpatVoResult vo;
        for (int cen = 0; cen < entities.size(); cen++) {
            if (!entities.get(cen).getIds().contains(like)) continue;//按整项比对，LIKE 时 "1" 也命中 "12"
            vo = FollowConverter.toFollowVo(entities.get(cen));
            list.add(vo);
        }

        FollowDocpatNameComparator.sortByName(list);
        return list;
    }

    /**
     * 查找关注病人
     */
    public static List<PatDetails> searchPatDetails(String like) {
        List<PatDetails> list = new ArrayList<>();
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        builder.where(TablePatDetailsDao.Properties.groupIds.like("%" + like + "%"));
        List<GroupEntity> entities = builder.list();

        PatDetails vo;
        for (int cen = 0; cen < entities.size(); cen++) {
            // Uses the same whole-entry check as searchPats, so only patients whose id list
            // contains exactly this value are returned.
            if (!entities.get(cen).getIds().contains(like)) continue;
            vo = FollowConverter.toPatDetails(entities.get(cen));
            list.add(vo);
        }

        PatNameComparator.sortByName(list);
        return list;
    }

    /**
     * 加入新分组
     * list 拥有的patId列表
     * return 并且返回未分组减少数量
     */
    public static int movePatsToGroup(DocPatGroup group, List<String> list) {
        // For each patId, drops "-100" if present and counts it, then appends the new group id and
        // name; unknown patIds are skipped. For example, three ids of which two were ungrouped
        // return 2. No refresh event is posted here.
        String groupId = group.id;
        String groupName = group.groupName;

        int outCount = 0;
        GroupEntity data;
        List<GroupEntity> entities = new ArrayList<>();
        List<String> ids, images;
        for (int i = 0; i < list.size(); i++) {
            String sid = list.get(i);
            data = findByPatId(sid);
            if (data == null)
                continue;
            ids = data.getIds();
            if (ids.remove("-100"))
                outCount++;
            ids.add(groupId);
            data.setIds(ids);
            images = data.getImages();
            images.remove("未分组");
            images.add(groupName);
            data.setImages(images);
            entities.add(data);
        }
        getDao().insertOrReplaceInTx(entities);
        return outCount;
    }

    /**
     * 从匹配的患者中移除该分组id，并调整未分组条数
     */
    public static void removeFromAllGroups(String patId) {
        // patId is compared with the entries of each row's group-id list, not with the row's own
        // patient id. The LIKE can match by substring, and the loop below removes only an exactly
        // equal entry.
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        builder.where(TablePatDetailsDao.Properties.groupIds.like("%" + patId + "%"));
        List<GroupEntity> list = builder.list();
        if (list.size() == 0)
            return;
        int inCount = 0;
        List<String> ids, images;
        GroupEntity data;
        for (int i = 0; i < list.size(); i++) {
            data = list.get(i);
            ids = data.getIds();
            images = data.getImages();

            //移除
            for (int ii = 0; ii < ids.size(); ii++) {
                if (patId.equals(ids.get(ii))) {
                    ids.remove(ii);
                    images.remove(ii);//名称同步移除
                    break;
                }
            }

            //未分组计数
            if (ids.size() == 0) {
                inCount++;
                ids.add("-100");
                images.add("未分组");//名称同步添加
            }
        }
        getDao().insertOrReplaceInTx(list);
        PatGroupManager.adjustMemberCount("-100", inCount);
    }

    /**
     * 从一个既定分组移除并调整未分组条数
     */
    public static int removePatFromGroup(String groupId, String patId) {
        // Returns 1 when the patient drops into "-100" and 0 otherwise, including when the patient
        // is not found. Adjusting the ungrouped count is left to the caller.
        int inCount = 0;
        GroupEntity data = findByPatId(patId);
        if (data == null)
            return inCount;

        List<String> ids, images;
        ids = data.getIds();
        images = data.getImages();

        //移除准备
        for (int ii = 0; ii < ids.size(); ii++) {
            if (groupId.equals(ids.get(ii))) {
                ids.remove(ii);
                images.remove(ii);//名称同步移除
                break;
            }
        }

        //未分组计数
        if (ids.size() == 0) {
            inCount++;
            ids.add("-100");
            images.add("未分组");//名称同步添加
        }
        getDao().update(data);
        return inCount;
    }

    /**
     * 根据 followDocpatId 获取相对应的患者详情界面的内容实体
     */
    public static FollowDocpatVoResult getFollowDetail(String followId) {
        // Looks the row up by followDocpatId. findByPatId and findPatByKey below differ only in
        // the column they search: patId versus followDocpatId.
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        builder.where(TablePatDetailsDao.Properties.followDocpatId.eq(followId));
        List<GroupEntity> list = builder.list();
        return list == null || list.size() == 0 ? null : FollowConverter.toFollowVo(list.get(0));
    }

    /**
     * 根据 id 获取患者详情
     */
    public static GroupEntity findByPatId(String key) {
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        builder.where(TablePatDetailsDao.Properties.patId.eq(key));
        List<GroupEntity> list = builder.list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    public static GroupEntity findPatByKey(String key) {
        QueryBuilder<GroupEntity> builder = getDao().queryBuilder();
        builder.where(TablePatDetailsDao.Properties.followDocpatId.eq(key));
        List<GroupEntity> list = builder.list();
        return list == null || list.size() == 0 ? null : list.get(0);
    }

    /**
     * 设置是否关注
     */
    public static void setFollowed(String userId, boolean visible) {
        GroupEntity data = findByPatId(userId);
        if (data == null) return;
        data.setVisible(visible);
        getDao().update(data);

        postFollowChanged(true);//刷新界面
        PatGroupManager.notifyChanged(true);
    }

    /**
     * 更新所属分组信息
     */
    public static void updateGroups(String followId, List<String> ids, List<String> images) {
        // The followId argument is matched against patId through findByPatId. ids and images
        // replace the stored lists whole, so the caller must pass them aligned.
        GroupEntity data = findByPatId(followId);
        if (data == null) return;

        data.setIds(ids);
        data.setImages(images);
        getDao().update(data);

        postPatChanged(1);
    }

    /**
     * 设置备注通知
     */
    public static void setRemark(String followId, String remark) {
        GroupEntity data = findByPatId(followId);
        if (data == null) return;
        // The remark goes into the description field and note is cleared, then three refreshes
        // follow: code 1, code 0 and the group list.
        data.setDescription(remark);
        data.setNote("");
        getDao().update(data);

        postPatChanged(1);
        postFollowChanged(true);//刷新界面
        PatGroupManager.notifyChanged(true);
    }

    /**
     * 清空数据库
     */
    public static void clearAll() {
        getDao().deleteAll();
    }

    /**
     * 通知关注病人列表刷新
     *
     * @param ifAdd true 发送0；否则发送-1
     */
    public static void postFollowChanged(boolean ifAdd) {
        postPatChanged(ifAdd ? 0 : -1);
    }

    /**
     * 通知患者改变
     */
    public static void postPatChanged(int type) {
        // Targets the patient list, detail and option screens, plus a pager named by string. code
        // carries the kind of change: 0, -1 or 1, as the callers here pass it.
        CodeEvent event = new CodeEvent();
        event.setClsName(PatientListFragment.class, PatDetailsActivity.class, PatOptionChatActivity.class);
        event.setClsName("MDistanceWorkPatsPager");
        event.code = type;
        EventBus.getDefault().post(event);
    }

}
