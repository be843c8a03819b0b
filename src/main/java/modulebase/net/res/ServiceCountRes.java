/*
 * Unread counters mapped from JSON with extra keys ignored; as plain ints, any missing counter
 * reads zero.
 */
package modulebase.net.res;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)//忽略多余字段
public class ServiceCountRes {
    public int haveNoReadNum;//总数，所有未读+已接诊未读+等待回复未读
    public int endNoReadNum;//已结诊未读
    public int waitReplyNoReadNum;//等待回复未读
    public int noReadNum;//所有未收

}
