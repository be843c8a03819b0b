package mpat.net.res.examine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 检验检查开单结果
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamineBillingRes implements Serializable {
}
