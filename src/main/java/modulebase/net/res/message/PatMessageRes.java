/*
 * Reply holding one page of push messages: code and msg, then obj with the page's items and a
 * last-page flag. It does not extend MBaseResult, so ResultCallback skips its succ check for this
 * body. It is not an MBaseResultObject either, so OnBack receives the whole reply and the caller
 * reads code itself.
 */
package modulebase.net.res.message;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A page of push messages; code 0 is success.
 */
public class PatMessageRes implements Serializable {
    /**
     * A primitive int, so a reply without a code reads as 0.
     */
    private int code;
    private String msg;
    private PatMessagePage obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public PatMessagePage getObj() {
        return obj;
    }

    public void setObj(PatMessagePage obj) {
        this.obj = obj;
    }

    public static class PatMessagePage implements Serializable {
        /**
         * Stays null when the reply has no list; it is not replaced by an empty one.
         */
        private ArrayList<PatMessageDetails> datas;
        /**
         * Defaults to false when the reply leaves it out.
         */
        private boolean lastPage;

        public ArrayList<PatMessageDetails> getDatas() {
            return datas;
        }

        public void setDatas(ArrayList<PatMessageDetails> datas) {
            this.datas = datas;
        }

        public boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(boolean lastPage) {
            this.lastPage = lastPage;
        }
    }

    public static class PatMessageDetails implements Serializable {
        /**
         * id has a getter but no setter, unlike the other fields here.
         */
        private String id;
        private String title;
        private String pushContent;
        private String createTime;
        /**
         * Defaults to false when the reply leaves it out.
         */
        private boolean readFlag;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPushContent() {
            return pushContent;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public boolean isReadFlag() {
            return readFlag;
        }

        public void setReadFlag(boolean readFlag) {
            this.readFlag = readFlag;
        }
    }
}
