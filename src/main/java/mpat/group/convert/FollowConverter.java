/*
 * Copies data between server response objects and general-purpose entity classes used for storage,
 * mapping each field onto a column whose name is unrelated to it. Groups go to ImageItem, with the
 * name in path, id in url, index in height and member count in width. Followed patients go to
 * GroupEntity with the patient id in title, and chat summaries go to PostEntity with the patient
 * id in title and the message text in source. Each pair of opposite methods uses the same column
 * mapping, so a value written by one is read back by the other.
 */
package mpat.group.convert;

import android.text.TextUtils;

import modulebase.db.entity.GroupEntity;
import modulebase.db.entity.ImageItem;
import modulebase.db.entity.PostEntity;

import com.library.baseui.util.number.IntParser;

import mpat.net.res.chat.FollowMessage;
import mpat.net.res.chat.FollowMessageVo;
import mpat.net.res.pat.FollowDocpat;
import mpat.net.res.pat.Pat;
import mpat.net.res.pat.details.PatDetails;
import mpat.net.res.pat.group.DocPatGroup;
import mpat.net.res.pat.group.FollowDocpatVoResult;
import mpat.ui.sort.SortUtils;

public class FollowConverter {

    /**
     * having is the member count; index is the position used for ordering.
     */
    public static ImageItem toDbGroup(DocPatGroup group, int index, int having) {
        ImageItem entity = new ImageItem();
        entity.path = group.groupName;
        entity.url = group.id;
        //a group without an id is stored under "-100"
        if (TextUtils.isEmpty(entity.url)) {
            entity.url = "-100";
        }
        entity.height = index;
        entity.width = having;
        return entity;
    }

    /**
     * The display index is not carried over into the group.
     */
    public static DocPatGroup toDocGroup(ImageItem entity) {
        DocPatGroup group = new DocPatGroup();
        group.groupName = entity.path;
        group.id = entity.url;
        group.memberCount = entity.width;
        return group;
    }

    /**
     * A null result gives an empty entity. A non-null one must have userPat and followDocpat set,
     * since both are read without checks. Group names and ids are not written here.
     */
    public static GroupEntity toFollowEntity(DocPatGroup docPatGroup, FollowDocpatVoResult followDocpatVo) {
        FollowDocpat docpat;
        Pat patient;
        GroupEntity entity = new GroupEntity();
        if (followDocpatVo != null) {
            patient = followDocpatVo.userPat;
            docpat = followDocpatVo.followDocpat;
            entity.setTitle(patient.id);
            entity.setSubtitle(patient.patName);
            entity.setIcon(patient.patAvatar);
            entity.setLocation(patient.patGender);
            entity.setEmail(followDocpatVo.patAge);
            entity.setDescription(docpat.patDisplayname);
            entity.setVisible(docpat.vipStatus);
            entity.setRemark(docpat.id);
        }
       return entity;
    }

    /**
     * An entity without a patient id in title gives null. Age is stored once in email and copied
     * to both the patient and the result; group names come from images and ids from ids.
     */
    public static FollowDocpatVoResult toFollowVo(GroupEntity entity) {
        if (TextUtils.isEmpty(entity.getTitle())) {
            return null;
        }
        FollowDocpatVoResult vo = new FollowDocpatVoResult();
        Pat patient = new Pat();
        patient.id = entity.getTitle();
        patient.patName = entity.getSubtitle();
        patient.patAvatar = entity.getIcon();
        patient.patGender = entity.getLocation();
        patient.patAge = entity.getEmail();

        FollowDocpat docpat = new FollowDocpat();
        docpat.patDisplayname = entity.getDescription();
        docpat.vipStatus = entity.isVisible();
        docpat.id = entity.getRemark();

        vo.patAge = entity.getEmail();
        vo.userPat = patient;
        vo.followDocpat = docpat;
        vo.setGroupNames(entity.getImages());
        vo.setGroupIds(entity.getIds());

        return vo;
    }

    /**
     * Builds the same patient and follow data as toFollowVo, plus the sort letter from
     * resolveNameLetter, which can write into the entity.
     */
    public static PatDetails toPatDetails(GroupEntity entity) {
        if (TextUtils.isEmpty(entity.getTitle())) {
            return null;
        }
        PatDetails details = new PatDetails();
        Pat patient = new Pat();
        patient.id = entity.getTitle();
        patient.patName = entity.getSubtitle();
        patient.patAvatar = entity.getIcon();
        patient.patGender = entity.getLocation();
        patient.patAge = entity.getEmail();

        FollowDocpat docpat = new FollowDocpat();
        docpat.patDisplayname = entity.getDescription();
        docpat.vipStatus = entity.isVisible();
        docpat.id = entity.getRemark();

        details.patAge = entity.getEmail();
        details.userPat = patient;
        details.followDocpat = docpat;

        String nameLetter = resolveNameLetter(entity);
        details.setNameLetter(nameLetter);
        details.setGroupIds(entity.getIds());
        details.setGroupNames(entity.getImages());

        return details;
    }

    /**
     * A letter already saved in note is returned as it is. Otherwise the display name, or the
     * patient name when that is empty, is turned into letters by SortUtils.toLetter and its first
     * character kept; an empty conversion gives "a". The letter is stored in note so later calls
     * skip the conversion, but the entity changes only in memory here.
     */
    private static String resolveNameLetter(GroupEntity entity) {
        if (!TextUtils.isEmpty(entity.getNote())) {
            return entity.getNote();
        }
        String displayName = entity.getDescription();//patient remark name
        if (TextUtils.isEmpty(displayName)) {
            displayName = entity.getSubtitle();
        }
        //Mark name by letters
        String nameLetter = SortUtils.toLetter(displayName);
        if(TextUtils.isEmpty(nameLetter)){
            nameLetter="a";
        }else {
            nameLetter = nameLetter.substring(0, 1);
            entity.setNote(nameLetter);
        }

        entity.setNote(nameLetter);
        return nameLetter;
    }

    public static FollowMessageVo toMessageVo(PostEntity entity) {
        FollowMessageVo vo = new FollowMessageVo();
        // The unread count is held as an int in status and turned into a string for the result.
        vo.unReadCount = String.valueOf(entity.getStatus());

        Pat patient = new Pat();
        patient.id = entity.getTitle();
        patient.patName = entity.getContent();
        patient.patAvatar = entity.getCoverUrl();
        patient.patGender = entity.getCategory();

        FollowDocpat docpat = new FollowDocpat();
        docpat.patDisplayname = entity.getAuthor();
        docpat.vipStatus = entity.isFavorite();
        docpat.id = entity.getTag();

        FollowMessage message = new FollowMessage();
        message.msgContent = entity.getSource();
        message.msgSenderType = entity.getRemark();
        message.msgType = entity.getLocation();
        message.createTime = entity.getCreatedAt();

        vo.userPat = patient;
        vo.followDocpat = docpat;
        vo.followMessage = message;

        return vo;
    }

    public static PostEntity applyMessageVo(PostEntity entity, FollowMessageVo vo) {
        // The unread text is parsed with 0 as the default value.
        int unReadCount = IntParser.parse(vo.unReadCount, 0);
        Pat patient = vo.userPat;
        FollowDocpat docpat = vo.followDocpat;
        FollowMessage message = vo.followMessage;
        // The count is set before the patient check, so the entity gets the new count even when
        // null is returned.
        entity.setStatus(unReadCount);
        if (patient == null) {
            return null;
        }
        return fillMessage(entity, message, patient, docpat);
    }

    /**
     * patient, docpat and message must all be non-null. The entity is changed in place and also
     * returned.
     */
    public static PostEntity fillMessage(PostEntity entity, FollowMessage message, Pat patient, FollowDocpat docpat) {
        entity.setTitle(patient.id);
        entity.setContent(patient.patName);
        entity.setCoverUrl(patient.patAvatar);
        entity.setCategory(patient.patGender);

        entity.setAuthor(docpat.patDisplayname);
        entity.setFavorite(docpat.vipStatus);
        entity.setTag(docpat.id);

        entity.setSource(message.msgContent);
        entity.setRemark(message.msgSenderType);
        entity.setLocation(message.msgType);
        entity.setCreatedAt(message.createTime);
        return entity;
    }

}
