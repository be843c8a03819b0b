/*
 * Serializable patient details, with every field, age included, held as a string.
 */
package modulebase.ui.bean;

import java.io.Serializable;

/**
 * 开处方的患者（问诊人）
 */
public class PatientBean implements Serializable {
    public String name;
    public String age;
    public String sex;
    public String consulterId;
    public String consultInfoId;
}
