package modulebase.net.res;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The pneumonia questionnaire a patient filled in with a consult or order.
 */
public class PneumoniaRes extends MBaseResultObject<PneumoniaRes.PneumoniaObj> {

    /**
     * The reply's obj. ResultCallback hands OnBack this object, because it checks obj before list.
     */
    public static class PneumoniaObj implements Serializable {
        public String title;
        public ArrayList<PneumoniaQuestion> questions;

        public String getTitle() {
            return title;
        }

        public ArrayList<PneumoniaQuestion> getQuestions() {
            return questions;
        }
    }

    /**
     * answerType "text" is answered in words, else by one of answerList.
     */
    public static class PneumoniaQuestion implements Serializable {
        public String title;
        /**
         * Compared with "text"; any other value, null too, means a pick from answerList.
         */
        public String answerType;
        public ArrayList<String> answerList;
        public String answer;

        public String getTitle() {
            return title;
        }

        public String getAnswerType() {
            return answerType;
        }

        public ArrayList<String> getAnswerList() {
            return answerList;
        }

        public String getAnswer() {
            return answer;
        }
    }
}
