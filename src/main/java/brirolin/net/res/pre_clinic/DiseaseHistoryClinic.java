/*
 * Visit record made of string fields that sorts on numdate through Comparable, so Collections.sort
 * puts the greatest numdate first.
 */
package brirolin.net.res.pre_clinic;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DiseaseHistoryClinic implements Comparable<DiseaseHistoryClinic>{

    public String patientid;
    public String schid;
    public String doctime;
    public String ampm;
    public String regid;
    public String deptid;
    public String deptname;
    public String numno;
    public String treatfee;
    public String regfee;
    public String docname;
    public String medtime;
    public String numdate;
    public String numtime;
    public String orgid;
    public String patname;
    public String taketime;
    public String orgname;
    public String orderState;
    public String qhmm;


    /**
     * Compares numdate as plain strings, so the order matches time only when every numdate uses
     * one fixed-width format. A null numdate on either side throws NullPointerException.
     */
    @Override
    public int compareTo(DiseaseHistoryClinic entity) {
        // newest numdate first
        return entity.numdate.compareTo(this.numdate);
    }
}
