/*
 * Keeps a local copy of the doctor's patient groups in a greenDAO table and tells four screens
 * about each change through EventBus. Each row is an ImageItem where, as FollowConverter maps it,
 * path holds the group name, url the group id, height the display index and width the member
 * count. saveGroups replaces the whole table from a server list, the add, delete, rename and
 * reorder methods change single rows, and the count methods adjust width. Every write ends in
 * postEvent, whose type tells receivers what changed: 0 or -1 from notifyChanged, 1 add, 2 delete,
 * 3 rename, 4 reorder.
 */
package mpat.db;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import modulebase.db.DatabaseManager;
import modulebase.db.dao.TabPatGroupDao;
import modulebase.db.entity.ImageItem;

import mpat.group.convert.FollowConverter;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.DocPatGroupVo;
import mpat.ui.activity.pats.details.PatGroupOptionActivity;
import mpat.ui.activity.pats.group.GroupManagerActivity;
import mpat.ui.activity.pats.group.GroupPatsActivity;
import mpat.ui.event.GroupEvent;
import mpat.ui.patient.tab.page.PatGroupListFragment;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;
import org.greenrobot.eventbus.EventBus;

public class PatGroupManager extends DatabaseManager{
    private static TabPatGroupDao groupDao;

    /**
     * The DAO comes from a new session the first time it is needed, and every later call reuses
     * that same instance.
     */
    private static TabPatGroupDao getDao(){
        if (groupDao==null){
            groupDao=getDaoMaster().newSession().getTabPatGroupDao();
        }
        return groupDao;
    }

    public static void saveGroups(List<DocPatGroupVo> docGroups){
        // The table is emptied first, so afterwards it holds only the groups in this list.
        clearAll();
        // With no groups from the server, one row with a fixed name and no id is written, which
        // toDbGroup files under -100, so the list always has at least that entry.
        if (docGroups==null || docGroups.size()==0){
            DocPatGroup group=new DocPatGroup();
            group.groupName="未分组";
            ImageItem entity= FollowConverter.toDbGroup(group,0,group.memberCount);
            getDao().insertOrReplace(entity);
            notifyChanged(true);
            return;
        }

        List<ImageItem> items=new ArrayList<>();
        for (int i=0;i<docGroups.size();i++){
            DocPatGroupVo groupVo=docGroups.get(i);
            // The position in the server list becomes the stored index, so loadGroups returns
            // groups in the server's order.
            ImageItem entity=FollowConverter.toDbGroup(groupVo.docPatGroup,i,groupVo.memberCount);
            items.add(entity);
        }
        getDao().insertInTx(items);
        notifyChanged(true);
    }


    public static List<ImageItem> loadGroups(){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        // Sorting by the stored index gives display order; rows sharing an index come back in
        // whatever order the database returns them.
        qb.orderAsc(TabPatGroupDao.Properties.GroupIndex);
        return qb.list();
    }

    public static ImageItem findGroup(String groupId){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        qb.where(TabPatGroupDao.Properties.GroupId.eq(groupId));
        List<ImageItem> list=qb.list();
        // Only the first match is used; null means the id is not stored.
        ImageItem entity=list.size()>0?list.get(0):null;
        return entity;
    }

    public static void addGroup(DocPatGroup group){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        // Sorting descending puts the highest index first. With indices 0, 1 and 2 the new group
        // gets 3, and in an empty table it gets 0. It starts with zero members.
        qb.orderDesc(TabPatGroupDao.Properties.GroupIndex);
        List<ImageItem> list=qb.list();
        ImageItem maxIndex=list.size()>0?list.get(0):null;
        int index=maxIndex!=null?maxIndex.height+1:0;
        ImageItem entity=FollowConverter.toDbGroup(group,index,0);
        getDao().insertInTx(new ImageItem[]{entity});
        postEvent(1,group);

    }

    public static void deleteGroup(String groupId){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        qb.where(TabPatGroupDao.Properties.GroupId.eq(groupId));
        List<ImageItem> list=qb.list();
        ImageItem entity=list.size()>0?list.get(0):null;
        if (entity==null){
            return;
        }
        getDao().delete(entity);
        // The event carries the removed group rebuilt from the row, with its last stored member
        // count.
        postEvent(2, FollowConverter.toDocGroup(entity));
    }

    public static void updateGroup(DocPatGroup group){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        qb.where(TabPatGroupDao.Properties.GroupId.eq(group.id));
        List<ImageItem> list= qb.list();
        ImageItem entity=list.size()>0?list.get(0):null;
        if (entity==null){
            return;
        }
        // Only the name changes; the stored index and member count stay as they were.
        entity.setPath(group.groupName);
        getDao().update(entity);
        postEvent(3,group);
    }

    /**
     * Fetches the -100 row and the named row in one query, then adds deltaAll to the first and
     * groupDelta to the second. For groupId "7", groupDelta -1 and deltaAll 1, group 7 loses one
     * member and -100 gains one. If groupId is "-100", both deltas land on the same row. groupId
     * must not be null, since equals is called on it.
     */
    public static void adjustMemberCounts(String groupId,int groupDelta,int deltaAll){
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        //the "-100" group holds patients without a group
        qb.whereOr(TabPatGroupDao.Properties.GroupId.eq("-100"),TabPatGroupDao.Properties.GroupId.eq(groupId),new WhereCondition[0]);
        List<ImageItem> groups= qb.list();
        if (groups.size()==0){
            return;
        }
        for (int i=0;i<groups.size();i++){
            ImageItem group=groups.get(i);
            String gid=group.getUrl();
            if ("-100".equals(gid) && deltaAll!=0){
                group.width=group.width+deltaAll;
            }
            if (groupId.equals(gid)){
                group.width=group.width+groupDelta;
            }
        }
        getDao().insertOrReplaceInTx(groups);
        notifyChanged(true);
    }

    public static void adjustMemberCount(String groupId,int delta){
        // A zero delta writes nothing and posts no event.
        if (delta==0){
            return;
        }
        QueryBuilder<ImageItem> qb= getDao().queryBuilder();
        qb.where(TabPatGroupDao.Properties.GroupId.eq(groupId));
        List<ImageItem> groups= qb.list();
        if (groups.size()==0){
            return;
        }
        for (int i=0;i<groups.size();i++){
            ImageItem group=groups.get(i);
            String gid=group.getUrl();
            if (groupId.equals(gid)){
                group.width=group.width+delta;
            }
        }
        getDao().insertOrReplaceInTx(groups);
        notifyChanged(true);
    }

    /**
     * Each key is a group id and each value a change to its member count, so {"3": 2, "5": -1}
     * adds two to group 3 and takes one from group 5. Ids that are not stored are skipped. Values
     * must be non-null because they are unboxed to int. All found rows are saved in one
     * transaction and one event is posted, even when nothing was found.
     */
    public static void applyCountChanges(HashMap<String, Integer> changes) {
        Iterator<String> iterator = changes.keySet().iterator();
        List<ImageItem> groups=new ArrayList<>();
        while (iterator.hasNext()){
            String gid=iterator.next();
            int badge= changes.get(gid);
            ImageItem group=findGroup(gid);
            if (group==null){
                continue;
            }
            group.width=group.width+badge;
            groups.add(group);
        }
        getDao().insertOrReplaceInTx(groups);
        notifyChanged(true);
    }

    public static void reorderGroups(List<String> groupIds){
        HashMap<String,Integer> data=new HashMap<>();
        // A list position becomes that group's index; if an id appears twice, its later position
        // wins.
        for (int i=0;i<groupIds.size();i++){
            data.put(groupIds.get(i),i);
        }
        QueryBuilder<ImageItem> qb=getDao().queryBuilder();
        List<ImageItem> groups=qb.list();
        for (int i=0;i<groups.size();i++){
            ImageItem group=groups.get(i);
            Integer index=data.get(group.getUrl());
            // Groups missing from the list keep their old index.
            if (index!=null){
                group.height=index;
            }
        }
        getDao().insertOrReplaceInTx(groups);
        // The id-to-index map travels with the event, so receivers can reorder without reading the
        // table.
        postEvent(4,null,data);
    }

    public static void clearAll(){
        // Posts no event; saveGroups relies on this and notifies only once, after inserting.
        getDao().deleteAll();
    }

    public static void notifyChanged(boolean updateDoc) {
        postEvent(updateDoc?0:-1,null);
    }

    private static void postEvent(int type,DocPatGroup group){
        postEvent(type,group,null);
    }

    /**
     * The four classes passed to setClsName are the receivers the event is addressed to. In this
     * class, counts is filled only for reorders.
     */
    private static void postEvent(int type, DocPatGroup group, HashMap<String, Integer> changes) {
        GroupEvent event=new GroupEvent();
        event.setClsName(PatGroupListFragment.class,
                GroupPatsActivity.class,
                PatGroupOptionActivity.class,
                GroupManagerActivity.class);
        event.type=type;
        event.group=group;
        event.counts=changes;
        EventBus.getDefault().post(event);
    }

}
