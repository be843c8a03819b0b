/*
 * Reply to the nurse login: top-level status fields and a token, then obj, a LoginUserInfo holding
 * the nurse's profile and a nested NurseCertification. Every field is public and also has a plain
 * getter or setter, and both routes read and write the same value. It is not an MBaseResult, so
 * ResultCallback does not check succ or its code. It is not an MBaseResultObject, so OnBack gets
 * the whole reply rather than obj.
 */
package modulebase.net.res.nurse;

import java.io.Serializable;

/**
 * Reply to a nurse's login: code 0 is success, obj the signed-in nurse.
 */
public class NurseLoginRes implements Serializable {

    /**
     * code and succ are primitives, so a reply that leaves them out reads as 0 and false, and
     * nothing here keeps the two consistent.
     */
    public int code;
    public boolean succ;
    public String msg;
    /**
     * This token sits beside obj; LoginUserInfo has its own token field, and the two are separate
     * values.
     */
    public String token;
    /**
     * Null when the reply carries no user object.
     */
    public LoginUserInfo obj;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public boolean isSucc() {
        return succ;
    }

    public void setSucc(boolean succ) {
        this.succ = succ;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public LoginUserInfo getObj() {
        return obj;
    }

    public void setObj(LoginUserInfo obj) {
        this.obj = obj;
    }

    /**
     * Profile of the signed-in nurse; every field except homeNurseCertification is a String, flags
     * included, so checks compare text, not booleans. It is static, so it can be built without an
     * outer instance. It is Serializable because the outer reply holds it as a field, and any
     * field added to it needs a Serializable type too.
     */
    public static class LoginUserInfo implements Serializable {

        /**
         * "1" on the first login.
         */
        public String firstLogin;

        /**
         * Despite the is prefix, this returns the raw String, which may be null, and not a
         * boolean.
         */
        public String isFirstLogin() {
            return firstLogin;
        }

        public void setFirstLogin(String firstLogin) {
            this.firstLogin = firstLogin;
        }

        /**
         * Field order has no effect on binding; JSON keys are matched to fields by name.
         */
        public String id;
        public String name;
        public String phone;
        public String sexName;
        public String age;
        public String idNumber;
        public String hosName;
        public String deptId;
        public String deptName;
        public String title;
        public String post;
        public String good;
        public String headPortrait;
        public String cardHead;
        public String cardFront;
        public String cardReverse;
        public String invitationCode;
        /**
         * isAuth and the two audit fields are plain Strings whose getters add a get prefix, such
         * as getIsAuth.
         */
        public String isAuth;
        public String isHomeNurseAudit;
        public String isHomeNurseCertificationAudit;
        /**
         * Separate from the outer reply's token; setting one leaves the other unchanged.
         */
        public String token;
        public String docPrivate;
        /**
         * Null when the reply has no certificate, so read its fields only after a null check.
         */
        public NurseCertification homeNurseCertification;

        /**
         * Each getter and setter below only returns or assigns its field, with no conversion or
         * validation.
         */
        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getHosName() {
            return hosName;
        }

        public void setHosName(String hosName) {
            this.hosName = hosName;
        }

        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public String getGood() {
            return good;
        }

        public void setGood(String good) {
            this.good = good;
        }

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getCardHead() {
            return cardHead;
        }

        public void setCardHead(String cardHead) {
            this.cardHead = cardHead;
        }

        public String getCardFront() {
            return cardFront;
        }

        public void setCardFront(String cardFront) {
            this.cardFront = cardFront;
        }

        public String getCardReverse() {
            return cardReverse;
        }

        public void setCardReverse(String cardReverse) {
            this.cardReverse = cardReverse;
        }

        public String getInvitationCode() {
            return invitationCode;
        }

        public void setInvitationCode(String invitationCode) {
            this.invitationCode = invitationCode;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

        public String getIsHomeNurseAudit() {
            return isHomeNurseAudit;
        }

        public void setIsHomeNurseAudit(String isHomeNurseAudit) {
            this.isHomeNurseAudit = isHomeNurseAudit;
        }

        public String getIsHomeNurseCertificationAudit() {
            return isHomeNurseCertificationAudit;
        }

        public void setIsHomeNurseCertificationAudit(String isHomeNurseCertificationAudit) {
            this.isHomeNurseCertificationAudit = isHomeNurseCertificationAudit;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getDocPrivate() {
            return docPrivate;
        }

        public void setDocPrivate(String docPrivate) {
            this.docPrivate = docPrivate;
        }

        public NurseCertification getHomeNurseCertification() {
            return homeNurseCertification;
        }

        public void setHomeNurseCertification(NurseCertification homeNurseCertification) {
            this.homeNurseCertification = homeNurseCertification;
        }

        /**
         * The nurse's practising certificate; audit "0" while it is being checked.
         */
        public static class NurseCertification implements Serializable {
            /**
             * audit has neither a getter nor a setter and is read and written only as a public
             * field.
             */
            public String audit;

            /**
             * Every certificate field is a String, including the year and the times; nothing here
             * parses them.
             */
            public String licenseNumber;
            public String practiceYear;
            public String registrationTime;
            /**
             * Each time comes as a pair, registrationTime with registrationTimeStr and
             * effectiveTime with effectiveTimeStr. The two fields of a pair are set independently,
             * so updating one does not change the other.
             */
            public String registrationTimeStr;
            public String effectiveTime;
            public String effectiveTimeStr;
            /**
             * The two page fields hold whatever the server sent; this class neither builds nor
             * checks them.
             */
            public String registrationPageUrl;
            public String continuationPageUrl;

            public String getLicenseNumber() {
                return licenseNumber;
            }

            public void setLicenseNumber(String licenseNumber) {
                this.licenseNumber = licenseNumber;
            }

            public String getPracticeYear() {
                return practiceYear;
            }

            public void setPracticeYear(String practiceYear) {
                this.practiceYear = practiceYear;
            }

            public String getRegistrationTime() {
                return registrationTime;
            }

            public void setRegistrationTime(String registrationTime) {
                this.registrationTime = registrationTime;
            }

            public String getRegistrationTimeStr() {
                return registrationTimeStr;
            }

            public void setRegistrationTimeStr(String registrationTimeStr) {
                this.registrationTimeStr = registrationTimeStr;
            }

            public String getEffectiveTime() {
                return effectiveTime;
            }

            public void setEffectiveTime(String effectiveTime) {
                this.effectiveTime = effectiveTime;
            }

            public String getEffectiveTimeStr() {
                return effectiveTimeStr;
            }

            public void setEffectiveTimeStr(String effectiveTimeStr) {
                this.effectiveTimeStr = effectiveTimeStr;
            }

            public String getRegistrationPageUrl() {
                return registrationPageUrl;
            }

            public void setRegistrationPageUrl(String registrationPageUrl) {
                this.registrationPageUrl = registrationPageUrl;
            }

            public String getContinuationPageUrl() {
                return continuationPageUrl;
            }

            public void setContinuationPageUrl(String continuationPageUrl) {
                this.continuationPageUrl = continuationPageUrl;
            }

        }
    }
}
