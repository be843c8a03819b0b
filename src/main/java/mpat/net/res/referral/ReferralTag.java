/*
 * Holds one dictionary option from an HTTP response, a value, a display name and an isOption flag,
 * filled by Jackson.
 */
package mpat.net.res.referral;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Http请求返回实体类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReferralTag implements Serializable{
    public String dicValue;
    public String dicName;
    public boolean isOption;
}
