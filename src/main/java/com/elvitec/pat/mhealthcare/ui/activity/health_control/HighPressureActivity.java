/*
 * Drives a follow-up form screen that creates or edits one visit record whose type is "1", "2" or
 * "3"; the screen titles call these the hypertension, diabetes and comprehensive forms. onCreate
 * reads the type and two ids from the intent and binds the views in initViews. When
 * cloudHomeVisitId is non-empty, it loads the stored visit through VisitDetailsRequest, adopts the
 * server's type, sets visibility with updateViewsByType and copies the values into the widgets
 * with fillVisitData. Checkbox listeners keep each "other" box exclusive of the regular boxes in
 * its group. option() works the other way: it encodes the widgets into a GetVisitDetails, stops
 * with a toast when required input is missing, and sends the record through VisitDetailsRequest2.
 * On success it broadcasts AccountRefreshEvent and closes the screen.
 */
package com.elvitec.pat.mhealthcare.ui.activity.health_control;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.elvitec.pat.mhealthcare.R;
import com.elvitec.pat.mhealthcare.net.healthcontrol.VisitDetailsRequest;
import com.elvitec.pat.mhealthcare.net.healthcontrol.VisitDetailsRequest2;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitDetailsRes;
import com.elvitec.pat.mhealthcare.net.res.health_control.GetVisitTypeRes;

import org.greenrobot.eventbus.EventBus;

import modulebase.utils.toast.ToastUtil;
import modulebase.ui.event.AccountRefreshEvent;
import modulebase.ui.activity.BaseActivity;

/**
 * All state lives in the view fields, the three intent strings and visitDetails. Only the
 * edit-mode load sets visitDetails, and only fillVisitData reads it.
 */
public class HighPressureActivity extends BaseActivity{
        /**
         * Form type code, "1", "2" or "3". It starts as intent extra arg0, and an edit-mode load
         * replaces it with the server's type. option() submits it as details.type. Any other value
         * matches no branch in updateViewsByType or in option's symptom encoding, so those steps
         * do nothing.
         */
        private String visitType;
        /**
         * Intent extra arg1. Only its emptiness is used: a non-empty value selects edit mode in
         * onCreate and makes option() switch the request to update. The value itself is never
         * sent.
         */
        private String cloudHomeVisitId;
        /**
         * Intent extra arg2. It is the lookup key for VisitDetailsRequest and is copied into
         * details.cloudVisitId on every save, in both create and edit mode.
         */
        private String cloudVisitId;
        /**
         * 获取随访信息详情返回
         */
        private GetVisitDetailsRes.GetVisitDetails visitDetails;
        /**
         * One checkbox with two meanings. Type "2" labels it as quarterly follow-up and saves it
         * as isQuarter. Type "3" relabels it as fasting and saves it as limosis. Type "1" hides it
         * and option() never reads it. It is stored as "1" when checked and "0" otherwise.
         */
        private CheckBox seasonCheck;//季度随访

        private TextView bloodSugarLabel;//血糖Label
        private EditText bloodSugarEdit;//血糖
        /**
         * Hidden for type "1" by updateViewsByType, but hemoglobinEdit is still filled and read
         * back for every type.
         */
        private View hemoglobinLayout;//糖化血红蛋白
        private EditText hemoglobinEdit;//糖化血红蛋白
        /**
         * Hidden for type "1"; the edit inside is saved under the mau field.
         */
        private View urineProteinLayout;//尿蛋白
        private EditText urineProteinEdit;//尿蛋白
        private EditText urineRoutineEdit;//尿常规
        private EditText tcEdit;//总胆固醇
        private EditText tgEdit;//甘油三酯
        private EditText ldlEdit;//低密度胆固醇
        private EditText hdlEdit;//高密度胆固醇
        private EditText bunEdit;//尿素氮
        private EditText crEdit;//血肌酐
        private EditText ecgEdit;//心电图
        private EditText smokeEdit;//每日吸烟量
        private EditText drinkEdit;//日饮酒量
        private EditText assistantExamOtherEdit;//辅助检查其他
        private TextView foodLabel;//主要食物
        /**
         * Hidden for type "1"; stapleEdit inside it is still filled and saved.
         */
        private View foodLayout;//主要食物
        private EditText stapleEdit;//主食
        private View saltLayout;//每日食盐
        /**
         * EditText for daily salt intake, saved as details.salt without any format check.
         */
        private EditText salt;//每日食盐
        private EditText interventionEdit;//非药物干预
        private EditText sportWeeksEdit;//运动周数
        private EditText sportTimesEdit;//运动次数
        /**
         * The nine symptom boxes are reused across types, so the code a box stands for depends on
         * visitType. Type "1" shows symptomCb1-3 as codes 0-2, and type "2" shows symptomCb4-9 as
         * codes 0-5. Type "3" uses all nine as codes 0-8.
         */
        private CheckBox symptomCb1;
        private CheckBox symptomCb2;
        private CheckBox symptomCb3;
        private CheckBox symptomCb4;
        private CheckBox symptomCb5;
        private CheckBox symptomCb6;
        private CheckBox symptomCb7;
        private CheckBox symptomCb8;
        private CheckBox symptomCb9;
        /**
         * Exclusive with the nine regular symptom boxes through the listeners in initViews. Its
         * code is one past the last regular code of the type: 3, 6 or 9.
         */
        private CheckBox symptomOtherCb;//其他
        private EditText symptomOtherEdit;//目前症状其他
        /**
         * Complication boxes follow the same scheme as symptoms. Type "1" uses complicationCb1-4
         * as codes 0-3, type "2" uses complicationCb5-7 as codes 0-2, and type "3" uses
         * complicationCb1-7 as codes 0-6.
         */
        private CheckBox complicationCb1;
        private CheckBox complicationCb2;
        private CheckBox complicationCb3;
        private CheckBox complicationCb4;
        private CheckBox complicationCb5;
        private CheckBox complicationCb6;
        private CheckBox complicationCb7;
        /**
         * Exclusive with complicationCb1-7. It encodes as 4, 3 or 7 for types "1", "2" and "3".
         */
        private CheckBox complicationCb8;//其他
        private EditText complicationOtherEdit;//其他并发症文本
        private EditText systolicEdit;//血压收缩压
        private EditText diastolicEdit;//血压舒张压
        private EditText heartRateEdit;//心率
        private EditText bmiEdit;//体质指数
        private EditText vitalSignOtherEdit;//其他
        /**
         * Hidden for type "2"; fundusEdit is still filled and saved for every type.
         */
        private View eyeLayout;//眼
        private EditText fundusEdit;//眼底
        /**
         * Hidden for type "1"; footPulseEdit is still filled and saved.
         */
        private View footLayout;//足
        private EditText footPulseEdit;//足背动脉搏动
        private EditText edemaEdit;//下肢水肿
        /**
         * Hidden for type "2"; edemaEdit inside it is still filled and saved.
         */
        private View lowerBodyLayout;//下肢
        /**
         * These three radios encode psychology as "0", "1" and "2", in declaration order.
         */
        private RadioButton mentalGoodRadio;//好
        private RadioButton mentalCommonRadio;//一般
        private RadioButton mentalWorseRadio;//差
        /**
         * These three radios encode treatmentCompliance as "0", "1" and "2", in declaration order.
         */
        private RadioButton allowGoodRadio;//好
        private RadioButton allowCommonRadio;//一般
        private RadioButton allowWorseRadio;//差
        /**
         * These three radios encode complianceOfDrug as "0", "1" and "2", in declaration order.
         */
        private RadioButton drugRegularRadio;//规律
        private RadioButton drugBreakRadio;//间断
        private RadioButton drugNoRadio;//无
        private EditText adverseReactionEdit;//药物不良反应
        private EditText hypoglycemiaEdit;//低血糖反应描述
        /**
         * Hidden for type "1" only.
         */
        private View hypoglycemiaLayout;//低血糖反应layout
        private TextView hypoglycemiaLabel;//低血糖反应label
        private EditText drugName1Edit;//药物名称1
        private EditText drugName2Edit;//药物名称2
        private EditText drugName3Edit;//药物名称3
        private EditText usage1Edit;//用法
        private EditText usage2Edit;//用法
        private EditText usage3Edit;//用法
        private EditText medicationGuideEdit;//用药指导
        /**
         * These three radios encode followUpWay as "0", "1" and "2", in declaration order.
         */
        private RadioButton phoneRadio;//电话
        private RadioButton clinicRadio;//诊室
        private RadioButton familyRadio;//家庭
        private EditText transferReasonEdit;//转诊原因
        private EditText transferOrganizationEdit;//转诊机构
        private EditText followUpEdit;//随访
        private EditText tcmEdit;//中医管理指导
        private EditText diagnosticianEdit;//接诊医生
        private EditText annualExamEdit;//年度体检
        private EditText recordPersonEdit;//录入人
        private EditText recordAgencyEdit;//录入机构

        /**
         * Copies visitDetails into the widgets and does nothing when it is null. The symptom and
         * complication values are comma-separated codes whose meaning depends on the record's
         * type. For example, code "3" checks the other box for type "1", symptomCb7 for type "2"
         * and symptomCb4 for type "3". Unknown codes are ignored. The listeners from initViews are
         * already installed, so each setChecked here also runs that box's exclusivity listener.
         */
        private void fillVisitData() {
            if (visitDetails != null) {
                // Branches on the record's own type. onCreate copies the same field into visitType
                // just before calling, so the two agree.
                String type = visitDetails.type;
                if (TextUtils.equals("1", type)) {
                    // Type "1" maps codes 0-2 to symptomCb1-3 and code 3 to the other box. For
                    // example, "0,2" checks symptomCb1 and symptomCb3.
                    String[] array = visitDetails.subjectiveSymptom.split(",");
                    if (array != null) {
                        for (int i = 0; i < array.length; i++) {
                            if (TextUtils.equals("0", array[i])) {
                                symptomCb1.setChecked(true);
                            }
                            else if (TextUtils.equals("1", array[i])) {
                                symptomCb2.setChecked(true);
                            }
                            else if (TextUtils.equals("2", array[i])) {
                                symptomCb3.setChecked(true);
                            }
                            else if (TextUtils.equals("3", array[i])) {
                                // Checking the other box fires its listener, which unchecks
                                // symptomCb1-9 and shows the edit. option() writes the other code
                                // alone, never beside regular codes, so a list it saved loses
                                // nothing here.
                                symptomOtherCb.setChecked(true);
                                // The stored free text goes back into the edit that option()
                                // requires to be non-empty whenever this box is checked.
                                symptomOtherEdit.setText("" + visitDetails.subjectiveSymptomOther);
                                symptomOtherEdit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Complications may be empty, and isEmpty guards the split. Type "1" maps
                    // codes 0-3 to complicationCb1-4 and code 4 to complicationCb8.
                    String complication = visitDetails.complication;
                    if (!TextUtils.isEmpty(complication)) {
                        String[] complicationArr = complication.split(",");
                        if (complicationArr != null) {
                            for (int i = 0; i < complicationArr.length; i++) {
                                if (TextUtils.equals("0", complicationArr[i])) {
                                    complicationCb1.setChecked(true);
                                }
                                else if (TextUtils.equals("1", complicationArr[i])) {
                                    complicationCb2.setChecked(true);
                                }
                                else if (TextUtils.equals("2", complicationArr[i])) {
                                    complicationCb3.setChecked(true);
                                }
                                else if (TextUtils.equals("3", complicationArr[i])) {
                                    complicationCb4.setChecked(true);
                                }
                                else if (TextUtils.equals("4", complicationArr[i])) {
                                    // Checking complicationCb8 fires its listener, which unchecks
                                    // boxes 1-7 and shows the edit before the stored text is
                                    // written into it.
                                    complicationCb8.setChecked(true);
                                    complicationOtherEdit.setText("" + visitDetails.complicationOther);
                                    complicationOtherEdit.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                else if (TextUtils.equals("2", type)) {
                    // Type "2" reads isQuarter into seasonCheck. Any value other than "1",
                    // including null, leaves it unchecked.
                    if (TextUtils.equals("1", visitDetails.isQuarter)) {
                        seasonCheck.setChecked(true);
                    }
                    else {
                        seasonCheck.setChecked(false);
                    }
                    // Type "2" maps codes 0-5 to symptomCb4-9 and code 6 to the other box. For
                    // example, "1,5" checks symptomCb5 and symptomCb9.
                    String[] array = visitDetails.subjectiveSymptom.split(",");
                    if (array != null) {
                        for (int i = 0; i < array.length; i++) {
                            if (TextUtils.equals("0", array[i])) {
                                symptomCb4.setChecked(true);
                            }
                            else if (TextUtils.equals("1", array[i])) {
                                symptomCb5.setChecked(true);
                            }
                            else if (TextUtils.equals("2", array[i])) {
                                symptomCb6.setChecked(true);
                            }
                            else if (TextUtils.equals("3", array[i])) {
                                symptomCb7.setChecked(true);
                            }
                            else if (TextUtils.equals("4", array[i])) {
                                symptomCb8.setChecked(true);
                            }
                            else if (TextUtils.equals("5", array[i])) {
                                symptomCb9.setChecked(true);
                            }
                            else if (TextUtils.equals("6", array[i])) {
                                symptomOtherCb.setChecked(true);
                                symptomOtherEdit.setText("" + visitDetails.subjectiveSymptomOther);
                                symptomOtherEdit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Type "2" maps complication codes 0-2 to complicationCb5-7 and code 3 to
                    // complicationCb8.
                    String complication = visitDetails.complication;
                    if (!TextUtils.isEmpty(complication)) {
                        String[] complicationArr = complication.split(",");
                        if (complicationArr != null) {
                            for (int i = 0; i < complicationArr.length; i++) {
                                if (TextUtils.equals("0", complicationArr[i])) {
                                    complicationCb5.setChecked(true);
                                }
                                else if (TextUtils.equals("1", complicationArr[i])) {
                                    complicationCb6.setChecked(true);
                                }
                                else if (TextUtils.equals("2", complicationArr[i])) {
                                    complicationCb7.setChecked(true);
                                }
                                else if (TextUtils.equals("3", complicationArr[i])) {
                                    complicationCb8.setChecked(true);
                                    complicationOtherEdit.setText("" + visitDetails.complicationOther);
                                    complicationOtherEdit.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                else if (TextUtils.equals("3", type)) {
                    // Type "3" keeps the same checkbox under limosis instead of isQuarter, so the
                    // same box fills from a different field.
                    if (TextUtils.equals("1", visitDetails.limosis)) {
                        seasonCheck.setChecked(true);
                    }
                    else {
                        seasonCheck.setChecked(false);
                    }
                    // Type "3" uses the full range: code n from 0 to 8 checks symptomCb(n+1), and
                    // code 9 checks the other box. For example, "3,8" checks symptomCb4 and
                    // symptomCb9.
                    String[] array = visitDetails.subjectiveSymptom.split(",");
                    if (array != null) {
                        for (int i = 0; i < array.length; i++) {
                            if (TextUtils.equals("0", array[i])) {
                                symptomCb1.setChecked(true);
                            }
                            else if (TextUtils.equals("1", array[i])) {
                                symptomCb2.setChecked(true);
                            }
                            else if (TextUtils.equals("2", array[i])) {
                                symptomCb3.setChecked(true);
                            }
                            else if (TextUtils.equals("3", array[i])) {
                                symptomCb4.setChecked(true);
                            }
                            else if (TextUtils.equals("4", array[i])) {
                                symptomCb5.setChecked(true);
                            }
                            else if (TextUtils.equals("5", array[i])) {
                                symptomCb6.setChecked(true);
                            }
                            else if (TextUtils.equals("6", array[i])) {
                                symptomCb7.setChecked(true);
                            }
                            else if (TextUtils.equals("7", array[i])) {
                                symptomCb8.setChecked(true);
                            }
                            else if (TextUtils.equals("8", array[i])) {
                                symptomCb9.setChecked(true);
                            }
                            else if (TextUtils.equals("9", array[i])) {
                                symptomOtherCb.setChecked(true);
                                symptomOtherEdit.setText("" + visitDetails.subjectiveSymptomOther);
                                symptomOtherEdit.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Type "3" maps complication codes 0-6 to complicationCb1-7 and code 7 to
                    // complicationCb8.
                    String complication = visitDetails.complication;
                    if (!TextUtils.isEmpty(complication)) {
                        String[] complicationArr = complication.split(",");
                        if (complicationArr != null) {
                            for (int i = 0; i < complicationArr.length; i++) {
                                if (TextUtils.equals("0", complicationArr[i])) {
                                    complicationCb1.setChecked(true);
                                }
                                else if (TextUtils.equals("1", complicationArr[i])) {
                                    complicationCb2.setChecked(true);
                                }
                                else if (TextUtils.equals("2", complicationArr[i])) {
                                    complicationCb3.setChecked(true);
                                }
                                else if (TextUtils.equals("3", complicationArr[i])) {
                                    complicationCb4.setChecked(true);
                                }
                                else if (TextUtils.equals("4", complicationArr[i])) {
                                    complicationCb5.setChecked(true);
                                }
                                else if (TextUtils.equals("5", complicationArr[i])) {
                                    complicationCb6.setChecked(true);
                                }
                                else if (TextUtils.equals("6", complicationArr[i])) {
                                    complicationCb7.setChecked(true);
                                }
                                else if (TextUtils.equals("7", complicationArr[i])) {
                                    complicationCb8.setChecked(true);
                                    complicationOtherEdit.setText("" + visitDetails.complicationOther);
                                    complicationOtherEdit.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
                // option() refuses to save without systolic, diastolic and heart rate, so these
                // three are written without an emptiness check.
                String sbp = visitDetails.sbp;
                systolicEdit.setText("" + sbp);
                diastolicEdit.setText("" + visitDetails.dbp);
                heartRateEdit.setText("" + visitDetails.heartrate);
                // The remaining text fields all follow one pattern: a value is copied only when it
                // is non-empty, so a missing value leaves the edit at its layout default.
                if (!TextUtils.isEmpty(visitDetails.bmi)) {
                    bmiEdit.setText("" + visitDetails.bmi);
                }
                if (!TextUtils.isEmpty(visitDetails.footPulse)) {
                    footPulseEdit.setText("" + visitDetails.footPulse);
                }
                if (!TextUtils.isEmpty(visitDetails.fundus)) {
                    fundusEdit.setText("" + visitDetails.fundus);
                }
                if (!TextUtils.isEmpty(visitDetails.edemaLowerExtremity)) {
                    edemaEdit.setText("" + visitDetails.edemaLowerExtremity);
                }
                if (!TextUtils.isEmpty(visitDetails.vitalSignOther)) {
                    vitalSignOtherEdit.setText("" + visitDetails.vitalSignOther);
                }
                if (!TextUtils.isEmpty(visitDetails.bloodSugar)) {
                    bloodSugarEdit.setText("" + visitDetails.bloodSugar);
                }
                if (!TextUtils.isEmpty(visitDetails.glycatedHemogLobin)) {
                    hemoglobinEdit.setText("" + visitDetails.glycatedHemogLobin);
                }
                if (!TextUtils.isEmpty(visitDetails.tc)) {
                    tcEdit.setText("" + visitDetails.tc);
                }
                if (!TextUtils.isEmpty(visitDetails.tg)) {
                    tgEdit.setText("" + visitDetails.tg);
                }
                if (!TextUtils.isEmpty(visitDetails.ldlC)) {
                    ldlEdit.setText("" + visitDetails.ldlC);
                }
                if (!TextUtils.isEmpty(visitDetails.hdlC)) {
                    hdlEdit.setText("" + visitDetails.hdlC);
                }
                // The urine protein edit shows mau, and option() reads the same edit back into
                // mau, so the pairing must change on both sides together.
                if (!TextUtils.isEmpty(visitDetails.mau)) {
                    urineProteinEdit.setText("" + visitDetails.mau);
                }
                if (!TextUtils.isEmpty(visitDetails.urineRoutin)) {
                    urineRoutineEdit.setText("" + visitDetails.urineRoutin);
                }
                if (!TextUtils.isEmpty(visitDetails.bun)) {
                    bunEdit.setText("" + visitDetails.bun);
                }
                if (!TextUtils.isEmpty(visitDetails.cr)) {
                    crEdit.setText("" + visitDetails.cr);
                }
                if (!TextUtils.isEmpty(visitDetails.ecg)) {
                    ecgEdit.setText("" + visitDetails.ecg);
                }
                if (!TextUtils.isEmpty(visitDetails.assistantExamOther)) {
                    assistantExamOtherEdit.setText("" + visitDetails.assistantExamOther);
                }
                if (!TextUtils.isEmpty(visitDetails.smoke)) {
                    smokeEdit.setText("" + visitDetails.smoke);
                }
                if (!TextUtils.isEmpty(visitDetails.drink)) {
                    drinkEdit.setText("" + visitDetails.drink);
                }
                if (!TextUtils.isEmpty(visitDetails.sportTimes)) {
                    sportTimesEdit.setText("" + visitDetails.sportTimes);
                }
                if (!TextUtils.isEmpty(visitDetails.sportWeeks)) {
                    sportWeeksEdit.setText("" + visitDetails.sportWeeks);
                }
                if (!TextUtils.isEmpty(visitDetails.staple)) {
                    stapleEdit.setText("" + visitDetails.staple);
                }
                if (!TextUtils.isEmpty(visitDetails.salt)) {
                    salt.setText("" + visitDetails.salt);
                }
                // Radio codes "0", "1" and "2" select good, common and worse. Any other value
                // leaves all three radios as they were.
                String psychology = visitDetails.psychology;
                if (!TextUtils.isEmpty(psychology)) {
                    if (TextUtils.equals("0", psychology)) {
                        mentalGoodRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("1", psychology)) {
                        mentalCommonRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("2", psychology)) {
                        mentalWorseRadio.setChecked(true);
                    }
                }
                // Same three-way code for treatment compliance, mapped onto the allow radios.
                String treatmentCompliance = visitDetails.treatmentCompliance;
                if (!TextUtils.isEmpty(treatmentCompliance)) {
                    if (TextUtils.equals("0", treatmentCompliance)) {
                        allowGoodRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("1", treatmentCompliance)) {
                        allowCommonRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("2", treatmentCompliance)) {
                        allowWorseRadio.setChecked(true);
                    }
                }
                if (!TextUtils.isEmpty(visitDetails.intervention)) {
                    interventionEdit.setText("" + visitDetails.intervention);
                }
                if (!TextUtils.isEmpty(visitDetails.adverseDrugReaction)) {
                    adverseReactionEdit.setText("" + visitDetails.adverseDrugReaction);
                }
                // The hypoglycemia edit is filled even for type "1", whose layout hides it.
                if (!TextUtils.isEmpty(visitDetails.hypoglycemia)) {
                    hypoglycemiaEdit.setText("" + visitDetails.hypoglycemia);
                }
                // "0", "1" and "2" select the regular, interrupted and none radios for drug
                // compliance.
                String complianceOfDrug = visitDetails.complianceOfDrug;
                if (!TextUtils.isEmpty(complianceOfDrug)) {
                    if (TextUtils.equals("0", complianceOfDrug)) {
                        drugRegularRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("1", complianceOfDrug)) {
                        drugBreakRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("2", complianceOfDrug)) {
                        drugNoRadio.setChecked(true);
                    }
                }
                // Up to three drug names and three usages, each pair stored in its own numbered
                // fields. Empty slots are skipped independently, so a usage can be filled without
                // a name.
                if (!TextUtils.isEmpty(visitDetails.drug1)) {
                    drugName1Edit.setText("" + visitDetails.drug1);
                }
                if (!TextUtils.isEmpty(visitDetails.drug2)) {
                    drugName2Edit.setText("" + visitDetails.drug2);
                }
                if (!TextUtils.isEmpty(visitDetails.drug3)) {
                    drugName3Edit.setText("" + visitDetails.drug3);
                }

                if (!TextUtils.isEmpty(visitDetails.usage1)) {
                    usage1Edit.setText("" + visitDetails.usage1);
                }
                if (!TextUtils.isEmpty(visitDetails.usage2)) {
                    usage2Edit.setText("" + visitDetails.usage2);
                }
                if (!TextUtils.isEmpty(visitDetails.usage3)) {
                    usage3Edit.setText("" + visitDetails.usage3);
                }

                if (!TextUtils.isEmpty(visitDetails.medicationGuide)) {
                    medicationGuideEdit.setText("" + visitDetails.medicationGuide);
                }
                if (!TextUtils.isEmpty(visitDetails.transferReason)) {
                    transferReasonEdit.setText("" + visitDetails.transferReason);
                }
                if (!TextUtils.isEmpty(visitDetails.transferOrganization)) {
                    transferOrganizationEdit.setText("" + visitDetails.transferOrganization);
                }
                if (!TextUtils.isEmpty(visitDetails.followUp)) {
                    followUpEdit.setText("" + visitDetails.followUp);
                }
                if (!TextUtils.isEmpty(visitDetails.tcm)) {
                    tcmEdit.setText("" + visitDetails.tcm);
                }
                if (!TextUtils.isEmpty(visitDetails.diagnostician)) {
                    diagnosticianEdit.setText("" + visitDetails.diagnostician);
                }
                if (!TextUtils.isEmpty(visitDetails.annualPhysicalExam)) {
                    annualExamEdit.setText("" + visitDetails.annualPhysicalExam);
                }
                if (!TextUtils.isEmpty(visitDetails.recordPerson)) {
                    recordPersonEdit.setText("" + visitDetails.recordPerson);
                }
                if (!TextUtils.isEmpty(visitDetails.recordAgency)) {
                    recordAgencyEdit.setText("" + visitDetails.recordAgency);
                }
                // "0", "1" and "2" select phone, clinic and home follow-up.
                String followUpWay = visitDetails.followUpWay;
                if (!TextUtils.isEmpty(followUpWay)) {
                    if (TextUtils.equals("0", followUpWay)) {
                        phoneRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("1", followUpWay)) {
                        clinicRadio.setChecked(true);
                    }
                    else if (TextUtils.equals("2", followUpWay)) {
                        familyRadio.setChecked(true);
                    }
                }
            }
        }

        /**
         * Adjusts visibility for visitType by hiding or showing specific views and leaving the
         * rest at the layout's defaults. It never restores a view it hid, so it only works as a
         * one-time setup once the type is known. Unknown types change nothing. onCreate calls it
         * directly in create mode, and the load callback calls it in edit mode.
         */
        private void updateViewsByType() {
            // Type "1" shows symptomCb1-3 only. It hides the foot, glycated hemoglobin, urine
            // protein, food and hypoglycemia sections and seasonCheck, which option() does not
            // read for this type.
            if (TextUtils.equals("1", visitType)) {
                symptomCb1.setVisibility(View.VISIBLE);
                symptomCb2.setVisibility(View.VISIBLE);
                symptomCb3.setVisibility(View.VISIBLE);
                symptomCb4.setVisibility(View.GONE);
                symptomCb5.setVisibility(View.GONE);
                symptomCb6.setVisibility(View.GONE);
                symptomCb7.setVisibility(View.GONE);
                symptomCb8.setVisibility(View.GONE);
                symptomCb9.setVisibility(View.GONE);
                footLayout.setVisibility(View.GONE);
                seasonCheck.setVisibility(View.GONE);
                hemoglobinLayout.setVisibility(View.GONE);
                urineProteinLayout.setVisibility(View.GONE);
                foodLayout.setVisibility(View.GONE);
                hypoglycemiaLayout.setVisibility(View.GONE);

                // Complication boxes 5-7 only carry codes for types "2" and "3". Boxes 1-4 and
                // complicationCb8 keep their layout visibility.
                complicationCb5.setVisibility(View.GONE);
                complicationCb6.setVisibility(View.GONE);
                complicationCb7.setVisibility(View.GONE);
            } else if (TextUtils.equals("2", visitType)) {
                complicationCb1.setVisibility(View.GONE);
                complicationCb2.setVisibility(View.GONE);
                complicationCb3.setVisibility(View.GONE);
                complicationCb4.setVisibility(View.GONE);
                symptomCb1.setVisibility(View.GONE);
                symptomCb2.setVisibility(View.GONE);
                symptomCb3.setVisibility(View.GONE);
                symptomCb4.setVisibility(View.VISIBLE);
                symptomCb5.setVisibility(View.VISIBLE);
                symptomCb6.setVisibility(View.VISIBLE);
                symptomCb7.setVisibility(View.VISIBLE);
                symptomCb8.setVisibility(View.VISIBLE);
                symptomCb9.setVisibility(View.VISIBLE);
                lowerBodyLayout.setVisibility(View.GONE);
                eyeLayout.setVisibility(View.GONE);
                // The label changes with the type as well as the saved field. Here it reads
                // quarterly follow-up (季度随访) and is saved as isQuarter.
                seasonCheck.setVisibility(View.VISIBLE);
                seasonCheck.setText("季度随访");
            } else if (TextUtils.equals("3", visitType)) {
                seasonCheck.setVisibility(View.VISIBLE);
                seasonCheck.setText("空腹");
            }
        }


    /**
     * Order matters. setContentView must precede initViews, and initViews must precede
     * updateViewsByType, fillVisitData and the listeners, since they all use the bound view
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_high_pressure);
        setBarColor();
        setBarBack();
        // Intent extras arg0, arg1 and arg2 give the type, the home-visit id and the visit id.
        visitType = getStringExtra("arg0");
        cloudHomeVisitId = getStringExtra("arg1");
        cloudVisitId = getStringExtra("arg2");
        // Bar slot 2 becomes the save action (保存), drawn in an opaque ARGB color.
        setBarTvText(2, 0xff4587f0, "保存");
        initViews();
        // Create-mode title per type: new hypertension, diabetes or comprehensive follow-up form.
        if (TextUtils.equals("1", visitType)) {
            setBarTvText(1, "新增高血压随访表");
        }
        else if (TextUtils.equals("2", visitType)) {
            setBarTvText(1, "新增糖尿病随访表");
        }
        else if (TextUtils.equals("3", visitType)) {
            setBarTvText(1, "新增综合随访表");
        }
        // 是否是修改
        if (!TextUtils.isEmpty(cloudHomeVisitId)) {
            if (TextUtils.equals("1", visitType)) {
                setBarTvText(1, "修改高血压随访表");
            }
            else if (TextUtils.equals("2", visitType)) {
                setBarTvText(1, "修改糖尿病随访表");
            }
            else if (TextUtils.equals("3", visitType)) {
                setBarTvText(1, "修改综合随访表");
            }
            // Loads the stored visit keyed by cloudVisitId. updateViewsByType and fillVisitData
            // run only when the response arrives, so until then the form shows its layout
            // defaults.
            VisitDetailsRequest visitDetailsRequest = new VisitDetailsRequest(this);
            visitDetailsRequest.getRequest().cloudVisitId = cloudVisitId;
            visitDetailsRequest.setListener(new VisitDetailsRequest.VisitDetailsListener() {
                @Override
                public void onSuccess(Object obj) {
                    dialogDismiss();
                    GetVisitDetailsRes getVisitDetailsRes = (GetVisitDetailsRes) obj;
                    // Code 0 marks success. Any other code shows the server message and leaves the
                    // form unfilled.
                    if (getVisitDetailsRes.code == 0) {
                        visitDetails = getVisitDetailsRes.obj;
                        if (visitDetails != null) {
                            // The server's type replaces the intent's, so visibility, filling and
                            // the later save all follow the stored record's type.
                            visitType = visitDetails.type;
                            updateViewsByType();
                        }
                        // fillVisitData returns without effect for a null record, so it can sit
                        // outside the null check.
                        fillVisitData();
                    }
                    else {
                        ToastUtil.showToast(getVisitDetailsRes.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dialogDismiss();
                    ToastUtil.showToast(msg);
                }
            });
            // The request starts before the progress dialog is shown, and both callbacks dismiss
            // the dialog.
            visitDetailsRequest.doRequest();
            dialogShow();
        } else {
            setBarTvText(1, "新增高血压随访表");
            // Create mode sets visibility right away from the intent's type.
            updateViewsByType();
        }

    }

    /**
     * Binds every widget field to its id in activity_high_pressure and installs the exclusivity
     * listeners. Several field names differ from their ids; for example, hypoglycemiaEdit binds
     * et_low_blood_pressure and edemaEdit binds et_down_body.
     */
    protected void initViews() {
        seasonCheck = findViewById(R.id.cb_season);
        symptomCb1 = findViewById(R.id.cb1);
        symptomCb2 = findViewById(R.id.cb2);
        symptomCb3 = findViewById(R.id.cb3);
        symptomCb4 = findViewById(R.id.cb4);
        symptomCb5 = findViewById(R.id.cb5);
        symptomCb6 = findViewById(R.id.cb6);
        symptomCb7 = findViewById(R.id.cb7);
        symptomCb8 = findViewById(R.id.cb8);
        symptomCb9 = findViewById(R.id.cb9);
        // cb10 is the other-symptom box.
        symptomOtherCb = findViewById(R.id.cb10);
        complicationCb1 = findViewById(R.id.cb_complication1);
        complicationCb2 = findViewById(R.id.cb_complication2);
        complicationCb3 = findViewById(R.id.cb_complication3);
        complicationCb4 = findViewById(R.id.cb_complication4);
        complicationCb5 = findViewById(R.id.cb_complication5);
        complicationCb6 = findViewById(R.id.cb_complication6);
        complicationCb7 = findViewById(R.id.cb_complication7);
        complicationCb8 = findViewById(R.id.cb_complication8);
        complicationOtherEdit = findViewById(R.id.et_other_complication);
        symptomOtherEdit = findViewById(R.id.et_other_symptom);
        systolicEdit = findViewById(R.id.et_sys_pre);
        diastolicEdit = findViewById(R.id.et_dia_pre);
        heartRateEdit = findViewById(R.id.et_heat_rate);
        edemaEdit = findViewById(R.id.et_down_body);
        footPulseEdit = findViewById(R.id.et_down_foot);
        fundusEdit = findViewById(R.id.et_down_eyes);
        bmiEdit = findViewById(R.id.et_bmi);
        vitalSignOtherEdit = findViewById(R.id.et_other_body);
        bloodSugarEdit = findViewById(R.id.et_blood_sugar);
        hemoglobinEdit = findViewById(R.id.et_red_);
        tcEdit = findViewById(R.id.et_TC);
        tgEdit = findViewById(R.id.et_TG);
        ldlEdit = findViewById(R.id.et_LDL_C);
        hdlEdit = findViewById(R.id.et_HDL_C);
        urineProteinEdit = findViewById(R.id.et_pee_egg_white);
        urineRoutineEdit = findViewById(R.id.et_pee_test);
        bunEdit = findViewById(R.id.et_BUN);
        crEdit = findViewById(R.id.et_Cr);
        ecgEdit = findViewById(R.id.et_electrocardiogram);
        smokeEdit = findViewById(R.id.et_daily_smoke);
        drinkEdit = findViewById(R.id.et_daily_drink);
        assistantExamOtherEdit = findViewById(R.id.et_assistant_check_other);
        stapleEdit = findViewById(R.id.et_food);
        salt = findViewById(R.id.et_salt);
        interventionEdit = findViewById(R.id.et_guide);
        sportWeeksEdit = findViewById(R.id.et_sport_frequency);
        sportTimesEdit = findViewById(R.id.et_sport_time);
        adverseReactionEdit = findViewById(R.id.et_drug_untoward);
        hypoglycemiaEdit = findViewById(R.id.et_low_blood_pressure);
        drugName1Edit = findViewById(R.id.et_drug_name1);
        drugName2Edit = findViewById(R.id.et_drug_name2);
        drugName3Edit = findViewById(R.id.et_drug_name3);
        usage1Edit = findViewById(R.id.et_drug_use1);
        usage2Edit = findViewById(R.id.et_drug_use2);
        usage3Edit = findViewById(R.id.et_drug_use3);
        medicationGuideEdit = findViewById(R.id.et_drug_guide);
        transferReasonEdit = findViewById(R.id.et_change_reason);
        transferOrganizationEdit = findViewById(R.id.et_change_institution);
        followUpEdit = findViewById(R.id.et_visit);
        tcmEdit = findViewById(R.id.et_chinese_guide);
        diagnosticianEdit = findViewById(R.id.et_receive_doc);
        annualExamEdit = findViewById(R.id.et_year_check);
        recordPersonEdit = findViewById(R.id.et_check_in_person);
        recordAgencyEdit = findViewById(R.id.et_check_in_institute);
        bloodSugarLabel = findViewById(R.id.tv_blood_sugar);
        foodLabel = findViewById(R.id.tv_food);
        hypoglycemiaLabel = findViewById(R.id.tv_low_blood_pressure);
        lowerBodyLayout = findViewById(R.id.rl_down_body);
        urineProteinLayout = findViewById(R.id.rl_pee_egg_white);
        footLayout = findViewById(R.id.rl_foot);
        eyeLayout = findViewById(R.id.rl_eye);
        hemoglobinLayout = findViewById(R.id.rl_red_);
        foodLayout = findViewById(R.id.rv_food);
        saltLayout = findViewById(R.id.rl_salt);
        hypoglycemiaLayout = findViewById(R.id.rv_low_blood_pressure);
        mentalGoodRadio = findViewById(R.id.rb_mental_good);
        mentalCommonRadio = findViewById(R.id.rb_mental_common);
        mentalWorseRadio = findViewById(R.id.rb_mental_worse);
        allowGoodRadio = findViewById(R.id.rb_allow_good);
        allowCommonRadio = findViewById(R.id.rb_allow_common);
        allowWorseRadio = findViewById(R.id.rb_allow_worse);
        drugRegularRadio = findViewById(R.id.rb_drug_regular);
        drugBreakRadio = findViewById(R.id.rb_drug_break);
        drugNoRadio = findViewById(R.id.rb_drug_no);
        phoneRadio = findViewById(R.id.rb_type_phone);
        clinicRadio = findViewById(R.id.rb_type_clinic);
        familyRadio = findViewById(R.id.rb_type_family);
        // Checking the other symptom box shows its edit and unchecks all nine regular boxes,
        // including ones hidden for the current type. Their listeners then fire with isChecked
        // false and do nothing, so the calls do not loop. Unchecking it neither hides the edit nor
        // clears its text.
        symptomOtherCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setVisibility(View.VISIBLE);
                    symptomCb1.setChecked(false);
                    symptomCb2.setChecked(false);
                    symptomCb3.setChecked(false);
                    symptomCb4.setChecked(false);
                    symptomCb5.setChecked(false);
                    symptomCb6.setChecked(false);
                    symptomCb7.setChecked(false);
                    symptomCb8.setChecked(false);
                    symptomCb9.setChecked(false);
                }
            }
        });

        // Checking a regular symptom box clears and hides the other edit and unchecks the other
        // box, whose listener then fires with false and does nothing. The same listener is
        // repeated for symptomCb1 through symptomCb9.
        symptomCb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        symptomCb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        // Unchecking a regular box has no side effect, so the other box stays off until it is
        // chosen again.
        symptomCb9.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    symptomOtherEdit.setText("");
                    symptomOtherEdit.setVisibility(View.GONE);
                    symptomOtherCb.setChecked(false);
                }
            }
        });
        // Complications get the same exclusivity. Checking complicationCb8 shows its edit and
        // unchecks boxes 1-7, including ones hidden for the current type.
        complicationCb8.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.VISIBLE);
                    complicationCb1.setChecked(false);
                    complicationCb2.setChecked(false);
                    complicationCb3.setChecked(false);
                    complicationCb4.setChecked(false);
                    complicationCb5.setChecked(false);
                    complicationCb6.setChecked(false);
                    complicationCb7.setChecked(false);
                }
            }
        });

        // Checking any of complicationCb1-7 hides the other-complication edit, clears its text and
        // then unchecks complicationCb8. This is the mirror of the symptom listeners, with hide
        // and clear in the other order but the same end state.
        complicationCb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
        complicationCb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    complicationOtherEdit.setVisibility(View.GONE);
                    complicationOtherEdit.setText("");
                    complicationCb8.setChecked(false);
                }
            }
        });
    }

    /**
     * Overrides BaseActivity.option(). It reads the form into the GetVisitDetails owned by a fresh
     * VisitDetailsRequest2 and returns early with a toast when a required value is missing. The
     * required values are a symptom selection, the other-symptom text when that box is checked,
     * systolic pressure, diastolic pressure and heart rate. The checks run in that order, so only
     * the first problem is reported. A rejected attempt discards its request, so nothing carries
     * over to the next call.
     */
    @Override
    protected void option() {
        VisitDetailsRequest2 visitDetailsRequest = new VisitDetailsRequest2(this);
        GetVisitDetailsRes.GetVisitDetails details = visitDetailsRequest.getDetails();
        // Type "1" encoding: checked boxes become their codes in ascending order, joined by
        // commas. For example, symptomCb1 with symptomCb3 gives "0,2".
        if (TextUtils.equals("1", visitType)) {
            boolean checked1 = symptomCb1.isChecked();
            boolean checked2 = symptomCb2.isChecked();
            boolean checked3 = symptomCb3.isChecked();
            boolean checked4 = symptomOtherCb.isChecked();
            String subjectiveSymptom = "";
            if (checked1) {
                subjectiveSymptom = "0";
            }
            if (checked2) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "1";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "1";
                }
            }
            if (checked3) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "2";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "2";
                }
            }
            // The other box overrides the list: its code "3" replaces whatever was built, and its
            // text must be non-empty. The listeners already keep it exclusive, so the list is
            // normally empty at this point.
            if (checked4) {
                String text = symptomOtherEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("请填写其他目前症状");
                    return;
                }
                details.subjectiveSymptomOther = text;
                subjectiveSymptom = "3";
            }
            // At least one symptom is required. With nothing checked, the method stops here before
            // any request is sent.
            if (TextUtils.isEmpty(subjectiveSymptom)) {
                ToastUtil.showToast("请选择目前症状");
                return;
            }
            details.subjectiveSymptom = subjectiveSymptom;

            // Type "1" takes complication codes 0-3 from complicationCb1-4. Unlike symptoms,
            // complications are optional, and an empty list leaves details.complication untouched.
            boolean b1 = complicationCb1.isChecked();
            boolean b2 = complicationCb2.isChecked();
            boolean b3 = complicationCb3.isChecked();
            boolean b4 = complicationCb4.isChecked();
            boolean b8 = complicationCb8.isChecked();
            String complication = "";
            if (b1) {
                complication = "0";
            }
            if (b2) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "1";
                }
                else {
                    complication = complication + ","
                            + "1";
                }
            }
            if (b3) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "2";
                }
                else {
                    complication = complication + ","
                            + "2";
                }
            }
            if (b4) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "3";
                }
                else {
                    complication = complication + ","
                            + "3";
                }
            }
            // The other complication code "4" replaces the list. Its text is optional here, unlike
            // the symptom text, and is stored only when non-empty.
            if (b8) {
                String text = complicationOtherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    details.complicationOther = text;
                }
                complication = "4";
            }
            if (!TextUtils.isEmpty(complication)) {
                details.complication = complication;
            }
        } else if (TextUtils.equals("2", visitType)) {
            // Type "2" reads symptomCb4-9 as codes 0-5. For example, symptomCb5 with symptomCb9
            // gives "1,5".
            boolean b5 = symptomCb4.isChecked();
            boolean b6 = symptomCb5.isChecked();
            boolean b7 = symptomCb6.isChecked();
            boolean b8 = symptomCb7.isChecked();
            boolean b9 = symptomCb8.isChecked();
            boolean b10 = symptomCb9.isChecked();
            boolean b11 = symptomOtherCb.isChecked();
            String subjectiveSymptom = "";
            if (b5) {
                subjectiveSymptom = "0";
            }
            if (b6) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "1";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "1";
                }
            }
            if (b7) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "2";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "2";
                }
            }
            if (b8) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "3";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "3";
                }
            }
            if (b9) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "4";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "4";
                }
            }
            if (b10) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "5";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "5";
                }
            }
            // For type "2" the other symptom code is "6", with the same required text as type "1".
            if (b11) {
                String text = symptomOtherEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("请填写其他目前症状");
                    return;
                }
                details.subjectiveSymptomOther = text;
                subjectiveSymptom = "6";
            }
            if (TextUtils.isEmpty(subjectiveSymptom)) {
                ToastUtil.showToast("请选择目前症状");
                return;
            }
            details.subjectiveSymptom = subjectiveSymptom;
            // Type "2" takes complication codes 0-2 from complicationCb5-7, and complicationCb8
            // gives "3".
            boolean b1 = complicationCb5.isChecked();
            boolean b2 = complicationCb6.isChecked();
            boolean b3 = complicationCb7.isChecked();
            boolean b4 = complicationCb8.isChecked();
            String complication = "";
            if (b1) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "0";
                }
                else {
                    complication = complication + ","
                            + "0";
                }
            }
            if (b2) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "1";
                }
                else {
                    complication = complication + ","
                            + "1";
                }
            }
            if (b3) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "2";
                }
                else {
                    complication = complication + ","
                            + "2";
                }
            }
            if (b4) {
                String text = complicationOtherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    details.complicationOther = text;
                }
                complication = "3";
            }
            if (!TextUtils.isEmpty(complication)) {
                details.complication = complication;
            }

            // Type "2" always writes isQuarter: "1" when seasonCheck is checked, "0" otherwise.
            if (seasonCheck.isChecked()) {
                details.isQuarter = "1";
            }
            else {
                details.isQuarter = "0";
            }
        } else if (TextUtils.equals("3", visitType)) {
            // Type "3" saves the same box as limosis instead, before its symptom checks run.
            if (seasonCheck.isChecked()) {
                details.limosis = "1";
            }
            else {
                details.limosis = "0";
            }
            // Type "3" uses all nine symptom boxes as codes 0-8. For example, symptomCb2,
            // symptomCb5 and symptomCb9 give "1,4,8".
            boolean b1 = symptomCb1.isChecked();
            boolean b2 = symptomCb2.isChecked();
            boolean b3 = symptomCb3.isChecked();
            boolean b4 = symptomCb4.isChecked();
            boolean b5 = symptomCb5.isChecked();
            boolean b6 = symptomCb6.isChecked();
            boolean b7 = symptomCb7.isChecked();
            boolean b8 = symptomCb8.isChecked();
            boolean b9 = symptomCb9.isChecked();
            boolean b10 = symptomOtherCb.isChecked();
            String subjectiveSymptom = "";
            if (b1) {
                subjectiveSymptom = "0";
            }
            if (b2) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "1";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "1";
                }
            }
            if (b3) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "2";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "2";
                }
            }
            if (b4) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "3";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "3";
                }
            }
            if (b5) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "4";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "4";
                }
            }
            if (b6) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "5";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "5";
                }
            }
            if (b7) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "6";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "6";
                }
            }
            if (b8) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "7";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "7";
                }
            }
            if (b9) {
                if (TextUtils.isEmpty(subjectiveSymptom)) {
                    subjectiveSymptom = "8";
                }
                else {
                    subjectiveSymptom = subjectiveSymptom + ","
                            + "8";
                }
            }
            // For type "3" the other symptom code is "9", again requiring non-empty text.
            if (b10) {
                String text = symptomOtherEdit.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast("请填写其他目前症状");
                    return;
                }
                details.subjectiveSymptomOther = text;
                subjectiveSymptom = "9";
            }
            if (TextUtils.isEmpty(subjectiveSymptom)) {
                ToastUtil.showToast("请选择目前症状");
                return;
            }
            details.subjectiveSymptom = subjectiveSymptom;
            // Type "3" uses all seven complication boxes as codes 0-6. For example,
            // complicationCb1 with complicationCb7 gives "0,6".
            boolean bb1 = complicationCb1.isChecked();
            boolean bb2 = complicationCb2.isChecked();
            boolean bb3 = complicationCb3.isChecked();
            boolean bb4 = complicationCb4.isChecked();

            boolean bb5 = complicationCb5.isChecked();
            boolean bb6 = complicationCb6.isChecked();
            boolean bb7 = complicationCb7.isChecked();
            boolean bb8 = complicationCb8.isChecked();
            String complication = "";
            if (bb1) {
                complication = "0";
            }
            if (bb2) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "1";
                }
                else {
                    complication = complication + ","
                            + "1";
                }
            }
            if (bb3) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "2";
                }
                else {
                    complication = complication + ","
                            + "2";
                }
            }
            if (bb4) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "3";
                }
                else {
                    complication = complication + ","
                            + "3";
                }
            }

            if (bb5) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "4";
                }
                else {
                    complication = complication + ","
                            + "4";
                }
            }
            if (bb6) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "5";
                }
                else {
                    complication = complication + ","
                            + "5";
                }
            }
            if (bb7) {
                if (TextUtils.isEmpty(complication)) {
                    complication = "6";
                }
                else {
                    complication = complication + ","
                            + "6";
                }
            }
            // For type "3" the other complication code is "7", and its text stays optional.
            if (bb8) {
                String text = complicationOtherEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    details.complicationOther = text;
                }
                complication = "7";
            }
            if (!TextUtils.isEmpty(complication)) {
                details.complication = complication;
            }
        }

        // From here on the fields are shared by every type. cloudVisitId is copied whatever its
        // value.
        details.cloudVisitId = cloudVisitId;
        // Systolic pressure, diastolic pressure and heart rate are required, in that order. Each
        // is parsed with Integer.parseInt and turned back into text, which normalizes it; for
        // example, "0120" becomes "120". Text that is not an integer, such as "120.5", throws
        // NumberFormatException out of this method.
        String sys = systolicEdit.getText().toString().trim();
        if (TextUtils.isEmpty(sys)) {
            ToastUtil.showToast("请输入收缩压");
            return;
        }
        details.sbp = "" + Integer.parseInt(sys);
        String dia = diastolicEdit.getText().toString().trim();
        if (TextUtils.isEmpty(dia)) {
            ToastUtil.showToast("请输入舒张压");
            return;
        }
        // Diastolic pressure goes through the same parse-and-reformat step as systolic pressure.
        details.dbp = "" + Integer.parseInt(dia);
        String rate = heartRateEdit.getText().toString().trim();
        if (TextUtils.isEmpty(rate)) {
            ToastUtil.showToast("请输入心率");
            return;
        }
        // Heart rate goes through the same parse-and-reformat step.
        details.heartrate = "" + Integer.parseInt(rate);
        // Optional fields from here on: only non-empty trimmed text is copied, so a blank edit
        // leaves the matching field as getDetails() returned it. No format check is done, so a BMI
        // of "23.5" is sent exactly as typed.
        String bmi = bmiEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bmi)) {
            details.bmi = bmi;
        }
        String edema = edemaEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(edema)) {
            details.edemaLowerExtremity = edema;
        }
        String fundus = fundusEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(fundus)) {
            details.fundus = fundus;
        }
        String pulse = footPulseEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(pulse)) {
            details.footPulse = pulse;
        }
        String vitalSignOther = vitalSignOtherEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(vitalSignOther)) {
            details.vitalSignOther = vitalSignOther;
        }
        String bloodSugar = bloodSugarEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bloodSugar)) {
            details.bloodSugar = bloodSugar;
        }
        String glycatedHemogLobin = hemoglobinEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(glycatedHemogLobin)) {
            details.glycatedHemogLobin = glycatedHemogLobin;
        }
        String tc = tcEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(tc)) {
            details.tc = tc;
        }
        String tg = tgEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(tg)) {
            details.tg = tg;
        }
        String ldlC = ldlEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(ldlC)) {
            details.ldlC = ldlC;
        }
        String hdlC = hdlEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hdlC)) {
            details.hdlC = hdlC;
        }
        // The urine protein edit is saved as mau, matching how fillVisitData reads it.
        String mau = urineProteinEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(mau)) {
            details.mau = mau;
        }
        String urineRoutin = urineRoutineEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(urineRoutin)) {
            details.urineRoutin = urineRoutin;
        }
        String bun = bunEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(bun)) {
            details.bun = bun;
        }
        String cr = crEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(cr)) {
            details.cr = cr;
        }
        String ecg = ecgEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(ecg)) {
            details.ecg = ecg;
        }
        String assistant = assistantExamOtherEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(assistant)) {
            details.assistantExamOther = assistant;
        }
        String smoke = smokeEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(smoke)) {
            details.smoke = smoke;
        }
        String drink = drinkEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(drink)) {
            details.drink = drink;
        }
        String sportWeeks = sportWeeksEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(sportWeeks)) {
            details.sportWeeks = sportWeeks;
        }
        String sportTimes = sportTimesEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(sportTimes)) {
            details.sportTimes = sportTimes;
        }
        // Daily salt intake is copied as typed when non-empty.
        String salttStr = salt.getText().toString().trim();
        if (!TextUtils.isEmpty(salttStr)) {
            details.salt = salttStr;
        }
        String staple = stapleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(staple)) {
            details.staple = staple;
        }
        // Radio codes: each later test overwrites an earlier one, so if several radios were
        // checked the last one wins. With none checked, psychology is left unset.
        if (mentalGoodRadio.isChecked()) {
            details.psychology = "0";
        }
        if (mentalCommonRadio.isChecked()) {
            details.psychology = "1";
        }
        if (mentalWorseRadio.isChecked()) {
            details.psychology = "2";
        }
        // Treatment compliance uses the same three-way code and the same last-wins order.
        if (allowGoodRadio.isChecked()) {
            details.treatmentCompliance = "0";
        }

        if (allowCommonRadio.isChecked()) {
            details.treatmentCompliance = "1";
        }
        if (allowWorseRadio.isChecked()) {
            details.treatmentCompliance = "2";
        }
        // Drug compliance: "0" regular, "1" interrupted, "2" none.
        if (drugRegularRadio.isChecked()) {
            details.complianceOfDrug = "0";
        }
        if (drugBreakRadio.isChecked()) {
            details.complianceOfDrug = "1";
        }
        if (drugNoRadio.isChecked()) {
            details.complianceOfDrug = "2";
        }
        // Follow-up way: "0" phone, "1" clinic, "2" home.
        if (phoneRadio.isChecked()) {
            details.followUpWay = "0";
        }
        if (clinicRadio.isChecked()) {
            details.followUpWay = "1";
        }
        if (familyRadio.isChecked()) {
            details.followUpWay = "2";
        }
        String intervention = interventionEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(intervention)) {
            details.intervention = intervention;
        }
        String adverseReaction = adverseReactionEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(adverseReaction)) {
            details.adverseDrugReaction = adverseReaction;
        }
        // The hypoglycemia edit is read for every type, even type "1" where its layout is hidden.
        // Its text then comes from edit-mode filling or stays empty.
        String hypoglycemia = hypoglycemiaEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(hypoglycemia)) {
            details.hypoglycemia = hypoglycemia;
        }
        // Drug names and usages are saved slot by slot, so a usage without a name is still sent.
        String drug1 = drugName1Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(drug1)) {
            details.drug1 = drug1;
        }
        String drug2 = drugName2Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(drug2)) {
            details.drug2 = drug2;
        }
        String drug3 = drugName3Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(drug3)) {
            details.drug3 = drug3;
        }
        String usage1 = usage1Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(usage1)) {
            details.usage1 = usage1;
        }
        String usage2 = usage2Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(usage2)) {
            details.usage2 = usage2;
        }
        String usage3 = usage3Edit.getText().toString().trim();
        if (!TextUtils.isEmpty(usage3)) {
            details.usage3 = usage3;
        }
        String medicationGuide = medicationGuideEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(medicationGuide)) {
            details.medicationGuide = medicationGuide;
        }
        String transferReason = transferReasonEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(transferReason)) {
            details.transferReason = transferReason;
        }
        String transferOrganization = transferOrganizationEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(transferOrganization)) {
            details.transferOrganization = transferOrganization;
        }
        String followUp = followUpEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(followUp)) {
            details.followUp = followUp;
        }
        String tcmStr = tcmEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(tcmStr)) {
            details.tcm = tcmStr;
        }
        String diagnostician = diagnosticianEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(diagnostician)) {
            details.diagnostician = diagnostician;
        }
        String annualExamStr = annualExamEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(annualExamStr)) {
            details.annualPhysicalExam = annualExamStr;
        }
        String recordPerson = recordPersonEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(recordPerson)) {
            details.recordPerson = recordPerson;
        }
        String recordAgency = recordAgencyEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(recordAgency)) {
            details.recordAgency = recordAgency;
        }
        // followUpDoctor comes from the logged-in doctor through application.getUserDoc(), not
        // from the form. An empty name leaves the field unset.
        String followUpDoctor = application.getUserDoc().docName;
        if (!TextUtils.isEmpty(followUpDoctor)) {
            details.followUpDoctor = followUpDoctor;
        }
        // type records the current visitType, which in edit mode is the server's type from the
        // load.
        details.type = visitType;
        // Edit mode switches the request to update and fills cloudHomeDoctorVisitId from
        // cloudVisitId.
        if (!TextUtils.isEmpty(cloudHomeVisitId)) {
            details.cloudHomeDoctorVisitId = cloudVisitId;
            visitDetailsRequest.switchToUpdate();
        }

        // On a reply, the server message is always shown. Only code 0 posts AccountRefreshEvent on
        // the default EventBus, notifying subscribers to that event, and closes the screen.
        visitDetailsRequest.setCallback(new VisitDetailsRequest2.ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                dialogDismiss();
                GetVisitTypeRes getVisitTypeRes = (GetVisitTypeRes) obj;
                ToastUtil.showToast(getVisitTypeRes.msg);
                if (getVisitTypeRes.code == 0) {
                    EventBus.getDefault().post(new AccountRefreshEvent());
                    finish();
                }
            }

            // A failure leaves the screen open with its input intact, so the save can be tried
            // again.
            @Override
            public void onFailure(String msg) {
                dialogDismiss();
                ToastUtil.showToast(msg);
            }
        });
        // The progress dialog is shown before the request starts, and both callbacks dismiss it.
        dialogShow();
        visitDetailsRequest.doRequest();
    }
}
